// Stand-in for the device side of music: the seeded media store, the audio files' playback info, and the system running MusicService.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LongSparseArray;

import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.widgets.BigWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class HostMedia {
    /** The seed list, relative to the project directory (where Maven runs). */
    public static final String SONGS = "stubs/host/songs.tsv";
    private static ServiceController<MusicService> service;
    private static Application serviceApp;

    /**
     * Installs the media-store stand-in, with the media scanner listening for scan requests, and
     * fills it through its own insert from the seed list: each song gets a file of its size under
     * shared storage and playback info (its duration) for Robolectric's MediaPlayer.
     */
    public static MediaStoreStandIn install() throws IOException {
        freshProcess();
        DataSource.setFileDescriptorTransform(HostMedia::pathOf);
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        MediaScannerStandIn.listen(context);
        File root = Environment.getExternalStorageDirectory();
        // shared storage, mounted, with 1 GB of its 2 GB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(root, 1 << 19, 1 << 18, 1 << 18);
        List<String> lines = Files.readAllLines(Paths.get(SONGS), StandardCharsets.UTF_8);
        long added = System.currentTimeMillis() / 1000 - lines.size() * 3600L;
        for (String line : lines) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] f = line.split("\t");
            File file = new File(root, f[0]);
            file.getParentFile().mkdirs();
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(Long.parseLong(f[8]));
            }
            ContentValues v = new ContentValues();
            v.put("_data", file.getAbsolutePath());
            v.put("title", f[1]);
            v.put("artist", f[2]);
            v.put("album", f[3]);
            v.put("genre", f[4]);
            v.put("duration", Long.parseLong(f[5]));
            v.put("track", Integer.parseInt(f[6]));
            v.put("year", Integer.parseInt(f[7]));
            v.put("_size", Long.parseLong(f[8]));
            v.put("mime_type", "audio/mpeg");
            v.put("date_added", added += 3600);
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
        }
        return provider;
    }

    /**
     * Puts a real WAV file (8 kHz, 8-bit mono tone of the given length) at the path (absolute, or
     * under shared storage) and in the media store, as a recorder or download would: for the
     * screens that read audio data.
     */
    public static Uri addWav(String path, String title, String artist, int millis) throws IOException {
        File file = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        int samples = 8 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + Math.sin(i * 0.3) * 100 * (i % 8000) / 8000));
        Files.write(file.toPath(), wav.array());
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("title", title);
        v.put("artist", artist);
        v.put("duration", millis);
        v.put("_size", file.length());
        v.put("mime_type", "audio/x-wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * A descriptor opened on a file plays and reads as that file (as on a device), so the playback
     * info and tags registered for a path also serve players given the file's descriptor.
     */
    private static String pathOf(FileDescriptor fd, long offset) {
        try {
            int number = ReflectionHelpers.getField(fd, "fd");
            String path = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toString();
            return offset == 0 ? path : path + "@" + offset;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each run starts as a new process does: the app's singletons of an earlier run (tied to its
     * application, files and databases) are gone.
     */
    private static void freshProcess() {
        String[] singletons = {"queue.PlaybackQueue", "playlistdb.PlaylistDatabase", "playlistdb.PlayListPrefs",
                "core.AppPreferences", "database.FavouriteDb", "database.PlayCountDb", "api.LastFmApi",
                "voiceAssistant.VoiceCommandHandler", "util.bluetooth.WifiHelper", "util.bluetooth.HotspotManager",
                "util.bluetooth.BluetoothService", "sharing.connection.BluetoothController"};
        for (String name : singletons) {
            try {
                ReflectionHelpers.setStaticField(Class.forName("com.welvelix.musicplayer." + name), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        PlaybackController.service = null;
        StoragePaths.pendingPaths = new HashSet<>();
        StoragePaths.albumIdMap = new LongSparseArray<>();
        StoragePaths.artistIdMap = new LongSparseArray<>();
        // the SQL filters (duration, audiobooks, blacklisted folders) are rebuilt on the first query
        MyBitsApp.baseSelection = "";
        HostShare.endProcess();
        ReflectionHelpers.setStaticField(SmartPlaylists.class, "context", null);
        ReflectionHelpers.setStaticField(SmartPlaylists.class, "listType", null);
        ReflectionHelpers.setStaticField(BigWidget.class, "widgetViews", null);
        ReflectionHelpers.setStaticField(BigWidget.class, "currentSongId", -1L);
        ReflectionHelpers.setStaticField(BigWidget.class, "isFavourite", false);
    }

    /**
     * Does what the system does for a started or bound MusicService: creates it, hands its binder
     * to bindService callers and lists it as running.
     */
    public static ServiceController<MusicService> startMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        if (service != null && serviceApp == app) return service;
        serviceApp = app;
        service = Robolectric.buildService(MusicService.class).create();
        ComponentName name = new ComponentName(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(new Intent(app, MusicService.class)));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        info.started = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        return service;
    }

    /** Hands the intents the app started MusicService with (widget, notification, settings) to it, and the share service's to HostShare. */
    public static void deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MusicService.class.getName()))
                startMusicService().withIntent(intent).startCommand(0, 0);
            else HostShare.deliver(intent);
        }
        HostShare.settle();
    }
}
