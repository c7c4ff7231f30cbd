/*
 * Holds one MediaPlayer with at most one song loaded, chosen by playPos in the track list obtained
 * from PlaybackQueue; each edit of that list is written back through queue.save(). openCurrent
 * loads the chosen song paused, and play starts it once audio focus is granted. Moving to another
 * song goes through nextPosition, which applies repeat and shuffle; history works as the shuffle
 * back stack. Every change ends in notifyChange, which broadcasts within the package and, except
 * for queue-only changes, refreshes the widget, media session and notification and moves the
 * service in or out of the foreground. Queue position and seek point are saved to the "Service"
 * preferences and restored in onCreate.
 */
package com.welvelix.musicplayer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.welvelix.musicplayer.IMyBitsService;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.database.FavouriteDb;
import com.welvelix.musicplayer.database.PlayCountDb;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.playlistdb.PlayListPrefs;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.queue.PlaybackQueue;
import com.welvelix.musicplayer.tracks.TrackInfo;
import com.welvelix.musicplayer.widgets.BigWidget;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * The playback service: plays the queue's media-store songs with a MediaPlayer in the foreground,
 * follows the repeat and shuffle rules, announces every change by broadcast, and keeps the
 * notification, the lock screen, the home-screen widget and the play history up to date.
 */
public class MusicService extends Service {
    /**
     * Actions are this prefix plus a name. handleAction strips the prefix, so start intents may
     * use either form.
     */
    private static final String PREFIX = "com.welvelix.musicplayer.";
    public static final String PLAYSTATE_CHANGED = PREFIX + "playstatechanged";
    public static final String META_CHANGED = PREFIX + "metachanged";
    public static final String REFRESH = PREFIX + "refresh";
    public static final String PLAYLIST_CHANGED = PREFIX + "playlistchanged";
    public static final String TRACK_ERROR = PREFIX + "trackerror";
    public static final String AUDIOBOOK_SEEK_UPDATE = PREFIX + "audiobook_seek_update";

    /**
     * Both modes are persisted under "repeatmode" and "shufflemode" and read back in onCreate.
     */
    public static final int REPEAT_NONE = 0, REPEAT_CURRENT = 1, REPEAT_ALL = 2;
    public static final int SHUFFLE_NONE = 0, SHUFFLE_NORMAL = 1;
    /** Where {@link #enqueue} puts the songs. */
    public static final int NEXT = 2, LAST = 3;

    /** Columns of the playing song (the widget reads title, artist and album_id too). */
    public static final String[] PROJECTION = {BaseColumns._ID, AudioColumns.TITLE, AudioColumns.ARTIST,
            AudioColumns.ALBUM, AudioColumns.ALBUM_ID, AudioColumns.ARTIST_ID, AudioColumns.DURATION, AudioColumns.DATA};

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    /**
     * Hands local clients the service instance itself.
     */
    private final IBinder binder = new IMyBitsService.Stub() {
        @Override
        public MusicService getService() {
            return MusicService.this;
        }
    };
    /**
     * Main-looper handler, so the progress ticks and the sleep timer run on the same thread as the
     * player callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /** Queue positions played before the current one while shuffling. */
    private final ArrayList<Integer> history = new ArrayList<>();

    private MediaPlayer player;
    /**
     * prepared: the player holds a loaded source. playing: it was started. pausedByFocusLoss: a
     * transient focus loss paused it. playRecorded: this load was already counted in the play
     * history.
     */
    private boolean prepared, playing, pausedByFocusLoss, playRecorded;
    private PlaybackQueue queue;
    private ArrayList<TrackInfo> tracks;
    /**
     * playPos is -1 when no queue entry is selected.
     */
    private int playPos = -1, repeatMode, shuffleMode;
    private long audioId = -1, albumId = -1, artistId = -1;
    private String trackName, artistName, albumName;
    private boolean audioBook;

    private SharedPreferences servicePrefs;
    private AudioManager audioManager;
    private MediaSession session;
    AudioEffects effects;
    private boolean lockScreenArt, autoPlayOnCallEnd, pauseOnDetach;

