/*
 * Walks the backup settings screens as a user would. From SettingActivity it opens
 * BackUpSettingActivity twice: once through the backup row and once through the restore row. On
 * the backup screen it picks a weekly schedule and the second network option, checks the pending
 * job and the saved preference, then runs a backup and checks its toast, progress views and
 * uploaded database. On the restore screen it runs a restore and checks that the restart button
 * opens SplashActivity and finishes the screen. Every tap goes through click(View), which idles
 * the main looper so dialogs, broadcasts and view updates settle before the next check.
 */
package com.welvelix.musicplayer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SettingActivity;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.services.Engine;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DriveStandIn;

@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DriveStandIn drive;

    @After
    public void stopDrive() {
        if (drive != null) drive.stop();
    }

    @Test
    public void backupScreenSetsScheduleAndNetworkBacksUpWithProgressAndRestoreOffersRestart() throws Exception {
        // Engine.start seeds songs, grants storage and binds the main screen. The drive is
        // prepared and started only after that.
        Engine.start();
        DriveStandIn.prepareDevice();
        drive = DriveStandIn.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Activity backup = open(settings, R.id.llBackUp);
        assertEquals(View.VISIBLE, backup.findViewById(R.id.rlCurrentAccount).getVisibility());
        assertEquals("user@example.com", text(backup, R.id.tvEmail));
        click(backup, R.id.tvBackUpTimeValue);
        click(dialog(), R.id.flWeekly);
        assertEquals(app.getString(R.string.weekly), text(backup, R.id.tvBackUpTimeValue));
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // 604800000 ms is seven days, matching the weekly choice just made.
        assertEquals(604800000L, jobs.getPendingJob(720).getIntervalMillis());
        click(backup, R.id.tvBackUpOverVal);
        click(dialog(), R.id.rbSecond);
        // The second option is stored as 2, and the row shows the Wi-Fi and data label.
        assertEquals(2, AppPreferences.getInstance(app).getBackupOver());
        assertEquals(app.getString(R.string.wifi_data), text(backup, R.id.tvBackUpOverVal));

        click(backup, R.id.btnBackup);
        // The tap only starts the service. Running it here completes the backup, so the toast and
        // progress checks below see its final broadcasts.
        DriveStandIn.runStartedService();
        // The closing toast shows only where the progress bar had been revealed by the service's broadcasts.
        assertEquals(app.getString(R.string.backup_done_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, backup.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.tvTime).getVisibility());
        assertNotNull(drive.find("inMusicPlayerBackup_" + DeviceUtils.getAndroidId(app), "Database", "inMusicPlayer.db"));

        // Both rows open BackUpSettingActivity. open passes the intent the row started on to the
        // built activity.
        Activity restore = open(settings, R.id.llRestore);
        click(restore, R.id.btnRestoreNow);
        DriveStandIn.runStartedService();
        assertEquals(app.getString(R.string.restore_done_success), ShadowToast.getTextOfLatestToast());
        // The restart button sits in the dialog the restore leaves showing, not in the activity's
        // own layout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRestart));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Pressing restart both launches the splash screen and finishes the restore screen.
        assertTrue(restore.isFinishing());
    }

    /** Taps a Settings row and opens the screen it starts. */
    private Activity open(Activity from, int row) {
        click(from, row);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BackUpSettingActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent keeps whatever extras the tapped row put in it.
        return Robolectric.buildActivity(BackUpSettingActivity.class, next).setup().get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Idling after each tap runs the work it posted, so the next lookup or check sees the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
