/*
 * Checks the lyrics flow on the Now Playing screen against a local LyricsServer seeded with two
 * songs' words. Lyrics arrive by three routes: an automatic search when the panel opens, a hand
 * search when the automatic one finds nothing, and text copied on WebViewLyricsActivity and handed
 * back to Now Playing. Each route must both show the words and write them to the song's encrypted
 * cache file, which cached decrypts with the app's own key.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.row;
import static com.welvelix.musicplayer.activities.Phone.songList;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.services.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.LyricsServer;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    private static final String CEDAR = "Down the cedar road\nwe walked home", NIGHT = "Night shift lights";

    private static String shown(NowPlayingActivity now) {
        return ((TextView) now.findViewById(R.id.tvSubtitle)).getText().toString();
    }

    /** The cache file of a song's lyrics, decrypted with the app's key. */
    private static String cached(long songId) throws Exception {
        byte[] key = NowPlayingActivity.createSecretKey().getEncoded();
        // Plain "AES" uses the provider's default mode and padding, which must match the app's for
        // decryption to succeed.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Cache files are named after the song id plus .txt under StoragePaths.lyricsDir; a
        // missing file makes readAllBytes throw.
        return new String(cipher.doFinal(Files.readAllBytes(new File(StoragePaths.lyricsDir, songId + ".txt").toPath())));
    }

    @Test
    public void lyricsAreFetchedCachedSearchedByHandAndTakenFromTheWebPage() throws Exception {
        MainActivity main = Phone.start();
        LyricsServer server = new LyricsServer(main).add("Cedar Road", CEDAR).add("Night Shift", NIGHT);
        // The finally block stops the server even when an assertion fails.
        try {
            tap(row(songList(main), "Cedar Road"));
            tap(main, R.id.llPlayingBarDetails);
            NowPlayingActivity now = open(NowPlayingActivity.class);
            long cedar = PlaybackController.getCurrentAudioId(null);

            // opening the panel fetches, caches (encrypted) and shows the lyrics
            tap(now, R.id.tvLyricsTitle);
            assertEquals(CEDAR, shown(now));
            assertEquals(CEDAR, cached(cedar));
            // The query is the lowercased title and artist behind a lyrics prefix.
            assertEquals("lyrics cedar road nora vale", server.queries.get(0));
            // shown again from the cache
            tap(now, R.id.tvLyricsTitle);
            tap(now, R.id.tvLyricsTitle);
            assertEquals(CEDAR, shown(now));
            // The two taps close and reopen the panel, and the server still saw only one request,
            // so the second showing came from the cache.
            assertEquals(1, server.queries.size());

            // a song the search doesn't know: the user searches by hand
            tap(now, R.id.tvLyricsTitle);
            tap(now, R.id.play_next);
            long other = PlaybackController.getCurrentAudioId(null);
            tap(now, R.id.tvLyricsTitle);
            View search = now.findViewById(R.id.rlHeader);
            // With no automatic result the search header appears, pre-filled with the track name.
            assertEquals(View.VISIBLE, search.getVisibility());
            EditText name = search.findViewById(R.id.etInput);
            assertEquals(PlaybackController.getTrackName(), name.getText().toString());
            name.setText("Night Shift");
            // llTop runs the hand search with the edited text, so the Night Shift words are shown
            // and cached under the current song's id.
            tap(search.findViewById(R.id.llTop));
            assertEquals(NIGHT, shown(now));
            assertEquals(NIGHT, cached(other));

            // the web page: the user copies lyrics there and saves them for the song
            tap(now, R.id.cvSearchLyrics);
            Intent asked = Phone.started();
            // The web page is started for the current song's id.
            assertEquals(other, asked.getLongExtra("audioId", 0));
            WebViewLyricsActivity web = open(WebViewLyricsActivity.class, asked);
            ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "Copied words"));
            tap(web, R.id.tvLyricsDlYes);
            Phone.answer(now, web);
            assertEquals("Copied words", shown(now));
            assertEquals("Copied words", cached(other));
            // Confirms that the hand search and the web copy were stored for a different song than
            // the first one.
            assertNotEquals(cedar, other);
        } finally {
            server.stop();
        }
    }
}
