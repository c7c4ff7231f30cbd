/*
 * Gives the app's screens static calls that control a bound music playback service, covering the
 * queue, transport, now-playing metadata, repeat and shuffle, the sleep timer and audio effects.
 * bind starts and binds the service and records the connection so that unbind can later find it.
 * The shared service field must be set before any call has an effect. Each call reaches the
 * service through svc(). When no service is reachable, queries return fixed defaults such as an
 * empty queue, -1 ids, null names or 0, and commands return without doing anything.
 */
package com.welvelix.musicplayer.services;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.welvelix.musicplayer.IMyBitsService;
import com.welvelix.musicplayer.core.AppUtils2;

import java.util.WeakHashMap;

/**
 * Static entry point to the playback service for the screens. Each call goes to the bound
 * MusicService; while no service is bound, queries answer with empty values and commands do
 * nothing.
 */
public class PlaybackController {
    /** Set by MusicActivity while a screen is bound to the service. */
    public static IMyBitsService service = null;
    /**
     * Maps each wrapper created in bind to its callback so that unbind can find the connection
     * from the token alone. Keys are weak, but the token keeps its wrapper reachable, so an entry
     * lasts at least as long as its token.
     */
    private static final WeakHashMap<Context, ServiceConnection> connections = new WeakHashMap<>();

    /**
     * Opaque handle returned by bind. Its wrapper is the key into connections, so it must be
     * passed back unchanged to unbind.
     */
    public static final class ServiceToken {
        final ContextWrapper wrappedContext;

        ServiceToken(ContextWrapper context) {
            wrappedContext = context;
        }
    }

    /**
     * Every call below goes through here. It yields null either when the binder field is unset or
     * when the binder returns no service object.
     */
    private static MusicService svc() {
        return service == null ? null : service.getService();
    }

    /** Starts the service if needed and binds it to the activity; null if binding failed. */
    public static ServiceToken bind(Activity activity, ServiceConnection callback) {
        // A new wrapper is made on each call, so two binds from the same activity get separate
        // keys and separate tokens.
        ContextWrapper wrapper = new ContextWrapper(activity);
        Intent intent = new Intent(wrapper, MusicService.class);
        try {
            // Starting the service before binding lets it keep running as a started service after
            // all screens unbind.
            wrapper.startService(intent);
        } catch (IllegalStateException e) {
            // not allowed from the background; binding still creates the service
        }
        if (wrapper.bindService(intent, callback, Context.BIND_AUTO_CREATE)) {
            // The connection is recorded only when binding succeeded, so a failed bind leaves
            // nothing behind for unbind to release.
            connections.put(wrapper, callback);
            return new ServiceToken(wrapper);
        }
        return null;
    }

    public static void unbind(ServiceToken token) {
        if (token == null) return;
        // The entry is removed before unbinding, so calling unbind twice with one token unbinds
        // only once.
        ServiceConnection connection = connections.remove(token.wrappedContext);
        if (connection != null) token.wrappedContext.unbindService(connection);
    }

    /**
     * This checks only the binder. isRunning also requires the binder to hand back a service
     * object.
     */
    public static boolean isServiceConnected() {
        return service != null;
    }

    public static boolean isRunning() {
        return svc() != null;
    }

    // ---- queue ----

    public static void playAll(long[] list, int position, long sourceId, AppUtils2.ListCategory category, boolean forceShuffle) {
        MusicService s = svc();
        if (s == null || list == null || list.length == 0) return;
        // Shuffle is only ever switched on here. When forceShuffle is false, the current shuffle
        // mode is kept.
        if (forceShuffle) s.setShuffleMode(MusicService.SHUFFLE_NORMAL);
        // With forceShuffle, -1 is passed and the given position is ignored. Otherwise a negative
        // position is clamped, so -3 becomes 0.
        s.open(list, forceShuffle ? -1 : Math.max(position, 0), sourceId, category);
        s.play();
    }

