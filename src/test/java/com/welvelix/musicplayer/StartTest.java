/*
 * Checks the app's start path under Robolectric with seeded media. The splash screen asks for
 * storage permission. When it is allowed, the main screen opens on My Music listing the seeded
 * songs. When it is denied, the request is repeated and no screen follows. nextScreen drains the
 * application's started-activity queue and skips the component-less intents of permission dialogs,
 * so it is called only after the splash has acted on an answer.
 */
package com.welvelix.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.fragments.MainFragment;
import com.welvelix.musicplayer.fragments.SongListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.HostMedia;
import standin.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startReachesMyMusicListingTheSeededSongs() throws Exception {
        // Seeds the media store before the splash is built, so the song list has rows to load.
        HostMedia.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionDialog.answer(splash, true);

        // The splash must have started MainActivity in answer to the allowed request.
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The playback service is started before MainActivity is built, so the screen finds it
        // running.
        HostMedia.startMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Two seconds of looper time let queued main-thread work run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // My Music sits in flMainContainer, and its current page is the songs list.
        MainFragment myMusic = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        SongListFragment songs = (SongListFragment) myMusic.getCurrentFragment();
        RecyclerView list = songs.getView().findViewById(R.id.rvSongsList);
        // The seeded songs of 30 s or more (the app hides shorter ones by default), by title.
        assertEquals(9, list.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        // Reads every TextView under the list, so only rows already laid out count.
        texts(list, texts);
        assertTrue(texts.toString(), texts.contains("Cedar Road"));
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainAndMainScreenStaysClosed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = PermissionDialog.answer(splash, false);

        // A denial makes the splash ask again, so the last request is a new object rather than the
        // one just answered.
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(first);
        assertNotSame(first, again);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, again.requestedPermissions[0]);
        // No screen component was started while the permission is still missing.
        assertNull(nextScreen());

        // "Don't ask again": the system answers every later request at once, so the splash closes
        PermissionDialog.answer(splash, false, true);
        // The same request object shows that no new request was made after the permanent denial.
        assertSame(again, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());
    }

    /** The next screen of the app started, past the system's permission dialogs. */
    private Intent nextScreen() {
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null);
        return next;
    }

    private static void texts(View view, List<String> texts) {
        // Adds each TextView's text, empty ones too, then descends into the children in order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
