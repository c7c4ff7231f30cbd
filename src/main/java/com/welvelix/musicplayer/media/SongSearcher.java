/*
 * Finds songs in the media store by file path and groups a folder's contents into subfolders and
 * files. getSongPaths and searchSongs match a text anywhere in the path. getSongs lists the songs
 * directly inside a folder, or anywhere under it, and records every matched path in the shared
 * StoragePaths.pendingPaths set. groupByFolder splits that set into subfolder names and file
 * names. In this file only getSongs fills the set, so groupByFolder works from what the last
 * getSongs calls left there. Each query catches exceptions, prints them, returns the songs
 * gathered so far and closes its cursor in the finally block.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads {@link ArrayList<Song>}s.
 *
 * Queries the device for songs and loads them into the app.
 */
public class SongSearcher {

    /**
     * Returns the paths of non-empty audio files whose path contains the given text and that pass
     * the app-wide filters. The text goes in as a bound LIKE argument wrapped in % on both sides.
     */
    public static ArrayList<String> getSongPaths(Context context, String path){
        ArrayList<String> mSongList = new ArrayList<String>();
        StringBuilder select = new StringBuilder();
        ShareOverlayActivity.ensureAppInitialized(context);
        select.append(AudioColumns.SIZE + "> 0");
        select.append(" AND " + MediaStore.Audio.AudioColumns.DATA + " LIKE ?");
        select.append(MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter);
        String[] selectionArgs = new String[]{"%" + path + "%"};
        Cursor cursor = null;
        try {
            String[] projection = new String[]{AudioColumns.DATA};

            cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, select.toString(), selectionArgs, null);
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor past the end, so isAfterLast
                // stops the loop at once and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mSongList.add(cursor.getString(cursor.getColumnIndex(AudioColumns.DATA)));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mSongList;
    }

    /**
     * Returns the songs in a folder: with isAll false, only files directly inside path; with isAll
     * true, every file whose path contains path. Every matched path, including nested ones that
     * are skipped, is added to StoragePaths.pendingPaths for groupByFolder.
     */
    public static ArrayList<Song> getSongs(Context context, String path, boolean isAll){
        ArrayList<Song> mSongList = new ArrayList<Song>();
        StringBuilder select = new StringBuilder();
        String newLikeCheck;
        String likeValue;
        ShareOverlayActivity.ensureAppInitialized(context);
        // Drops the first " AND " so the filter chain can open the clause. Unlike the other
        // queries, this one adds neither the size check nor the excluded-folder filter.
        select.append(MyBitsApp.baseSelection.replaceFirst(" AND ", "") + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter);

        // Only the recursive scan starts a fresh set; a non-recursive call adds to whatever the
        // set already holds.
        if(isAll)
            StoragePaths.pendingPaths = new HashSet<String>();

        // Only a prefix match unless all nested songs are wanted
        newLikeCheck = " AND " + MediaStore.Audio.AudioColumns.DATA + " LIKE ?";
        // With path /music the prefix form is /music%, which also matches /music2/x.mp3. The
        // nested check below removes only "/music/", so that file keeps its slashes and is
        // skipped.
        if(!isAll)
            likeValue = path + "%";
        else
            likeValue = "%" + path + "%";

        select.append(newLikeCheck);
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST,
                    AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.DATE_ADDED,
                    AudioColumns.DATA, MediaStore.Audio.Media.ARTIST_ID, AudioColumns.ALBUM_ID,
                    AudioColumns.SIZE, AudioColumns.TRACK
            };

            cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, select.toString(), new String[]{likeValue}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        String filePath = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                        // Recorded before the subfolder check so groupByFolder still sees files in
                        // nested folders.
                        StoragePaths.pendingPaths.add(filePath);