    /**
     * The sleep timer only pauses; the song stays loaded.
     */
    private final Runnable sleepRunnable = this::pause;
    private final Runnable progressRunnable = new Runnable() {
        private int ticks;

        @Override
        public void run() {
            // The loop ends itself once playback stops; play posts it again.
            if (!playing) return;
            Bundle progress = new Bundle();
            progress.putLong("duration", duration());
            progress.putLong("currentPos", position());
            BigWidget.refreshProgress(MusicService.this, AppWidgetManager.getInstance(MusicService.this), progress);
            // ticks keeps counting across songs, so with one-second posts an audiobook broadcasts
            // its position about every five seconds.
            if (audioBook && ++ticks % 5 == 0) sendSeekUpdate();
            handler.postDelayed(this, 1000);
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
        if (change == AudioManager.AUDIOFOCUS_LOSS) {
            // A permanent loss clears the flag, so regaining focus later does not resume on its
            // own.
            pausedByFocusLoss = false;
            pause();
        } else if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // a call or another app's short sound: resume afterwards if the user wants that
            if (playing) {
                pausedByFocusLoss = true;
                pause();
            }
        } else if (change == AudioManager.AUDIOFOCUS_GAIN) {
            // Resumes only after a transient pause, and only when the auto-play preference is on.
            if (pausedByFocusLoss && autoPlayOnCallEnd) play();
            pausedByFocusLoss = false;
        }
    };

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired when audio is about to switch to the speaker, as when headphones are
            // unplugged.
            if (pauseOnDetach && playing) pause();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences holding repeatmode, shufflemode, curpos and seekpos.
        servicePrefs = getSharedPreferences("Service", 0);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        AppPreferences prefs = AppPreferences.getInstance(this);
        lockScreenArt = prefs.isLockScreenAlbumArt();
        autoPlayOnCallEnd = prefs.isAutoPlayCallEnd();
        pauseOnDetach = prefs.isHeadphonePauseEnabled();
        repeatMode = servicePrefs.getInt("repeatmode", REPEAT_NONE);
        shuffleMode = servicePrefs.getInt("shufflemode", SHUFFLE_NONE);

        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running while the screen is off.
        player.setWakeMode(this, android.os.PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(mp -> onTrackCompleted());
        player.setOnErrorListener((mp, what, extra) -> {
            trackError();
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            return true;
        });
        effects = new AudioEffects(this);
        effects.attach(player.getAudioSessionId());

        session = new MediaSession(this, "MusicService");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onSkipToNext() {
                next(true);
            }

            @Override
            public void onSkipToPrevious() {
                // Not forced, so a song past three seconds is rewound instead.
                previous(false);
            }

            @Override
            public void onSeekTo(long pos) {
                seek(pos);
            }
        });
        session.setActive(true);
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // the queue and the song of the last run, paused where they were left
        queue = PlaybackQueue.getInstance(this);
        tracks = queue.getTracks();
        int saved = servicePrefs.getInt("curpos", -1);
        // A saved position beyond a now shorter queue is ignored.
        if (saved >= 0 && saved < tracks.size()) {
            playPos = saved;
            long seekPos = servicePrefs.getLong("seekpos", 0);
            // If the saved song failed, openCurrent may have moved on to a later one, and the
            // saved seek is then applied to that song. For an audiobook it also overrides the
            // resume point set in loadTrack.
            if (openCurrent()) seek(seekPos);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started with startForegroundService by the widget and the start screen
        startForeground(NOTIFICATION_ID, buildNotification());
        // startForeground has to come promptly after startForegroundService. When not playing, the
        // service leaves the foreground at once, removing the notification only when no song is
        // loaded.
        if (!playing) stopForeground(audioId < 0);
        if (intent != null && intent.getAction() != null) handleAction(intent);
        return START_STICKY;
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        // "com.welvelix.musicplayer.next" and "next" both reach the same case.
        switch (action.startsWith(PREFIX) ? action.substring(PREFIX.length()) : action) {
            case "next":
                next(true);
                break;
            case "previous":
                previous(false);
                break;
            case "previous.force":
                previous(true);
                break;
            case "togglepause":
                if (playing) pause();
                else play();
                break;
            case "play":
                play();
                break;
            case "pause":
                pause();
                break;
            case "assistant_play":
                // the voice assistant filled the queue before starting the service
                tracks = queue.getTracks();
                history.clear();
                // The new queue starts at its first entry, or at none if it is empty.
                playPos = tracks.isEmpty() ? -1 : 0;
                notifyChange(PLAYLIST_CHANGED);
                if (openCurrent()) play();
                break;
            case "update_favourite":
            case "refresh_widget":
                refreshMeta();
                break;
            case "updatepreferences":
                lockScreenArt = intent.getBooleanExtra("lockscreen", lockScreenArt);
                autoPlayOnCallEnd = intent.getBooleanExtra("autoPlayOnCallEnd", autoPlayOnCallEnd);
                pauseOnDetach = intent.getBooleanExtra("pauseOnDetach", pauseOnDetach);
                updateSession();
                break;
            case "start_sleep_timer":
                // One hour and 30 minutes give 90 minutes, or 5,400,000 ms. Zero for both cancels
                // any running timer.
                setSleepTimer((intent.getIntExtra("hours", 0) * 60L + intent.getIntExtra("minute", 0)) * 60000L);
                break;
            case "repeat_action_all":
                setRepeatMode(REPEAT_ALL);
                break;
            case "repeat_action_current":
                setRepeatMode(REPEAT_CURRENT);
                break;
            case "repeat_action_none":
                setRepeatMode(REPEAT_NONE);
                break;
            case "shuffle_on":
                setShuffleMode(SHUFFLE_NORMAL);
                break;
            case "shuffle_off":
                setShuffleMode(SHUFFLE_NONE);
                break;
            case "equalizer_on":
                effects.setEqualizerEnabled(true);
                break;
            case "equalizer_off":
                effects.setEqualizerEnabled(false);
                break;
            case "equalizer_preset":
                // A missing extra selects device preset 0.
                effects.usePreset((short) intent.getIntExtra("preset", 0));
                break;
            case "equalizer_custom_preset":
                EqualizerPreset preset = (EqualizerPreset) intent.getSerializableExtra("preset");
                if (preset != null) {
                    // Uses the preset's own bass and virtualizer values instead of the saved
                    // preferences.
                    effects.applyPreset(preset, preset.getBass(), preset.getVertualizer());
                    effects.setPresetReverb(preset.getPresetVerb());
                    effects.setEqualizerEnabled(true);
                }
                break;
            case "full_bass_boost":
                effects.setBassBoostStrength(1000);
                effects.setBassBoostEnabled(true);
                break;
            case "zero_bass_boost":
                effects.setBassBoostStrength(0);
                break;
            case "full_virtualizer":
                effects.setVirtualizerStrength(1000);
                effects.setVirtualizerEnabled(true);
                break;
            case "zero_virtualizer":
                effects.setVirtualizerStrength(0);
                break;
            case "stream_volume_full":
                setVolume(getMaxVolume());
                break;
            case "stream_volume_mute":
                setVolume(0);
                break;
            case "stream_volume_unmute":
                // Without an extra, the volume goes to half the maximum, rounded down: 7 of 15.
                setVolume(intent.getIntExtra("volume", getMaxVolume() / 2));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Saved before the player is released, while its position can still be read.
        saveState();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(noisyReceiver);
        audioManager.abandonAudioFocus(focusListener);
        effects.release();
        session.release();
        player.release();
        super.onDestroy();
    }

    // ---- queue ----

    /** Replaces the queue and loads the song at position (a random one for -1). */
    public void open(long[] list, int position, long sourceId, AppUtils2.ListCategory category) {
        // The list is refilled in place, and each entry records its source, category and index in
        // the new list.
        tracks.clear();
        for (int i = 0; i < list.length; i++) tracks.add(new TrackInfo(list[i], sourceId, category, i));
        queue.save();
        history.clear();
        // -1 picks a random song; larger positions are clamped, so position 12 in a 10-song list
        // becomes 9.
        playPos = position < 0 ? random.nextInt(list.length) : Math.min(position, list.length - 1);
        notifyChange(PLAYLIST_CHANGED);
        // Only loads the song; playback starts on a later play call.
        openCurrent();
    }

    public void enqueue(long[] list, int action, long sourceId, AppUtils2.ListCategory category) {
        if (list == null || list.length == 0) return;
        // With playPos 2 and NEXT, the songs go in at 3; otherwise, or when nothing is selected,
        // they are appended.
        int at = action == NEXT && playPos >= 0 ? playPos + 1 : tracks.size();
        for (int i = 0; i < list.length; i++) tracks.add(at + i, new TrackInfo(list[i], sourceId, category, at + i));
        // Keeps history pointing at the same songs. History [1, 4] with two songs inserted at 3
        // becomes [1, 6]. playPos needs no shift, since at is always past it.
        for (int i = 0; i < history.size(); i++) if (history.get(i) >= at) history.set(i, history.get(i) + list.length);
        queue.save();
        notifyChange(PLAYLIST_CHANGED);
        // If nothing was selected, position 0 is loaded and played.
        if (playPos < 0) {
            playPos = 0;
            if (openCurrent()) play();
        }
    }

    public long[] getQueue() {
        long[] ids = new long[tracks.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = tracks.get(i).id;
        return ids;
    }

    public int getQueuePosition() {
        return playPos;
    }

    /** Jumps to a queue position and plays it. */
    public void setQueuePosition(int position) {
        if (position < 0 || position >= tracks.size()) return;
        // The jumped-from song goes on the shuffle stack, so previous comes back to it.
        if (shuffleMode != SHUFFLE_NONE && playPos >= 0) history.add(playPos);
        playPos = position;
        if (openCurrent()) play();
    }

    public void moveQueueItem(int from, int to) {
        if (from < 0 || from >= tracks.size() || to < 0 || to >= tracks.size() || from == to) return;
        // The entry is taken out first and then inserted, so it ends up at index to of the new
        // list.
        tracks.add(to, tracks.remove(from));
        playPos = movedPosition(playPos, from, to);
        for (int i = 0; i < history.size(); i++) history.set(i, movedPosition(history.get(i), from, to));
        queue.save();
        saveState();
        notifyChange(PLAYLIST_CHANGED);
    }

    /**
     * With from 1 and to 4, the entry at 1 goes to 4 and positions 2 to 4 move down one (3 becomes
     * 2). With from 4 and to 1, positions 1 to 3 move up one (2 becomes 3).
     */
    private static int movedPosition(int p, int from, int to) {
        if (p == from) return to;
        if (from < p && to >= p) return p - 1;
        if (from > p && to <= p) return p + 1;
        return p;
    }

    /** Removes the entry at position if it holds the song id. */
    public void removeTrackAt(long id, int position) {
        // The id check skips a position that no longer holds that song.
        if (position >= 0 && position < tracks.size() && tracks.get(position).id == id) removeRange(position, position);
    }

    /** Removes every entry of the song; returns the number removed. */
    public int removeTrack(long id) {
        int removed = 0;
        // Walks backwards, so removals never shift an index still to be checked.
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (tracks.get(i).id == id) {
                removeRange(i, i);
                removed++;
            }
        }
        return removed;
    }

    /** Drops the queue entries whose songs left the media store (after a delete). */
    public void dropMissingTracks() {
        HashSet<Long> present = new HashSet<>();
        // One query collects every id still in the media store, instead of one query per entry.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) present.add(cursor.getLong(0));
            cursor.close();
        }
        // Each entry goes through removeRange on its own, so losing the playing song is handled as
        // in a normal removal.
        for (int i = tracks.size() - 1; i >= 0; i--) if (!present.contains(tracks.get(i).id)) removeRange(i, i);
        notifyChange(REFRESH);
    }

    /**
     * Removes entries first..last. When the playing song goes, the song after it takes its place
     * (keeping the play state); past the end of the queue playback stops on the first song, and an
     * emptied queue leaves nothing loaded.
     */
    private void removeRange(int first, int last) {
        int count = last - first + 1;
        // Clearing the sublist removes the range from tracks itself.
        tracks.subList(first, last + 1).clear();
        ArrayList<Integer> kept = new ArrayList<>();
        // Drops history entries in the range and shifts later ones down. History [0, 3, 6] with 2
        // to 4 removed becomes [0, 3].
        for (int p : history) if (p < first || p > last) kept.add(p > last ? p - count : p);
        history.clear();
        history.addAll(kept);
        queue.save();
        // A playing song after the range just moves down; one before it keeps its position.
        if (playPos > last) {
            playPos -= count;
        } else if (playPos >= first) {
            boolean wasPlaying = playing;
            if (tracks.isEmpty()) {
                stopPlayer();
                playPos = -1;
                clearTrack();
                notifyChange(META_CHANGED);
            } else {
                playPos = first;
                if (playPos >= tracks.size()) {
                    playPos = 0;
                    // Past the end, the queue wraps to the first song but keeps playing only under
                    // repeat-all.
                    wasPlaying = wasPlaying && repeatMode == REPEAT_ALL;
                }
                // openCurrent may skip further ahead if that song cannot be loaded.
                if (openCurrent() && wasPlaying) play();
            }
        }
        saveState();
        notifyChange(PLAYLIST_CHANGED);
    }

    // ---- loading and transport ----

    /**
     * Loads the song at playPos into the player (paused). A song that can't be found or played is
     * reported with a trackerror broadcast and skipped; returns false when nothing could be loaded.
     */
    private boolean openCurrent() {
        // At most one attempt per queue entry, so a queue where no song loads ends here instead of
        // looping forever.
        for (int attempts = 0; attempts < tracks.size() && playPos >= 0; attempts++) {
            if (loadTrack(tracks.get(playPos).id)) {
                saveState();
                notifyChange(META_CHANGED);
                return true;
            }
            // Forced, so repeat-current does not retry the same failing song and the end of the
            // queue wraps to the start.
            int next = nextPosition(true);
            if (next < 0) break;
            playPos = next;
        }
        // Every attempt failed, so the player is reset and the song data cleared. playPos stays at
        // the last position tried.
        stopPlayer();
        clearTrack();
        notifyChange(META_CHANGED);
        return false;
    }

    private boolean loadTrack(long id) {
        // Resets the player first; for an audiobook this also broadcasts the outgoing song's
        // position while it can still be read.
        stopPlayer();
        String path = null;
        // The cursor indices below follow PROJECTION: 1 title, 2 artist, 3 album, 4 album id, 5
        // artist id, 7 file path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                BaseColumns._ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                audioId = id;
                trackName = cursor.getString(1);
                artistName = cursor.getString(2);
                albumName = cursor.getString(3);
                albumId = cursor.getLong(4);
                artistId = cursor.getLong(5);
                path = cursor.getString(7);
            }
            cursor.close();
        }
        if (path == null) {
            // Without a row there is no title, so the error carries the id.
            sendError(String.valueOf(id));
            return false;
        }
        try {
            player.setDataSource(path);
            // Synchronous prepare on the calling thread.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the player so it can take the next data source.
            player.reset();
            sendError(trackName);
            return false;
        }
        // A fresh load counts as a new play the next time play starts it.
        playRecorded = false;
        // Applied after prepare because setPlaybackSpeed needs a prepared player. A speed of 1 is
        // left untouched.
        applySpeed(AppPreferences.getInstance(this).getPlayBackSpeed());
        // audio books resume where they were left
        audioBook = (Boolean) PlayListPrefs.getInstance(this).getAudioBookState(id).get("isAudioBook");
        if (audioBook) player.seekTo((int) (long) (Long) PlayListPrefs.getInstance(this).getAudioBookState(id).get("seekPos"));
        return true;
    }

    private void sendError(String name) {
        sendBroadcast(new Intent(TRACK_ERROR).setPackage(getPackageName()).putExtra("trackname", name));
    }

    private void trackError() {
        sendError(trackName);
        prepared = false;
        playing = false;
        player.reset();
        // Under repeat-current the skip is forced, so the failing song is not retried; otherwise
        // it advances normally and may stop at the end of the queue.
        next(repeatMode == REPEAT_CURRENT);
    }

    private void stopPlayer() {
        // The audiobook position is reported before the reset, since position() reads the player.
        if (prepared && audioBook) sendSeekUpdate();
        prepared = false;
        playing = false;
        player.reset();
    }

    private void clearTrack() {
        audioId = albumId = artistId = -1;
        trackName = artistName = albumName = null;
        audioBook = false;
    }

    public void play() {
        // Loads the current song if none is ready, and gives up if nothing can be loaded.
        if (!prepared && !openCurrent()) return;
        // If focus is denied, playback does not start and no change is announced.
        if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return;
        player.start();
        playing = true;
        // The song is counted in favourites and play counts once per load; onTrackCompleted clears
        // the flag to count a repeat.
        if (!playRecorded) {
            playRecorded = true;
            FavouriteDb.getInstance(this).addSongId(audioId);
            PlayCountDb.getInstance(this).bumpSongCount(audioId);
        }
        // Removing first ensures only one progress loop runs.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void pause() {
        if (!playing) return;
        player.pause();
        playing = false;
        if (audioBook) sendSeekUpdate();
        saveState();
        notifyChange(PLAYSTATE_CHANGED);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** User skip: wraps from the end to the start of the queue. */
    public void next(boolean force) {
        int next = nextPosition(force);
        // Without repeat-all the auto-advance ends here; playPos stays put and the song is paused
        // at its start.
        if (next < 0) {
            // end of the queue: stop on the last song, rewound
            pause();
            seek(0);
            return;
        }
        // Under shuffle, the song being left goes on the back stack.
        if (shuffleMode != SHUFFLE_NONE && playPos >= 0) history.add(playPos);
        playPos = next;
        if (openCurrent()) play();
    }

    /** Back to the previous song; without force, a song past 3 s is only rewound. */
    public void previous(boolean force) {
        if (tracks.isEmpty()) return;
        // A song five seconds in is rewound; one under three seconds goes back a song.
        if (!force && position() > 3000) {
            seek(0);
            return;
        }
        // Shuffle pops the back stack. Otherwise it steps back, and at the first song it wraps to
        // the last under repeat-all or replays the first song.
        if (shuffleMode != SHUFFLE_NONE && !history.isEmpty()) {
            playPos = history.remove(history.size() - 1);
        } else if (playPos > 0) {
            playPos--;
        } else {
            playPos = repeatMode == REPEAT_ALL ? tracks.size() - 1 : 0;
        }
        if (openCurrent()) play();
    }

    private void onTrackCompleted() {
        if (repeatMode == REPEAT_CURRENT) {
            seek(0);
            // Cleared so the repeat is counted as a new play.
            playRecorded = false;
            play();
        } else {
            next(false);
        }
    }

    /**
     * The next queue position, or -1 at the end. Repeat-current replays the song (unless the user
     * skips); shuffle picks a random song not yet played in this round; repeat-all and a user skip
     * start over at the end.
     */
    private int nextPosition(boolean force) {
        int size = tracks.size();
        if (size == 0 || playPos < 0) return -1;
        // Repeat-current keeps the song on auto-advance; a forced skip moves past it.
        if (repeatMode == REPEAT_CURRENT && !force) return playPos;
        if (shuffleMode != SHUFFLE_NONE) {
            List<Integer> left = new ArrayList<>();
            // Candidates are songs that are neither current nor in history.
            for (int i = 0; i < size; i++) if (i != playPos && !history.contains(i)) left.add(i);
            if (left.isEmpty()) {
                // A finished round ends playback unless repeat-all is on or the user skipped. A
                // new round then excludes only the current song, except in a one-song queue: with
                // three songs, playPos 1 and history [0, 2], the new candidates are 0 and 2.
                if (repeatMode != REPEAT_ALL && !force) return -1;
                history.clear();
                for (int i = 0; i < size; i++) if (i != playPos || size == 1) left.add(i);
            }
            return left.get(random.nextInt(left.size()));
        }
        // At the last position it wraps to 0 under repeat-all or a forced skip, and otherwise
        // ends.
        if (playPos >= size - 1) return repeatMode == REPEAT_ALL || force ? 0 : -1;
        return playPos + 1;
    }

    public void seek(long position) {
        if (!prepared) return;
        // Clamps to the song: -500 becomes 0, and a value past the duration becomes the duration.
        player.seekTo((int) Math.max(0, Math.min(position, duration())));
        notifyChange(PLAYSTATE_CHANGED);
    }

    public long position() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long duration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setPlaybackSpeed(float speed, float pitch) {
        // PlaybackParams needs API 23; on older devices the call does nothing.
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean wasPlaying = playing;
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
            // setting params starts a paused player
            if (!wasPlaying) player.pause();
        }
    }

    private void applySpeed(float speed) {
        if (speed != 1f) setPlaybackSpeed(speed, 1f);
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAudioId() {
        return audioId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
        // apply writes the mode in the background.
        servicePrefs.edit().putInt("repeatmode", mode).apply();
        notifyChange(PLAYSTATE_CHANGED);
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void setShuffleMode(int mode) {
        shuffleMode = mode;
        // Switching shuffle starts a new round and empties the back stack.
        history.clear();
        servicePrefs.edit().putInt("shufflemode", mode).apply();
        notifyChange(PLAYSTATE_CHANGED);
    }

    // ---- sleep timer, volume ----

    /** Pauses playback once the time has passed; a new timer replaces the old one. */
    public void setSleepTimer(long millis) {
        handler.removeCallbacks(sleepRunnable);
        // Zero or less cancels the timer without starting a new one.
        if (millis > 0) handler.postDelayed(sleepRunnable, millis);
    }

    public void cancelSleepTimer() {
        handler.removeCallbacks(sleepRunnable);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flag 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    // ---- announcing changes ----

    /** Re-reads favourite state and art of the playing song for the screens, widget and notification. */
    public void refreshMeta() {
        // Only a META_CHANGED broadcast and refresh; listeners re-read the song's state.
        notifyChange(META_CHANGED);
    }

    private void saveState() {
        // When nothing is prepared, the saved seek position is 0.
        servicePrefs.edit().putInt("curpos", playPos).putLong("seekpos", position()).apply();
    }

    private void sendSeekUpdate() {
        sendBroadcast(new Intent(AUDIOBOOK_SEEK_UPDATE).setPackage(getPackageName())
                .putExtra("trackId", audioId).putExtra("seekPos", position()));
    }

    private void notifyChange(String what) {
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        // Queue-only changes are broadcast but do not refresh the widget, session or notification.
        if (what.equals(PLAYLIST_CHANGED)) return;
        updateWidget();
        updateSession();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // While playing, the notification is posted in the foreground. When paused, the service
        // leaves the foreground but keeps the notification if a song is loaded, and removes it
        // otherwise.
        if (playing) startForeground(NOTIFICATION_ID, buildNotification());
        else {
            stopForeground(false);
            if (audioId >= 0) manager.notify(NOTIFICATION_ID, buildNotification());
            else manager.cancel(NOTIFICATION_ID);
        }
    }

    private void updateWidget() {
        Bundle extras = new Bundle();
        extras.putString("track", trackName);
        extras.putString("artist", artistName);
        extras.putString("album", albumName);
        extras.putBoolean("playing", playing);
        extras.putLong("albumid", albumId);
        extras.putLong("id", audioId);
        extras.putLong("duration", duration());
        extras.putLong("currentPos", position());
        extras.putInt("queuePos", playPos);
        // Favourite state comes from the special playlist of PlaylistDatabase.
        extras.putBoolean("isFavourite", audioId >= 0 && PlaylistDatabase.getInstance(this).isTrackInSpecialPlaylist(audioId));
        BigWidget.updateWidgets(this, AppWidgetManager.getInstance(this), extras);
    }

    private Bitmap albumArt() {
        // The stream is closed automatically. Any failure yields null, so a song without art just
        // gets no bitmap.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(AppUtils2.getSongFileUri(this, albumId, audioId)))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void updateSession() {
        MediaMetadata.Builder meta = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, trackName)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, duration());
        // Art is decoded again on every session update, that is on every announced change except
        // queue-only ones.
        if (lockScreenArt && audioId >= 0) meta.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt());
        session.setMetadata(meta.build());
        session.setPlaybackState(new PlaybackState.Builder()
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, position(), 1f)
                .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SEEK_TO)
                .build());
    }

    private PendingIntent serviceAction(String action, int requestCode) {
        Intent intent = new Intent(this, MusicService.class).setAction(PREFIX + action);
        // Distinct request codes keep the three actions' PendingIntents from replacing one
        // another; play and pause share code 12 because both send togglepause.
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists again does not duplicate it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Tapping the notification opens the app's launcher activity.
        if (open != null) builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // Compact view indices 0, 1, 2 are previous, play or pause, and next, in the order they
        // are added below.
        return builder.setSmallIcon(R.drawable.notification_small_logo)
                .setContentTitle(trackName != null ? trackName : getString(R.string.app_name))
                .setContentText(artistName)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .addAction(new Notification.Action.Builder(R.drawable.ic_play_previous_white, getString(R.string.previous), serviceAction("previous", 11)).build())
                .addAction(playing
                        ? new Notification.Action.Builder(R.drawable.notif_pause_white, getString(R.string.pause), serviceAction("togglepause", 12)).build()
                        : new Notification.Action.Builder(R.drawable.notif_play_arrow_white, getString(R.string.play), serviceAction("togglepause", 12)).build())
                .addAction(new Notification.Action.Builder(R.drawable.ic_play_next_white, getString(R.string.next), serviceAction("next", 13)).build())
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0, 1, 2))
                .build();
    }
}
