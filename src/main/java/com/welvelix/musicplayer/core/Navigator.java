package com.welvelix.musicplayer.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.musicplayer.activities.CommonSongListActivity;
import com.welvelix.musicplayer.activities.EqualizerActivity;
import com.welvelix.musicplayer.activities.NowPlayingActivity;
import com.welvelix.musicplayer.activities.PlayListDetailActivity;
import com.welvelix.musicplayer.activities.SearchCommonActivity;
import com.welvelix.musicplayer.activities.SleepTimerListActivity;
import com.welvelix.musicplayer.sharing.activities.SharePermissionActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.voiceAssistant.VoiceAssistantActivity;

/**
 * Opens the app's screens with the action and extras each of them reads from its intent.
 */
public class Navigator {

    public static void openNowPlaying(Activity activity) {
        activity.startActivity(new Intent(activity, NowPlayingActivity.class));
    }

    /**
     * screen is "Song", "Album", "Artist" or "Folder"; SearchCommonActivity reads it as FROM.
     */
    public static void openSearch(Activity activity, String screen) {
        activity.startActivity(new Intent(activity, SearchCommonActivity.class).putExtra("FROM", screen));
    }

    public static void openAlbum(Activity activity, long albumId, int position, String name) {
        openSongList(activity, "navigate_album", "Album", "album_id", albumId, position, name);
    }

    public static void openArtist(Activity activity, long artistId, int position, String name) {
        openSongList(activity, "navigate_artist", "Artist", "artist_id", artistId, position, name);
    }

    public static void openGenre(Activity activity, long genreId, int position, String name) {
        openSongList(activity, "navigate_genre", "Genre", "genre_id", genreId, position, name);
    }

    private static void openSongList(Activity activity, String action, String fromScreen, String idKey,
                                     long id, int position, String name) {
        Intent intent = new Intent(activity, CommonSongListActivity.class).setAction(action);
        intent.putExtra("from_screen", fromScreen);
        intent.putExtra(idKey, id);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * action is one of the navigate_playlist actions PlayListDetailActivity maps to its loaders.
     * The cover album id is not read there; the title becomes the playlist name.
     */
    public static void openPlaylist(Activity activity, String action, long coverAlbumId, String title,
                                    long playlistId, int position) {
        Intent intent = new Intent(activity, PlayListDetailActivity.class).setAction(action);
        intent.putExtra("from_screen", "PlayList");
        intent.putExtra("playlist_id", playlistId);
        intent.putExtra("playlist_name", title);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void openEqualizer(Activity activity) {
        activity.startActivity(new Intent(activity, EqualizerActivity.class));
    }

    public static void openSleepTimer(Activity activity) {
        activity.startActivity(new Intent(activity, SleepTimerListActivity.class));
    }

    public static void openVoiceAssistant(Activity activity) {
        activity.startActivity(new Intent(activity, VoiceAssistantActivity.class));
    }

    /**
     * Starts a local share as a sender, through the permission screen as the Share tab does.
     */
    public static void openSharing(Activity activity) {
        Intent intent = new Intent(activity, SharePermissionActivity.class);
        intent.putExtra("from_screen", "Sender");
        intent.putExtra("needCameraPermission", false);
        activity.startActivity(intent);
    }

    /**
     * shareAct is "Sender" or "Receiver"; TransferCommonActivity keeps it as AppState.currentPath.
     * The transfer screen takes the place of the connecting or picking screen.
     */
    public static void openTransfer(Activity activity, String shareAct) {
        activity.startActivity(new Intent(activity, TransferCommonActivity.class).putExtra("share_act", shareAct));
        activity.finish();
    }

    public static void openSharePermission(Activity activity, Bundle extras) {
        activity.startActivity(new Intent(activity, SharePermissionActivity.class).putExtras(extras));
    }
}
