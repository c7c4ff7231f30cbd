/*
 * Drives one settings screen for cloud backup or restore, picking the mode from the "from_screen"
 * launch extra: 1 means backup, and any other value is treated as restore. A user signs in with
 * Google Sign-In through a request code, optionally after picking an account from the credential
 * hint picker. The screen then checks for the Drive appdata scope and starts BackupRestoreService
 * as a foreground service. The service's progress arrives as broadcasts with a "state" extra, and
 * progressReceiver turns them into progress-bar, toast and restart-dialog updates. The account
 * field, filled in onStart or after sign-in, decides whether updateAccountView shows anything, and
 * the action buttons depend on it for the permission check.
 */
package com.welvelix.musicplayer.backup;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.databinding.NowPlayingBaseBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.databinding.RestartDialogBinding;
import com.welvelix.musicplayer.dialogs.BackUpOverDialog;
import com.welvelix.musicplayer.dialogs.BackUpTimeDialog;

import java.util.Date;

/**
 * Reuses MusicActivity's shared activity field and onClick dispatch, so every listener registered
 * in onCreate is routed to the switch in onClick here.
 */
public class BackUpSettingActivity extends MusicActivity {
    /**
     * Recreated on each hint-picker request; it is used only to build that picker's PendingIntent.
     */
    private CredentialsClient credentialsClient;
    /**
     * Built in onCreate for the default account with the Drive appdata scope, then replaced after
     * a hint-picker choice with a client pinned to the chosen account name.
     */
    private GoogleSignInClient signInClient;
    /**
     * Null until onStart finds a last signed-in account or a sign-in result arrives; while it
     * stays null, updateAccountView leaves the account views untouched.
     */
    private GoogleSignInAccount account;
    /**
     * Read once from the launch intent in onCreate, defaulting to 0. Every branch compares against
     * 1 for backup, except startBackupService, which compares against 2.
     */
    private int fromScreen;
    NowPlayingBaseBinding screenBinding;
    /**
     * Reassigned on every showUserStoppedDialog call, so only the newest dialog is reachable
     * through this field.
     */
    Dialog permissionDialog;
    /**
     * Set after registerReceiver in onCreate so that onDestroy unregisters only a receiver that
     * was actually registered.
     */
    boolean receiverRegistered2 = false;
    /**
     * Maps service states to UI. States 0 and 1 mean the job is running, with 0 indeterminate and
     * 1 carrying an integer "progress". State 2 is success, 3 is failure, and 4 occurs only in
     * restore mode. States 2 to 4 are handled only while the progress bar is visible.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter in onCreate already limits delivery
            // to this action.
            if ("com.welvelix.musicplayer.backup.update_progress".equals(intent.getAction())) {
                // On the first running update the progress bar replaces the action button:
                // btnPlayPause in backup mode, btnNext in restore mode.
                if (intent.getIntExtra("state", 0) == 0 || intent.getIntExtra("state", 0) == 1) {
                    if (screenBinding.progressBar.getVisibility() == View.GONE) {
                        screenBinding.progressBar.setVisibility(View.VISIBLE);
                        if (fromScreen == 1) {
                            screenBinding.btnPlayPause.setVisibility(View.GONE);
                        } else {
                            screenBinding.btnNext.setVisibility(View.GONE);
                        }
                    }
                    // For example, state 1 with progress 40 gives a determinate bar at 40, and a
                    // later state 0 switches the same bar back to indeterminate.
                    if (intent.getIntExtra("state", 0) == 1) {
                        screenBinding.progressBar.setIndeterminate(false);
                        screenBinding.progressBar.setProgress(intent.getIntExtra("progress", 0));
                    } else {
                        screenBinding.progressBar.setIndeterminate(true);
                    }
                } else {
                    // With the bar already hidden, a repeated end-state broadcast changes nothing,
                    // so the toast is not shown twice.
                    if (screenBinding.progressBar.getVisibility() == View.VISIBLE) {
                        if (fromScreen == 1) {
                            screenBinding.progressBar.setVisibility(View.GONE);
                            screenBinding.btnPlayPause.setVisibility(View.VISIBLE);
                            // Unlike updateAccountView, which tests the stored backup time, this
                            // path shows the last-backup lines when the stored size is above zero.
                            // The lines take their values from the stored time and size.
                            if (AppPreferences.getInstance(activity).getBackupSize() > 0) {
                                screenBinding.tvLyrics.setVisibility(View.VISIBLE);
                                screenBinding.tvPlaylist.setVisibility(View.VISIBLE);
                                Date date = new Date(AppPreferences.getInstance(activity).getBackupTime());
                                screenBinding.tvLyrics.setText(String.format(getString(R.string.backup_time), StoragePaths.dateTimeFormat.format(date)));
                                screenBinding.tvPlaylist.setText(String.format(getString(R.string.backup_size), AppUtils.formatSize(AppPreferences.getInstance(activity).getBackupSize())));
                            }
                            // In backup mode any state other than 0 or 1 restores the button. Only
                            // 2 and 3 add a toast, so 4 ends the display silently.
                            if (intent.getIntExtra("state", 0) == 2) {
                                Toast.makeText(context, getString(R.string.backup_done_success), Toast.LENGTH_SHORT).show();
                            } else if (intent.getIntExtra("state", 0) == 3) {
                                Toast.makeText(context, getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // In restore mode state 4 leaves the bar visible and only makes it
                            // indeterminate. States 2 and 3 hide it and bring back btnNext.
                            if (intent.getIntExtra("state", 0) == 2) {
                                screenBinding.progressBar.setVisibility(View.GONE);
                                screenBinding.btnNext.setVisibility(View.VISIBLE);
                                Toast.makeText(context, getString(R.string.restore_done_success), Toast.LENGTH_SHORT).show();
                                // Skipped while the activity is finishing, so no dialog is
                                // attached to a window that is being torn down.
                                if (!isFinishing()) {
                                    showRestartDialog();
                                }
                            } else if (intent.getIntExtra("state", 0) == 3) {
                                screenBinding.progressBar.setVisibility(View.GONE);
                                screenBinding.btnNext.setVisibility(View.VISIBLE);
                                Toast.makeText(context, getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
                            } else if (intent.getIntExtra("state", 0) == 4) {
                                // Keeps the restore progress on screen, without a determinate
                                // value, until a later 2 or 3 arrives.
                                screenBinding.progressBar.setIndeterminate(true);
                            }
                        }
                    }
                }
            }
        }
    };

    // Opens the Google account hint picker.
    private void showStopSharingDialog() {
        // Limits hints to Google accounts identified by email and lets the picker add an account
        // or cancel.
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowAddAccountButton(true)
                        .setShowCancelButton(true)
                        .build())
                .setEmailAddressIdentifierSupported(true)
                .setAccountTypes("https://accounts.google.com")
                .build();

        // The picker's answer arrives in onActivityResult under request code 123 and is read there
        // only when the result is RESULT_OK.
        credentialsClient = Credentials.getClient(this);
        PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
        try {
            // A SendIntentException is swallowed, so a failed launch leaves the screen as it was
            // with no message.
            startIntentSenderForResult(intent.getIntentSender(), 123, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }

    /**
     * Opens a vendor auto-start settings screen chosen by Build.BRAND, using the same targets that
     * showConnectionLostDialog probes. startActivity throws when a named component is absent,
     * which is why each launch is wrapped in try and every failure ends in the
     * cant_open_auto_start_setting toast.
     */
    private void openAutoStartSettings() {
        Intent intent;
        try {
            // Model names containing "mi a" are excluded from this brand's branch and fall through
            // to the later brand checks, and none of those match.
            if (Build.BRAND.equalsIgnoreCase("xiaomi") && !Build.MODEL.toLowerCase().contains("mi a")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));

            } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
                // This brand has three candidate screens. Each nested try launches one and returns
                // at once on success, so later candidates are tried only after the earlier ones
                // throw.
                try {
                    intent = new Intent();
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    try {
                        intent = new Intent();
                        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                        startActivity(intent);
                        return;
                    } catch (Exception ex) {
                        try {
                            intent = new Intent();
                            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                            startActivity(intent);
                            return;
                        } catch (Exception exx) {
                            exx.printStackTrace();
                            Toast.makeText(activity, getString(R.string.cant_open_auto_start_setting), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                // Same three-step fallback as the branch above; the toast appears only after all
                // three launches throw.
                try {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        startActivity(intent);
                        return;
                    } catch (Exception ex) {
                        try {
                            intent = new Intent();
                            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                            startActivity(intent);
                            return;
                        } catch (Exception exx) {
                            ex.printStackTrace();
                            Toast.makeText(activity, getString(R.string.cant_open_auto_start_setting), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));

            } else if (Build.BRAND.equalsIgnoreCase("asus")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"))
                        .setData(Uri.parse("mobilemanager://function/entry/AutoStart"));

            } else if (Build.BRAND.equalsIgnoreCase("nokia")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"));

            } else {
                // Brands without a known screen return silently; showConnectionLostDialog returns
                // false for them, so onCreate does not reveal the auto-start row.
                return;
            }
            // Single launch for the brands that have only one candidate; any exception reaches the
            // outer catch below.
            startActivity(intent);
        } catch (Exception ex) {
            // Catches a failed launch from the single-candidate branches as well as the Intent
            // building above it.
            Toast.makeText(activity, getString(R.string.cant_open_auto_start_setting), Toast.LENGTH_SHORT).show();
        }
    }

    // Blocks touch input while sign-in is in progress.
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the touch block that keepScreenOn sets. The sign-in result handler calls it whether
     * sign-in succeeded or not.
     */
    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Offers to restart the app after a successful restore. Not now only dismisses; Restart
     * dismisses and calls AppUtils.restartApp.
     */
    private void showRestartDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RestartDialogBinding restartDialogBinding = RestartDialogBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(restartDialogBinding.getRoot());
        // Non-cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be pressed.
        dialog.setCancelable(false);
        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnNotNow:
                        dialog.dismiss();
                        break;
                    case R.id.btnRestart:
                        dialog.dismiss();
                        AppUtils.restartApp(activity);
                        break;
                }
            }
        };
        restartDialogBinding.btnNotNow.setOnClickListener(dialogListener);
        restartDialogBinding.btnRestart.setOnClickListener(dialogListener);
        // The dialog is created just above, so it is never showing here and show() always runs.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * The result returns to onActivityResult under request code 234, which clears the touch block
     * and the loading indicator.
     */
    private void startSignInIntent() {
        startActivityForResult(signInClient.getSignInIntent(), 234);
    }

    /**
     * Starts BackupRestoreService only when it is not already running; otherwise it toasts the
     * mode-specific "already running" message.
     */
    private void startBackupService() {
        if (!AppUtils.isServiceRunning(activity, BackupRestoreService.class)) {
            Intent intent;
            // Only fromScreen 2 skips the BackupScheduler.isBackupAllowed check. With 1, or the
            // default 0, a missing permission leads to requestBackupAccess and no start.
            if (fromScreen != 2) {
                if (BackupScheduler.isBackupAllowed(activity))
                    intent = new Intent(BackUpSettingActivity.this, BackupRestoreService.class);
                else {
                    BackupScheduler.requestBackupAccess(activity);
                    return;
                }
            } else {
                intent = new Intent(BackUpSettingActivity.this, BackupRestoreService.class);
            }
            // The mode is passed to the service as "from_screen". ContextCompat picks
            // startForegroundService on API 26 and above and plain startService below.
            ContextCompat.startForegroundService(BackUpSettingActivity.this,
                    intent.putExtra("from_screen", fromScreen));
        } else {
            Toast.makeText(activity, getString(fromScreen == 1 ? R.string.already_running_backup : R.string.already_running_restore), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the account row from the signed-in account and reveals the mode-specific controls. It
     * does nothing when account is null, so those views keep their layout defaults.
     */
    private void updateAccountView() {
        if (account != null) {
            screenBinding.tvNext.setVisibility(View.GONE);
            String name = account.getDisplayName();
            String email = account.getEmail();
            Uri imageUri = account.getPhotoUrl();
            // The row title prefers the display name. When there is none, the email is used, and
            // the email also appears in tvTotalTime below.
            if (name != null)
                screenBinding.tvPrevious.setText(name);
            else
                screenBinding.tvPrevious.setText(email);

            // The avatar letter comes from the same field as the title: for "Ana" it is 'A', and
            // with no name and email "x@y" it is 'x'.
            char initial;
            if (name != null)
                initial = name.charAt(0);
            else
                initial = email.charAt(0);

            LetterAvatarBuilder.Builder letterAvatarBuilder = LetterAvatarBuilder.builder().config();
            letterAvatarBuilder.width(getResources().getDimensionPixelSize(R.dimen._28sdp));
            letterAvatarBuilder.height(getResources().getDimensionPixelSize(R.dimen._28sdp));
            // The letter avatar serves as the placeholder while a profile photo loads and as the
            // fallback for an empty URI; with no photo URL it is shown directly.
            Drawable image = letterAvatarBuilder.done().build(String.valueOf(initial), AvatarColors.PALETTE.pickColor());
            // The photo is cached in memory and on disk, and EXIF orientation is applied when
            // decoding.
            if (imageUri != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                optionsBuilder.cacheInMemory(true);
                optionsBuilder.cacheOnDisk(true);
                optionsBuilder.showImageForEmptyUri(image);
                optionsBuilder.showImageOnLoading(image);
                optionsBuilder.considerExifParams(true);
                imageLoader.displayImage(imageUri.toString(), screenBinding.ivCircleAlbumArt, optionsBuilder.build());
            } else
                screenBinding.ivCircleAlbumArt.setImageDrawable(image);
            // The email stays visible even when the display name is the row title.
            screenBinding.tvTotalTime.setText(email);
            screenBinding.rlSeekBar.setVisibility(View.VISIBLE);
            // Backup mode shows a spinner in place of btnPlayPause while the service runs. It also
            // hides btnPlayPause when StoragePaths.initialMode equals modeDefault.
            if (fromScreen == 1) {
                if (AppUtils.isServiceRunning(activity, BackupRestoreService.class)) {
                    screenBinding.btnPlayPause.setVisibility(View.GONE);
                    screenBinding.progressBar.setVisibility(View.VISIBLE);
                } else if (StoragePaths.initialMode == StoragePaths.modeDefault) {
                    screenBinding.btnPlayPause.setVisibility(View.GONE);
                }
                // A stored backup time of 0, as written after every new sign-in, hides both
                // last-backup lines.
                if (AppPreferences.getInstance(activity).getBackupTime() > 0) {
                    screenBinding.tvLyrics.setVisibility(View.VISIBLE);
                    screenBinding.tvPlaylist.setVisibility(View.VISIBLE);
                    Date date = new Date(AppPreferences.getInstance(activity).getBackupTime());
                    screenBinding.tvLyrics.setText(String.format(getString(R.string.backup_time), StoragePaths.dateTimeFormat.format(date)));
                    screenBinding.tvPlaylist.setText(String.format(getString(R.string.backup_size), AppUtils.formatSize(AppPreferences.getInstance(activity).getBackupSize())));
                } else {
                    screenBinding.tvLyrics.setVisibility(View.GONE);
                    screenBinding.tvPlaylist.setVisibility(View.GONE);
                }
                screenBinding.llVolume.setVisibility(View.VISIBLE);
            } else {
                if (AppUtils.isServiceRunning(activity, BackupRestoreService.class)) {
                    screenBinding.btnNext.setVisibility(View.GONE);
                    screenBinding.progressBar.setVisibility(View.VISIBLE);
                } else if (StoragePaths.initialMode == StoragePaths.modeDefault) {
                    screenBinding.btnNext.setVisibility(View.GONE);
                }
                screenBinding.llRepeat.setVisibility(View.VISIBLE);
            }
        }
    }

    // Returns whether this device has a vendor auto-start settings screen.
    private boolean showConnectionLostDialog() {
        // Resolves the same Intents that openAutoStartSettings launches and returns true when the
        // brand's candidate resolves, or, for the brands with fallbacks, when any of them
        // resolves.
        if (Build.BRAND.equalsIgnoreCase("xiaomi") && !Build.MODEL.toLowerCase().contains("mi a")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            // The three candidates are checked in the same order openAutoStartSettings tries them,
            // and the first one that resolves returns true.
            Intent intent = new Intent();
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }

            intent = new Intent();
            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }

            intent = new Intent();
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;

        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {

            // Same ordered three-candidate probe as the branch above.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }

            intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }


            intent = new Intent();
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;


        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;

        } else if (Build.BRAND.equalsIgnoreCase("asus")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"))
                    .setData(Uri.parse("mobilemanager://function/entry/AutoStart"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;

        } else if (Build.BRAND.equalsIgnoreCase("nokia")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"));
            return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        } else {
            // Unknown brands report no screen, which keeps the auto-start row hidden.
            return false;
        }
    }

    /**
     * Converts a schedule length in milliseconds to a label: 86400000 is 24 hours (daily),
     * 604800000 is 7 days (weekly) and 2592000000 is 30 days (monthly).
     */
    public void showBackupInterval(long interval) {
        String value;
        // Only exact matches get a label; any other value, including 0, is shown as never.
        if (interval == 86400000L)
            value = getString(R.string.daily);
        else if (interval == 604800000L)
            value = getString(R.string.weekly);
        else if (interval == 2592000000L)
            value = getString(R.string.monthly);
        else
            value = getString(R.string.never);
        screenBinding.tvCurrentTime.setText(value);
    }

    // Shows a message dialog with a single OK button.
    public void showUserStoppedDialog(String message) {
        // The dialog title follows the mode: backup for fromScreen 1, restore for any other value.
        permissionDialog = new Dialog(activity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding rateUsLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false);
        permissionDialog.setContentView(rateUsLayoutBinding.getRoot());
        permissionDialog.setCancelable(false);
        if (fromScreen == 1)
            rateUsLayoutBinding.titleText.setText(getString(R.string.backup));
        else
            rateUsLayoutBinding.titleText.setText(getString(R.string.restore));
        rateUsLayoutBinding.messageText.setText(message);
        // The no button is hidden, leaving a single acknowledgement button, and the dialog cannot
        // be cancelled any other way.
        rateUsLayoutBinding.noButton.setVisibility(View.GONE);
        rateUsLayoutBinding.yesButtonText.setText(getString(R.string.OK));
        rateUsLayoutBinding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    /**
     * A value of 1 is shown as wifi, and every other value as wifi_data.
     */
    public void showNetworkType(int networkType) {
        screenBinding.tvArtist.setText(getString(networkType == 1 ? R.string.wifi : R.string.wifi_data));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Code 234 is the Google sign-in result, started either from the account row or after a
        // hint-picker choice.
        if (requestCode == 234) {
            // Undoes the touch block and loading indicator set in onClick before sign-in began;
            // this runs on success and failure alike.
            allowScreenOff();
            screenBinding.pbLoading.setVisibility(View.GONE);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultData);
            // The task is built from the returned intent, so a cancelled or failed sign-in lands
            // in the failed_to_auth toast.
            if (task.isSuccessful()) {
                // Resets the stored backup file id, time and size to empty and zero, so
                // updateAccountView hides the last-backup lines until new values are written.
                AppPreferences.getInstance(activity).setBackupFileId("");
                AppPreferences.getInstance(activity).setBackupTime(0L);
                AppPreferences.getInstance(activity).setBackupSize(0L);
                account = task.getResult();
                updateAccountView();
                // Only backup mode reschedules the periodic job for the newly signed-in account.
                if (fromScreen == 1) {
                    BackupScheduler.rescheduleBackupJob(activity);
                    Toast.makeText(activity, getString(R.string.auth_success_backup), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, getString(R.string.auth_success_restore), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.failed_to_auth), Toast.LENGTH_SHORT).show();
            }
        } else if (345 == requestCode) {
            // Code 345 answers the Drive appdata permission request from onClick. On RESULT_OK it
            // clears the same stored backup data as a new sign-in.
            if (resultCode == Activity.RESULT_OK) {
                AppPreferences.getInstance(activity).setBackupFileId("");
                AppPreferences.getInstance(activity).setBackupTime(0L);
                AppPreferences.getInstance(activity).setBackupSize(0L);
                if (fromScreen == 1) {
                    // If backup access is still missing, access is requested here once and the
                    // service is not started.
                    if (!BackupScheduler.isBackupAllowed(activity))
                        BackupScheduler.requestBackupAccess(activity);
                    else
                        startBackupService();
                } else {
                    startBackupService();
                }
            } else {
                // A denied permission only shows a mode-specific toast, and no service is started.
                if (fromScreen == 1) {
                    Toast.makeText(activity, getString(R.string.grant_access_to_backup), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, getString(R.string.grant_access_to_restore), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 123 && resultCode == -1) {
            // Code 123 is the hint picker; RESULT_OK is -1. The chosen Credential comes from this
            // named parcelable extra, and a null credential ends the flow.
            Credential credential = resultData.getParcelableExtra("com.google.android.gms.credentials.Credential");
            if (credential != null) {
                // This string is built but not read anywhere below.
                String id = "name=" + credential.getName();
                // Pins the sign-in client to the picked account's id with the same scope and email
                // request as onCreate, so the next sign-in targets that account.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .requestEmail()
                        .setAccountName(credential.getId()).build();
                // Replaces the onCreate client, so later sign-ins through the account row also use
                // the picked account.
                signInClient = GoogleSignIn.getClient(this, gso);
                startSignInIntent();
            }
            // Other request codes, and a hint result other than RESULT_OK, fall through with only
            // the superclass handling.
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies a fade transition to the activity closing in super.onBackPressed.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The ivBack, auto-start, account and action ids all flow through this switch, so a new
        // clickable view must be both registered in onCreate and added here.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvBackUpTimeKey:
            case R.id.tvBackUpTimeValue:
                BackUpTimeDialog backupTimeSheet = BackUpTimeDialog.newInstance();
                backupTimeSheet.show(activity.getSupportFragmentManager(), "BackUpTimeDialog");
                break;
            case R.id.tvBackUpOverKey:
            case R.id.tvBackUpOverVal:
                BackUpOverDialog backupTypeSheet = BackUpOverDialog.newInstance();
                backupTypeSheet.show(activity.getSupportFragmentManager(), "BackUpOverDialog");
                break;
            // Only the settings screen for the device's brand is attempted, with a toast on
            // failure.
            case R.id.btnAutoStart:
                openAutoStartSettings();
                break;
            case R.id.tvGoogleAccountValue:
                // Sign-in first requires network and Google Play Services; each failure shows a
                // single-button message dialog and skips the sign-in.
                if (!AppUtils.isNetworkAvailable((Context) activity)) {
                    showUserStoppedDialog(getString(R.string.Please_check_internet_connection));
                } else if (!AppUtils2.isGooglePlayServicesAvailable((Context) activity)) {
                    showUserStoppedDialog(getString(R.string.google_play_service_issue));
                } else {
                    // Blocks touches and shows the loader until the 234 result clears both.
                    keepScreenOn();
                    screenBinding.pbLoading.setVisibility(View.VISIBLE);
                    startSignInIntent();
                }
                break;
            case R.id.rlCurrentAccount:
                // The account row opens the hint picker, whose result (123) leads to a new
                // sign-in.
                showStopSharingDialog();
                break;
            case R.id.btnRestoreNow:
            case R.id.btnBackup:
                if (!AppUtils.isNetworkAvailable((Context) activity)) {
                    showUserStoppedDialog(getString(R.string.Please_check_internet_connection));
                } else {
                    // Backup and restore both start only when StoragePaths.initialMode equals
                    // modeNone; any other mode gets the auto_backup_running toast.
                    if (StoragePaths.initialMode == StoragePaths.modeNone) {
                        // Without the Drive appdata scope on the current account, a permission
                        // request goes out under 345 and the service starts from onActivityResult.
                        // With the scope, the service starts at once.
                        if (!GoogleSignIn.hasPermissions(account, new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                            GoogleSignIn.requestPermissions(activity, 345,
                                    account, new Scope("https://www.googleapis.com/auth/drive.appdata"));
                        } else {
                            startBackupService();
                        }
                    } else {
                        // The toast text names a running automatic backup whichever mode this
                        // screen is in.
                        Toast.makeText(activity, getString(R.string.auto_backup_running), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any helper runs, since helpers pass activity to preferences, dialogs and
        // AppUtils.
        activity = BackUpSettingActivity.this;

        // Lays content out behind the status bar, which the next block makes transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // make the status bar transparent on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Inflated through DataBindingUtil so screenBinding holds every view the receiver and
        // helpers touch; it must be set before the receiver is registered at the end.
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_backup_setting, null, false);
        setContentView(screenBinding.getRoot());

        // A missing extra gives 0, which every branch in this class handles like restore except
        // startBackupService's permission check.
        fromScreen = getIntent().getIntExtra("from_screen", 0);

        AppUtils.setupBackButton(activity, screenBinding.ivBackground);
        screenBinding.ivBackground.setOnClickListener(this);
        AppUtils.applyTheme((Context) activity, (View) screenBinding.rlTopBar);
        screenBinding.ivBackground.setImageTintList(AppUtils.getIconTint(activity));
        screenBinding.ivFavorite.setImageTintList(AppUtils.getIconTint(activity));
        screenBinding.tvQueue.setTextColor(AppUtils.getTitleColor(activity));
        screenBinding.tvNext.setOnClickListener(this);
        screenBinding.rlSeekBar.setOnClickListener(this);
        screenBinding.btnPlayPause.setOnClickListener(this);
        screenBinding.btnNext.setOnClickListener(this);
        screenBinding.tvAlbum.setOnClickListener(this);
        screenBinding.tvCurrentTime.setOnClickListener(this);
        screenBinding.tvTitle.setOnClickListener(this);
        screenBinding.tvArtist.setOnClickListener(this);
        // Default client for whichever account the user picks, requesting the Drive appdata scope
        // and email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);

        // Backup mode also shows the schedule label, the network-type label and llProgress and
        // llControls. The auto-start row appears only when showConnectionLostDialog finds a vendor
        // screen.
        if (fromScreen == 1) {
            screenBinding.tvQueue.setText(getString(R.string.backup));
            // The btnPrevious listener is attached only together with making llTitle visible.
            if (showConnectionLostDialog()) {
                screenBinding.llTitle.setVisibility(View.VISIBLE);
                screenBinding.btnPrevious.setOnClickListener(this);
            }
            showBackupInterval(AppPreferences.getInstance(activity).getBackupScheduleTime());
            showNetworkType(AppPreferences.getInstance(activity).getBackupOver());
            screenBinding.llProgress.setVisibility(View.VISIBLE);
            screenBinding.llControls.setVisibility(View.VISIBLE);
        } else {
            screenBinding.tvQueue.setText(getString(R.string.restore));
        }
        // Registered for the whole lifetime of the activity, so progress arrives even while it is
        // stopped; onDestroy unregisters it.
        registerReceiver(progressReceiver, new IntentFilter("com.welvelix.musicplayer.backup.update_progress"));
        receiverRegistered2 = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by the flag set in onCreate, because unregistering a receiver that was never
        // registered throws.
        if (receiverRegistered2)
            unregisterReceiver(progressReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the last signed-in account on every start, so returning to the screen reflects
        // the current sign-in. When it is null, updateAccountView leaves the views unchanged.
        account = GoogleSignIn.getLastSignedInAccount(this);
        updateAccountView();

    }
}