    public static void play(long[] list, int position, long sourceId, AppUtils2.ListCategory category, boolean forceShuffle) {
        playAll(list, position, sourceId, category, forceShuffle);
    }

    public static void playSongs(long[] list, int position, long sourceId, AppUtils2.ListCategory category, boolean forceShuffle) {
        playAll(list, position, sourceId, category, forceShuffle);
    }

    /** Inserts the songs right after the playing one. */
    public static void playNext(Context context, long[] list, long sourceId, AppUtils2.ListCategory category) {
        if (svc() != null) svc().enqueue(list, MusicService.NEXT, sourceId, category);
    }

    /** Appends the songs to the end of the queue. */
    public static void enqueue(Context context, long[] list, long sourceId, AppUtils2.ListCategory category) {
        if (svc() != null) svc().enqueue(list, MusicService.LAST, sourceId, category);
    }

    public static void addToQueue(Context context, long[] list, long sourceId, AppUtils2.ListCategory category) {
        enqueue(context, list, sourceId, category);
    }

    public static long[] getQueue() {
        // A fresh empty array is returned, not null, so callers can read length without a null
        // check.
        return svc() == null ? new long[0] : svc().getQueue();
    }

    public static long[] getQueueIds() {
        return getQueue();
    }

    public static int getQueuePosition() {
        return svc() == null ? -1 : svc().getQueuePosition();
    }

    public static int getPlayingPosition() {
        return getQueuePosition();
    }

    public static void setQueuePosition(int position) {
        if (svc() != null) svc().setQueuePosition(position);
    }

    /** Plays the queue entry at position, provided it still holds the song id. */
    public static void playQueueItem(long id, int position) {
        MusicService s = svc();
        if (s == null) return;
        long[] queue = s.getQueue();
        // This guards against a queue that changed after the screen read it. With queue [5, 9, 7],
        // the call (9, 1) moves to index 1, while (9, 2) does nothing because index 2 holds 7.
        if (position >= 0 && position < queue.length && queue[position] == id) s.setQueuePosition(position);
    }

    public static void playTrack(long id, int position) {
        playQueueItem(id, position);
    }

    public static void moveQueueItem(int from, int to) {
        if (svc() != null) svc().moveQueueItem(from, to);
    }

    /** Removes the queue entry at position if it holds the song id. */
    public static void removeFromQueue(long id, int position) {
        if (svc() != null) svc().removeTrackAt(id, position);
    }

    /** Removes the queue entry at position (queue long-press). */
    public static void performQueueAction(int position) {
        // The id is read from the current queue so that removeTrackAt receives the id and position
        // it checks as a matching pair. An out-of-range position, including any position when
        // there is no service, does nothing.
        long[] queue = getQueue();
        if (position >= 0 && position < queue.length) removeFromQueue(queue[position], position);
    }

    /** Removes every queue entry of the song; returns how many were removed. */
    public static int removeQueueEntries(long id) {
        // Returns 0 when there is no service, the same as when nothing was removed.
        return svc() == null ? 0 : svc().removeTrack(id);
    }

    public static void removeSongFromQueue(long id) {
        removeQueueEntries(id);
    }

    // ---- transport ----

    public static void playOrPause(Context context) {
        // The service is read once here, so the isPlaying check and the command go to the same
        // instance.
        MusicService s = svc();
        if (s == null) return;
        if (s.isPlaying()) s.pause();
        else s.play();
    }

    public static void play(Context context) {
        if (svc() != null) svc().play();
    }

    public static void pause(Context context) {
        if (svc() != null) svc().pause();
    }

    public static void next(Context context) {
        if (svc() != null) svc().next(true);
    }

    public static void previous(Context context) {
        if (svc() != null) svc().previous(false);
    }

    public static boolean isPlaying() {
        return svc() != null && svc().isPlaying();
    }

    public static void seek(long position) {
        if (svc() != null) svc().seek(position);
    }

    public static void seekBy(int offset) {
        // The offset is added to the current position, so a negative offset rewinds. For example,
        // at 10000 an offset of -5000 seeks to 5000. Nothing here clamps the result to the track's
        // bounds.
        if (svc() != null) svc().seek(svc().position() + offset);
    }

