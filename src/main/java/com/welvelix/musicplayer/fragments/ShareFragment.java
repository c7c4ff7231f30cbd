package com.welvelix.musicplayer.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.databinding.FragmentShareBinding;
import com.welvelix.musicplayer.playlistdb.SettingsStore;
import com.welvelix.musicplayer.sharing.activities.ShareHistoryActivity;
import com.welvelix.musicplayer.sharing.activities.SharePermissionActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.common.ShareState;
import com.welvelix.musicplayer.sharing.common.ShareUtils;

/**
 * Share home screen: starts sending or receiving, and edits the device name that is stored under
 * "shareName".
 */
public class ShareFragment extends BaseFragment {

    private String deviceName;
    private String fromScreen = "";

    FragmentShareBinding binding;


    public static ShareFragment newInstance(Bundle bundle) {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.m(bundle);
        return shareFragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = FragmentShareBinding.inflate(inflater, container, false);
        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) binding.flRight.getLayoutParams();
        // Pushes the right-hand frame down by the status bar height so it sits below the status
        // bar.
        layoutParamsRight.setMargins(0, AppUtils.getStatusBarHeight(appCompatActivity), 0, 0);
        return binding.c();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        binding.flBottom.setOnClickListener(this);
        binding.flTop.setOnClickListener(this);
        binding.tvDesc.setOnClickListener(this);

        SettingsStore config = SettingsStore.getInstance(appCompatActivity);
        // A missing or empty stored name both lead to the fallback below, and the derived name is
        // saved so this runs once.
        deviceName = (String) config.getAll().get("shareName");
        if (null == deviceName || deviceName.equals("")) {
            // Fall back to the Bluetooth name, or the device model when none is available
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == bluetoothAdapter) {
                deviceName = Build.MODEL;
            } else {
                deviceName = bluetoothAdapter.getName();
                if (null == deviceName || deviceName.equals("")) {
                    deviceName = Build.MODEL;
                } else if (deviceName.contains("AudifyMP_")) {
                    // replaceAll takes a regex, but this literal has no special characters, so
                    // every occurrence is removed, e.g. "AudifyMP_Pixel" becomes "Pixel".
                    deviceName = deviceName.replaceAll("AudifyMP_", "");
                }
            }
            config.put("shareName", deviceName);
            // uniqueId is written only together with a derived name, so renaming later never
            // changes it.
            config.put("uniqueId", ShareUtils.getUniqueId(appCompatActivity));
        }
        binding.tvTitle.setText(deviceName);

        binding.ivShareDown.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.flSecond.setOnClickListener(this);
        binding.tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnReceive:
                // openShareScreen reads fromScreen, so it must be set before the call.
                fromScreen = "Receiver";
                openShareScreen();
                break;
            case R.id.btnSend:
                fromScreen = "Sender";
                openShareScreen();
                break;
            case R.id.ivSave:
                // Only a zero-length name is rejected; whitespace-only text is accepted. On
                // rejection the previous name stays in place.
                if (TextUtils.isEmpty(binding.etShareText.getText())) {
                    Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.please_enter_device_name), Toast.LENGTH_SHORT).show();
                    binding.etShareText.setText("");
                    return;
                }
                deviceName = binding.etShareText.getText().toString();
                binding.tvTitle.setText(deviceName);
                SettingsStore.getInstance(appCompatActivity).put("shareName", deviceName);
                // Saving also closes the name editor
            case R.id.ivEditBack:
                binding.rlMain.setVisibility(View.GONE);
                binding.rlThird.setVisibility(View.VISIBLE);
                ShareUtils.hideKeyboard(binding.etShareText);
                binding.etShareText.setText("");
                break;
            case R.id.ivEditName:
            case R.id.tvName:
                binding.etShareText.setText(deviceName);
                binding.etShareText.requestFocus();
                binding.rlMain.setVisibility(View.VISIBLE);
                binding.rlThird.setVisibility(View.GONE);
                ShareUtils.showKeyboard(binding.etShareText);
                break;
            case R.id.tvRecentShare:
                Intent intent = new Intent(appCompatActivity, ShareHistoryActivity.class);
                a(intent);
                appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    private void openShareScreen() {
        // A running transfer is reopened instead of starting a new one. Modes 1 and 3 go back to
        // the activity held in ShareState, and any other mode goes to the common transfer screen.
        if (ShareState.isTransferRunning) {
            Intent intent;
            if (ShareState.transferMode == 3 || ShareState.transferMode == 1) {
                intent = new Intent(appCompatActivity, ShareState.transferActivity);
            } else {
                intent = new Intent(appCompatActivity, TransferCommonActivity.class);
            }
            intent.putExtra("share_act", ShareState.shareAct);
            intent.putExtra("ShareView", "ShareView");
            appCompatActivity.startActivity(intent);
        } else {
            SettingsStore config = SettingsStore.getInstance(appCompatActivity);
            String shareName = (String) config.getAll().get("shareName");

            // Repeats the name fallback so that a name and uniqueId are stored before the
            // permission screen opens.
            if (null == shareName || shareName.equals("")) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (null == bluetoothAdapter) {
                    shareName = Build.MODEL;
                } else {
                    shareName = bluetoothAdapter.getName();
                    if (null == shareName || shareName.equals("")) {
                        shareName = Build.MODEL;
                    } else if (shareName.contains("AudifyMP_")) {
                        shareName = shareName.replaceAll("AudifyMP_", "");
                    }
                }
                config.put("shareName", shareName);
                config.put("uniqueId", ShareUtils.getUniqueId(appCompatActivity));
            }
            Intent intent = new Intent(appCompatActivity, SharePermissionActivity.class);
            intent.putExtra("from_screen", fromScreen);
            // Camera permission is requested only when receiving.
            intent.putExtra("needCameraPermission", fromScreen.equals("Receiver"));
            a(intent);
        }
        // Runs after either branch, so both launches fade.
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Back first closes an open name editor and clears its text. The activity is asked to handle
     * back only when the editor is hidden, and the host must be a MainActivity.
     */
    public void handleBackPress() {
        if (binding.rlMain.getVisibility() == View.VISIBLE) {
            binding.rlMain.setVisibility(View.GONE);
            binding.rlThird.setVisibility(View.VISIBLE);
            ShareUtils.hideKeyboard(binding.etShareText);
            binding.etShareText.setText("");
        } else {
            ((MainActivity) appCompatActivity).onShareBackPressed();
        }
    }
}
