/*
 * Runs the settings screen. Three on/off preferences (lock-screen album art, auto-play after a
 * call, pause on headphone detach) appear as pairs of indicator images, and taps on rows open
 * other screens and dialogs or change a preference. onCreate must run first: it assigns the
 * inherited activity field and inflates settingBinding, and every click handler and dialog reads
 * both. A toggle writes the new value to AppPreferences, swaps which image of its pair is visible,
 * then reads the value back into a one-key Bundle passed to updateServicePreferences. Clearing
 * search suggestions and turning off pause-on-detach both go through a confirmation dialog first.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.backup.BackUpSettingActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.AnimationBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.databinding.SongOptionsBinding;
import com.welvelix.musicplayer.dialogs.EqualizerSelectionDialog;
import com.welvelix.musicplayer.dialogs.RatingDialog;
import com.welvelix.musicplayer.dialogs.ShareDialog;
import com.welvelix.musicplayer.dialogs.SongListDialog;
import com.welvelix.musicplayer.voiceAssistant.VoiceAccessibilityOnBoardActivity;
import com.welvelix.musicplayer.voiceAssistant.VoiceAssistantInfoActivity;

public class SettingActivity
        extends MusicActivity {
    /**
     * Set once in onCreate. The image pairs ivRepeat/ivShuffle, ivPlay/ivNext and ivDelete/ivShare
     * act as indicators, and every code path here leaves exactly one of each pair visible.
     */
    private SongOptionsBinding settingBinding;

    /**
     * Shows a dismiss-on-tap completion dialog after the suggestion history is cleared.
     */
    private void showStopSharingDialog() {
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own shapes visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final AnimationBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.layout_cleared_suggestion_dialog, null, false
        );
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        // The Handler is bound to the calling thread's looper. The animation is loaded and started
        // 100 ms later, after dialog.show() below has already run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.animationView.setAnimation("done_animation.json");
                binding.animationView.playAnimation();
            }
        }, 100);
        // Tapping anywhere on the container closes the dialog. Back also works because the dialog
        // is cancelable.
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation dialog whose text and yes-action depend on key. It is not cancelable, so it
     * closes only through one of its two buttons. With any key other than the two handled ones,
     * the title and message stay as inflated, and yes only dismisses.
     */
    private void showUserStoppedDialog(final String key) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RateUsLayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false
        );
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle;
                // For "PAUSE_ON_DETACH_ON_OFF", yes turns the preference off and shows ivDelete in
                // place of ivShare, which is the same off state onCreate displays.
                switch (key) {
                    case "AUTO_PLAY_ON_OFF":
                        AppPreferences.getInstance(activity).setAutoPlayCallEnd(true);
                        settingBinding.ivPlay.setVisibility(View.GONE);
                        settingBinding.ivNext.setVisibility(View.VISIBLE);
                        bundle = new Bundle();
                        // The bundle value is read back from AppPreferences after the write, so it
                        // carries what was stored rather than a literal.
                        bundle.putBoolean("autoPlayOnCallEnd", AppPreferences.getInstance(activity).isAutoPlayCallEnd());
                        AppPreferences.getInstance(activity).updateServicePreferences(bundle);
                        break;
                    case "PAUSE_ON_DETACH_ON_OFF":
                        AppPreferences.getInstance(activity).setHeadphonePauseEnabled(false);
                        settingBinding.ivShare.setVisibility(View.GONE);
                        settingBinding.ivDelete.setVisibility(View.VISIBLE);
                        bundle = new Bundle();
                        bundle.putBoolean("pauseOnDetach", AppPreferences.getInstance(activity).isHeadphonePauseEnabled());
                        AppPreferences.getInstance(activity).updateServicePreferences(bundle);
                        break;
                }
            }
        });
        // Cancel leaves the preference and indicators untouched.
        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A null key throws NullPointerException here, because switching on a String dereferences
        // it. This happens before the dialog is shown.
        switch (key) {
            case "AUTO_PLAY_ON_OFF":
                binding.titleText.setText(getString(R.string.autoplay_After_Call_confirmation_title));
                binding.messageText.setText(getString(R.string.are_you_sure_you_want_to_switch_on_Autoplay_After_call));
                binding.yesButtonText.setText(getString(R.string.turn_off));
                break;
            case "PAUSE_ON_DETACH_ON_OFF":
                binding.titleText.setText(getString(R.string.pause_on_detach_confirmation_title));
                binding.messageText.setText(getString(R.string.are_you_sure_you_want_to_play_after_detach_of_headphones));
                binding.yesButtonText.setText(getString(R.string.disable));
                break;
        }
        binding.noButtonText.setText(getString(R.string.Cancel));
        dialog.show();
    }

    /**
     * Asks before clearing the app's recent search suggestions. Cancel only dismisses.
     */
    private void showConnectionLostDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RateUsLayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false
        );
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The authority string and mode 1 (DATABASE_MODE_QUERIES) must match what the
                // suggestion provider was set up with, or the wrong store is addressed.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity,
                        "com.welvelix.musicplayer.MySuggestionProvider", 1);
                suggestions.clearHistory();
                // The completion dialog opens only after the history has been cleared and this
                // dialog dismissed.
                showStopSharingDialog();
            }
        });
        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.titleText.setText(getString(R.string.clear_suggestion));
        binding.messageText.setText(getString(R.string.clear_suggest_warning));
        binding.yesButtonText.setText(getString(R.string.yes));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the Manage Tabs screen.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // Passes RESULT_OK on to whoever opened settings, then closes this screen. Other
            // results fall through to super only.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade applies to the closing transition because it is set right after super has
        // finished the activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // MusicActivity's handler runs first for every click. The switch below then adds this
        // screen's own actions, and unmatched ids do nothing more.
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            // The row and both of its indicator icons share one case, so a tap on any of them
            // toggles the same preference.
            case R.id.llPauseOnDetach:
            case R.id.icPauseOnDetachOff:
            case R.id.icPauseOnDetachOn:
                // Turning pause-on-detach off needs confirmation through showUserStoppedDialog,
                // while turning it on is immediate.
                if (AppPreferences.getInstance(activity).isHeadphonePauseEnabled()) {
                    showUserStoppedDialog("PAUSE_ON_DETACH_ON_OFF");
                } else {
                    AppPreferences.getInstance(activity).setHeadphonePauseEnabled(true);
                    settingBinding.ivDelete.setVisibility(View.GONE);
                    settingBinding.ivShare.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pauseOnDetach", AppPreferences.getInstance(activity).isHeadphonePauseEnabled());
                    AppPreferences.getInstance(activity).updateServicePreferences(bundle);
                }
                break;
            case R.id.llAboutUs:
                intent = new Intent(activity, AboutUsActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llRateApp:
                RatingDialog dialog = RatingDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "RateApp");
                break;
            case R.id.llShareApp:
                // The share link is built from this app's package name at runtime.
                String shareLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
                ShareDialog shareDialog = new ShareDialog(shareLink);
                shareDialog.show(getSupportFragmentManager(), getResources().getString(R.string.Share_Using));
                break;
            case R.id.llSendFeedback:
                AppUtils.sendFeedbackEmail(activity);
                break;
            case R.id.llRestore:
                intent = new Intent(activity, BackUpSettingActivity.class);
                // The same backup screen serves restore (from_screen 2) and backup (from_screen
                // 1), and the extra tells the two entry points apart.
                intent.putExtra("from_screen", 2);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llBackUp:
                intent = new Intent(activity, BackUpSettingActivity.class);
                intent.putExtra("from_screen", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llLockScreenAlbumArt:
            case R.id.icOn:
            case R.id.icOff:
                // Example: with album art on, the tap stores false, hides ivShuffle, shows
                // ivRepeat, and sends lockscreen=false. A second tap reverses all three steps.
                Bundle bundle;
                ImageView imageView;
                if (AppPreferences.getInstance(activity).isLockScreenAlbumArt()) {
                    AppPreferences.getInstance(activity).setLockScreenAlbumArt(false);
                    settingBinding.ivShuffle.setVisibility(View.GONE);
                    imageView = settingBinding.ivRepeat;
                } else {
                    AppPreferences.getInstance(activity).setLockScreenAlbumArt(true);
                    settingBinding.ivRepeat.setVisibility(View.GONE);
                    imageView = settingBinding.ivShuffle;
                }
                // The branch chooses which image to show, so the hide and show steps stay paired
                // in both directions.
                imageView.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putBoolean("lockscreen", AppPreferences.getInstance(activity).isLockScreenAlbumArt());
                AppPreferences.getInstance(activity).updateServicePreferences(bundle);
                break;
            case R.id.llClearSearchHistory:
                showConnectionLostDialog();
                break;
            case R.id.llCallEndPlay:
            case R.id.icAutoPlayOn:
            case R.id.icAutoPlayOff:
                // Unlike pause-on-detach, auto-play toggles both ways without confirmation. It
                // uses ivPlay for off and ivNext for on, the same mapping onCreate uses.
                if (AppPreferences.getInstance(activity).isAutoPlayCallEnd()) {
                    AppPreferences.getInstance(activity).setAutoPlayCallEnd(false);
                    settingBinding.ivNext.setVisibility(View.GONE);
                    imageView = settingBinding.ivPlay;
                } else {
                    AppPreferences.getInstance(activity).setAutoPlayCallEnd(true);
                    settingBinding.ivPlay.setVisibility(View.GONE);
                    imageView = settingBinding.ivNext;
                }
                imageView.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putBoolean("autoPlayOnCallEnd", AppPreferences.getInstance(activity).isAutoPlayCallEnd());
                AppPreferences.getInstance(activity).updateServicePreferences(bundle);
                break;
            case R.id.llSelectEqualizer:
                Dialog equalizerDialog = new EqualizerSelectionDialog(activity);
                equalizerDialog.show();
                // The attributes are copied after show(), so the window already has its laid-out
                // values and only width and height change, to full width and content height.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = equalizerDialog.getWindow();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                equalizerDialog.setCancelable(true);
                equalizerDialog.getWindow().setAttributes(params);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llManageTabs:
                intent = new Intent(activity, ManageTabsActivity.class);
                // Request code 200 is the one onActivityResult checks, so an OK from that screen
                // also closes settings.
                startActivityForResult(intent, 200);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llVoiceAssistant:
                // Opens the onboarding screen while the accessibility service is not enabled, and
                // the info screen once it is. Both cases use the same fade.
                if (!AppUtils2.isAccessibilityServiceEnabled(activity)) {
                    intent = new Intent(activity, VoiceAccessibilityOnBoardActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, VoiceAssistantInfoActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llProvideSurvey:
                AppUtils.openLink(activity, "https://www.facebook.com/examplepage/");
                break;
            case R.id.llRemoveBlackList:
                // Opens the song list dialog with the "Remove" argument, tagged BlackListDialog in
                // the fragment manager.
                SongListDialog songListDialog = SongListDialog.newInstance("Remove");
                songListDialog.show(activity.getSupportFragmentManager(), "BlackListDialog");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before any helper, preference lookup or dialog below uses activity.
        activity = this;
        // The layout-stable and fullscreen flags let content draw under the status bar. The bar is
        // then made transparent on API 21 and above, where setStatusBarColor exists.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The binding is inflated without a parent, and its root becomes the content view.
        // Everything after this line reads settingBinding.
        settingBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_setting_new, null, false);
        setContentView(settingBinding.getRoot());
        AppUtils.mirrorForRtl(activity, settingBinding.ivEdit);
        settingBinding.ivEdit.setOnClickListener(this);
        AppUtils.applyThemeBackground(activity, settingBinding.rlHeader);
        settingBinding.ivEdit.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        settingBinding.ivAddToPlaylist.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        settingBinding.tvHeading.setTextColor(AppUtils.getSubTitleColor(activity));
        // Each indicator pair starts in the state matching the stored preference, using the same
        // visible/gone mapping the click toggles apply.
        if (AppPreferences.getInstance(activity).isLockScreenAlbumArt()) {
            settingBinding.ivRepeat.setVisibility(View.GONE);
            settingBinding.ivShuffle.setVisibility(View.VISIBLE);
        } else {
            settingBinding.ivShuffle.setVisibility(View.GONE);
            settingBinding.ivRepeat.setVisibility(View.VISIBLE);
        }
        if (AppPreferences.getInstance(activity).isAutoPlayCallEnd()) {
            settingBinding.ivPlay.setVisibility(View.GONE);
            settingBinding.ivNext.setVisibility(View.VISIBLE);
        } else {
            settingBinding.ivPlay.setVisibility(View.VISIBLE);
            settingBinding.ivNext.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance(activity).isHeadphonePauseEnabled()) {
            settingBinding.ivDelete.setVisibility(View.GONE);
            settingBinding.ivShare.setVisibility(View.VISIBLE);
        } else {
            settingBinding.ivDelete.setVisibility(View.VISIBLE);
            settingBinding.ivShare.setVisibility(View.GONE);
        }
        settingBinding.llSleep.setOnClickListener(this);
        settingBinding.llDelete.setOnClickListener(this);
        settingBinding.ivShuffle.setOnClickListener(this);
        settingBinding.ivRepeat.setOnClickListener(this);
        settingBinding.llFavourite.setOnClickListener(this);
        settingBinding.llDetails.setOnClickListener(this);
        settingBinding.llAddQueue.setOnClickListener(this);
        settingBinding.llEdit.setOnClickListener(this);
        settingBinding.llShare.setOnClickListener(this);
        settingBinding.llPlayNext.setOnClickListener(this);
        settingBinding.llSetAsRingtone.setOnClickListener(this);
        settingBinding.llRingtone.setOnClickListener(this);
        settingBinding.ivNext.setOnClickListener(this);
        settingBinding.ivPlay.setOnClickListener(this);
        settingBinding.llAddPlaylist.setOnClickListener(this);
        settingBinding.ivShare.setOnClickListener(this);
        settingBinding.ivDelete.setOnClickListener(this);
        settingBinding.llEqualizer.setOnClickListener(this);
        // Once the app is marked reviewed, the llGoToArtist row and its divider are hidden and the
        // row gets no click listener. Otherwise the row stays clickable.
        if (AppPreferences.getInstance(activity).isAppReviewed()) {
            settingBinding.llGoToArtist.setVisibility(View.GONE);
            settingBinding.viewDivider2.setVisibility(View.GONE);
        } else {
            settingBinding.llGoToArtist.setOnClickListener(this);
        }
        settingBinding.llGoToAlbum.setOnClickListener(this);
        settingBinding.llCancel.setOnClickListener(this);
        // The llDetails row and its divider are hidden when no installed activity can handle the
        // system audio-effect control panel intent.
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        if (!AppUtils.isIntentResolvable(activity, intent)) {
            settingBinding.llDetails.setVisibility(View.GONE);
            settingBinding.viewDivider1.setVisibility(View.GONE);
        }
    }

}