    public static long getPosition() {
        return svc() == null ? 0 : svc().position();
    }

    public static long getSeekPosition() {
        return getPosition();
    }

    public static long getDuration() {
        return svc() == null ? 0 : svc().duration();
    }

    public static void setPlaybackSpeed(float speed, float pitch) {
        if (svc() != null) svc().setPlaybackSpeed(speed, pitch);
    }

    // ---- now playing ----

    public static String getTrackName(Context context) {
        // The context is not used. The no-argument overload passes null for that reason.
        return svc() == null ? null : svc().getTrackName();
    }

    public static String getTrackName() {
        return getTrackName(null);
    }

    public static String getArtistName() {
        return svc() == null ? null : svc().getArtistName();
    }

    public static String getArtistName(Context context) {
        return getArtistName();
    }

    public static String getAlbumName() {
        return svc() == null ? null : svc().getAlbumName();
    }

    public static long getCurrentAudioId(Context context) {
        // Returns -1 without a service. The two aliases below return the same value.
        return svc() == null ? -1 : svc().getAudioId();
    }

    public static long getCurrentSongId(Context context) {
        return getCurrentAudioId(context);
    }

    public static long getPlayingSongId(Context context) {
        return getCurrentAudioId(context);
    }

    public static long getCurrentAlbumId() {
        return svc() == null ? -1 : svc().getAlbumId();
    }

    public static long getCurrentArtistId() {
        return svc() == null ? -1 : svc().getArtistId();
    }

    // ---- repeat / shuffle ----

    public static int getRepeatMode() {
        return svc() == null ? MusicService.REPEAT_NONE : svc().getRepeatMode();
    }

    public static int getShuffleMode() {
        return svc() == null ? MusicService.SHUFFLE_NONE : svc().getShuffleMode();
    }

    /** None -> all -> current -> none. */
    public static void cycleRepeatMode() {
        MusicService s = svc();
        if (s == null) return;
        int mode = s.getRepeatMode();
        // Any mode other than REPEAT_NONE or REPEAT_ALL, REPEAT_CURRENT included, goes back to
        // REPEAT_NONE.
        s.setRepeatMode(mode == MusicService.REPEAT_NONE ? MusicService.REPEAT_ALL
                : mode == MusicService.REPEAT_ALL ? MusicService.REPEAT_CURRENT : MusicService.REPEAT_NONE);
    }

    public static void setRepeatNone() {
        if (svc() != null) svc().setRepeatMode(MusicService.REPEAT_NONE);
    }

    public static void setRepeatAll() {
        if (svc() != null) svc().setRepeatMode(MusicService.REPEAT_ALL);
    }

    public static void setRepeatCurrent() {
        if (svc() != null) svc().setRepeatMode(MusicService.REPEAT_CURRENT);
    }

    public static void toggleShuffleMode() {
        // Only SHUFFLE_NONE turns shuffle on. Any other mode is switched off.
        if (svc() != null) svc().setShuffleMode(svc().getShuffleMode() == MusicService.SHUFFLE_NONE ? MusicService.SHUFFLE_NORMAL : MusicService.SHUFFLE_NONE);
    }

    public static void setShuffleOn() {
        if (svc() != null) svc().setShuffleMode(MusicService.SHUFFLE_NORMAL);
    }

    public static void setShuffleOff() {
        if (svc() != null) svc().setShuffleMode(MusicService.SHUFFLE_NONE);
    }

    // ---- sleep timer ----

    public static void setSleepTimer(int hours, int minutes, int seconds) {
        // Time is converted to milliseconds in long arithmetic, so large hour counts cannot
        // overflow int. For example, 1 h 30 min 15 s gives (60 + 30) * 60 + 15 = 5415 s, which is
        // 5415000 ms.
        if (svc() != null) svc().setSleepTimer(((hours * 60L + minutes) * 60L + seconds) * 1000L);
    }

