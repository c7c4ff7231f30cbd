/*
 * Exercises album cover changes from an album's song list. It covers an online search served by a
 * local AlbumArtServer, a pick cropped into a 300x300 cover, removal of that cover, and a fallback
 * to Last.fm results followed by a camera photo. Results between screens are passed by hand:
 * chooseMain takes the chooser's inner intent, resolves its in-app handler and answers the album
 * with that handler's result. waitFor advances both the real clock and the looper, because the
 * server answers over loopback. Each test starts its own server, and stopServer shuts it down.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.AlbumArtServer;
import standin.HostCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverArtTest {
    private AlbumArtServer web;

    @After
    public void stopServer() {
        // Stops the server the test started, so it does not outlive the test.
        if (web != null) web.stop();
    }

    /** The album's song list, opened from the Albums page. */
    private static CommonSongListActivity openAlbum(MainActivity main, String name) {
        // Tab 3 is the Albums page.
        RecyclerView albums = Phone.find(Pages.open(main, 3).getView(), RecyclerView.class);
        tap(row(albums, name));
        return Phone.open(CommonSongListActivity.class);
    }

    /** Taps the cover and takes the chooser's main choice (the in-app handler for its action). */
    private static void chooseMain(CommonSongListActivity album, String action, Class<? extends Activity> handler) {
        tap(album.screenBinding.flContent);
        // Tapping the cover starts a chooser. Its EXTRA_INTENT is the action the app offers first.
        Intent chooser = Phone.started();
        Intent choice = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, choice.getAction());
        // The inner intent must resolve to the expected in-app activity. That activity is then
        // opened with an explicit class name, and its result returns to the album through the
        // chooser.
        String name = album.getPackageManager().resolveActivity(choice, 0).activityInfo.name;
        assertEquals(handler.getName(), name);
        Phone.answer(album, chooser, Phone.open(handler, new Intent(choice).setClassName(album, name)));
    }

    /** Lets time pass, on the clock and for real, until the condition holds (the answers come over loopback). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 20 ms real sleep and 100 ms of looper time, about 2 s real
        // and 10 s on the clock, before the final check fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Phone.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView grid(SearchAlbumArtActivity search) {
        return search.findViewById(R.id.rvImageList);
    }

    @Test
    public void searchesOnlineCropsTheCoverAndRemovesIt() throws Exception {
        MainActivity main = Phone.start();
        web = new AlbumArtServer(main).onPage("Morning Tide");
        CommonSongListActivity album = openAlbum(main, "Morning Tide");
        chooseMain(album, "com.welvelix.musicplayer.action_google_search", SearchOnlineHandlerActivity.class);
        SearchAlbumArtActivity search = Phone.open(SearchAlbumArtActivity.class);
        waitFor(() -> grid(search).getAdapter().getItemCount() == 2);
        // Lays the grid out so its children exist for getChildAt.
        Phone.layOut(grid(search));
        // Picks the second result. The last download is then its full image.
        tap(grid(search).getChildAt(1));
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        CropActivity crop = Phone.open(CropActivity.class);
        assertEquals("/img/morning_tide_back.png", web.downloads.get(web.downloads.size() - 1));
        // The downloaded image handed to the crop screen. It must be deleted once cropping is
        // done.
        File downloaded = new File(crop.getIntent().getStringExtra("imagePath"));
        tap(crop, R.id.tvDone);
        waitFor(crop::isFinishing);
        Phone.answer(search, crop);
        assertFalse(downloaded.exists());
        Phone.answer(album, search);
        // The search screen's result carries action_result.
        assertEquals("com.welvelix.musicplayer.action_result", shadowOf(search).getResultIntent().getAction());
        // The cover file is keyed by the album id, or -2 if the intent has none.
        File cover = new File(AppUtils.getCoverPath(main, album.getIntent().getLongExtra("album_id", -2), "Album"));
        Bitmap saved = BitmapFactory.decodeFile(cover.getPath());
        // The crop output is 300 by 300.
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // with a cover of its own, the chooser's main choice removes it
        chooseMain(album, "com.welvelix.musicplayer.action_remove", RemoveArtHandleActivity.class);
        assertFalse(cover.exists());
    }

    @Test
    public void fallsBackToLastFmThenTakesTheCoverWithTheCamera() throws Exception {
        MainActivity main = Phone.start();
        HostCamera.install(main);
        web = new AlbumArtServer(main).onLastFm("Paper Maps");
        CommonSongListActivity album = openAlbum(main, "Paper Maps");
        chooseMain(album, "com.welvelix.musicplayer.action_google_search", SearchOnlineHandlerActivity.class);
        SearchAlbumArtActivity search = Phone.open(SearchAlbumArtActivity.class);
        // the page has no covers for it; of Last.fm's matches only the one with an extralarge image counts
        waitFor(() -> grid(search).getAdapter().getItemCount() == 1);
        Phone.layOut(grid(search));
        // Waits until the match's extralarge image has been fetched for the grid.
        waitFor(() -> web.downloads.contains("/img/paper_maps_extralarge.png"));
        tap(search, R.id.rlCamera);
        // The camera row ends the search with action_camera instead of an image.
        assertTrue(search.isFinishing());
        assertEquals("com.welvelix.musicplayer.action_camera", shadowOf(search).getResultIntent().getAction());
        // the camera (allowed) takes a photo into a new picture row; it is cropped into the cover
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Phone.answer(album, search);
        Intent capture = Phone.started();
        // Writes a 640x480 photo for the capture intent, which is then answered with RESULT_OK and
        // no data.
        HostCamera.capture(main, capture, 640, 480);
        Phone.answer(album, capture, Activity.RESULT_OK, null);
        CropActivity crop = Phone.open(CropActivity.class);
        tap(crop, R.id.tvDone);
        waitFor(crop::isFinishing);
        Phone.answer(album, crop);
        Bitmap saved = BitmapFactory.decodeFile(AppUtils.getCoverPath(main, album.getIntent().getLongExtra("album_id", -2), "Album"));
        // The wider photo is still saved as a cover 300 px wide.
        assertEquals(300, saved.getWidth());
    }
}
