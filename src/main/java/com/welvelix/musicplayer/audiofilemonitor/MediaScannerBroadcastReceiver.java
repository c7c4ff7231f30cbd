/*
 * Counts scanned files and resets that count on dismissal. For the media-scanner scan-file action
 * it adds one to the stored last-song-add count and shows the running total, but only below
 * Android 7, where AudioFileAddMonitorJobService does no counting. Its own dismiss action is the
 * delete intent of both classes' notifications. On that action it sets the count back to 0, so the
 * next notification counts from zero.
 */
package com.welvelix.musicplayer.audiofilemonitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;

public class MediaScannerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Builds the same PendingIntent as AudioFileAddMonitorJobService, so deleting either class's
     * notification reaches onReceive with the dismiss action.
     */
    private PendingIntent createDismissIntent(Context context) {
        Intent intent = new Intent(context, MediaScannerBroadcastReceiver.class);
        intent.setAction("com.welvelix.musicplayer.add_noti_dismiss");
        return PendingIntent.getBroadcast(context.getApplicationContext(), 102, intent, 0);
    }


    /**
     * No channel is created here; the only caller runs below Android 7, where notification
     * channels do not apply.
     */
    private void showNotification(Context context, String notiMessage) {

        Intent launchAct = new Intent(context, SplashActivity.class);
        // The time-based action keeps each launch Intent distinct from earlier ones under request
        // code 102.
        launchAct.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                102, launchAct, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder bui = new  NotificationCompat.Builder(context, "inMusicPlayerAddNotiChannel");
        bui.setSmallIcon(R.drawable.notification_small_logo)
                .setContentIntent(mPendingIntent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notiMessage)
                .setDefaults(0)
                .setDeleteIntent(createDismissIntent(context))
                .setAutoCancel(true)
                .setSound(null)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setPriority(2)
                .setVisibility(1)
                .setOngoing(false);

        Notification notification = bui.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(102, notification);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action is ignored.
        if(intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "android.intent.action.MEDIA_SCANNER_SCAN_FILE":
                    String message = "Scan ile path = " +(intent.getData() != null?intent.getData().toString():"Not Found");
                    if(!AppUtils2.isAndroid7OrLater()) {
                        int newSongCount = AppPreferences.getInstance(context).getLastSongAddCount() + 1;
                        AppPreferences.getInstance(context).setLastSongAddCount(newSongCount);
                        // Here the text shows the running total: with 2 stored, 3 is saved and the
                        // text reads "3 new song added".
                        showNotification(context, newSongCount + " new song added");
                    }
                    break;
                case "com.welvelix.musicplayer.add_noti_dismiss":
                    AppPreferences.getInstance(context).setLastSongAddCount(0);
                    break;
            }
        }
    }
}
