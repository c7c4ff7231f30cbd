/*
 * Lists, orders and deletes playlists, mostly through PlaylistDatabase, with one path that reads
 * MediaStore playlists directly. getOrderedPlaylists and getVisiblePlaylists both apply a saved
 * comma-separated id order from AppPreferences and keep only playlists whose ids appear in it. The
 * ordered variant also puts four smart playlists ahead of the database ones, and it saves a pruned
 * order back when saved ids no longer match any playlist.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlaylistQuery {


    /**
     * Counts by loading the playlist's whole song list from PlaylistDatabase and taking its size.
     */
    public static int getPlaylistSongCount(Context context, long playListId) {
        PlaylistDatabase playlistDatabase = PlaylistDatabase.getInstance(context);
        return playlistDatabase.getPlaylistSongs(playListId).size();


    }

    /**
     * Reads MediaStore playlists via queryPlaylists, where column 0 is _ID and column 1 is NAME;
     * an empty or null cursor yields an empty list.
     */
    public static ArrayList<Playlist> getPlaylists(Context context) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        Cursor cursor = queryPlaylists(context);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                Playlist playlist = new Playlist(id, name);
                playlists.add(playlist);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return playlists;
    }

    /**
     * Joins the ids into a text such as "(3,7,12)" for PlaylistDatabase.deletePlaylists and
     * returns that call's result. An empty input list makes no call and returns false.
     */
    public static boolean deletePlaylists(Context context, ArrayList<Playlist> playlistList) {
        boolean playlistDeleted = false;
        ArrayList<Long> idList = new ArrayList<>();
        for (int i = 0; i < playlistList.size(); i++) {
            idList.add(playlistList.get(i).id);
        }
        if (!idList.isEmpty()) {
            String ids = TextUtils.join(",", idList);
            PlaylistDatabase playlistDatabase = PlaylistDatabase.getInstance(context);
            playlistDeleted = playlistDatabase.deletePlaylists("(" + ids + ")");
        }

        return playlistDeleted;
    }


    /**
     * Example: a saved order of "5,9,2" with playlists 2 and 5 present gives [5, 2]. Since only 2
     * of the 3 saved ids matched, "5,2" is saved back. Any playlist whose id is not in the saved
     * order, smart playlists included, is left out of the result.
     */
    public static List<Playlist> getOrderedPlaylists(Context context) {
        List<Playlist> mFinalList = new ArrayList<>();
        ArrayList<Playlist> playlistsList = new ArrayList<>();
        // The smart playlists exist only in this list, not in PlaylistDatabase; when there is no
        // saved order they lead the result.
        addDefaultPlaylists(context, playlistsList); //top order, not include in playlist db
        String songSortOrder = AppPreferences.getInstance(context).getPlaylistSortOrder();
        final List<Playlist> real = PlaylistDatabase.getInstance(context).getPlaylists(songSortOrder);
        if (!real.isEmpty()) {
            playlistsList.addAll(real);
        }
        final String order = AppPreferences.getInstance(context).getPlaylistPositions();
        // An empty saved order returns every playlist in the default order: the smart ones first,
        // then the database ones in the preference sort.
        if (!order.equals("")) {
            final Long[] positions = AppUtils.parseLongList(order);
            final ArrayList<Long> sortedList = new ArrayList<Long>();

            for (int i = 0; i < positions.length; i++) {
                for (int j = 0; j < playlistsList.size(); j++) {
                    // Long.equals compares values, so the boxed ids match by number. The inner
                    // loop stops at the first matching playlist, and a saved id listed twice adds
                    // that playlist twice.
                    if (positions[i].equals(playlistsList.get(j).id)) {
                        sortedList.add(playlistsList.get(j).id);
                        mFinalList.add(playlistsList.get(j));
                        break;
                    }
                }
            }
            // The order is rewritten only when some saved ids matched nothing, and the rewrite
            // drops those ids.
            if (positions.length != sortedList.size()) {
                final String order2 = TextUtils.join(",", sortedList);
                AppPreferences.getInstance(context).setPlaylistPositions(order2);
            }
        } else {
            mFinalList.addAll(playlistsList);
        }

        return mFinalList;
    }

    /**
     * Appends the four smart playlists in a fixed order, each with its id and title string
     * resource from AppUtils2.SmartPlaylist.
     */
    private static void addDefaultPlaylists(Context context, ArrayList<Playlist> playlistsList) {
        Resources resource = context.getResources();
        playlistsList.add(new Playlist(AppUtils2.SmartPlaylist.LastAdded.id, resource.getString(AppUtils2.SmartPlaylist.LastAdded.titleRes)));
        playlistsList.add(new Playlist(AppUtils2.SmartPlaylist.RecentlyPlayed.id, resource.getString(AppUtils2.SmartPlaylist.RecentlyPlayed.titleRes)));
        playlistsList.add(new Playlist(AppUtils2.SmartPlaylist.TopTracks.id, resource.getString(AppUtils2.SmartPlaylist.TopTracks.titleRes)));
        playlistsList.add(new Playlist(AppUtils2.SmartPlaylist.FavouriteTracks.id, resource.getString(AppUtils2.SmartPlaylist.FavouriteTracks.titleRes)));
    }

    /**
     * Uses the same ordering as getOrderedPlaylists but over database playlists only. The saved
     * order is never rewritten here, so unmatched saved ids are simply skipped.
     */
    public static List<Playlist> getVisiblePlaylists(Context context) {
        ArrayList<Playlist> mFinalList = new ArrayList<>();
        List<Playlist> playlistsList = new ArrayList<>();
        String songSortOrder = AppPreferences.getInstance(context).getPlaylistSortOrder();
        final List<Playlist> real = PlaylistDatabase.getInstance(context).getPlaylists(songSortOrder);
        if (!real.isEmpty()) {
            playlistsList.addAll(real);
        }

        final String order = AppPreferences.getInstance(context).getPlaylistPositions();
        if (!order.equals("")) {
            final Long[] positions = AppUtils.parseLongList(order);
            for (int i = 0; i < positions.length; i++) {
                for (int j = 0; j < playlistsList.size(); j++) {
                    if (positions[i].equals(playlistsList.get(j).id)) {
                        mFinalList.add(playlistsList.get(j));
                        break;
                    }
                }
            }
        } else {
            mFinalList.addAll(playlistsList);
        }

        return mFinalList;
    }


    /**
     * The caller must close the returned cursor; the sort text comes from the playlist sort
     * preference.
     */
    public static final Cursor queryPlaylists(final Context context) {
        String songSortOrder = AppPreferences.getInstance(context).getPlaylistSortOrder();
        return context.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, songSortOrder);
    }


}
