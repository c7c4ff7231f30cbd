/*
 * Shows a ringtone menu whose handler opens either the song picker for cutting a ringtone or the
 * saved-ringtone list, both with request code 105. When either child returns RESULT_OK, this
 * screen passes RESULT_OK to its own caller and closes. Every screen change here uses a
 * fade-in/fade-out transition.
 */
package com.welvelix.musicplayer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.PlayerControlBarBinding;

public class RingtoneOptionActivity extends MusicActivity implements View.OnClickListener {

    private PlayerControlBarBinding screenBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Lays the content out behind the status bar; the transparent status-bar colour is applied
        // only on API 21 and later, where setStatusBarColor exists.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Inflates with no parent and without attaching, then installs the binding's root as the
        // whole content view.
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_ringtone_option, null, false);
        setContentView(screenBinding.getRoot());
        screenBinding.tvTitle.setOnClickListener(this);
        screenBinding.tvSubtitle.setOnClickListener(this);
        screenBinding.ivBack.setOnClickListener(this);
        AppUtils.applyThemeBackground(activity,screenBinding.rlTopBar);
        AppUtils.mirrorForRtl(activity, screenBinding.ivBack);
        // The back arrow is mirrored for right-to-left layouts above and tinted with the subtitle
        // colour here, so it matches the themed top bar.
        screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 105 is the request code used for both launches below, so a successful result from either
        // child also closes this menu and reports success upward.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; ids that match no case are ignored.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvCutRingtone:
                Intent song = new Intent(activity, SongListingForRingtoneActivity.class);
                song.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(song, 105);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.tvSavedRingtone:
                Intent savedRingtone = new Intent(activity, MyRingtoneActivity.class);
                savedRingtone.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The from_screen extra tells MyRingtoneActivity which screen opened it; its value
                // is read there.
                savedRingtone.putExtra("from_screen","ViewRingtone");
                startActivityForResult(savedRingtone, 105);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fade is applied after the default back handling finishes the activity.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
