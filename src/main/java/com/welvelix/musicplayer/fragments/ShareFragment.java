/*
 * Shows the device's sharing name and lets the user start a send or receive flow, edit that name,
 * or open the share history. onViewCreated reads the name from stored preferences, falling back to
 * the Bluetooth adapter name or the device model, and stores it along with a device id;
 * openShareScreen repeats the same fallback before it opens the permission screen. Each click sets
 * fromScreen before openShareScreen reads it. The name editor opens and closes by swapping
 * visibility between rlMain and rlThird, a state handleBackPress also checks.
 */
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
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.ShareHistoryActivity;
import com.welvelix.musicplayer.sharing.activities.SharePermissionActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;

public class ShareFragment extends BaseFragment {

    /**
     * Name shown in tvTitle; it is set in onViewCreated, replaced when the editor is saved, and
     * used to prefill the editor.
     */
    private String deviceName;
    /**
     * Holds "Receiver" or "Sender", set by the click just before openShareScreen runs; it stays
     * empty until a send or receive button is clicked.
     */
    private String fromScreen = "";

    FragmentShareBinding binding;


    /**
     * The bundle is attached as arguments unchanged; nothing in this class reads it back.
     */
    public static ShareFragment newInstance(Bundle bundle) {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Every later handler uses this binding, so onClick and handleBackPress only work once the
        // view has been created.
        binding = FragmentShareBinding.inflate(inflater, container, false);
        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) binding.flRight.getLayoutParams();
        // Moves flRight down by the status bar height; the cast requires flRight's parent to be a
        // RelativeLayout, otherwise a ClassCastException is thrown.
        layoutParamsRight.setMargins(0, AppUtils.getStatusBarHeight(appCompatActivity), 0, 0);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.flBottom.setOnClickListener(this);
        binding.flTop.setOnClickListener(this);
        binding.tvDesc.setOnClickListener(this);

        PlaylistDatabase config = PlaylistDatabase.getInstance(appCompatActivity);
        // The cast requires the stored value to be a String; a missing key yields null, which the
        // next check handles.
        deviceName = (String) config.getAllPreferences().get("shareName");
        if (null == deviceName || deviceName.equals("")) {
            // Fall back to the Bluetooth name, or the device model when none is available
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == bluetoothAdapter) {
                deviceName = Build.MODEL;
            } else {
                deviceName = bluetoothAdapter.getName();
                // A blank adapter name falls back to Build.MODEL, and a name containing the fixed
                // prefix has every occurrence of it removed.
                if (null == deviceName || deviceName.equals("")) {
                    deviceName = Build.MODEL;
                } else if (deviceName.contains("AudifyMP_")) {
                    deviceName = deviceName.replaceAll("AudifyMP_", "");
                }
            }
            // These writes happen only when no name was stored, so a name the user saved is never
            // overwritten, and the id is stored together with the first generated name.
            config.updatePreference("shareName", deviceName);
            config.updatePreference("uniqueId", DeviceUtils.getAndroidId(appCompatActivity));
        }
        binding.tvTitle.setText(deviceName);

        binding.ivShareDown.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.flSecond.setOnClickListener(this);
        binding.tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs for every click before the id switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnReceive:
                // fromScreen must be set before openShareScreen, which passes it to the permission
                // screen.
                fromScreen = "Receiver";
                openShareScreen();
                break;
            case R.id.btnSend:
                fromScreen = "Sender";
                openShareScreen();
                break;
            case R.id.ivSave:
                // With an empty field, the return keeps the old name and leaves the editor open.
                if (TextUtils.isEmpty(binding.etShareText.getText())) {
                    Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.please_enter_device_name), Toast.LENGTH_SHORT).show();
                    binding.etShareText.setText("");
                    return;
                }
                // The text is saved as typed, without trimming, and shown at once in the title.
                deviceName = binding.etShareText.getText().toString();
                binding.tvTitle.setText(deviceName);
                PlaylistDatabase.getInstance(appCompatActivity).updatePreference("shareName", deviceName);
                // Saving also closes the name editor
            case R.id.ivEditBack:
                // Hides the editor panel and shows the main one; handleBackPress repeats these
                // same steps.
                binding.rlMain.setVisibility(View.GONE);
                binding.rlThird.setVisibility(View.VISIBLE);
                DeviceUtils.hideKeyboard(binding.etShareText);
                binding.etShareText.setText("");
                break;
            case R.id.ivEditName:
            case R.id.tvName:
                // Prefills the editor with the current name, so saving unchanged text keeps the
                // same name.
                binding.etShareText.setText(deviceName);
                binding.etShareText.requestFocus();
                binding.rlMain.setVisibility(View.VISIBLE);
                binding.rlThird.setVisibility(View.GONE);
                DeviceUtils.showKeyboard(binding.etShareText);
                break;
            case R.id.tvRecentShare:
                Intent intent = new Intent(appCompatActivity, ShareHistoryActivity.class);
                startActivity(intent);
                appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    private void openShareScreen() {
        // A running transfer is reopened instead of starting a new one. Modes 1 and 3 go back to
        // the activity held in AppState.deviceClass, and any other mode goes to the common transfer screen.
        if (AppState.isSharing) {
            Intent intent;
            if (AppState.selectedCount == 3 || AppState.selectedCount == 1) {
                intent = new Intent(appCompatActivity, AppState.deviceClass);
            } else {
                intent = new Intent(appCompatActivity, TransferCommonActivity.class);
            }
            // Both possible target activities receive the current transfer path and a fixed flag
            // string.
            intent.putExtra("share_act", AppState.currentPath);
            intent.putExtra("ShareView", "ShareView");
            appCompatActivity.startActivity(intent);
        } else {
            PlaylistDatabase config = PlaylistDatabase.getInstance(appCompatActivity);
            String shareName = (String) config.getAllPreferences().get("shareName");

            // Repeats the fallback from onViewCreated, so a name is stored even if the preference
            // was cleared after the view was created.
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
                config.updatePreference("shareName", shareName);
                config.updatePreference("uniqueId", DeviceUtils.getAndroidId(appCompatActivity));
            }
            Intent intent = new Intent(appCompatActivity, SharePermissionActivity.class);
            intent.putExtra("from_screen", fromScreen);
            // Camera permission is requested only for receiving; sending passes false.
            intent.putExtra("needCameraPermission", fromScreen.equals("Receiver"));
            startActivity(intent);
        }
        // Runs after both branches, so either new screen fades in.
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * If the editor is open, back closes it; otherwise the host activity is cast to MainActivity
     * to show its connection-lost dialog, which throws ClassCastException under any other host.
     */
    public void handleBackPress() {
        if (binding.rlMain.getVisibility() == View.VISIBLE) {
            binding.rlMain.setVisibility(View.GONE);
            binding.rlThird.setVisibility(View.VISIBLE);
            DeviceUtils.hideKeyboard(binding.etShareText);
            binding.etShareText.setText("");
        } else {
            ((MainActivity) appCompatActivity).showConnectionLostDialog();
        }
    }
}