    public static void cancelSleepTimer() {
        if (svc() != null) svc().cancelSleepTimer();
    }

    // ---- notifications to the service ----

    public static void notifyAlbumArtChanged() {
        // Album art changes and favourite changes both lead to the same metadata refresh in the
        // service.
        if (svc() != null) svc().refreshMeta();
    }

    public static void notifyFavouriteChanged() {
        if (svc() != null) svc().refreshMeta();
    }

    public static void refreshFavourites() {
        notifyFavouriteChanged();
    }

    /** After songs were deleted: drops queue entries whose files are gone. */
    public static void refreshPlaybackState() {
        if (svc() != null) svc().dropMissingTracks();
    }

    // ---- audio effects and volume ----

    public static int getAudioSessionId() {
        // Returns 0 when there is no service.
        return svc() == null ? 0 : svc().getAudioSessionId();
    }

    public static short getMinBandLevel() {
        return svc() == null ? 0 : svc().effects.getMinBandLevel();
    }

    public static void setBandLevel(int band, short level) {
        if (svc() != null) svc().effects.setBandLevel(band, level);
    }

    public static void usePreset(short preset) {
        if (svc() != null) svc().effects.usePreset(preset);
    }

    /** The reverb preset (EqualizerPresetDialog's choice, 0 = none .. 6 = plate). */
    public static void setEqualizerPreset(int preset) throws RemoteException {
        // The int is narrowed to short and sent to the reverb effect, not to the equalizer bands.
        setPresetReverb((short) preset);
    }

    public static void setEqualizerEnabled(boolean enabled) throws RemoteException {
        if (svc() != null) svc().effects.setEqualizerEnabled(enabled);
    }

    public static void enableEqualizer() {
        if (svc() != null) svc().effects.setEqualizerEnabled(true);
    }

    public static void enablePlayerEqualizer() {
        enableEqualizer();
    }

    public static void disableEqualizer() {
        if (svc() != null) svc().effects.setEqualizerEnabled(false);
    }

    public static void releaseEqualizer() throws RemoteException {
        releaseAudioEffects();
    }

    public static void releaseAudioEffects() throws RemoteException {
        // Only the effects object is released. The service and its queue are left as they are.
        if (svc() != null) svc().effects.release();
    }

    public static void setBassBoostEnabled(boolean enabled) throws RemoteException {
        if (svc() != null) svc().effects.setBassBoostEnabled(enabled);
    }

    public static void setBassBoostStrength(int strength) throws RemoteException {
        if (svc() != null) svc().effects.setBassBoostStrength(strength);
    }

    public static void setVirtualizerEnabled(boolean enabled) throws RemoteException {
        if (svc() != null) svc().effects.setVirtualizerEnabled(enabled);
    }

    public static void setVirtualizerStrength(int strength) throws RemoteException {
        if (svc() != null) svc().effects.setVirtualizerStrength(strength);
    }

    public static void setBassAndVirtualizer(int bass, int virtualizer) {
        if (svc() == null) return;
        // Only the strengths are set. Whether bass boost and the virtualizer are enabled is left
        // unchanged.
        svc().effects.setBassBoostStrength(bass);
        svc().effects.setVirtualizerStrength(virtualizer);
    }

    public static void setReverbEnabled(boolean enabled) {
        if (svc() != null) svc().effects.setReverbEnabled(enabled);
    }

    public static void setPresetReverb(short preset) {
        if (svc() != null) svc().effects.setPresetReverb(preset);
    }

    public static void setReverbPreset(short preset) {
        setPresetReverb(preset);
    }

    public static int getVolume() {
        // Both volume queries return 0 without a service, so a screen with no service sees a range
        // of 0 to 0.
        return svc() == null ? 0 : svc().getVolume();
    }

    public static int getMaxVolume() {
        return svc() == null ? 0 : svc().getMaxVolume();
    }

    public static void setVolume(int volume) {
        if (svc() != null) svc().setVolume(volume);
    }
}
