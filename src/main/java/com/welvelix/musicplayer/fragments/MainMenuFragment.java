/*
 * Drawer menu whose rows open the app's tools and settings screens. onCreateView pushes the header
 * below the status bar, onViewCreated makes this fragment the click listener of each row, and
 * onClick maps the row id to a screen or dialog. Activities are started through the host
 * activity's startActivityForResult, so the host's onActivityResult receives their results.
 * Activity launches and the equalizer row end with a fade transition; the sleep timer and purchase
 * rows return before it.
 */
package com.welvelix.musicplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AudioBookActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.RingtoneOptionActivity;
import com.welvelix.musicplayer.activities.ScanMediaActivity;
import com.welvelix.musicplayer.activities.SettingActivity;
import com.welvelix.musicplayer.activities.ThemesActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.databinding.AbstractDrawerMenuBinding;

public class MainMenuFragment extends BaseFragment {
    AbstractDrawerMenuBinding binding;

    public static MainMenuFragment newInstance(Bundle args) {

        MainMenuFragment fragment = new MainMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AbstractDrawerMenuBinding.inflate(inflater, container, false);
        // The header's top margin is set to the status bar height so the header starts below the
        // bar; the cast requires the header to sit in a RelativeLayout.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        int height = AppUtils.getStatusBarHeight(appCompatActivity);
        rl.setMargins(0,height,0,0);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All eight rows share this fragment as listener; onClick calls the base class first.
        binding.llEqualizer.setOnClickListener(this);
        binding.llTheme.setOnClickListener(this);
        binding.llSleepTimer.setOnClickListener(this);
        binding.llRemoveAds.setOnClickListener(this);
        binding.llSettings.setOnClickListener(this);
        binding.llScan.setOnClickListener(this);
        binding.llCommon.setOnClickListener(this);
        binding.llRingtoneCutter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;

        // Each launched activity gets its own request code: scan 101, themes 100, ringtone 105,
        // audio book 102, settings 104.
        switch (v.getId()) {
            case R.id.llScan: {
                intent = new Intent(appCompatActivity, ScanMediaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                appCompatActivity.startActivityForResult(intent, 101);
                break;
            }

            case R.id.llTheme: {
                intent = new Intent(appCompatActivity, ThemesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                appCompatActivity.startActivityForResult(intent, 100);
                break;
            }

            case R.id.llSleepTimer: {
                Navigator.openSleepTimer(appCompatActivity);
                return;
            }

            case R.id.llRingtoneCutter: {
                intent = new Intent(appCompatActivity, RingtoneOptionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                appCompatActivity.startActivityForResult(intent, 105);
                break;
            }

            case R.id.llCommon: {
                intent = new Intent(appCompatActivity, AudioBookActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                appCompatActivity.startActivityForResult(intent, 102);
                break;
            }

            case R.id.llEqualizer: {
                Navigator.openEqualizer(appCompatActivity);
                break;
            }

            case R.id.llSettings: {
                intent = new Intent(appCompatActivity, SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                appCompatActivity.startActivityForResult(intent, 104);
                break;
            }

            case R.id.llRemoveAds: {
                // The purchase dialog is shown only when the host is MainActivity; otherwise the
                // click does nothing.
                if (appCompatActivity instanceof MainActivity) {
                    ((MainActivity) appCompatActivity).showPurchaseDialog();
                }
                return;
            }

            default:
                return;
        }
        // Reached only by cases that break out of the switch; cases that return skip the fade.
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
