/*
 * Entry screen for sharing, where the user picks send or receive, opens the share history, or
 * edits the device name shown to peers. On create the name is read from the "shareName" preference
 * in PlaylistDatabase. If that is missing or empty, a name is derived from the Bluetooth adapter
 * or the device model and stored together with a "uniqueId". Choosing send or receive records a
 * mode string and hands off to SharePermissionActivity. The editor is open exactly when editBar is
 * visible, and back handling relies on that.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.EditNameBaseBinding;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;

import java.util.Map;

public class MainSharingActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private EditNameBaseBinding binding;
    
    /**
     * Empty until a button sets "Sender" or "Receiver"; it is only read after being set, in
     * openSharePermission.
     */
    private String mode = "";
    private String shareName;

    private void openSharePermission() {
        Intent intent = new Intent(activity, SharePermissionActivity.class);
        intent.putExtra("from_screen", mode);
        // Only the receiver path, which scans a QR code in ReceiverActivity, asks
        // SharePermissionActivity for camera permission.
        intent.putExtra("needCameraPermission", mode.equals("Receiver"));
        startActivity(intent);
        // This screen is finished after the hand-off, so it leaves the back stack;
        // ReceiverActivity starts it again on back when AppState.isReceiving is true.
        this.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showEditName() {
        // Prefills with the current name. hideEditName clears the field, so each opening starts
        // from the saved value rather than an abandoned edit.
        binding.etName.setText(shareName);
        binding.etName.requestFocus();
        binding.editBar.setVisibility(View.VISIBLE);
        binding.toolbar.setVisibility(View.GONE);
        DeviceUtils.showKeyboard(binding.etName);
    }

    private void hideEditName() {
        binding.editBar.setVisibility(View.GONE);
        binding.toolbar.setVisibility(View.VISIBLE);
        DeviceUtils.hideKeyboard(binding.etName);
        binding.etName.setText("");
    }

    @Override
    public void onBackPressed() {
        // A visible editBar marks the name editor as open. Back closes the editor first instead of
        // leaving the screen.
        if (binding.editBar.getVisibility() == View.VISIBLE) {
            hideEditName();
        } else {
            super.onBackPressed();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btnReceive:
                mode =  "Receiver";
                openSharePermission();
                break;

            case R.id.btnSend:
                mode = "Sender";
                openSharePermission();
                break;

            case R.id.ivEditName:
            case R.id.tvName:
                showEditName();
                break;

            case R.id.tvRecentShare:
                startActivity(new Intent(activity, ShareHistoryActivity.class));
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.ivSave:
                // Empty input keeps the old name. The field is cleared, and the return skips the
                // fall-through, so the editor stays open.
                if (TextUtils.isEmpty(binding.etName.getText())) {
                    Toast.makeText(activity, activity.getString(R.string.please_enter_device_name), Toast.LENGTH_SHORT).show();
                    binding.etName.setText("");
                    return;
                }

                shareName = binding.etName.getText().toString();
               
                binding.tvName.setText(shareName);
                // Persisting means the next onCreate finds a non-empty name and skips the fallback
                // chain.
                PlaylistDatabase.getInstance(activity).updatePreference("shareName", shareName);

                // falls through to close the editor
            case R.id.ivEditBack:
                // Reached both by the cancel button and by a successful save falling through from
                // ivSave.
                hideEditName();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.activity_main_sharing, null, false);
        setContentView(binding.getRoot());
        // ReceiverActivity checks this flag on back to decide whether to reopen this screen.
        AppState.isReceiving = true;

        AppUtils.applyThemeBackground(activity, binding.rootLayout);
        AppUtils.mirrorForRtl(activity, binding.ivBack);
        binding.ivBack.setOnClickListener(this);
        
        binding.btnSend.setOnClickListener(this);
        binding.btnReceive.setOnClickListener(this);
        binding.tvRecentShare.setOnClickListener(this);

        PlaylistDatabase playlistDatabase = PlaylistDatabase.getInstance(activity);
        Map preferences = playlistDatabase.getAllPreferences();
        // The raw Map yields null when the key was never stored, which sends the code into the
        // fallback below.
        shareName = (String) preferences.get("shareName");

        // Fallback order: the Bluetooth adapter name with a fixed prefix removed, then Build.MODEL
        // when the adapter is absent or its name is null or empty. For example, a device with no
        // Bluetooth adapter gets its model string.
        if (shareName == null || shareName.equals("")) {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                shareName = bluetoothAdapter.getName();
                if (shareName == null || shareName.equals("")) {
                    shareName = Build.MODEL;
                } else if (shareName.contains("AudifyMP_")) {
                    shareName = shareName.replaceAll("AudifyMP_", "");
                }
            } else {
                shareName = Build.MODEL;
            }

            playlistDatabase.updatePreference("shareName", shareName);
            // uniqueId is written only here, when a name had to be generated, so it is stored
            // together with the first saved name.
            playlistDatabase.updatePreference("uniqueId", DeviceUtils.getAndroidId(this.activity));
        } 

        binding.tvName.setText(shareName);
        binding.ivEditName.setOnClickListener(this);
        binding.ivEditBack.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.tvName.setOnClickListener(this);
    }

}
