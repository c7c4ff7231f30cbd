/*
 * Schedules the backup job with the stored period whenever any broadcast reaches this receiver.
 */
package com.welvelix.musicplayer.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackupStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Schedule the backup job
        BackupScheduler.scheduleJob(context);
    }
}
