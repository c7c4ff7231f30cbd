/*
 * Maps a spoken command string to a command type and a feedback sentence, both kept in static
 * fields, and passes any ids it finds to VoiceCommandHandler. handleCommand lowercases the query
 * and strips a leading greeting. It then checks for random-song phrases, removes filler words, and
 * tests phrases in a fixed order where the first match wins. Name lookups go through playByName,
 * which searches MediaStore track titles, then artists, then albums, and builds comma-separated id
 * strings. Playlist lookups match names from PlaylistQuery, and because every field is static, the
 * state of one call is visible to the next.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.List;

/**
 * Every member is static, so results travel out of handleCommand through the fields below rather
 * than through an instance.
 */
class VoiceCommandParser {

    /**
     * Starts as the no-action type, and handleCommand resets it to that value at the start of each
     * call.
     */
    static String commandType = "VOICE_COMMAND_NO_ACTION";
    static String feedbackText;

    /**
     * Set by the random-song path and cleared by the name and playlist paths. Other branches leave
     * whatever an earlier call stored here.
     */
    static long[] queuedSongIds;

    /**
     * Only written by the preset branch, so after any other command it still holds the last preset
     * name.
     */
    static String equalizerPresetName;

    /**
     * Kept as the raw text spoken before hour or minute, so they are not checked to be numbers
     * here.
     */
    static String sleepHours, sleepMinutes;

