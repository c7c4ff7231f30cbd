/*
 * Checks the scheduled backup path. A boot broadcast leaves a persisted daily job. When
 * ScheduledBackupJobService runs under the default network setting, it starts BackupRestoreService
 * for a backup only on Wi-Fi. On mobile data it asks the system to retry and starts nothing.
 */
package com.welvelix.musicplayer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.HostMedia;

@RunWith(RobolectricTestRunner.class)
public class ScheduledBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterBootTheDailyJobBacksUpOnWifiOnlyByDefault() throws Exception {
        HostMedia.install();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(720);
        // 86400000 ms is one day, the default interval.
        assertEquals(86400000L, job.getIntervalMillis());
        // Persisted jobs are kept across reboots by JobScheduler.
        assertTrue(job.isPersisted());

        // The system runs the job while the phone is on mobile data: it asks to be retried.
        ScheduledBackupJobService service = Robolectric.setupService(ScheduledBackupJobService.class);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        service.onStartJob(null);
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
        // Null means no service start was queued while on mobile data.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same service instance is run again, now with Wi-Fi as the active network.
        service.onStartJob(null);
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        Intent backup = shadowOf(app).getNextStartedService();
        assertEquals(BackupRestoreService.class.getName(), backup.getComponent().getClassName());
        // from_screen 1 asks for a backup, the same value the settings screen's backup uses.
        assertEquals(1, backup.getIntExtra("from_screen", 0));
    }
}
