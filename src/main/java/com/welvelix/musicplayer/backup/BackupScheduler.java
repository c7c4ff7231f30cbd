/*
 * Manages the periodic backup job and the Drive permission it needs. scheduleJob registers job 720
 * for ScheduledBackupJobService with the period stored in AppPreferences, and cancelJob removes
 * that job when it is pending. rescheduleBackupJob runs the two in that order so a new period
 * takes effect. ScheduledBackupJobService calls isOnWifi, and the two Google Sign-In methods check
 * for and request the Drive app-data scope.
 */
package com.welvelix.musicplayer.backup;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;

public class BackupScheduler {

    /**
     * One id ties scheduling, the pending check and cancelling to the same job.
     */
    private static int JOB_ID = 720;

    public static void rescheduleBackupJob(final Context context) {
        // Cancelling first means a stored period of 0 or less leaves no job at all, which turns
        // scheduled backups off.
        cancelJob(context);
        scheduleJob(context);
    }

    /**
     * A backup may run only when the signed-in account has granted the Drive app-data scope it
     * writes to.
     */
    public static boolean isBackupAllowed(Activity activity) {
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), new Scope(DriveScopes.DRIVE_APPDATA));
    }

    /**
     * Asks the account for that scope; the answer reaches the activity's onActivityResult under
     * request code 345.
     */
    public static void requestBackupAccess(Activity activity) {
        GoogleSignIn.requestPermissions(activity, 345, GoogleSignIn.getLastSignedInAccount(activity), new Scope(DriveScopes.DRIVE_APPDATA));
    }

    /**
     * Returns null when there is no connectivity service or no active network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork;
    }

    // if job is pending, return true else return false
    static boolean isJobPending(final Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null && !jobScheduler.getAllPendingJobs().isEmpty()) {
            for (JobInfo j: jobScheduler.getAllPendingJobs()) {
                // if job is pending, return true
                if (j.getId() == JOB_ID) {
                    return true;
                }
            }
        }
        return false;
    }
    // if connected to wifi, return true
    static boolean isOnWifi(final Context context) {
        NetworkInfo network = getActiveNetwork(context);
        // A missing, disconnected or non-Wi-Fi network gives false.
        if (network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    // Schedule the JOB
    static void scheduleJob(final Context context) {
        long repetitionTime = AppPreferences.getInstance(context).getBackupScheduleTime();
        // A period of 0 or less schedules nothing.
        if(repetitionTime > 0) {
            ComponentName serviceName = new ComponentName(context, ScheduledBackupJobService.class);
            // The job is built under JOB_ID, and the stored value is used directly as the period
            // in milliseconds.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceName);
            // execute with the period from the preferences
            builder.setPeriodic(repetitionTime);
            // A persisted job survives a reboot.
            builder.setPersisted(true);
            // These two conditions exist only from Android 8, so older devices run without them.
            if(AppUtils2.isAndroid8OrLater()) {
                builder.setRequiresBatteryNotLow(true);
                builder.setRequiresStorageNotLow(true);
            }

            // Any network is enough here; the getBackupOver setting is checked when the job runs.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        }
    }
    // Stop running the job
    public static void cancelJob(final Context context) {
        // Only a job with id 720 found among the pending jobs is cancelled.
        if (isJobPending(context) == true) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(JOB_ID);
            }
        }
    }
}
