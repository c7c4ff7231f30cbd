/*
 * Builds a shuffled list of example voice phrases. A random title, artist, album and playlist from
 * the device library are each trimmed to a short label and wrapped in a "Play ..." phrase, and a
 * lookup that finds nothing adds no phrase. Fixed commands follow: one song command always, and
 * while MusicService runs also one control command plus one equalizer phrase when the player
 * equalizer is selected and on. The list is shuffled last, so position says nothing about where a
 * phrase came from.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.MusicService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VoiceSuggestionProvider {

    /**
     * Fixed phrases sampled one at a time by buildSuggestions; equalizerCommands is reached only
     * through equalizerPresetPhrases.
     */
    private static String[] songCommands = {"Play Last Played Songs", "Play Most Played Songs", "Play Last Added Songs", "Play songs from playlist Favourite", "Play a song", "Play any song", "Play random song", "Play a random song", "Play me a song"};
    private static String[] equalizerCommands = {"Switch ON equalizer", "Switch OFF equalizer", "Give Full BASS Boost", "Give No BASS Boost", "Give Full Virtualizer", "Give No Virtualizer"};
    private static String[] controlCommands = {"Play Next Song", "Play Previous Song", "Pause Song", "Give Full Volume", "Mute Volume", "Unmute Volume", "Repeat this song", "Loop this Song", "Loop list", "Repeat List", "Cancel Repeat", "Shuffle list", "Cancel Shuffle", "Set Sleep Time to 30 minutes"};

    // shortens a label to its first part, or to its first three words
    private static String trimLabel(String badLabel){
        // A null label yields the empty string, which every caller treats as no suggestion.
        String model = "";
        if(badLabel != null) {
            int count = 3;
            // Separators are tried in the order comma, ampersand, slash, hyphen, and the first one
            // present decides. The part before it is kept untrimmed, so "Rock - Live" becomes
            // "Rock " with its space, and a label that starts with a separator becomes empty.
            if (badLabel.contains(",")) {
                String[] modelSplit = badLabel.split(",", -1);
                model = modelSplit[0];
            } else if (badLabel.contains("&")) {
                String[] modelSplit = badLabel.split("&", -1);
                model = modelSplit[0];
            } else if (badLabel.contains("/")) {
                String[] modelSplit = badLabel.split("/", -1);
                model = modelSplit[0];
            } else if (badLabel.contains("-")) {
                String[] modelSplit = badLabel.split("-", -1);
                model = modelSplit[0];
            } else if (badLabel.contains(" ")) {
                String[] modelSplit = badLabel.split(" ");
                for(int i = 0; i < modelSplit.length; i++){
                    if(i >= count){
                        break;
                    }
                    model = model + modelSplit[i] + " ";
                }
                model = model.trim();
            } else {
                model = badLabel;
            }
        }
        return model;
    }

    /**
     * Returns null unless the player equalizer is selected and switched on. Otherwise it returns
     * one "Change Equalizer Preset to" phrase per preset, custom presets first and built-in ones
     * after, followed by the fixed equalizerCommands. The array length is the preset count plus
     * that list's length.
     */
    private static String[] equalizerPresetPhrases(Context context){
        String[] presetPhrases = null;
        if(AppPreferences.getInstance(context).getEqualizerType().equals("Player")) {
            if(AppPreferences.getInstance(context).isEqualizerOn()) {
                List<EqualizerPreset> allPresets = new ArrayList<>();
                allPresets.addAll(PlaylistDatabase.getInstance(context).getEqualizerPresets());
                allPresets.addAll(PlaylistDatabase.getInstance(context).getDefaultEqualizerPresets());
                presetPhrases = new String[allPresets.size() + equalizerCommands.length];
                int index = 0;
                for (EqualizerPreset preset : allPresets) {
                    presetPhrases[index] = "Change Equalizer Preset to " + preset.getName();
                    index++;
                }
                for (String command : equalizerCommands) {
                    presetPhrases[index] = command;
                    index++;
                }
            }
        }
        return presetPhrases;
    }

    /**
     * Returns between one and seven phrases: up to four from library lookups, then one fixed
     * phrase, or two or three while the service runs.
     */
    static List<String> buildSuggestions(Context context){
        List<String> allSuggestions    = new ArrayList<>();
        Random random = new Random();
        String song = titleSuggestion(context);
        if (song != null) {
            allSuggestions.add(song);
        }
        String artist = artistSuggestion(context);
        if (artist != null) {
            allSuggestions.add(artist);
        }
        String album = albumSuggestion(context);
        if (album != null) {
            allSuggestions.add(album);
        }
        String playlist = playlistSuggestion(context);
        if (playlist != null) {
            allSuggestions.add(playlist);
        }

        // Equalizer and control phrases are offered only while MusicService runs; otherwise a
        // single song command is the only fixed phrase.
        if (AppUtils.isServiceRunning(context, MusicService.class)) {
            String[] presetPhrases = equalizerPresetPhrases(context);
            if (presetPhrases != null && presetPhrases.length > 0) {
                allSuggestions.add(presetPhrases[random.nextInt(presetPhrases.length)]);
            }
            allSuggestions.add(controlCommands[random.nextInt(controlCommands.length)]);
            allSuggestions.add(songCommands[random.nextInt(songCommands.length)]);
        }else {
            allSuggestions.add(songCommands[random.nextInt(songCommands.length)]);
        }
        // Shuffles in place, so the library phrases, which were added first, do not always lead.
        Collections.shuffle( allSuggestions );
        return allSuggestions;
    }

    /**
     * "RANDOM() LIMIT 1" goes into the ORDER BY clause, so at most one album row, chosen at
     * random, comes back.
     */
    private static String albumSuggestion(Context context){
        String label = null;
        String[] projection = {MediaStore.Audio.AlbumColumns.ALBUM};
        Uri songUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String sortOrder = "RANDOM() LIMIT 1";
        int keySize = StoragePaths.albumIdMap.size();
        String selection = null;
        // When StoragePaths.albumIdMap has keys, the pick is limited to those ids. Keys 4 and 7
        // build ",4,7", the leading comma is deleted, and the selection becomes "_id IN (4,7)".
        // With no keys, any album can be picked.
        if(keySize > 0){
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < keySize; i++){
                sb.append(",");
                sb.append(StoragePaths.albumIdMap.keyAt(i));
            }
            String idList = sb.toString();
            if(idList.length() > 0) {
                idList = sb.deleteCharAt(0).toString();
                idList = MediaStore.Audio.Media._ID + " IN (" + idList + ")";
                selection = idList;
            }
        }
        Cursor cursor = context.getContentResolver().query(songUri,
                projection,
                selection,
                null,
                sortOrder);

        // The loop keeps the name from the last row, and the limit allows at most one. No row
        // leaves label null, which trimLabel turns into "", so null is returned.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    label = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Audio.AlbumColumns.ALBUM));
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null)
            cursor.close();
        label = trimLabel(label);
        if(label != null && !label.isEmpty()) {
            return "Play Songs of " + label;
        }else {
            return null;
        }
    }

    /**
     * Same lookup as albumSuggestion, but over artists and limited by StoragePaths.artistIdMap.
     */
    private static String artistSuggestion(Context context){
        String label = null;
        String[] projection = {MediaStore.Audio.ArtistColumns.ARTIST};
        Uri songUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String sortOrder = "RANDOM() LIMIT 1";
        int keySize = StoragePaths.artistIdMap.size();
        String selection = null;
        if(keySize > 0){
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < keySize; i++){
                sb.append(",");
                sb.append(StoragePaths.artistIdMap.keyAt(i));
            }
            String idList = sb.toString();
            if(idList.length() > 0) {
                idList = sb.deleteCharAt(0).toString();
                idList = MediaStore.Audio.Media._ID + " IN (" + idList + ")";
                selection = idList;
            }
        }
        Cursor cursor = context.getContentResolver().query(songUri,
                projection,
                selection,
                null,
                sortOrder);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    label = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Audio.ArtistColumns.ARTIST));
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null)
            cursor.close();
        label = trimLabel(label);
        if(label != null && !label.isEmpty()) {
            return "Play Songs of " + label;
        }else {
            return null;
        }
    }

    private static String playlistSuggestion(Context context){
        String label = null;
        // Shuffles the returned list in place and takes the first playlist's name; a null or empty
        // list gives null.
        List<Playlist> playlistList = PlaylistQuery.getVisiblePlaylists(context);
        if(playlistList != null && playlistList.size() > 0){
            Collections.shuffle(playlistList);
            label = playlistList.get(0).name;
        }
        if(label != null) {
            label = trimLabel(label);
            if(label != null && !label.isEmpty()) {
                return "Play Songs of Playlist " + label;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    private static String titleSuggestion(Context context) {
        String label = null;
        String[] projection = {MediaStore.Audio.AudioColumns.TITLE};
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = "RANDOM() LIMIT 1";

        // Runs before the MyBitsApp filter strings are read, because the selection is built from
        // them.
        ShareOverlayActivity.ensureAppInitialized(context);
        // replaceFirst removes the first " AND " from baseSelection; the duration, excluded-id and
        // excluded-folder filters are then appended unchanged.
        String selection = MyBitsApp.baseSelection.replaceFirst(" AND ", "");
        selection = selection + MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;

        Cursor cursor = context.getContentResolver().
                query(songUri, projection,
                        selection,
                        null,
                        sortOrder);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    label = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Audio.AudioColumns.TITLE));
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null)
            cursor.close();
        label = trimLabel(label);
        if(label != null && !label.isEmpty()) {
            return "Play " + label;
        }else {
            return null;
        }
    }
}
