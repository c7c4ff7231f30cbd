/*
 * Keeps playlists, playlist details, equalizer presets, blacklisted and pinned folders, audiobook
 * progress and a migration flag as JSON strings in the private preferences file DBPREF. Share
 * history is kept separately in SHARE_HISTORY.json under the app's files directory. The playlist
 * detail entry is a JSON array of objects, each with an _id and a songList holding a
 * comma-separated string of song ids. Every playlist lookup re-reads and re-parses the whole
 * string, then uses the first entry whose _id matches. MediaQueries turns those id strings into
 * songs, paths or album info, and getPlaylistSongList writes a trimmed id list back through
 * PlaylistDatabase when some ids no longer resolve.
 */
package com.welvelix.musicplayer.playlistdb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.AudioBook;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.sharing.models.RecentShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayListPrefs {

    /**
     * The single shared instance, built from the application context in getInstance so that this
     * static field holds no activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlayListPrefs instance;
    /**
     * Application context, used to reach the files directory and for the MediaQueries and
     * PlaylistDatabase calls.
     */
    private Context context;

    private SharedPreferences prefs;

    private PlayListPrefs(Context c) {
        context = c;
        prefs = c.getSharedPreferences("DBPREF", Context.MODE_PRIVATE);
    }

    // Singleton
    public static PlayListPrefs getInstance(Context context) {
        if (instance == null) {
            // Only the first call builds the instance; later calls ignore their argument and
            // return that same object.
            instance = new PlayListPrefs(context.getApplicationContext());
        }
        return instance;
    }

    // Returns the saved playlists
    public ArrayList<Playlist> getPlaylists() {

        // With nothing saved, the empty default makes Gson return null, so callers get null rather
        // than an empty list.
        String data = prefs.getString ("PREF_PLAYLIST", "");
        Type arrayList = new TypeToken<ArrayList<Playlist>>() {}.getType();

        return new Gson().fromJson(data, arrayList);
    }

    // Returns a json array
    public JsonArray getPlaylistDetail() {

        // The same rule applies here: an empty store yields null. This raw array is the one the
        // playlist lookups below scan.
        String data = prefs.getString ("PREF_PLAYLIST_DETAIL", "");
        Type listType = new TypeToken<JsonArray>() {}.getType();

        return new Gson().fromJson(data, listType);
    }

    /**
     * Streams the JSON array in SHARE_HISTORY.json one element at a time and keeps entries whose
     * unique id is not null. A missing file gives an empty list. Any error is caught, and the
     * entries read before it are still returned.
     */
    public ArrayList<RecentShare> getAllShareHistory() {

        ArrayList<RecentShare> shareList = new ArrayList<> ();

        try {
            File f = new File (context.getFilesDir () + File.separator + "SHARE_HISTORY.json");

            if (f.exists ()) {
                InputStreamReader input = new InputStreamReader (new FileInputStream (f), StandardCharsets.UTF_8);
                // Closing the JsonReader also closes the wrapped reader and the file stream.
                try (JsonReader reader = new JsonReader (input)) {
                reader.beginArray ();
                Gson gson = new Gson ();

                while (reader.hasNext ()) {
                    RecentShare source = gson.fromJson(reader, new TypeToken<RecentShare>() {}.getType());

                    if (source.getUniqueId () != null) {
                        shareList.add (source);
                    }
                }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace ();
        }

        return shareList;
    }

    /**
     * Uses the same streaming read as getAllShareHistory but keeps only entries whose unique id
     * equals idToMatch, so a null idToMatch matches nothing.
     */
    public ArrayList<RecentShare> getShareHistoryById(String idToMatch) {

        ArrayList<RecentShare> shareList = new ArrayList<> ();

        try {
            File f = new File (context.getFilesDir () + File.separator + "SHARE_HISTORY.json");

            if (f.exists ()) {
                InputStreamReader input = new InputStreamReader (new FileInputStream (f), StandardCharsets.UTF_8);
                try (JsonReader reader = new JsonReader (input)) {
                reader.beginArray ();
                Gson gson = new Gson ();

                while (reader.hasNext ()) {
                    RecentShare source = gson.fromJson(reader, new TypeToken<RecentShare>() {}.getType());

                    if (source.getUniqueId () != null) {
                        if (source.getUniqueId ().equals (idToMatch)) {
                            shareList.add (source);
                        }
                    }
                }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace ();
        }

        return shareList;
    }

    /**
     * Adds a share-type match on top of the id match. As in the other readers, an error partway
     * through the file returns the matches found so far.
     */
    public ArrayList<RecentShare> getShareHistoryByIdAndType(String idToMatch, String type) {

        ArrayList<RecentShare> shareList = new ArrayList<> ();

        try {
            File f = new File (context.getFilesDir () + File.separator + "SHARE_HISTORY.json");

            if (f.exists ()) {
                InputStreamReader input = new InputStreamReader (new FileInputStream (f), StandardCharsets.UTF_8);
                try (JsonReader reader = new JsonReader (input)) {
                reader.beginArray ();
                Gson gson = new Gson ();

                while (reader.hasNext ()) {
                    RecentShare source = gson.fromJson(reader, new TypeToken<RecentShare>() {}.getType());

                    if (source.getUniqueId () != null) {
                        if (source.getUniqueId ().equals (idToMatch)) {
                            if (source.getShareType ().equals (type)) {
                                shareList.add (source);
                            }
                        }
                    }
                }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace ();
        }

        return shareList;
    }

    /**
     * Returns all stored presets, those with non-negative preset numbers first and the negative
     * ones after, each group kept in stored order. For stored numbers 2, -1, 0 the result is 2, 0,
     * -1. Nothing stored gives an empty list.
     */
    public ArrayList<EqualizerPreset> getEqualizerPresets() {

        ArrayList<EqualizerPreset> presets = new ArrayList<> ();
        ArrayList<EqualizerPreset> otherPresets = new ArrayList<> ();

        String data = prefs.getString ("PREF_EQUALIZER", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            Type t = new TypeToken<EqualizerPreset>() {}.getType();
            for (int i = 0; i < jsonArray.size(); i++) {

                EqualizerPreset obj = new Gson().fromJson(jsonArray.get (i), t);
                if (obj.getPreset () >= 0) {
                    presets.add (obj);
                } else {
                    // Presets with a negative index are added last
                    otherPresets.add (obj);
                }
            }
        }

        presets.addAll (otherPresets);
        return presets;
    }

    // Retrieve user added presets
    public ArrayList<EqualizerPreset> getUserEqualizerPresets() {

        ArrayList<EqualizerPreset> presets = new ArrayList<> ();

        String data = prefs.getString ("PREF_EQUALIZER", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            Type t = new TypeToken<EqualizerPreset>() {}.getType();
            for (int i = 0; i < jsonArray.size(); i++) {
                // The preset number is read straight from the JSON so that entries are filtered
                // before being deserialised; only numbers of 0 and above count as user presets.
                int p = jsonArray.get(i).getAsJsonObject().get("preset").getAsInt();
                if (p >= 0) {
                    EqualizerPreset obj = new Gson().fromJson(jsonArray.get (i), t);
                    presets.add (obj);
                }
            }
        }

        return presets;
    }

    // Retrieve built-in presets
    public ArrayList<EqualizerPreset> getBuiltInEqualizerPresets() {

        ArrayList<EqualizerPreset> presets = new ArrayList<> ();

        String data = prefs.getString ("PREF_EQUALIZER", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            Type t = new TypeToken<EqualizerPreset>() {}.getType();
            for (int i = 0; i < jsonArray.size(); i++) {
                int p = jsonArray.get(i).getAsJsonObject().get("preset").getAsInt();
                // Only exactly -1 counts as built-in. A preset numbered -2 therefore appears in
                // getEqualizerPresets but in neither this list nor the user list.
                if (p == -1) {
                    EqualizerPreset obj = new Gson().fromJson(jsonArray.get (i), t);
                    presets.add (obj);
                }
            }
        }

        return presets;
    }

    /**
     * Resolves the first detail entry with this _id into Song objects through MediaQueries. An
     * unknown playlist, no stored data or an empty songList gives an empty list.
     */
    public ArrayList<Song> getPlaylistSongList(long playlistId) {

        ArrayList<Song> songsInPlaylist = new ArrayList<> ();

        String data = prefs.getString ("PREF_PLAYLIST_DETAIL", "");
        Type listType = new TypeToken<JsonArray>() {}.getType();
        JsonArray jsonArray = new Gson().fromJson(data, listType);

        if (jsonArray == null || jsonArray.isEmpty()) return songsInPlaylist;

        for (int i = 0; i < jsonArray.size(); i++) {

            long id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();

            if (id == playlistId) {

                String songString = jsonArray.get (i).getAsJsonObject().get("songList").getAsString();
                if (songString != null && !songString.isEmpty ()) {

                    // The map carries the songs found under songList and their ids under idList,
                    // so songIds holds only the ids that MediaQueries resolved.
                    HashMap<String, ArrayList> pathSet = MediaQueries.getSongsAndIdsByIds(songString, context);
                    ArrayList<Song> songList = pathSet.get ("songList");
                    ArrayList<Long> songIds = pathSet.get ("idList");

                    // Splitting trims spaces around commas, so the count matches the number of ids
                    // stored; "5, 9, 12" gives three entries.
                    List<String> song = Arrays.asList(songString.split("\\s*,\\s*"));

                    // Store only the ids that were found when some are missing
                    if (song.size () != songIds.size ()) {
                        // Example: if 9 no longer resolves, songIds is [5, 12] and "5,12" is
                        // passed to PlaylistDatabase as the playlist's new song list.
                        String correctedList = TextUtils.join(",", songIds);

                        PlaylistDatabase.getInstance(context).updatePlaylistSongs(playlistId, correctedList);
                    }

                    songsInPlaylist.addAll (songList);
                }

                // Stops at the first entry with this _id, so any later entry with the same id is
                // never read.
                break;
            }
        }

        return songsInPlaylist;
    }

    /**
     * Uses only the first id in the stored songList, split on plain commas without trimming, and
     * returns whatever MediaQueries.getSongIdAndAlbumId gives for it. Returns null when the
     * playlist is unknown or empty, or when nothing is stored.
     */
    public HashMap<String, Long> getPlaylistFirstSongInfo(long playlistId) {

        String data = prefs.getString ("PREF_PLAYLIST_DETAIL", "");
        Type listType = new TypeToken<JsonArray>() {}.getType();
        JsonArray jsonArray = new Gson().fromJson(data, listType);

        if (jsonArray == null || jsonArray.isEmpty()) return null;

        for (int i = 0; i < jsonArray.size(); i++) {

            long id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();

            if (id == playlistId) {

                String songString = jsonArray.get (i).getAsJsonObject().get("songList").getAsString();
                if (songString != null && !songString.isEmpty ()) {

                    String[] idList = songString.split (",");
                    if (idList.length > 0) {
                        return MediaQueries.getSongIdAndAlbumId(idList[0], context);
                    }
                }

                break;
            }
        }

        return null;
    }

    /**
     * Returns the paths that MediaQueries.getPathsByIds gives for the playlist's id list; an
     * unknown playlist gives an empty list.
     */
    public ArrayList<String> getPlaylistSongPaths(long playlistId) {

        ArrayList<String> songsInPlaylist = new ArrayList<> ();

        String data = prefs.getString ("PREF_PLAYLIST_DETAIL", "");
        Type listType = new TypeToken<JsonArray>() {}.getType();
        JsonArray jsonArray = new Gson().fromJson(data, listType);

        if (jsonArray == null || jsonArray.isEmpty()) return songsInPlaylist;

        for (int i = 0; i < jsonArray.size(); i++) {

            long id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();

            if (id == playlistId) {

                String songString = jsonArray.get (i).getAsJsonObject().get("songList").getAsString();
                if (songString != null && !songString.isEmpty ()) {

                    ArrayList<String> pathList = MediaQueries.getPathsByIds (songString, context);
                    songsInPlaylist.addAll (pathList);
                }

                break;
            }
        }

        return songsInPlaylist;
    }

    /**
     * Returns the raw comma-separated id string of the first entry with this _id. Returns an empty
     * string when no entry matches or nothing is stored; the special-playlist checks below rely on
     * that.
     */
    public String getPlaylistSongString(long playlistId) {

        String data = prefs.getString ("PREF_PLAYLIST_DETAIL", "");
        Type listType = new TypeToken<JsonArray>() {}.getType();
        JsonArray jsonArray = new Gson().fromJson(data, listType);

        if (jsonArray == null || jsonArray.isEmpty()) return "";

        for (int i = 0; i < jsonArray.size(); i++) {

            long id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();

            if (id == playlistId) {
                return jsonArray.get (i).getAsJsonObject().get("songList").getAsString();
            }
        }

        return "";
    }

    /**
     * Replaces the whole stored playlist list. apply writes to disk in the background, but the
     * in-memory preferences change at once, so a following getPlaylists sees the new list.
     */
    public void savePlaylists(ArrayList<Playlist> playlists) {

        SharedPreferences.Editor editor = prefs.edit();
        Type listType = new TypeToken<ArrayList<Playlist>>() {}.getType();

        editor.putString("PREF_PLAYLIST", new Gson().toJson(playlists, listType));
        editor.apply();
    }

    /**
     * Stores the array as given; the song lookups above expect every element to carry _id and
     * songList.
     */
    public void savePlaylistDetail(JsonArray json) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString ("PREF_PLAYLIST_DETAIL", json.toString ());
        editor.apply();
    }

    /**
     * Writes only _id, folderName and folderPath for each folder, the same three fields that
     * getBlacklist reads back.
     */
    public void saveBlacklist(ArrayList<Files> blackList) {

        JsonArray fileArray = new JsonArray();

        for (int i = 0; i < blackList.size(); i++) {
            JsonObject file = new JsonObject();
            file.addProperty("_id", blackList.get(i)._id);
            file.addProperty("folderName", blackList.get(i).getFolderName());
            file.addProperty("folderPath", blackList.get(i).getFolderPath());
            fileArray.add(file);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_BLACKLIST", fileArray.toString ());
        editor.apply();
    }

    /**
     * Returns null, not an empty list, when no blacklist has ever been saved; a saved empty array
     * gives an empty list. Every entry comes back marked as a folder.
     */
    public ArrayList<Files> getBlacklist() {

        ArrayList<Files> blacklistedFolders = null;

        String data = prefs.getString ("PREF_BLACKLIST", "");
        if (data != null && !data.equals ("")) {

            blacklistedFolders = new ArrayList<> ();
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size (); i++) {
                Files file = new Files ();
                file.setFolder (true);
                file._id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();
                file.setFolderName (jsonArray.get (i).getAsJsonObject().get("folderName").getAsString());
                file.setFolderPath (jsonArray.get (i).getAsJsonObject().get("folderPath").getAsString());
                blacklistedFolders.add (file);
            }
        }

        return blacklistedFolders;
    }

    /**
     * Stores the list as one JSON array under PREF_AUDIOBOOK, which getAudioBooks and the track
     * lookups below parse field by field.
     */
    public void saveAudioBooks(ArrayList<AudioBook> audiobooks) {

        SharedPreferences.Editor editor = prefs.edit();
        Type listType = new TypeToken<ArrayList<Files>>() {}.getType();

        editor.putString ("PREF_AUDIOBOOK", new Gson().toJson(audiobooks, listType));
        editor.apply();
    }

    /**
     * Each stored entry must carry _id, track_id, seekPos and status, which map in that order onto
     * the AudioBook constructor.
     */
    public ArrayList<AudioBook> getAudioBooks() {

        ArrayList<AudioBook> audioBooks = new ArrayList<> ();

        String data = prefs.getString ("PREF_AUDIOBOOK", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size(); i++) {
                long id = jsonArray.get(i).getAsJsonObject().get("_id").getAsLong();
                long trackId = jsonArray.get(i).getAsJsonObject().get("track_id").getAsLong();
                long seekPos = jsonArray.get(i).getAsJsonObject().get("seekPos").getAsLong();
                int status = jsonArray.get(i).getAsJsonObject().get("status").getAsInt();
                audioBooks.add (new AudioBook (id, trackId, seekPos, status));
            }
        }

        return audioBooks;
    }

    /**
     * Looks only at the first entry whose track_id matches. Status 1 gives isAudioBook true with
     * that entry's seekPos; any other status, or no match, gives false with seekPos 0. The map
     * always holds both keys.
     */
    public HashMap<String, Object> getAudioBookState(long trackId) {

        HashMap<String, Object> state = new HashMap<> ();
        boolean found = false;
        long pos = 0;

        String data = prefs.getString ("PREF_AUDIOBOOK", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size(); i++) {
                long id = jsonArray.get(i).getAsJsonObject().get("track_id").getAsLong();
                if (trackId == id) {
                    int status = jsonArray.get(i).getAsJsonObject().get("status").getAsInt();
                    if (status == 1) {
                        found = true;
                        pos = jsonArray.get(i).getAsJsonObject().get("seekPos").getAsLong();
                    }

                    break;
                }
            }
        }

        state.put ("isAudioBook", found);
        state.put ("seekPos", pos);
        return state;
    }

    /**
     * True only when the first entry for this track has status 1; later entries for the same track
     * are never checked.
     */
    public boolean isAudioBookInProgress(long id) {

        boolean isBook = false;

        String data = prefs.getString ("PREF_AUDIOBOOK", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size(); i++) {
                long trackId = jsonArray.get(i).getAsJsonObject().get("track_id").getAsLong();
                if (id == trackId) {
                    int status = jsonArray.get(i).getAsJsonObject().get("status").getAsInt();
                    if (status == 1 ) {
                        isBook = true;
                    }

                    break;
                }
            }
        }

        return isBook;
    }

    /**
     * Unlike isAudioBookInProgress, this counts any entry with this track_id whatever its status,
     * and the scan does not stop at the first match.
     */
    public boolean isAudioBookTrack(long id) {

        boolean isBook = false;

        String data = prefs.getString ("PREF_AUDIOBOOK", "");
        if (data != null && !data.equals ("")) {
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size(); i++) {
                long trackId = jsonArray.get(i).getAsJsonObject().get("track_id").getAsLong();
                if (id == trackId) {
                    isBook = true;
                }
            }
        }

        return isBook;
    }

    /**
     * Playlist -4 is the special list. Ids are matched as whole entries of its stored id string,
     * so 1 does not match "12".
     */
    public boolean isInSpecialPlaylist(long id) {
        String idList = getPlaylistSongString (-4L);
        if (idList != null && !idList.isEmpty ()) {
            return Arrays.asList (idList.split ("\\s*,\\s*")).contains (String.valueOf(id));
        }

        return false;
    }

    /**
     * True when playlist -4 has any stored id string, even one whose ids resolve to no songs.
     */
    public boolean hasSpecialPlaylistItems() {
        String idList = getPlaylistSongString (-4L);
        return idList != null && !idList.isEmpty ();
    }

    /**
     * Overwrites SHARE_HISTORY.json with the whole list, or deletes the file when the list is
     * empty. Returns true after a write, the result of delete for an empty list, and false for an
     * empty list with no file or on any error. The file location comes from the context argument,
     * not the stored one.
     */
    public boolean saveShareHistory(Context context, ArrayList<RecentShare> historyList) {

        boolean result = false;

        try {
            File f = new File (context.getFilesDir () + File.separator + "SHARE_HISTORY.json");

            if (historyList.isEmpty ()) {
                if (f.exists ()) {
                    result = f.delete ();
                }
            } else {

                if (!f.exists ()) {
                    f.createNewFile ();
                }

                // Passing false opens the writer in overwrite mode, so entries from a longer
                // earlier list do not remain.
                try (FileWriter writer = new FileWriter (f, false)) {
                Type listType = new TypeToken<ArrayList<RecentShare>>() {}.getType();
                writer.write (new Gson().toJson(historyList, listType));

                writer.flush ();
                }
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace ();
        }

        return result;
    }

    /**
     * Returns false until setDbMigrated has stored a value.
     */
    public boolean isDbMigrated() {
        return prefs.getBoolean ("PREF_IS_DB_MIGRATED", false);
    }

    public void setDbMigrated(boolean isMigrated) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean ("PREF_IS_DB_MIGRATED", isMigrated);
        editor.apply();
    }

    public void savePinned(ArrayList<Files> pinnedList) {

        JsonArray fileArray = new JsonArray();

        for (int i = 0; i < pinnedList.size(); i++) {
            JsonObject file = new JsonObject();
            file.addProperty("_id", pinnedList.get(i)._id);
            file.addProperty("folderName", pinnedList.get(i).getFolderName());
            file.addProperty("folderPath", pinnedList.get(i).getFolderPath());
            fileArray.add(file);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_PINNED", fileArray.toString ());
        editor.apply();
    }

    /**
     * Uses the same format and null rule as getBlacklist, but also flags each folder as pinned.
     */
    public ArrayList<Files> getPinnedFiles() {

        ArrayList<Files> pinnedFolders = null;

        String data = prefs.getString ("PREF_PINNED", "");
        if (data != null && !data.equals ("")) {

            pinnedFolders = new ArrayList<> ();
            Type listType = new TypeToken<JsonArray>() {}.getType();
            JsonArray jsonArray = new Gson().fromJson(data, listType);

            for (int i = 0; i < jsonArray.size (); i++) {
                Files file = new Files ();
                file.setFolder (true);
                file._id = jsonArray.get (i).getAsJsonObject().get("_id").getAsLong();
                file.setFolderName (jsonArray.get (i).getAsJsonObject().get("folderName").getAsString());
                file.setFolderPath (jsonArray.get (i).getAsJsonObject().get("folderPath").getAsString());
                file.isPinned = true;
                pinnedFolders.add (file);
            }
        }

        return pinnedFolders;
    }

    /**
     * Serialises the presets as one JSON array under PREF_EQUALIZER, the key that all three preset
     * getters parse.
     */
    public void saveEqualizerPresets(ArrayList<EqualizerPreset> presetList) {

        SharedPreferences.Editor editor = prefs.edit();
        Type listType = new TypeToken<ArrayList<Files>>() {}.getType();

        editor.putString("PREF_EQUALIZER", new Gson().toJson(presetList, listType));
        editor.apply();
    }
}
