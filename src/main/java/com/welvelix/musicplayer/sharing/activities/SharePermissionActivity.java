/*
 * Gates file sharing behind six device conditions: location permission, write-settings access,
 * hotspot off, location services on, camera permission (when the caller asks for it) and airplane
 * mode off. onCreate checks each condition once, sets one boolean per condition and shows a row
 * for each unmet one; if all already hold, it forwards at once. Tapping a row opens the matching
 * system screen or permission prompt, and the answers come back through onActivityResult,
 * onRequestPermissionsResult, the Play services settings task and two broadcast receivers. Each
 * path hides that row's spinner and either ticks its checkbox and sets its flag or brings back its
 * retry label, then updateNextButtonState enables Next only when all six flags are true.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.MultiSelectBinding;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;
import com.welvelix.musicplayer.util.bluetooth.HotspotManager;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the rows and buttons and as the app-ops watcher for
 * write-settings changes, so both kinds of callback feed the same instance flags.
 */
public class SharePermissionActivity extends AppCompatActivity implements View.OnClickListener, AppOpsManager.OnOpChangedListener {
    /**
     * Inflated in onCreate; every handler and receiver below reads and writes views through it, so
     * none of them may run before onCreate has assigned it.
     */
    MultiSelectBinding binding;
    /**
     * Always this activity, assigned first in onCreate; it serves as the Context for the utility
     * calls and as the target for permission and resolution requests.
     */
    private Activity hostActivity;
    /**
     * Each flag from here down to isAirplaneModeOff becomes true once its condition is met; all
     * start false, get set by onCreate's checks or by the callbacks, and only locationReceiver
     * ever sets one back to false.
     */
    private boolean hasLocationPermission = false;
    private boolean hasWriteSettingsPermission = false;
    private boolean isHotspotOff = false;
    private boolean isGpsEnabled = false;
    private boolean hasCameraPermission = false;
    private boolean isAirplaneModeOff = false;
    private String sourceScreen;
    /**
     * Stays empty unless the starting intent carries a "type" extra; proceedToNextScreen treats an
     * empty value as a share that is not direct.
     */
    private String shareType = "";
    private ArrayList<String> songPaths;
    private ArrayList<String> folderPaths;
    private AppOpsManager appOpsManager;
    /**
     * Lets onDestroy stop the app-ops watch only while it is still active, since onOpChanged may
     * already have stopped it.
     */
    private boolean isWatchingWriteSettings = false;
    /**
     * Set wherever locationReceiver is registered; onDestroy unregisters only when this is true,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean isLocationReceiverRegistered = false;
    /**
     * Follows location provider changes. When location turns on, it ticks both the
     * location-permission row and the GPS row and sets isGpsEnabled; when it turns off, it hides
     * both checkboxes and shows both retry labels. A broadcast that brings no change of state
     * returns early, so the Next button is only re-evaluated on a real transition.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && "android.location.PROVIDERS_CHANGED".matches(intent.getAction())) {
                if (DeviceUtils.isLocationEnabled((Context) hostActivity)) {
                    if (!isGpsEnabled) {
                        isGpsEnabled = true;

                        binding.tvLabel10.setVisibility(View.GONE);
                        binding.pbFive.setVisibility(View.GONE);
                        binding.cbFolder.setVisibility(View.VISIBLE);
                        binding.cbFolder.setChecked(true, true);

                        binding.tvLabel9.setVisibility(View.GONE);
                        binding.pbThree.setVisibility(View.GONE);
                        binding.cbArtist.setVisibility(View.VISIBLE);
                        binding.cbArtist.setChecked(true, true);
                    } else {
                        return;
                    }
                } else {
                    if (isGpsEnabled) {
                        isGpsEnabled = false;

                        binding.tvLabel9.setVisibility(View.VISIBLE);
                        binding.pbThree.setVisibility(View.GONE);
                        binding.cbArtist.setVisibility(View.GONE);
                        binding.cbArtist.setChecked(false);

                        binding.tvLabel10.setVisibility(View.VISIBLE);
                        binding.pbFive.setVisibility(View.GONE);
                        binding.cbFolder.setVisibility(View.GONE);
                        binding.cbFolder.setChecked(false);
                    } else {
                        return;
                    }
                }
                updateNextButtonState();
            }
        }
    };

    /**
     * Set only when apStateReceiver is registered near the end of onCreate, a step that is skipped
     * when all conditions already hold; onDestroy depends on it to decide whether to unregister.
     */
    boolean isApStateReceiverRegistered = false;

