/*
 * Follows the new-song notification through both routes that count added songs: the
 * content-trigger job that Engine.start() schedules on the media store, and the media-scanner
 * broadcast receiver used below Android 7. Each route writes its count to the preferences and
 * shows it in notification 102. The notification's delete intent resets the count, so the
 * receiver's count afterwards starts from zero.
 */
package com.welvelix.musicplayer.audiofilemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.services.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewSongNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void songsAddedAfterTheStartAreAnnouncedAndDismissingResetsTheCount() throws Exception {
        Engine.start();
        JobInfo job = null;
        // Picks the pending job whose service is the add monitor from among any other jobs the app
        // scheduled.
        for (JobInfo pending : app.getSystemService(JobScheduler.class).getAllPendingJobs())
            if (pending.getService().getClassName().equals(AudioFileAddMonitorJobService.class.getName())) job = pending;
        // The job is triggered by changes under the external audio URI.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, job.getTriggerContentUris()[0].getUri());

        // Two downloads reach the media store; the system runs the job with the URIs changed below its trigger.
        Uri[] added = {addSong("Sea Glass"), addSong("Tidewater")};
        AudioFileAddMonitorJobService service = Robolectric.setupService(AudioFileAddMonitorJobService.class);
        // Runs the job directly, with parameters that carry the two inserted URIs as the triggered
        // URIs and the media authority, as the system would after the inserts.
        service.onStartJob(new JobParameters(null, null, job.getId(), new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, added, new String[]{MediaStore.AUTHORITY}, null));
        Notification notice = shadowOf(notifications).getNotification(102);
        // Two triggered URIs give 2, both in the text and in the stored count.
        assertEquals("2 new song added", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, AppPreferences.getInstance(app).getLastSongAddCount());

        notice.deleteIntent.send();
        // The delete intent's broadcast is handled on the main looper, so the looper is drained
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppPreferences.getInstance(app).getLastSongAddCount());

        // On a device before Android 7 the system hands each media-scanner broadcast to the
        // manifest's receiver, which counts instead of the job.
        int sdk = Build.VERSION.SDK_INT;
        // Lowers the reported SDK level to API 23 so the receiver does the counting; the finally
        // block restores the real level for the rest of the run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            for (int i = 0; i < 3; i++) {
                Intent scanned = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file:///sdcard/Download/Song" + i + ".mp3"));
                // Hands each scan broadcast straight to every receiver that matches it, without
                // the system's queueing.
                for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(scanned)) receiver.onReceive(app, scanned);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Three broadcasts after the reset give a count of 3.
        assertEquals("3 new song added", shadowOf(notifications).getNotification(102).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, AppPreferences.getInstance(app).getLastSongAddCount());
    }

    /**
     * Inserts a three-minute song into the media store and returns its new content URI.
     */
    private Uri addSong(String title) {
        ContentValues song = new ContentValues();
        song.put("_data", "/sdcard/Download/" + title + ".mp3");
        song.put("title", title);
        song.put("duration", 180000);
        return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }
}
