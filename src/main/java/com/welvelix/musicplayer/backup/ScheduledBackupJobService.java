/*
 * Runs the scheduled backup by starting BackupRestoreService in the foreground with from_screen
 * set to 1. It asks the scheduler to run the job again when an agent backup or restore holds
 * StoragePaths.initialMode. It does the same when getBackupOver() is 1 and the device is not on
 * Wi-Fi.
 */
package com.welvelix.musicplayer.backup;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.StoragePaths;

public class ScheduledBackupJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean needsReschedule = false;
        if(StoragePaths.initialMode == StoragePaths.modeNone) {
            // if not already running
            if(!AppUtils.isServiceRunning(this,BackupRestoreService.class)) {
                if (AppPreferences.getInstance(this).getBackupOver() == 1) {
                    if (!BackupScheduler.isOnWifi(this)) {  //if user want wifi backup
                        needsReschedule = true;
                    } else {
                        Intent backupRestoreService = new Intent(this, BackupRestoreService.class);
                        ContextCompat.startForegroundService(this, backupRestoreService.putExtra("from_screen", 1));
                    }
                } else {
                    Intent backupRestoreService = new Intent(this, BackupRestoreService.class);
                    ContextCompat.startForegroundService(this, backupRestoreService.putExtra("from_screen", 1));
                }
            }
        } else
            needsReschedule = true;
        // Passing true asks JobScheduler to retry this run with backoff.
        jobFinished(params, needsReschedule);
        return true;
    }

    /**
     * Returning true asks for a retry if the system stops the job early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // do not need this; we use jobFinished
        return true;
    }
}
