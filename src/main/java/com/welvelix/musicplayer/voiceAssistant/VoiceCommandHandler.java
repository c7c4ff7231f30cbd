/*
 * Carries out parsed voice commands against the music player: playback control, queue building,
 * repeat and shuffle, volume, sleep timer and equalizer effects. Nearly every command first checks
 * PlaybackController.service. When it is set, the call goes straight to the controller. Otherwise
 * the command goes to MusicService as an Intent action through startForegroundService, and in some
 * commands only when the service is already running. Play commands either start playback or, for
 * playlists, albums, artists and raw id lists, only store ids in VoiceCommandParser.queuedSongIds.
 * The handler is a lazily created singleton, and the volume saved on mute is a static field shared
 * by muteVolume and unmuteVolume.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.queue.PlaybackQueue;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.tracks.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceCommandHandler {

    /**
     * Created on the first getInstance call and reused after that, so context arguments passed to
     * later calls are ignored.
     */
    private static VoiceCommandHandler instance;
    private Context context;
    // stream volume remembered before muting, restored by unmuteVolume()
    private static int savedVolume;

    private VoiceCommandHandler(Context context) {
        this.context = context;
    }

    public static VoiceCommandHandler getInstance(Context context) {
        if(instance == null)
            instance = new VoiceCommandHandler(context.getApplicationContext());
        return instance;
    }

    /**
     * Band values are stored as offsets above the minimum band level, so with a minimum of -1500 a
     * band value of 1500 sets that band to 0. When the controller is unbound but MusicService is
     * running, the whole preset is sent as the "preset" extra. When the service is not running
     * nothing happens. Any exception is printed and swallowed.
     */
    private void applyPreset(EqualizerPreset preset){
        try {
            if (PlaybackController.service != null) {
                short level = PlaybackController.getMinBandLevel();
                PlaybackController.setBandLevel(0, (short) (preset.getBand1() + level));
                PlaybackController.setBandLevel(1, (short) (preset.getBand2() + level));
                PlaybackController.setBandLevel(2, (short) (preset.getBand3() + level));
                PlaybackController.setBandLevel(3, (short) (preset.getBand4() + level));
                PlaybackController.setBandLevel(4, (short) (preset.getBand5() + level));
                // A preset named "Custom" changes only the five bands. Any other name also sets
                // virtualizer, bass boost and reverb, each switched off, given its new value, then
                // switched on again.
                if (!preset.getName().equals("Custom")) {
                    PlaybackController.setVirtualizerEnabled(false);
                    PlaybackController.setVirtualizerStrength(preset.getVertualizer());
                    PlaybackController.setVirtualizerEnabled(true);
                    PlaybackController.setBassBoostEnabled(false);
                    PlaybackController.setBassBoostStrength((int) preset.getBass());
                    PlaybackController.setBassBoostEnabled(true);
                    PlaybackController.setReverbEnabled(false);
                    PlaybackController.setReverbPreset(preset.getPresetVerb());
                    PlaybackController.setReverbEnabled(true);
                }
            }else if (AppUtils.isServiceRunning(context, MusicService.class)) {
                Intent serviceIntent = new Intent(context, MusicService.class);
                serviceIntent.setAction("com.welvelix.musicplayer.equalizer_custom_preset");
                serviceIntent.putExtra("preset", preset);
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Collects each song's id in list order and plays them from the first. An empty list still
     * produces an empty id array, which is passed on.
     */
    private void playSongs(List<Song> songs){
        long[] trackIds = new long[songs.size()];
        for(int i = 0; i < songs.size(); i++){
            trackIds[i] = songs.get(i).id;
        }
        if (PlaybackController.service != null) {
            PlaybackController.playAll(trackIds, 0, -1, AppUtils2.ListCategory.NA, false);
        }else {
            // Without a bound controller the ids are written to the shared PlaybackQueue, each
            // TrackInfo carrying its position i. MusicService is then started with the
            // assistant_play action.
            PlaybackQueue pQueue = PlaybackQueue.getInstance(context);
            ArrayList<TrackInfo> playQueue = new ArrayList<>(trackIds.length);
            for (int i = 0; i < trackIds.length; i++) {
                playQueue.add(new TrackInfo(trackIds[i], -1, AppUtils2.ListCategory.NA, i));
            }
            pQueue.setQueue(playQueue);
            Intent action = new Intent(context, MusicService.class);
            action.setAction("com.welvelix.musicplayer.assistant_play");
            ContextCompat.startForegroundService(context, action);
        }
    }

    /**
     * Returns the MediaStore audio ids that match selection, in sortOrder, as one comma-separated
     * string; for example ids 12 and 40 give "12,40". Ids of zero or less are skipped. With a null
     * cursor or no usable row, the result is the empty string.
     */
    private String queryTrackIds(String selection, String sortOrder){
        StringBuilder tracksList = new StringBuilder();
        String[] projection = {MediaStore.Audio.Media._ID};
        Uri trackUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(trackUri, projection, selection, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    if(id > 0) {
                        tracksList.append(id);
                        tracksList.append(",");
                    }
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null)
            cursor.close();
        String allIds = tracksList.toString();
        // Drops the trailing comma the loop leaves after the last id; skipped when nothing was
        // appended.
        if(allIds.length() > 0)
            allIds = allIds.substring(0, allIds.length() - 1);
        return allIds;
    }

    /**
     * Replaces VoiceCommandParser.queuedSongIds with the parsed ids in their given order, so
     * "12,40" becomes {12, 40}. Every part must parse as a long. An empty string, which split
     * turns into one empty part, or a part with a space, throws NumberFormatException.
     */
    private void parseTrackIds(String trackIds){
        String[] allIds = trackIds.split(",");
        VoiceCommandParser.queuedSongIds = new long[allIds.length];
        for(int i = 0; i < allIds.length; i++){
            VoiceCommandParser.queuedSongIds[i] = Long.parseLong(allIds[i]);
        }
    }

    void pausePlayback(){
        if(PlaybackController.service != null){
            PlaybackController.pause(context);
        }else{
            sendServiceAction("com.welvelix.musicplayer.pause");
        }
    }

    /**
     * Starts no playback. It only loads the playlist's songs from PlaylistDatabase and stores
     * their ids, in playlist order, in VoiceCommandParser.queuedSongIds, replacing the previous
     * array.
     */
    void playPlaylist(long id){
        PlaylistDatabase mDatabase = PlaylistDatabase.getInstance(context);
        List<Song> allSongs = mDatabase.getPlaylistSongs(id);

        VoiceCommandParser.queuedSongIds = new long[allSongs.size()];
        for(int i = 0; i < allSongs.size(); i++){
            VoiceCommandParser.queuedSongIds[i] = allSongs.get(i).id;
        }
    }

    /**
     * Acts only when the player's own equalizer is selected and enabled; otherwise it shows a
     * toast. Names match ignoring case. Custom presets come before built-in ones, as in the
     * equalizer screen, and the saved preset position is the index in that combined list. Every match is applied, so with
     * duplicate names the last match sets both the effect and the saved position.
     */
    void applyEqualizerPreset(String presetName){
        if(AppPreferences.getInstance(context).getEqualizerType().equals("Player")) {
            if (AppPreferences.getInstance(context).isEqualizerOn()) {
                List<EqualizerPreset> allPresets = new ArrayList<>();
                // The built-in list is added before the custom list, so i counts built-in presets
                // first and then custom ones.
                allPresets.addAll(PlaylistDatabase.getInstance(context).getDefaultEqualizerPresets());
                allPresets.addAll(PlaylistDatabase.getInstance(context).getEqualizerPresets());
                for (int i = 0; i < allPresets.size(); i++) {
                    EqualizerPreset preset = allPresets.get(i);
                    if (presetName.equalsIgnoreCase(preset.getName())) {
                        // A negative getPreset value sends the preset through applyPreset with its
                        // stored values. Zero or more is passed on as a preset number.
                        if (preset.getPreset() < 0) {
                            applyPreset(preset);
                        } else {
                            if (PlaybackController.service != null) {
                                PlaybackController.usePreset( preset.getPreset() );
                            } else {
                                // Unlike applyPreset, this path starts MusicService even when it
                                // is not running, sending the preset number as an int "preset"
                                // extra.
                                Intent serviceIntent = new Intent(context, MusicService.class);
                                serviceIntent.setAction("com.welvelix.musicplayer.equalizer_preset");
                                serviceIntent.putExtra("preset", (int) preset.getPreset());
                                ContextCompat.startForegroundService(context, serviceIntent);
                            }
                        }
                        AppPreferences.getInstance(context).setEqualizerIndex(i);
                    }
                }
            } else {
                Toast.makeText(context, "Equalizer is off", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(context, "System Equalizer is into effect", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * timeText is sent as hours and preset as minutes, so "1" and "30" ask for one hour thirty. A
     * string that is not a plain integer throws NumberFormatException before anything is sent.
     * With no bound controller and no running service, no timer is set.
     */
    void setSleepTimer(String timeText, String preset){
        if (PlaybackController.service != null) {
            PlaybackController.setSleepTimer(Integer.parseInt(timeText), Integer.parseInt(preset), 0);
        }else if(AppUtils.isServiceRunning(context, MusicService.class)){
            Intent timerIntent = new Intent(context, MusicService.class);
            timerIntent.setAction("com.welvelix.musicplayer.start_sleep_timer");
            timerIntent.putExtra("hours", Integer.parseInt(timeText));
            timerIntent.putExtra("minute", Integer.parseInt(preset));
            ContextCompat.startForegroundService(context, timerIntent);
        }
    }


    /**
     * Takes the same two paths as playSongs, for ids that are already in an array, and plays them
     * from index 0.
     */
    void playSongIds(long[] songIds){
        if(PlaybackController.service != null){
            PlaybackController.playAll( songIds, 0, -1, AppUtils2.ListCategory.NA, false);
        }else {
            PlaybackQueue pQueue = PlaybackQueue.getInstance(context);
            ArrayList<TrackInfo> playQueue = new ArrayList<>(songIds.length);
            for (int i = 0; i < songIds.length; i++) {
                playQueue.add(new TrackInfo(songIds[i], -1, AppUtils2.ListCategory.NA, i));
            }
            pQueue.setQueue(playQueue);
            Intent action = new Intent(context, MusicService.class);
            action.setAction("com.welvelix.musicplayer.assistant_play");
            ContextCompat.startForegroundService(context, action);
        }
    }

    void playRecentSongs(){
        // The new SmartPlaylists object is not kept; it is created just before the static
        // queryCurrentTracks call, and only that call's cursor is used.
        new SmartPlaylists(context, SmartPlaylists.ListType.RecentSongs);
        Cursor listCursor = SmartPlaylists.queryCurrentTracks(false);
        List<Song> allSongs = MediaQueries.songsFromCursor(listCursor);
        playSongs(allSongs);
    }

    /**
     * The argument is a comma-separated list of album ids placed directly inside the SQL IN
     * clause. Matching tracks, in the user's album sort order, are stored in queuedSongIds rather
     * than played. If no track matches, the empty result reaches parseTrackIds, which cannot parse
     * it.
     */
    void playAlbumSongs(String trackIds){
        String selection = MediaStore.Audio.Media.ALBUM_ID + " IN (" + trackIds + ")";
        String allTrackIds = queryTrackIds(selection,
                AppPreferences.getInstance(context).getAlbumSongSortOrder());
        parseTrackIds(allTrackIds);
    }

    void playTopTracks(){
        new SmartPlaylists(context, SmartPlaylists.ListType.TopTracks);
        Cursor listCursor = SmartPlaylists.queryCurrentTracks(false);
        List<Song> allSongs = MediaQueries.songsFromCursor(listCursor);
        playSongs(allSongs);
    }

    /**
     * Works like playAlbumSongs but matches on artist ids and uses the artist sort order.
     */
    void playArtistSongs(String trackIds){
        String selection = MediaStore.Audio.Media.ARTIST_ID + " IN (" + trackIds + ")";
        String allTrackIds = queryTrackIds(selection, AppPreferences.getInstance(context).getArtistSongSortOrder());
        parseTrackIds(allTrackIds);
    }

    void playNext(){
        if(PlaybackController.service != null){
            PlaybackController.next(context);
        }else {
            sendServiceAction("com.welvelix.musicplayer.next");
        }
    }



    /**
     * Stores a comma-separated id string in queuedSongIds without starting playback.
     */
    void setTrackIds(String trackIds){
        parseTrackIds(trackIds);
    }

    void playPrevious(){
        if(PlaybackController.service != null){
            PlaybackController.previous(context);
        }else {
            // The unbound path sends the ".force" variant of the previous action, while the bound
            // path calls previous directly.
            sendServiceAction("com.welvelix.musicplayer.previous.force");
        }
    }

    /**
     * Starts MusicService in the foreground with only the action set and no extras.
     */
    void sendServiceAction(String action){
        Intent serviceIntent = new Intent(context, MusicService.class);
        serviceIntent.setAction(action);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    void playAllSongs(){
        // Plays the songs returned by RecentSongQuery, through the same paths as playSongs.
        playSongs(RecentSongQuery.getRecentSongs(context, false));
    }

    /**
     * Resumes the current queue when it has tracks. An empty queue is first filled with every id
     * from MediaQueries.getSongIdArray and played from the start. The unbound path checks the
     * stored PlaybackQueue instead of the controller's queue.
     */
    void playMusic(){
        if (PlaybackController.service != null) {
            long[] allSongIds = PlaybackController.getQueue();
            if(allSongIds.length <= 0){
                long[] mSongIds = MediaQueries.getSongIdArray(context);
                PlaybackController.playAll( mSongIds, 0, -1, AppUtils2.ListCategory.NA, false);
            }else {
                PlaybackController.play(context);
            }
        } else {
            PlaybackQueue pQueue = PlaybackQueue.getInstance(context);
            if(pQueue.getTracks().size() <= 0){
                long[] songIdsArray = MediaQueries.getSongIdArray(context);
                ArrayList<TrackInfo> playQueue = new ArrayList<>(songIdsArray.length);
                for (int i = 0; i < songIdsArray.length; i++) {
                    playQueue.add(new TrackInfo(songIdsArray[i], -1, AppUtils2.ListCategory.NA, i));
                }
                pQueue.setQueue(playQueue);
                Intent action = new Intent(context, MusicService.class);
                action.setAction("com.welvelix.musicplayer.assistant_play");
                ContextCompat.startForegroundService(context, action);
            }else {
                sendServiceAction("com.welvelix.musicplayer.play");
            }
        }
    }



    /**
     * Each repeat and shuffle setter calls the controller when bound and otherwise sends its
     * matching service action; none of them writes preferences.
     */
    void setRepeatNone(){
        if(PlaybackController.service != null){
            PlaybackController.setRepeatNone();
        }else {
            sendServiceAction("com.welvelix.musicplayer.repeat_action_none");
        }
    }

    void setRepeatAll(){
        if(PlaybackController.service != null){
            PlaybackController.setRepeatAll();
        }else {
            sendServiceAction("com.welvelix.musicplayer.repeat_action_all");
        }
    }

    void setRepeatOne(){
        if(PlaybackController.service != null){
            PlaybackController.setRepeatCurrent();
        }else {
            sendServiceAction("com.welvelix.musicplayer.repeat_action_current");
        }
    }

    /**
     * Acts only when the player's own equalizer is selected, and then writes the on/off preference
     * on both paths, right after the controller call or the intent.
     */
    void equalizerOff(){
        if(AppPreferences.getInstance(context).getEqualizerType().equals("Player")) {
            if(PlaybackController.service != null) {
                PlaybackController.disableEqualizer();
            }else {
                sendServiceAction("com.welvelix.musicplayer.equalizer_off");
            }
            AppPreferences.getInstance(context).setEqualizerOnOff(false);
        }else {
            Toast.makeText(context, "System Equalizer is into effect", Toast.LENGTH_LONG).show();
        }
    }

    void equalizerOn(){
        if(AppPreferences.getInstance(context).getEqualizerType().equals("Player")) {
            if(PlaybackController.service != null) {
                PlaybackController.enableEqualizer();
            }else {
                sendServiceAction("com.welvelix.musicplayer.equalizer_on");
            }
            AppPreferences.getInstance(context).setEqualizerOnOff(true);
        }else {
            Toast.makeText(context, "System Equalizer is into effect", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 999 sits just under the top of Android's 0 to 1000 strength range. The preference is saved
     * on both paths, on the equalizer screen's 0 to 19 knob scale.
     */
    void fullBassBoost(){
        if(PlaybackController.service != null) {
            try {
                PlaybackController.setBassBoostEnabled(false);
                PlaybackController.setBassBoostStrength(999);
                PlaybackController.setBassBoostEnabled(true);
            }catch(RemoteException ex){
                ex.printStackTrace();
            }
        }else {
            sendServiceAction("com.welvelix.musicplayer.full_bass_boost");
        }
        AppPreferences.getInstance(context).setBassProgress(19);
    }

    /**
     * Unlike the other effect commands, it always goes through the service action, even with a
     * bound controller, then saves the top knob value of 19.
     */
    void fullVirtualizer(){
        sendServiceAction("com.welvelix.musicplayer.full_virtualizer");
        AppPreferences.getInstance(context).setVProgress(19);
    }

    void fullVolume(){
        if (PlaybackController.service != null) {
            int volume = PlaybackController.getMaxVolume();
            PlaybackController.setVolume(volume);
        } else {
            sendServiceAction("com.welvelix.musicplayer.stream_volume_full");
        }
    }

    /**
     * The current music stream volume is saved first so unmuteVolume can restore it. If the audio
     * service is unavailable, the previously saved value stays.
     */
    void muteVolume(){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null){
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if(PlaybackController.service != null){
            PlaybackController.setVolume(0);
        }else {
            sendServiceAction("com.welvelix.musicplayer.stream_volume_mute");
        }
    }

    void shuffleOff(){
        if(PlaybackController.service != null){
            PlaybackController.setShuffleOff();
        }else {
            sendServiceAction("com.welvelix.musicplayer.shuffle_off");
        }
    }

    void shuffleOn(){
        if(PlaybackController.service != null){
            PlaybackController.setShuffleOn();
        }else {
            sendServiceAction("com.welvelix.musicplayer.shuffle_on");
        }
    }

    /**
     * Mirrors fullBassBoost with strength 0 and saves a knob value of 0; zeroVirtualizer does the
     * same for the virtualizer.
     */
    void zeroBassBoost(){
        if(PlaybackController.service != null) {
            try {
                PlaybackController.setBassBoostEnabled(false);
                PlaybackController.setBassBoostStrength(0);
                PlaybackController.setBassBoostEnabled(true);
            }catch(RemoteException ex){
                ex.printStackTrace();
            }
        }else {
            sendServiceAction("com.welvelix.musicplayer.zero_bass_boost");
        }
        AppPreferences.getInstance(context).setBassProgress(0);
    }

    void zeroVirtualizer(){
        if(PlaybackController.service != null) {
            try {
                PlaybackController.setVirtualizerEnabled(false);
                PlaybackController.setVirtualizerStrength(0);
                PlaybackController.setVirtualizerEnabled(true);
            }catch(RemoteException ex){
                ex.printStackTrace();
            }
        }else {
            sendServiceAction("com.welvelix.musicplayer.zero_virtualizer");
        }
        AppPreferences.getInstance(context).setVProgress(0);
    }

    /**
     * Acts only when muteVolume saved a nonzero volume. If the stream was already at 0 when muted,
     * or no mute happened in this process, unmute does nothing. The saved value is not cleared, so
     * repeated unmutes restore the same level.
     */
    void unmuteVolume(){
        if(savedVolume != 0) {
            if (PlaybackController.service != null) {
                PlaybackController.setVolume(savedVolume);
            } else {
                Intent serviceIntent = new Intent(context, MusicService.class);
                serviceIntent.setAction("com.welvelix.musicplayer.stream_volume_unmute");
                serviceIntent.putExtra("volume", savedVolume);
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }

}