    /**
     * Returns true when a command branch matched, including matches that end in no action such as
     * an unknown playlist. It returns false only when no phrase matched.
     */
    static boolean handleCommand(Context context, String userQuery) {

        // Every phrase tested below is lowercase, so matching depends on this conversion.
        String query = userQuery.toLowerCase();

        /*
        Clear the variables
         */
        feedbackText = null;
        // Only these two fields are reset. The id, preset and sleep fields keep earlier values
        // until a branch overwrites them.
        commandType = "VOICE_COMMAND_NO_ACTION";

        // The longer greeting is removed first, so "hey hash play adele" becomes "play adele".
        // Running the plain "^hey " pattern first would leave "hash play adele".
        if (query.startsWith("hey")) {
            query = query.replaceFirst("^hey hash ", "");
            query = query.replaceFirst("^hey ", "");
        } else if (query.startsWith("hello")) {
            query = query.replaceFirst("^hello hash ", "");
            query = query.replaceFirst("^hello ", "");
        } else if (query.startsWith("hi")) {
            query = query.replaceFirst("^hi hash ", "");
            query = query.replaceFirst("^hi ", "");
        }

        // This is tested before filler removal because stripping " song " would break phrases such
        // as "play a song".
        if (query.contains("play a song") || query.contains("play any song") || query.contains("play a random song")
                || query.contains("play random song") || query.contains("play me a song")) {

            //Handle Play Random Song Command
            queuedSongIds = pickRandomSongId(context);

            commandType = "VOICE_COMMAND_PLAY_SONGS";

            feedbackText = "Playing Song";

            return true;

        } else {

            /*
            Preprocess the voice query for triggering specific commands
             */

            query = query.replaceAll(" songs ", " ");
            // Example: "play songs of adele" becomes "play of adele" here and then "play adele"
            // after " of " is removed, which is the shape the play branch expects.
            query = query.replaceAll(" song ", " ");

            query = query.replaceAll("songs ", " ");
            query = query.replaceAll("song ", " ");

            query = query.replace(" songs.", " ");
            query = query.replace(" song.", " ");
            // This pattern has no trailing space, so it also removes "song" at the very end of the
            // query or in front of other letters.
            query = query.replaceAll(" song", " ");

            // Removing these words lets a name follow "play" directly, so "play from thriller" is
            // searched as "thriller".
            query = query.replaceAll(" of ", " ");
            query = query.replaceAll(" from ", " ");

            query = query.replaceAll(" this ", " ");
            query = query.replaceAll(" the ", " ");
            query = query.replaceAll(" a ", " ");

            // The order of the branches below matters. For example, "play next" and "play last
            // played" must be caught before the generic play branch and the previous-song branch.
            if (query.contains("play next") || query.contains("next play")) {

                //Handle Play Next Song Command
                query = query.replaceAll("play next", "");
                query = query.replaceAll("next play", "");

                // With an empty queue there is no next song to skip to, so any words left after
                // "play next" are treated as a name to search for.
                if (PlaybackController.getQueue().length <= 0) {
                    query = query.trim();
                    if (query.isEmpty() || query.equals(" ")) {
                        commandType = "VOICE_COMMAND_PLAY";
                        feedbackText = "Continuing playing of songs";
                        return true;
                    }
                    // Example: "play next adele" with an empty queue searches for "adele".
                    return playByName(context, query);
                } else {
                    // With a non-empty queue, any words after "play next" are ignored.
                    commandType = "VOICE_COMMAND_PLAY_NEXT";
                    feedbackText = "Playing Next Song";
                    return true;
                }

            } else if (query.contains("play ") &&
                    (query.contains("last played") || query.contains("recently played"))) {

                //Handle Play Last Played Songs Command
                commandType = "VOICE_COMMAND_PLAY_LAST_PLAYED";

                feedbackText = "Playing Last Played Song";

                return true;

            } else if (query.contains("play previous") || (query.contains("play last") && !query.contains("last added"))) {

                //Handle Play Previous Song Command
                if (PlaybackController.getQueue().length <= 0) {
                    // "play last" counts as previous only when "last added" is absent, so "play
                    // last added" falls through to the recently-added branch. With an empty queue
                    // it falls back to plain play.
                    commandType = "VOICE_COMMAND_PLAY";
                    feedbackText = "Playing the entire list of songs";
                } else {
                    commandType = "VOICE_COMMAND_PLAY_PREVIOUS";
                    feedbackText = "Playing Previous Song";
                }

                return true;

            } else if (query.contains("pause")) {

                //Handle Pause Music Command
                commandType = "VOICE_COMMAND_PAUSE";
                feedbackText = "Pausing the music";
                return true;

            } else if (query.contains("play") && (query.contains("recently added") || query.contains("last added"))) {

                //Handle Play Recently Added Songs Command
                commandType = "VOICE_COMMAND_PLAY_RECENTLY_ADDED";
                feedbackText = "Playing Recently Added Songs";
                return true;

            } else if (query.contains("play") && query.contains("most played")) {

                //Handle Play Most Played Songs Command
                commandType = "VOICE_COMMAND_PLAY_MOST_PLAYED";
                feedbackText = "Playing Most Played Songs";
                return true;

            } else if (query.contains("play") && query.contains("playlist")) {

                //Handle Play Playlist Command
                query = query.replace("playlist", "");
                // "playlist" is removed on the line above first. Removing "play" first would turn
                // "playlist" into a leftover "list" in the name.
                query = query.replace("play", "");
                query = query.trim();

                // Clearing this first means an array left over from an earlier command cannot make
                // the emptiness check below pass.
                queuedSongIds = null;

                // Example: "play workout playlist" leaves "workout", which must equal a playlist
                // name ignoring case.
                Playlist playlist = findPlaylistByName(context, query);
                if (playlist != null) {
                    VoiceCommandHandler.getInstance(context).playPlaylist(playlist.id);
                    // The outcome depends on queuedSongIds after playPlaylist returns. A null or
                    // empty array reports an empty playlist with no action.
                    if (queuedSongIds == null || queuedSongIds.length <= 0) {
                        commandType = "VOICE_COMMAND_NO_ACTION";
                        feedbackText = "There are no songs in playlist " + query + ". Please Try Different Playlist";
                    } else {
                        commandType = "VOICE_COMMAND_PLAY_PLAYLIST_SONGS";
                        feedbackText = "Playing songs of playlist " + playlist.name;
                    }
                } else {
                    commandType = "VOICE_COMMAND_NO_ACTION";
                    feedbackText = "Cannot find playlist with name " + query + ". Please Try Again";
                }

                // Returns true even when the playlist is missing or empty, because the command was
                // recognised.
                return true;

            } else if (query.contains("play") && query.startsWith("play")) {

                //Handle Play Songs Command
                query = (" " + query).replaceFirst(" play", "");
                query = query.trim();
                // A bare "play" resumes playback instead of searching for an empty name.
                if (query.isEmpty() || query.equals(" ")) {
                    commandType = "VOICE_COMMAND_PLAY";
                    feedbackText = "Continuing playing of songs";
                    return true;
                }
                return playByName(context, query);

            } else if (query.contains("stop")) {

                //Handle Pause Music Command
                commandType = "VOICE_COMMAND_PAUSE";
                // This is reached only when the query does not start with play. It maps to the
                // same pause type as "pause", with different feedback.
                feedbackText = "Stopping the music";
                return true;

            } else if (query.contains("repeat list") || query.contains("repeat queue") ||
                    query.contains("loop list") || query.contains("loop queue")) {

                //Handle Repeat All Songs Command
                commandType = "VOICE_COMMAND_REPEAT_LIST";

                // Example: "loop queue" contains no "repeat", so it gets the looping feedback.
                if (query.contains("repeat")) {
                    feedbackText = "Repeating the currently playing list";
                } else if (query.contains("loop")) {
                    feedbackText = "Looping the list";
                } else {
                    return true;
                }

                return true;

            } else if (query.contains("cancel loop") || query.contains("exit loop") || query.contains("cancel repeat")) {

                //Handle Cancel Repeat Command
                commandType = "VOICE_COMMAND_REPEAT_CANCEL";

                // This branch is tested after the repeat-list branch, so a query containing
                // "repeat list" never reaches it.
                if (query.contains("repeat")) {
                    feedbackText = "Setting to no repeat";
                } else if (query.contains("loop")) {
                    feedbackText = "Setting to no loop";
                } else {
                    return true;
                }

                return true;

            } else if (query.contains("repeat") || query.contains("loop")) {

                //Handle Repeat One Song Command
                commandType = "VOICE_COMMAND_REPEAT_ONE";

                // This is the catch-all for repeat or loop, reached only when neither the list
                // phrases nor the cancel phrases matched.
                if (query.contains("repeat")) {
                    feedbackText = "Repeating the currently playing song";
                } else if (query.contains("loop")) {
                    feedbackText = "Looping the song";
                } else {
                    return true;
                }

                return true;

            } else if (query.contains("shuffle list") || query.contains("shuffle queue")) {

                //Handle shuffle All Songs Command
                commandType = "VOICE_COMMAND_SHUFFLE_ON";

                feedbackText = "Shuffle is ON";

                return true;

            } else if (query.contains("cancel shuffle") || query.contains("exit shuffle") || query.contains("do not shuffle")) {

                //Handle Shuffle Off Command
                commandType = "VOICE_COMMAND_SHUFFLE_OFF";

                feedbackText = "Shuffle is OFF";

                return true;

            } else if (query.contains("give full volume") || query.contains("full volume")) {

                //Handle Give Full Volume Command
                commandType = "VOICE_COMMAND_FULL_VOLUME";

                feedbackText = "Giving Full Volume";

                return true;

            } else if (query.contains("unmute music") || query.contains("unmute")) {

                //Handle Unmute Music Command
                commandType = "VOICE_COMMAND_UNMUTE";

                // It must come before the mute branch because "unmute" contains "mute".
                feedbackText = "Unmuting the sound";

                return true;

            } else if (query.contains("mute music") || query.contains("mute")) {

                //Handle Mute Music Command
                commandType = "VOICE_COMMAND_MUTE";

                feedbackText = "Muting the sound";

                return true;

            } else if (query.contains("switch on equaliser") || query.contains("switch on equalizer")
                    || query.contains("switch on the equalizer") || query.contains("switch on the equaliser")) {

                //Handle Switch ON Equalizer Command
                commandType = "VOICE_COMMAND_SWITCH_ON_EQUALIZER";

                feedbackText = "Switching ON the Equaliser";

                return true;

            } else if (query.contains("switch off equaliser") || query.contains("switch off equalizer")
                    || query.contains("switch off the equalizer") || query.contains("switch off the equaliser")) {

                //Handle Switch OFF Equalizer Command
                commandType = "VOICE_COMMAND_SWITCH_OFF_EQUALIZER";

                feedbackText = "Switching OFF the Equaliser";

                return true;

            } else if (query.contains("change equaliser preset to") || query.contains("change equalizer preset to")
                    || query.contains("set equalizer preset to") || query.contains("set equaliser preset to")) {

                //Handle Change Equalizer Preset Command
                equalizerPresetName = query.replace("change equalizer preset to", "");
                // Example: "set equalizer preset to rock" leaves "rock". The name is already
                // lowercase and has had filler words such as " the " removed.
                equalizerPresetName = equalizerPresetName.replace("change equaliser preset to", "");
                equalizerPresetName = equalizerPresetName.replace("set equalizer preset to", "");
                equalizerPresetName = equalizerPresetName.replace("set equaliser preset to", "");
                equalizerPresetName = equalizerPresetName.trim();

                commandType = "VOICE_COMMAND_CHANGE_EQUALIZER_PRESET";

                feedbackText = "Setting Equaliser preset to " + equalizerPresetName;

                return true;

            } else if (query.contains("give full bass boost") || query.contains("give full bass") || query.contains("full bass")) {

                //Handle Set Bass Boost Full Command
                commandType = "VOICE_COMMAND_FULL_BASS";

                feedbackText = "Giving Full Bass boost";

                return true;

            } else if (query.contains("give zero bass") || query.contains("zero bass") || query.contains("no bass")) {

                //Handle Set Bass Boost Zero Command
                commandType = "VOICE_COMMAND_ZERO_BASS";

                feedbackText = "Giving No Bass boost";

                return true;

            } else if (query.contains("give full virtualizer") || query.contains("full virtualizer")) {

                //Handle Set Virtualizer Full Command
                commandType = "VOICE_COMMAND_FULL_VIRTUALISER";

                feedbackText = "Giving Full Virtualiser effect";

                return true;

            } else if (query.contains("give zero virtualizer") || query.contains("zero virtualizer") || query.contains("no virtualizer")) {

                //Handle Set Virtualizer Zero Command
                commandType = "VOICE_COMMAND_ZERO_VIRTUALISER";

                feedbackText = "Giving No Virtualiser effect";

                return true;

            } else if (query.contains("set sleep time to") || query.contains("sleep time to") || query.contains("sleep time")) {

                //Handle Set Sleep Time Command
                query = query.replace("set sleep time to", "");
                // Longer phrases are removed first so no stray "set" or "to" is left in front of
                // the time.
                query = query.replace("sleep time to", "");
                query = query.replace("sleep time", "");
                query = query.trim();

                // Both start at "0" so a time giving only hours or only minutes leaves the other
                // part at zero.
                sleepHours = "0";
                sleepMinutes = "0";

                if (query.contains("hour") && query.contains("minute")) {

                    // Trace for "1 hour and 30 minutes": the text before "hour" gives hours "1".
                    sleepHours = query.substring(0, query.indexOf("hour")).trim();

                    // Continuing the trace, the rest becomes "hour and 30 minutes", then "and 30
                    // minutes" after removing hour, then "30 minutes" after dropping the leading
                    // "and". Minutes is "30".
                    query = query.substring(query.indexOf("hour")).replace("hours", "").replace("hour", "").trim().replaceFirst("^and\\s+", "");

                    sleepMinutes = query.substring(0, query.indexOf("minute")).trim();

                } else if (query.contains("hour")) {
                    sleepHours = query.substring(0, query.indexOf("hour")).trim();
                } else if (query.contains("minute")) {
                    sleepMinutes = query.substring(0, query.indexOf("minute")).trim();
                }

                // If neither unit was spoken, or both were "0", no sleep time is set.
                if (sleepHours.equals("0") && sleepMinutes.equals("0")) {
                    commandType = "VOICE_COMMAND_NO_ACTION";
                    feedbackText = "Invalid Time . So not able to set sleep time";
                } else {
                    commandType = "VOICE_COMMAND_SET_SLEEP_TIME";
                    feedbackText = "Setting Sleep Time to " + sleepHours + " hours and " + sleepMinutes + " minutes";
                }

                return true;

            } else {
                //Command not found
                commandType = "VOICE_COMMAND_NO_ACTION";
                feedbackText = "Cannot find command. Please try again";
            }
        }
        // Reached only through the final else, meaning no phrase matched.
        return false;
    }

