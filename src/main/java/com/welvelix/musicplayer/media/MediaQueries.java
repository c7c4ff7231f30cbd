package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Song lookups in the media store. "Visible" queries apply the app's filters (blank titles, the
 * ringtone folder, the duration threshold, audio books and blacklisted folders).
 */
public class MediaQueries {

    /** Column order read by {@link #songsFromCursor}. */
    static final String[] SONG_COLUMNS = {BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST,
            AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.TRACK, AudioColumns.ARTIST_ID,
            AudioColumns.ALBUM_ID, AudioColumns.DATA, AudioColumns.DATE_ADDED};

    /** The app's filters as one selection with no leading " AND ". */
    static String visibleSelection(Context context) {
        ShareOverlayActivity.ensureAppInitialized(context);
        return MyBitsApp.baseSelection.replaceFirst(" AND ", "") + MyBitsApp.durationFilter
                + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;
    }

    private static Cursor query(Context context, String[] columns, String selection, String[] args, String sortOrder) {
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, args, sortOrder);
    }

    /** "?,?,?" for n values. */
    private static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(i == 0 ? "?" : ",?");
        return sb.toString();
    }

    private static String[] splitIds(String ids) {
        ArrayList<String> list = new ArrayList<>();
        for (String id : ids.split("\\s*,\\s*")) if (!id.trim().isEmpty()) list.add(id.trim());
        return list.toArray(new String[0]);
    }

    /** Audio rows with the song columns; the caller closes the cursor. */
    public static Cursor queryAudio(Context context, String selection, String[] selectionArgs) {
        return query(context, SONG_COLUMNS, selection, selectionArgs, null);
    }

    /** Like queryAudio, with the app's filters added to the selection. */
    public static Cursor querySongsByFilter(Context context, String selection) {
        return query(context, SONG_COLUMNS, selection + " AND " + visibleSelection(context), null, null);
    }

    /** Reads every row of a cursor with the song columns into songs and closes it. */
    public static List<Song> songsFromCursor(Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<>();
        if (cursor == null) return songs;
        if (cursor.moveToFirst()) {
            do {
                songs.add(new Song(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST)),
                        cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM)),
                        (int) cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DURATION)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(AudioColumns.TRACK)),
                        cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.DATA)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DATE_ADDED))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return songs;
    }

    /** Visible songs in the Songs page's sort order. */
    public static ArrayList<Song> getSongs(Context context) {
        return new ArrayList<>(songsFromCursor(query(context, SONG_COLUMNS, visibleSelection(context), null,
                AppPreferences.getInstance(context).getSongSortOrder())));
    }

    /** Visible songs by title. */
    public static ArrayList<Song> getAllSongs(Context context) {
        return new ArrayList<>(songsFromCursor(query(context, SONG_COLUMNS, visibleSelection(context), null, AudioColumns.TITLE)));
    }

    /** Ids of the visible songs in the Songs page's sort order. */
    public static long[] getSongIdArray(Context context) {
        List<Song> songs = getSongs(context);
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = songs.get(i).id;
        return ids;
    }

    public static Song getSongById(Context context, long id) {
        List<Song> songs = songsFromCursor(queryAudio(context, BaseColumns._ID + "=?", new String[]{String.valueOf(id)}));
        return songs.isEmpty() ? null : songs.get(0);
    }

    /** The song stored at path, or a placeholder with id -1 when the media store has none. */
    public static Song getSongByPath(String path, Context context) {
        List<Song> songs = songsFromCursor(queryAudio(context, AudioColumns.DATA + "=?", new String[]{path}));
        return songs.isEmpty() ? new Song() : songs.get(0);
    }

    /** Media id of the file at path, or -1. */
    public static long getSongIdByPath(String path, Context context) {
        return getSongByPath(path, context).id;
    }

    public static boolean songExists(Context context, String id) {
        Cursor cursor = query(context, new String[]{BaseColumns._ID}, BaseColumns._ID + "=?", new String[]{id.trim()}, null);
        if (cursor == null) return false;
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /** "songId" and "albumId" of the song with this id; empty when it is gone. */
    public static HashMap<String, Long> getSongIdAndAlbumId(String id, Context context) {
        HashMap<String, Long> info = new HashMap<>();
        Cursor cursor = query(context, new String[]{BaseColumns._ID, AudioColumns.ALBUM_ID}, BaseColumns._ID + "=?", new String[]{id.trim()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info.put("songId", cursor.getLong(0));
                info.put("albumId", cursor.getLong(1));
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Resolves a comma-separated id list in its own order: "songList" holds the songs found,
     * "idList" their ids (Long); ids with no media row are left out of both.
     */
    public static HashMap<String, ArrayList> getSongsAndIdsByIds(String ids, Context context) {
        String[] idArray = splitIds(ids);
        HashMap<Long, Song> found = new HashMap<>();
        if (idArray.length > 0) {
            for (Song song : songsFromCursor(queryAudio(context, BaseColumns._ID + " IN (" + placeholders(idArray.length) + ")", idArray)))
                found.put(song.id, song);
        }
        ArrayList<Song> songs = new ArrayList<>();
        ArrayList<Long> idList = new ArrayList<>();
        for (String id : idArray) {
            Song song = found.get(Long.parseLong(id));
            if (song != null) {
                songs.add(song);
                idList.add(song.id);
            }
        }
        HashMap<String, ArrayList> result = new HashMap<>();
        result.put("songList", songs);
        result.put("idList", idList);
        return result;
    }

    /** File paths of a comma-separated id list, in its order; missing ids are skipped. */
    public static ArrayList<String> getPathsByIds(String ids, Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (Object song : getSongsAndIdsByIds(ids, context).get("songList")) paths.add(((Song) song).data);
        return paths;
    }

    /**
     * Media id -> path for the files of a comma-separated list of double-quoted paths (a quote
     * inside a path doubled) that the media store holds.
     */
    public static LongSparseArray<String> getPathMapByPaths(String paths, Context context) {
        LongSparseArray<String> map = new LongSparseArray<>();
        ArrayList<String> pathList = new ArrayList<>();
        Matcher quoted = Pattern.compile("\"((?:[^\"]|\"\")*)\"").matcher(paths);
        while (quoted.find()) pathList.add(quoted.group(1).replace("\"\"", "\""));
        String[] pathArray = pathList.toArray(new String[0]);
        Cursor cursor = query(context, new String[]{BaseColumns._ID, AudioColumns.DATA},
                AudioColumns.DATA + " IN (" + placeholders(pathArray.length) + ")", pathArray, null);
        if (cursor != null) {
            while (cursor.moveToNext()) map.put(cursor.getLong(0), cursor.getString(1));
            cursor.close();
        }
        return map;
    }

    private static ArrayList<String> paths(Context context, String selection) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = query(context, new String[]{AudioColumns.DATA}, selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }
        return paths;
    }

    /** Paths of every audio file, hidden ones included. */
    public static ArrayList<String> getAllPaths(Context context) {
        return paths(context, null);
    }

    /** Paths of the visible songs. */
    public static ArrayList<String> getVisiblePaths(Context context) {
        return paths(context, visibleSelection(context));
    }

    /**
     * Adds to songPaths the visible songs of the given artists and albums, except those inside
     * one of the given folders (they travel with their folder).
     */
    public static void collectExcludedPaths(Context context, ArrayList<Long> artistIds, ArrayList<Long> albumIds,
                                            ArrayList<String> folders, HashSet<String> songPaths) {
        String selection = "(" + AudioColumns.ARTIST_ID + " IN (" + TextUtils.join(",", artistIds) + ") OR "
                + AudioColumns.ALBUM_ID + " IN (" + TextUtils.join(",", albumIds) + ")) AND " + visibleSelection(context);
        for (String path : paths(context, selection)) {
            boolean inFolder = false;
            for (String folder : folders) inFolder |= path.startsWith(folder + "/");
            if (!inFolder) songPaths.add(path);
        }
    }

    /**
     * Counts the visible songs per album and per artist into StoragePaths.albumIdMap and
     * artistIdMap, which the album and artist lists are built from.
     */
    public static void countAlbumsAndArtists(Context context) {
        LongSparseArray<Integer> albums = new LongSparseArray<>(), artists = new LongSparseArray<>();
        Cursor cursor = query(context, new String[]{AudioColumns.ALBUM_ID, AudioColumns.ARTIST_ID}, visibleSelection(context), null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                albums.put(cursor.getLong(0), albums.get(cursor.getLong(0), 0) + 1);
                artists.put(cursor.getLong(1), artists.get(cursor.getLong(1), 0) + 1);
            }
            cursor.close();
        }
        StoragePaths.albumIdMap = albums;
        StoragePaths.artistIdMap = artists;
    }
}