                        // Skip songs in subfolders
                        if (!isAll && filePath.replace(path + "/", "").contains("/")) {
                            cursor.moveToNext();
                            continue;
                        }
                        // Ids are read as strings and parsed; a parse failure falls into the inner
                        // catch, which skips only that row.
                        long songID = Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                        long albumID = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ID)));
                        long artistID = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST_ID)));
                        String songAlbum = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));
                        String songArtist = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                        // Duration is read as a long and narrowed to int.
                        int songDuration = (int) (cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION)));
                        String songTitle =  cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
                        int trackNum = cursor.getInt(cursor.getColumnIndex(AudioColumns.TRACK));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));

                        if (songTitle == null) {
                            songTitle = "unknown.mp3";
                        }
                        mSongList.add(new Song(songID, albumID, artistID, songTitle, songArtist, songAlbum, songDuration, trackNum, filePath, dateAdded));
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Advancing here keeps the loop from retrying the failing row forever.
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mSongList;
    }

    /**
     * Splits the pendingPaths entries under path into subfolder names and file names and returns
     * them in a raw map. The "dir" key holds a Set<String> of folder names and "song" holds a
     * List<String> of file names; paths that do not contain path + "/" are ignored.
     */
    public static Map groupByFolder(String path, ArrayList<Files> folders){
        Map content = new HashMap();

        Set<String> dir = new HashSet<String>();
        List<String> songs = new ArrayList<String>();

        for(String file : StoragePaths.pendingPaths){
            if(file.contains(path + "/")){
                // With path /music, /music/rock/b.mp3 becomes rock/b.mp3 and yields folder rock,
                // while /music/a.mp3 becomes a.mp3 and is listed as a song.
                file = file.replace(path + "/", "").trim();
                if(file.contains("/")){
                    String folderTemp = file.substring(0, file.indexOf("/"));
                    boolean isFolder = true;
                    // A subfolder is left out of dir when folders holds an entry with the same
                    // name and the full path path/name. A null list keeps every subfolder.
                    if (folders != null){
                        for(int i = 0; i < folders.size(); i++){
                            if(folders.get(i).getFolderName().equals(folderTemp) && folders.get(i).getFolderPath().equals(path + "/" + folderTemp)){
                                isFolder = false;
                                break;
                            }
                        }
                    }

                    // dir is a set, so a folder holding many files appears once, while songs is a
                    // list and keeps every file name it meets.
                    if(isFolder)
                        dir.add(folderTemp);
                } else
                    songs.add(file);
            }
        }

        content.put("dir", dir);
        content.put("song", songs);
        return content;
    }

    /**
     * Searches by file path, not by title: value may match anywhere in the path, under the same
     * size and filter conditions as getSongPaths. Each matching row becomes a Song.
     */
    public static ArrayList<Song> searchSongs(Context context, String value) {
        ArrayList<Song> mSongList = new ArrayList<Song>();
        StringBuilder select = new StringBuilder();
        ShareOverlayActivity.ensureAppInitialized(context);
        select.append(AudioColumns.SIZE + "> 0");
        select.append(" AND " + MediaStore.Audio.AudioColumns.DATA + " LIKE ?");
        select.append(MyBitsApp.baseSelection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter);
        String[] selectionArgs = new String[]{"%" + value + "%"};
        Cursor cursor = null;
        try {
            String path;
            long songID, albumID, artistID, dateAdded;
            String songAlbum, songArtist, songTitle;
            int songDuration, trackNum;

            String[] projection = new String[]{
                    BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST,
                    AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.DATE_ADDED,
                    AudioColumns.DATA, MediaStore.Audio.Media.ARTIST_ID, AudioColumns.ALBUM_ID,
                    AudioColumns.SIZE, AudioColumns.TRACK
            };

            // Rows that fail to parse are skipped one by one; an exception from the query itself
            // ends the search with an empty list.
            cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, select.toString(), selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    try {
                        path = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                        songID = Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                        albumID = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ID)));
                        artistID = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST_ID)));
                        songAlbum = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));
                        songArtist = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                        songDuration = (int) (cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION)));
                        songTitle = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
                        trackNum = cursor.getInt(cursor.getColumnIndex(AudioColumns.TRACK));
                        dateAdded = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));
                        // A null title is replaced by a fixed placeholder name so every Song has a
                        // title.
                        if (songTitle == null) {
                            songTitle = "unknown.mp3";
                        }
                        mSongList.add(new Song(songID, albumID, artistID, songTitle, songArtist, songAlbum, songDuration, trackNum, path, dateAdded));
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Moving on here keeps a bad row from stalling the loop.
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mSongList;
    }
}