    /**
     * Tries titles, then artists, then albums, and the first search that finds any id decides the
     * command type. It always returns true, even when nothing is found.
     */
    private static boolean playByName(Context context, String query) {

        // Cleared because this path hands ids over as a string, so an older array must not be
        // mistaken for this command's result.
        queuedSongIds = null;

        String songIdsString = findSongIds(context, query);
        // An empty string means no track title contains the query, so the artist search runs next.
        if (songIdsString.length() > 0) {
            commandType = "VOICE_COMMAND_PLAY_SONGS";
            feedbackText = "Playing " + query;
            VoiceCommandHandler.getInstance(context).setTrackIds(songIdsString);
        } else {
            songIdsString = findArtistIds(context, query);
            if (songIdsString.length() > 0) {
                commandType = "VOICE_COMMAND_PLAY_ARTIST_SONGS";
                feedbackText = "Playing songs of artist " + query;
                VoiceCommandHandler.getInstance(context).playArtistSongs(songIdsString);
            } else {
                songIdsString = findAlbumIds(context, query);
                if (songIdsString.length() > 0) {
                    commandType = "VOICE_COMMAND_PLAY_ALBUM_SONGS";
                    feedbackText = "Playing songs from album " + query;
                    VoiceCommandHandler.getInstance(context).playAlbumSongs(songIdsString);
                } else {
                    commandType = "VOICE_COMMAND_NO_ACTION";
                    feedbackText = "Cannot find " + query + ". Please Try with a different name";
                }
            }
        }

        // Failure is reported through the no-action type and feedback text, not through the return
        // value.
        return true;

    }

