/*
 * Shows an about screen whose header is styled at runtime and whose icons open external pages.
 * onCreate inflates the data-bound layout and sets the shared activity field, then registers this
 * class as the click listener for the icons. onClick routes each icon by view id either to
 * AppUtils.openUrl or, for the menu icon, to a popup whose items open more pages or start
 * feedback. The header back icon and the system back key both end in onBackPressed, which closes
 * the screen with a fade.
 */
package com.welvelix.musicplayer.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.AboutUsBinding;

public class AboutUsActivity extends MusicActivity implements View.OnClickListener {

    private AboutUsBinding binding;

    /**
     * Calls super first so the activity finishes, then uses a fade-in and fade-out in place of the
     * default close animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivFacebook:
                AppUtils.openUrl(activity, "https://facebook.example/app-page/");
                break;
            case R.id.ivTwitter:
                AppUtils.openUrl(activity, "https://twitter.example/app-account");
                break;
            case R.id.ivGoogle:
                AppUtils.openUrl(activity, "https://profiles.example/user/1/");
                break;
            case R.id.ivMenu: {
                // Wrapping the activity context in R.style.PopupMenu makes the popup inflate with
                // that style rather than with the activity theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper(AboutUsActivity.this, R.style.PopupMenu);
                PopupMenu popupMenu = new PopupMenu(ctw, view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_about_us, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_visit_website:
                                AppUtils.openUrl(activity, "https://facebook.example/website-page/");
                                return true;
                            case R.id.action_send_feedback:
                                AppUtils.sendFeedback(activity);
                                return true;
                            case R.id.action_blog:
                                AppUtils.openUrl(activity, "https://facebook.example/pg/website-page/notes/");
                                return true;
                            case R.id.action_privacy_policy:
                                AppUtils.openUrl(activity, "https://blog.example/privacy-policy-and-terms-of-use");
                                return true;

                            default:
                                break;
                        }
                        return false;
                    }
                });

                popupMenu.show();

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before the AppUtils calls below and before any click, since every
        // handler passes it on.
        activity = this;
        // A stable fullscreen layout plus a status bar colour of 0 (fully transparent) on Lollipop
        // and later lets content draw under the status bar; the header is then handed to
        // AppUtils.fitStatusBar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
        }

        // Inflating with a null parent and attachToRoot false returns a detached binding, whose
        // root is then set as the content view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_about_us, null, false);
        setContentView(binding.getRoot());

        //INITIALIZE VIEWS
        AppUtils.fitStatusBar((Context) activity, (View) binding.header);
        AppUtils.styleIconButton(activity, binding.ivBack);
        binding.ivBack.setImageTintList(AppUtils.getIconTint(activity));
        binding.tvTitle.setTextColor(AppUtils.getTitleColor(activity));


        binding.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.ivTwitter.setOnClickListener(this);
        binding.ivMenu.setOnClickListener(this);
        binding.ivFacebook.setOnClickListener(this);
        binding.ivGoogle.setOnClickListener(this);
        binding.ivLink.setOnClickListener(this);
    }
}