    /**
     * One receiver handles both hotspot and airplane-mode changes. It reacts only to the wanted
     * direction: when the hotspot turns off or airplane mode turns off, it ticks that row, sets
     * the flag and moves this task back to the front over the settings screen the user opened. The
     * opposite changes leave flags and rows untouched.
     */
    private BroadcastReceiver apStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                // A missing extra reads as 0; the value is reduced modulo 10 before the test, so
                // 11 and 1 are both handled as 1.
                int i = intent.getIntExtra("wifi_state", 0);
                i %= 10;
                // state 1 means the hotspot has been turned off
                if (3 != i && 1 == i) {
                    binding.pbFour.setVisibility(View.GONE);
                    binding.cbGenre.setVisibility(View.VISIBLE);
                    binding.cbGenre.setChecked(true, true);

                    isHotspotOff = true;
                    updateNextButtonState();
                    ActivityManager am = (ActivityManager) hostActivity.getSystemService(ACTIVITY_SERVICE);
                    if (am != null) {
                        am.moveTaskToFront(hostActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    }
                }
            } else if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction())) {
                // The airplane-mode setting is read again from the device rather than taken from
                // the broadcast; turning airplane mode on does nothing in this branch.
                if (!DeviceUtils.isAirplaneModeOn((Context) hostActivity)) {
                    binding.pbOne.setVisibility(View.GONE);
                    binding.cbSong.setVisibility(View.VISIBLE);
                    binding.cbSong.setChecked(true, true);

                    isAirplaneModeOff = true;
                    updateNextButtonState();
                    ActivityManager am = (ActivityManager) hostActivity.getSystemService(ACTIVITY_SERVICE);
                    if (am != null) {
                        am.moveTaskToFront(hostActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    }
                }
                String message = "Airplane Mode Enable = " + DeviceUtils.isAirplaneModeOn((Context) hostActivity);
            }
        }
    };

    /**
     * Called after every flag change so the Next button always mirrors the current flags; it reads
     * six of them.
     */
    private void updateNextButtonState() {
        // For example, with every flag true except hasCameraPermission the button stays disabled
        // and keeps the disabled background.
        if (hasLocationPermission && hasWriteSettingsPermission && isHotspotOff && isGpsEnabled && hasCameraPermission && isAirplaneModeOff) {
            binding.btnAction.setEnabled(true);
            binding.btnAction.setBackgroundResource(R.drawable.next_btn_enabled_round_rect);
        } else {
            binding.btnAction.setEnabled(false);
            binding.btnAction.setBackgroundResource(R.drawable.next_btn_disabled_round_rect);
        }
    }

    /**
     * Picks the exit route from sourceScreen. "Retry" hands RESULT_OK back to the caller, "Sender"
     * starts SenderActivity, and any other value starts ReceiverActivity. In every case this
     * activity then finishes with a fade.
     */
    private void proceedToNextScreen() {
        // sourceScreen comes from the "from_screen" extra; if that extra is absent, calling equals
        // here throws a NullPointerException.
        if (sourceScreen.equals("Retry")) {
            setResult(RESULT_OK);
        } else {
            Intent senderIntent;
            if (sourceScreen.equals("Sender")) {
                senderIntent = new Intent(hostActivity, SenderActivity.class);
                // A non-empty type marks a direct share: the type and both path lists are
                // forwarded as they were received, so a list the starting intent lacked is
                // forwarded as null.
                if (shareType.equals("")) {
                    senderIntent.putExtra("isDirectShare", false);
                } else {
                    senderIntent.putExtra("isDirectShare", true);
                    senderIntent.putExtra("type", shareType);
                    senderIntent.putStringArrayListExtra("songPathList", songPaths);
                    senderIntent.putStringArrayListExtra("folderPathList", folderPaths);
                }
            } else {
                senderIntent = new Intent(hostActivity, ReceiverActivity.class);
            }
            startActivity(senderIntent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Each case judges success by re-reading the real device state. The exception is 7001, the
     * Play services location dialog started in requestLocationSettings, which is judged by
     * RESULT_OK or RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5050:
                // The hotspot is now off, so the row is ticked and the flag set.
                if (!HotspotManager.getInstance(hostActivity).isEnabled()) {
                    binding.pbFour.setVisibility(View.GONE);
                    binding.cbGenre.setVisibility(View.VISIBLE);
                    binding.cbGenre.setChecked(true, true);

                    isHotspotOff = true;
                    updateNextButtonState();
                } else {
                    // If the hotspot receiver has already recorded the hotspot as off, its tick is
                    // kept instead of showing the retry label.
                    if (isHotspotOff) {
                        return;
                    }
                    binding.pbFour.setVisibility(View.GONE);
                    binding.tvLabel3.setVisibility(View.VISIBLE);
                }
                break;
            case 5051:
                if (!DeviceUtils.isAirplaneModeOn((Context) hostActivity)) {
                    binding.pbOne.setVisibility(View.GONE);
                    binding.cbSong.setVisibility(View.VISIBLE);
                    binding.cbSong.setChecked(true, true);

                    isAirplaneModeOff = true;
                    updateNextButtonState();
                } else {
                    // Same rule as the hotspot case: a tick already placed by the airplane-mode
                    // receiver is not replaced with the retry label.
                    if (isAirplaneModeOff) {
                        return;
                    }
                    binding.pbOne.setVisibility(View.GONE);
                    binding.tvLabel7.setVisibility(View.VISIBLE);
                }
                break;
            case 7001:
                // Only rows whose spinner is still visible, meaning rows waiting on this dialog,
                // are ticked; isGpsEnabled is set in either case.
                if (resultCode == RESULT_OK) {
                    if (binding.pbFive.getVisibility() == View.VISIBLE) {
                        binding.pbFive.setVisibility(View.GONE);
                        binding.cbFolder.setVisibility(View.VISIBLE);
                        binding.cbFolder.setChecked(true, true);
                    }

                    isGpsEnabled = true;
                    if (binding.pbThree.getVisibility() == View.VISIBLE) {
                        binding.pbThree.setVisibility(View.GONE);
                        binding.cbArtist.setVisibility(View.VISIBLE);
                        binding.cbArtist.setChecked(true, true);
                    }
                    updateNextButtonState();
                } else if (resultCode == RESULT_CANCELED) {
                    if (binding.pbFive.getVisibility() == View.VISIBLE) {
                        binding.pbFive.setVisibility(View.GONE);
                        binding.tvLabel10.setVisibility(View.VISIBLE);
                    }
                    if (binding.pbThree.getVisibility() == View.VISIBLE) {
                        binding.pbThree.setVisibility(View.GONE);
                        binding.tvLabel9.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 198:
                // Write-settings access is judged by its current state, not by resultCode; if
                // access is still missing, the retry label comes back.
                if (DeviceUtils.canWriteSettings((Context) hostActivity)) {
                    hasWriteSettingsPermission = true;
                    updateNextButtonState();
                    binding.pbSix.setVisibility(View.GONE);
                    binding.cbPlaylist.setVisibility(View.VISIBLE);
                    binding.cbPlaylist.setChecked(true, true);
                } else {
                    binding.pbSix.setVisibility(View.GONE);
                    binding.tvLabel11.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the Retry path a back press still reports RESULT_OK when these four flags hold.
        // Otherwise the default back handling finishes the activity without setting a result.
        if (sourceScreen.equals("Retry") && hasLocationPermission && hasWriteSettingsPermission && isHotspotOff && isGpsEnabled) {
            setResult(RESULT_OK);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on a row header expand or collapse its help label and turn its arrow by 180
        // degrees. Taps on an action hide the retry label, show a spinner and start the matching
        // request; the callback that receives the answer then removes the spinner.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llHotspot:
                if (binding.tvLabel5.getVisibility() == View.VISIBLE) {
                    binding.ivIcon5.setRotation(0F);
                    binding.tvLabel5.setVisibility(View.GONE);
                } else {
                    binding.ivIcon5.setRotation(180F);
                    binding.tvLabel5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llCamera:
                if (binding.tvLabel2.getVisibility() == View.VISIBLE) {
                    binding.ivIcon3.setRotation(0F);
                    binding.tvLabel2.setVisibility(View.GONE);
                } else {
                    binding.ivIcon3.setRotation(180F);
                    binding.tvLabel2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llAirplaneMode:
                if (binding.tvLabel1.getVisibility() == View.VISIBLE) {
                    binding.ivIcon1.setRotation(0F);
                    binding.tvLabel1.setVisibility(View.GONE);
                } else {
                    binding.ivIcon1.setRotation(180F);
                    binding.tvLabel1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llGPS:
                if (binding.tvLabel4.getVisibility() == View.VISIBLE) {
                    binding.ivIcon4.setRotation(0F);
                    binding.tvLabel4.setVisibility(View.GONE);
                } else {
                    binding.ivIcon4.setRotation(180F);
                    binding.tvLabel4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llLocation:
                if (binding.tvLabel6.getVisibility() == View.VISIBLE) {
                    binding.ivIcon6.setRotation(0F);
                    binding.tvLabel6.setVisibility(View.GONE);
                } else {
                    binding.ivIcon6.setRotation(180F);
                    binding.tvLabel6.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llSettings:
                if (binding.tvLabel12.getVisibility() == View.VISIBLE) {
                    binding.ivIcon7.setRotation(0F);
                    binding.tvLabel12.setVisibility(View.GONE);
                } else {
                    binding.ivIcon7.setRotation(180F);
                    binding.tvLabel12.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvCloseHotspot:
                // INVISIBLE rather than GONE keeps the label's space in the layout while the
                // spinner is showing.
                binding.tvLabel3.setVisibility(View.INVISIBLE);
                binding.pbFour.setVisibility(View.VISIBLE);
                DeviceUtils.openHotspotSettings(hostActivity);
                break;
            case R.id.tvOpenAirplaneMode:
                binding.tvLabel7.setVisibility(View.INVISIBLE);
                binding.pbOne.setVisibility(View.VISIBLE);
                DeviceUtils.openAirplaneModeSettings(hostActivity);
                break;
            case R.id.tvOpenCamera:
                binding.tvLabel8.setVisibility(View.INVISIBLE);
                binding.pbTwo.setVisibility(View.VISIBLE);
                // The answer arrives in onRequestPermissionsResult under request code 5002.
                ActivityCompat.requestPermissions((Activity) hostActivity, new String[]{android.Manifest.permission.CAMERA}, 5002);
                break;
            case R.id.tvOpenGPS:
                binding.tvLabel9.setVisibility(View.INVISIBLE);
                binding.pbThree.setVisibility(View.VISIBLE);
                // The GPS row skips the permission prompt and goes straight to the Play services
                // settings check.
                requestLocationSettings();
                break;
            case R.id.tvOpenLocation:
                binding.tvLabel10.setVisibility(View.INVISIBLE);
                binding.pbFive.setVisibility(View.VISIBLE);
                // Without location permission the prompt comes first, and a grant under 5001 then
                // runs the settings check; when permission is already held, the check runs at
                // once.
                if (!hasLocationPermission) {
                ActivityCompat.requestPermissions((Activity) hostActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5001);
                }
                else{
                    requestLocationSettings();
                }
                break;
            case R.id.tvOpenSetting:
                binding.tvLabel11.setVisibility(View.INVISIBLE);
                binding.pbSix.setVisibility(View.VISIBLE);
                DeviceUtils.openWriteSettings(hostActivity);
                break;
            case R.id.btnNext:
                proceedToNextScreen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before any of the helper calls below that take hostActivity.
        hostActivity = this;
        // Lets the layout extend behind the status bar, which is made transparent on API 21 and
        // later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_share_permission, null, false);
        setContentView(binding.getRoot());

        sourceScreen = getIntent().getStringExtra("from_screen");
        // Defaults to false, and false counts the camera condition as already met.
        boolean needCameraPermission = getIntent().getBooleanExtra("needCameraPermission", false);

        // A "type" extra marks a direct share of given songs or folders; in that case a share name
        // and a unique id are stored before sharing, unless a name is already stored.
        if (getIntent().hasExtra("type")) {
            shareType = getIntent().getStringExtra("type");
            songPaths = getIntent().getStringArrayListExtra("songPathList");
            folderPaths = getIntent().getStringArrayListExtra("folderPathList");

            PlaylistDatabase db = PlaylistDatabase.getInstance(hostActivity);
            String shareName = (String) db.getAllPreferences().get("shareName");

            if (shareName == null || shareName.equals("")) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // The Bluetooth adapter name is used, or the device model when there is no
                // adapter; a fixed prefix is then removed, so that prefix followed by "X" is
                // stored as "X".
                String name = mBluetoothAdapter != null ? mBluetoothAdapter.getName() : Build.MODEL;
                if (name.contains("AudifyMP_")) {
                    name = name.replaceAll("AudifyMP_", "");
                }
                db.updatePreference("shareName", name);
                db.updatePreference("uniqueId", DeviceUtils.getAndroidId((Context) hostActivity));
            }
        }

        AppUtils.applyTheme((Context) hostActivity, (View) binding.rlSix);
        AppUtils.applyIconStyle(hostActivity, binding.ivIcon2);
        binding.ivIcon2.setImageTintList(AppUtils.getIconTintList(hostActivity));

        appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        // -1 is PackageManager.PERMISSION_DENIED, so this requires both coarse and fine location
        // to be granted.
        if (ContextCompat.checkSelfPermission((Context) hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != -1 && ContextCompat.checkSelfPermission((Context) hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) != -1) {
            hasLocationPermission = true;
        } else {
            // Without permission the permission row is shown and the provider receiver starts, so
            // a later location switch updates the rows.
            binding.rlSeven.setVisibility(View.VISIBLE);
            registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
            isLocationReceiverRegistered = true;
        }

        if (!DeviceUtils.canWriteSettings((Context) hostActivity)) {
            binding.rlThree.setVisibility(View.VISIBLE);
            // On Android 6 and later the app-ops watch calls onOpChanged when the user changes
            // write-settings access in the system screen.
            if (AppUtils2.isAndroid6OrLater()) {
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_WRITE_SETTINGS, this.getApplicationContext().getPackageName(), this);
                isWatchingWriteSettings = true;
            }
        } else {
            hasWriteSettingsPermission = true;
        }

        if (HotspotManager.getInstance(hostActivity).isEnabled()) {
            binding.rlFour.setVisibility(View.VISIBLE);
        } else {
            isHotspotOff = true;
        }

        if (DeviceUtils.isLocationEnabled((Context) hostActivity)) {
            isGpsEnabled = true;
        } else {
            // Location off with permission held shows the GPS row. Without permission, the
            // receiver was already registered above, so it is registered at most once.
            if (hasLocationPermission) {
                binding.rlFive.setVisibility(View.VISIBLE);
                registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                isLocationReceiverRegistered = true;
            }
        }
        if (DeviceUtils.isAirplaneModeOn((Context) hostActivity)) {
            binding.rlOne.setVisibility(View.VISIBLE);
        } else {
            isAirplaneModeOff = true;
        }

        if (needCameraPermission) {
            if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.CAMERA) == -1) {
                binding.rlTwo.setVisibility(View.VISIBLE);
            } else {
                hasCameraPermission = true;
            }
        } else {
            hasCameraPermission = true;
        }

        // When every condition is already met, the screen is skipped: proceedToNextScreen finishes
        // at once, and no listeners are set and apStateReceiver is not registered.
        if (hasLocationPermission && hasWriteSettingsPermission && isHotspotOff && isGpsEnabled && hasCameraPermission && isAirplaneModeOff) {
            proceedToNextScreen();
        } else {
            // The guide appears on each visit until the preference reports that it has been shown.
            if (!AppPreferences.getInstance(hostActivity).isShareInfoShown()) {
                DeviceUtils.showPermissionGuide(hostActivity);
            }

            binding.ivIcon2.setOnClickListener(this);
            binding.llRow5.setOnClickListener(this);
            binding.llRow6.setOnClickListener(this);
            binding.llRow4.setOnClickListener(this);
            binding.llRow3.setOnClickListener(this);
            binding.llRow2.setOnClickListener(this);
            binding.llRow1.setOnClickListener(this);
            binding.tvLabel10.setOnClickListener(this);
            binding.tvLabel11.setOnClickListener(this);
            binding.tvLabel3.setOnClickListener(this);
            binding.tvLabel9.setOnClickListener(this);
            binding.tvLabel8.setOnClickListener(this);
            binding.tvLabel7.setOnClickListener(this);
            // The checkboxes only show progress; disabling them keeps user taps from changing
            // them.
            binding.cbFolder.setEnabled(false);
            binding.cbPlaylist.setEnabled(false);
            binding.cbGenre.setEnabled(false);
            binding.cbArtist.setEnabled(false);
            binding.cbAlbum.setEnabled(false);
            binding.cbSong.setEnabled(false);
            binding.btnAction.setOnClickListener(this);

            // Registered only on this path, which matches when isApStateReceiverRegistered becomes
            // true.
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
            intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
            this.registerReceiver(apStateReceiver, intentFilter);
            isApStateReceiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each release below is guarded by its own flag, because unregisterReceiver throws for a
        // receiver that is not registered.
        if (isLocationReceiverRegistered) {
            unregisterReceiver(locationReceiver);
            isLocationReceiverRegistered = false;
        }

        if (isApStateReceiverRegistered) {
            unregisterReceiver(apStateReceiver);
            isApStateReceiverRegistered = false;
        }

        if (isWatchingWriteSettings) {
            appOpsManager.stopWatchingMode(this);
            isWatchingWriteSettings = false;
        }
    }

    /**
     * Fires for any change to the watched op but acts only once the mode is MODE_ALLOWED. It then
     * brings this task back over the settings screen and stops watching, so later toggles are
     * ignored. The flag and the row are not updated here; the 198 case in onActivityResult
     * re-reads the permission.
     */
    @Override
    public void onOpChanged(String op, String packageName) {
        if (AppUtils2.isAndroid6OrLater()) {
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return;
            }

            ActivityManager am = (ActivityManager) hostActivity.getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                am.moveTaskToFront(hostActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }

            appOpsManager.stopWatchingMode(this);
            isWatchingWriteSettings = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5001:
                // Only the first result is checked, which is coarse location in the array
                // requested in onClick; an empty array, as returned after an interrupted dialog,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                    // A grant does not tick the row yet; the settings check that follows does,
                    // through its success listener or through the 7001 result.
                    requestLocationSettings();
                } else {
                    binding.pbFive.setVisibility(View.GONE);
                    binding.tvLabel10.setVisibility(View.VISIBLE);
                }
                break;
            case 5002:
                // The spinner is removed before the branch, so both outcomes end without it.
                binding.pbTwo.setVisibility(View.GONE);
                boolean isCameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (isCameraAccepted) {
                    hasCameraPermission = true;
                    binding.cbAlbum.setVisibility(View.VISIBLE);
                    binding.cbAlbum.setChecked(true, true);
                    updateNextButtonState();
                } else {
                    binding.tvLabel8.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds a high-accuracy request only to describe the settings needed, with a 30 s interval
     * and a 5 s fastest interval; it does not start location updates here. setAlwaysShow marks
     * location as required to continue, which shapes the dialog Play services shows.
     */
    public void requestLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000L);
        locationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Settings are already satisfied: only the location-permission row is ticked here,
                // and only if its spinner is showing.
                isGpsEnabled = true;
                if (binding.pbFive.getVisibility() == View.VISIBLE) {
                    binding.pbFive.setVisibility(View.GONE);
                    binding.cbFolder.setVisibility(View.VISIBLE);
                    binding.cbFolder.setChecked(true, true);
                }
                updateNextButtonState();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                if (exception instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // The system dialog opens, and its outcome returns to onActivityResult
                        // under 7001.
                        resolvable.startResolutionForResult(hostActivity, 7001);
                    } catch (IntentSender.SendIntentException sendException) {
                        sendException.printStackTrace();
                        // If the dialog cannot be started, any row still waiting falls back to its
                        // retry label.
                        if (binding.pbFive.getVisibility() == View.VISIBLE) {
                            binding.pbFive.setVisibility(View.GONE);
                            binding.tvLabel10.setVisibility(View.VISIBLE);
                        }
                        if (binding.pbThree.getVisibility() == View.VISIBLE) {
                            binding.pbThree.setVisibility(View.GONE);
                            binding.tvLabel9.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Other failures reset the same waiting rows and show the exception message in
                    // a short toast.
                    if (binding.pbFive.getVisibility() == View.VISIBLE) {
                        binding.pbFive.setVisibility(View.GONE);
                        binding.tvLabel10.setVisibility(View.VISIBLE);
                    }
                    if (binding.pbThree.getVisibility() == View.VISIBLE) {
                        binding.pbThree.setVisibility(View.GONE);
                        binding.tvLabel9.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText((Context) hostActivity, "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