    /**
     * Returns a one-element array. The element stays 0 when the query yields no row with a
     * positive id.
     */
    private static long[] pickRandomSongId(Context context) {

        long[] randomSong = new long[1];

        String selectColumns[] = {MediaStore.Audio.Media._ID};

        // The limit is attached to the sort clause, so the resolver returns at most one randomly
        // ordered row.
        String orderBy = "RANDOM()" + " LIMIT " + "1";

        // This call runs before the MyBitsApp filter fields are read below.
        ShareOverlayActivity.ensureAppInitialized(context);

        // The first " AND " in baseSelection is removed. The duration, excluded-id and
        // excluded-folder filters are then appended to form the selection.
        String source = MyBitsApp.baseSelection.replaceFirst(" AND ", "");
        source += MyBitsApp.durationFilter + MyBitsApp.excludedIdFilter + MyBitsApp.excludedFolderFilter;

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                selectColumns, source, null, orderBy);

        // The loop keeps the last positive id. With the single-row limit, that is the one random
        // row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (id > 0) {
                    randomSong[0] = id;
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return randomSong;
    }

    /**
     * Matches titles that contain the query anywhere. Example: ids 12 and 45 produce "12,45", and
     * no match produces an empty string.
     */
    private static String findSongIds(Context context, String query) {

        StringBuilder builder = new StringBuilder();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.TITLE + " like ? ",
                new String[]{"%" + query + "%"}, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (id > 0) {
                    builder.append(id).append(",");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        String result = builder.toString();

        // Each id was appended with a trailing comma, so the final character is dropped. This only
        // happens when at least one id was found, which avoids a substring on an empty string.
        if (result.length() > 0) {
            int lastComma = result.length() - 1;
            result = result.substring(0, lastComma);
        }

        return result;
    }

    /**
     * Returns artist row ids, not track ids, joined by commas in the same way as findSongIds.
     * playByName passes them to playArtistSongs.
     */
    private static String findArtistIds(Context context, String query) {

        StringBuilder builder = new StringBuilder();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID}, MediaStore.Audio.Artists.ARTIST + " like ? ",
                new String[]{"%" + query + "%"}, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (id > 0) {
                    builder.append(id).append(",");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        String result = builder.toString();

        if (result.length() > 0) {
            int lastComma = result.length() - 1;
            result = result.substring(0, lastComma);
        }

        return result;
    }

    /**
     * Returns album row ids whose album name contains the query, passed on to playAlbumSongs.
     */
    private static String findAlbumIds(Context context, String query) {

        StringBuilder builder = new StringBuilder();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID}, MediaStore.Audio.Albums.ALBUM + " like ? ",
                new String[]{"%" + query + "%"}, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (id > 0) {
                    builder.append(id).append(",");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        String result = builder.toString();

        if (result.length() > 0) {
            int lastComma = result.length() - 1;
            result = result.substring(0, lastComma);
        }

        return result;
    }

    /**
     * Returns null when the list is null, empty, or has no matching name.
     */
    private static Playlist findPlaylistByName(Context context, String playlistName) {

        List<Playlist> playlists = PlaylistQuery.getVisiblePlaylists(context);

        if (playlists != null && playlists.size() > 0) {
            for (Playlist playlist : playlists) {
                // Requires an exact match ignoring case, unlike the partial LIKE searches. The
                // first playlist in list order with that name wins.
                if (playlistName.equalsIgnoreCase(playlist.name)) {
                    return playlist;
                }
            }
        }

        return null;
    }
}
