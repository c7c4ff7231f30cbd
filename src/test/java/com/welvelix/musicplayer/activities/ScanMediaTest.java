/*
 * Checks the scan screen's duration filter and its rescan. The 30 s and 90 s choices change how
 * many songs MediaQueries returns, and a rescan reports totals once its animation has run.
 * MediaScannerStandIn stands in for the platform scanner as a Robolectric shadow. The
 * choreographer is paused, so the endless pulse of the scan button moves forward only through
 * frames().
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.media.MediaQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.MediaScannerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerStandIn.class)
public class ScanMediaTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets ms pass frame by frame: the scan button pulses without end, so frames come only as time passes. */
    private static void frames(long ms) {
        // Each 16 ms step is one frame at 60 fps; 3000 ms runs 188 steps, for t = 0 to 2992.
        for (long t = 0; t < ms; t += 16) Phone.idle(16);
    }

    @Test
    public void ignoresShortSongsAndRescansWithProgress() throws Exception {
        // Paused before the app starts, so frames come only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llScan);
        ScanMediaActivity scan = Phone.open(ScanMediaActivity.class);
        tap(scan, R.id.ll30SecSongs);
        assertEquals(11, MediaQueries.getSongs(main).size());
        tap(scan, R.id.ll90SecSongs);
        // The 90 s limit hides two more songs than the 30 s limit: the count goes from 11 to 9.
        assertEquals(9, MediaQueries.getSongs(main).size());
        tap(scan, R.id.rlScan);
        // The count field reads 100% right after the tap, but the finished report appears only
        // after 3000 ms of frames.
        assertEquals("100%", text(scan, R.id.tvSongCount));
        frames(3000);
        assertEquals(View.GONE, scan.findViewById(R.id.llScanner).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.llScanProcessDone).getVisibility());
        assertEquals("11", text(scan, R.id.tvTotalScannedCount));
        // The ignored count is 11 − 9 = 2, the songs shorter than 90 s.
        assertEquals("2", text(scan, R.id.tvScanMessageReport));
        assertEquals(scan.getString(R.string.ignored_less_than_90_sec), text(scan, R.id.tvReportLessThan));
        tap(scan, R.id.tvScanMedia);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }
}
