/*
 * Exercises the large home-screen widget against a running player. It starts the engine, plays the
 * song list from its first entry, places two widgets through Robolectric's AppWidgetManager shadow
 * and sends the enabled broadcast by hand. It then taps the next, play/pause, previous and
 * favourite buttons, letting the app's service starts through after each tap. Finally it checks
 * the title, subtitle, progress bar and favourites list shown by the widget and database. The
 * second widget lets the favourites check show that a song is stored once however many widgets are
 * placed.
 */
package com.welvelix.musicplayer.widgets;

import static com.welvelix.musicplayer.services.Engine.SONGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.Engine;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HostMedia;

@RunWith(RobolectricTestRunner.class)
public class BigWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View widget;

    /** A tap on the placed widget, and what the system then runs. */
    private void tap(int id) {
        widget.findViewById(id).performClick();
        // Pending work from the click runs first, then the service starts it caused are delivered;
        // only after both are the player and widget views checked.
        Engine.idle(10);
        HostMedia.deliverStartedServices();
    }

    private String title() {
        return ((TextView) widget.findViewById(R.id.textView_title)).getText().toString();
    }

    @Test
    public void homeScreenWidgetShowsTheSongAndItsButtonsActOnThePlayer() throws Exception {
        Engine.start();
        PlaybackController.playAll(SONGS, 0, -1, AppUtils2.ListCategory.NA, false);
        // the user places the widget: the system enables the provider
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(BigWidget.class, R.layout.widget_new);
        // and a second one on another home screen
        shadowOf(manager).createWidget(BigWidget.class, R.layout.widget_new);
        // The enabled broadcast goes straight to a fresh provider instance, and the service starts
        // it triggers are delivered before the placed widget's views are read.
        new BigWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        HostMedia.deliverStartedServices();
        widget = shadowOf(manager).getViewFor(id);
        assertEquals("Lighthouse", title());
        assertEquals("Blue Harbor - Morning Tide", ((TextView) widget.findViewById(R.id.textView_subtitle)).getText().toString());

        tap(R.id.image_next);
        assertEquals(3, PlaybackController.getCurrentAudioId(null));
        assertEquals("Salt Air", title());
        tap(R.id.image_playpause);
        assertFalse(PlaybackController.isPlaying());
        tap(R.id.image_prev);
        assertEquals("Lighthouse", title());
        // the playing song's progress
        Engine.idle(5000);
        ProgressBar progress = widget.findViewById(R.id.playProgressWidget);
        assertEquals(215000, progress.getMax());
        // After the 5000 ms idle, the bar must have advanced at least 4000 of its 215000 maximum.
        assertTrue(progress.getProgress() >= 4000);

        // the favourite button toggles the song in the Favourites smart list
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        tap(R.id.image_fav);
        assertTrue(db.isTrackInSpecialPlaylist(2));
        // listed once, however many widgets are placed
        assertEquals("2", db.getPlaylistSongList(AppUtils2.SmartPlaylist.FavouriteTracks.id));
        // getCreatedFromResId reports which drawable resource the favourite icon was last set
        // from.
        assertEquals(R.drawable.thumb_on, shadowOf(((ImageView) widget.findViewById(R.id.image_fav)).getDrawable()).getCreatedFromResId());
        tap(R.id.image_fav);
        assertFalse(db.isTrackInSpecialPlaylist(2));
    }
}
