/*
 * Turns content-change jobs into a new-song notification. On Android 7 and later, onStartJob reads
 * the content URIs that triggered the job and keeps those that name a single item under
 * AppUtils.audioContentUri. It adds their count to the stored last-song-add count in
 * AppPreferences and posts a notification. The notification uses channel
 * inMusicPlayerAddNotiChannel and id 102, the same as MediaScannerBroadcastReceiver, so each one
 * replaces the other's notification. Dismissing it sends the broadcast that resets the stored
 * count.
 */
package com.welvelix.musicplayer.audiofilemonitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class AudioFileAddMonitorJobService extends JobService {

    /**
     * Broadcast PendingIntent aimed at MediaScannerBroadcastReceiver, with request code 102 and
     * the dismiss action. The receiver builds an identical one.
     */
    private PendingIntent createDismissIntent(Context context) {
        Intent intent = new Intent(context, MediaScannerBroadcastReceiver.class);
        intent.setAction("com.welvelix.musicplayer.add_noti_dismiss");
        return PendingIntent.getBroadcast(context.getApplicationContext(), 102, intent, 0);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        if(AppUtils2.isAndroid7OrLater()) {
            // A run that was not triggered by content changes carries no URI list and posts
            // nothing.
            if(job.getTriggeredContentUris() != null) {
                String msg = "uri sizes" + job.getTriggeredContentUris().length;

                ArrayList<String> songIdList = new ArrayList<>();
                List<String> mUriSegments = AppUtils.audioContentUri.getPathSegments();
                for(Uri uri: job.getTriggeredContentUris()) {
                    msg = "Uri = " + uri.toString();
                    List<String> contentUriSegs =uri.getPathSegments();
                    if(contentUriSegs != null && contentUriSegs.size() == mUriSegments.size() + 1){
                        // a media file changed
                        String changedId = contentUriSegs.get(contentUriSegs.size() - 1);
                        songIdList.add(changedId);
                    }
                }
                if(songIdList.size() > 0) {
                    // The stored count grows by every matching URI, so an id reported twice counts
                    // twice, while the text below shows only this run's count: with 3 stored and 2
                    // URIs, 5 is saved and the text reads "2 new song added".
                    int newCount = AppPreferences.getInstance(this).getLastSongAddCount() + songIdList.size();
                    AppPreferences.getInstance(this).setLastSongAddCount(newCount);
                    showNewSongNotification(songIdList.size() + " new song added");
                }
            }
        }
        // All work is done synchronously, so the job is marked finished here without asking for a
        // reschedule.
        jobFinished(job, false);
        return true;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted run is not retried.
        return false;
    }

    /**
     * Channels exist only from Android 8; below that nothing is created and NotificationCompat
     * ignores the builder's channel id. The id here must match the one passed to the builder in
     * showNewSongNotification.
     */
    private void createNotificationChannel() {
        if(AppUtils2.isAndroid8OrLater()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id of the channel.
            String id = "inMusicPlayerAddNotiChannel";
            // The user-visible name of the channel.
            CharSequence name = getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            // Configure the notification channel.
            mChannel.setShowBadge(false);
            // Sound and vibration are cleared on the channel as well as on the notification,
            // because from Android 8 the channel's settings are the ones that apply.
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }
    private  void showNewSongNotification(String notiMessage) {
        // The channel is made before building so the notification has a channel to post to.
        createNotificationChannel();

        Intent launchAct = new Intent(this, SplashActivity.class);
        // A fresh action each time makes this Intent differ from earlier ones, so the
        // PendingIntent under request code 102 is not matched to an older one.
        launchAct.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent mPendingIntent = PendingIntent.getActivity(this,
                102, launchAct, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder bui = new  NotificationCompat.Builder(this, "inMusicPlayerAddNotiChannel");

        bui.setSmallIcon(R.drawable.notification_small_logo)
                .setContentIntent(mPendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notiMessage)
                .setDefaults(0)
                .setDeleteIntent(createDismissIntent(this))
                .setAutoCancel(true)
                .setSound(null)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setPriority(2)
                .setVisibility(1)
                .setOngoing(false);

        Notification notification = bui.build();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Id 102 is shared with MediaScannerBroadcastReceiver, so a new post replaces the one
            // already shown rather than stacking.
            mNotificationManager.notify(102, notification);
        }
    }
}
