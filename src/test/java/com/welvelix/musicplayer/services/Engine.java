package com.welvelix.musicplayer.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.welvelix.musicplayer.IMyBitsService;
import com.welvelix.musicplayer.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.HostMedia;

/** The program as the start leaves it: seeded songs, storage allowed, the main screen bound to MusicService. */
public final class Engine {
    /** Media-store ids of seeded songs (stubs/host/songs.tsv order): 2 Lighthouse 215 s, 3 Salt Air 198 s, ... */
    public static final long[] SONGS = {2, 3, 4, 5};

    public static MainActivity start() throws Exception {
        return start(MainActivity.class);
    }

    public static <T extends MainActivity> T start(Class<T> screen) throws Exception {
        HostMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HostMedia.startMusicService();
        T main = Robolectric.buildActivity(screen).setup().get();
        idle(1000);
        HostMedia.deliverStartedServices();
        return main;
    }

    /** Only the service, bound the way MusicActivity binds it (for the queue rules). */
    public static MusicService bound() throws Exception {
        HostMedia.install();
        MusicService service = HostMedia.startMusicService().get();
        PlaybackController.service = IMyBitsService.Stub.asInterface(service.onBind(null));
        return service;
    }

    public static MusicService service() {
        return HostMedia.startMusicService().get();
    }

    /** Lets the given time pass on the main looper (player progress, completions, timers). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
