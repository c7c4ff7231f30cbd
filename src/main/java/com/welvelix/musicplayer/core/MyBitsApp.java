/*
 * Application class that sets up crash reporting and image loading at start, keeps the loaded
 * media lists, and builds SQL selection fragments used to filter media. Songs, albums, artists and
 * genres are plain fields filled through setters. Audiobooks and the two folder lists load lazily
 * from PlaylistDatabase on first get; the clear methods drop them, so the next get reloads them.
 * updateFilters rebuilds the static filter strings from preferences and those lists. Lifecycle
 * callbacks track live activities so the database can be closed once the last screens are gone and
 * the music service is not running.
 */
package com.welvelix.musicplayer.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.AudioBook;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Genre;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.MusicService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class MyBitsApp extends MultiDexApplication {
    /**
     * Empty until updateFilters fills it.
     */
    public static String baseSelection = "";
    public static String currentPath;
    public static String appKey = "";
    public WifiManager.LocalOnlyHotspotReservation hotspotReservation;
    public static WifiInfo wifiInfo;
    public static int currentPosition = -1;
    /**
     * Maps a per-instance key to the activity's full class name; only the keys and the map's size
     * are ever read.
     */
    private HashMap<String, String> activeActivities;
    public static boolean isAppReady;
    public static Activity currentActivity;

    public List<Song> songs;
    public List<Album> albums;
    public List<Artist> artists;
    private ArrayList<AudioBook> audioBooks;
    public List<Genre> genres;
    private ArrayList<Files> folders;
    private ArrayList<Files> excludedFolders;
    /**
     * These static strings are shared across the process; each build method resets its own before
     * appending, so calling it twice gives the same text, not a doubled clause.
     */
    public static String durationFilter = "";
    public static String excludedIdFilter = "";
    public static String excludedFolderFilter = "";
    public List<Album> getAlbums() {
        return albums;
    }

    public void setAudioBooks(ArrayList<AudioBook> audioBooks) {
        this.audioBooks = audioBooks;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    /**
     * Loads on the first call or after clearAudioBooks, then caches whatever PlaylistDatabase
     * returned, an empty list included.
     */
    public ArrayList<AudioBook> getAudioBooks() {
        if (audioBooks == null) {
            loadAudioBooks();
        }
        return audioBooks;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public ArrayList<Files> getFolders() {
        if (folders == null) {
            loadFolders();
        }
        return folders;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public ArrayList<Files> getExcludedFolders() {
        if (excludedFolders==null){
            loadExcludedFolders();
        }
        return excludedFolders;
    }

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Overwrites the cache unconditionally, so calling this also works as a forced refresh.
     */
    public void loadAudioBooks() {
        audioBooks = PlaylistDatabase.getInstance(this).getAllAudioBooks();
    }

    public void loadFolders() {
        folders = PlaylistDatabase.getInstance(this).getBlackListFolders();
    }

    public void loadExcludedFolders() {
        excludedFolders = PlaylistDatabase.getInstance(this).getPinnedFolders();
    }


    /**
     * Setting the cache to null makes the next getAudioBooks call query the database again.
     */
    public void clearAudioBooks() {
        audioBooks = null;
    }
    public void clearFolders() {
        folders = null;
    }

    public void clearExcludedFolders() {
        excludedFolders = null;
    }


    /**
     * Sets StoragePaths.counter by the current theme value: a color index, a background resource
     * index, or an index into the files of the themes folder. nextInt's upper bound is exclusive,
     * so with 5 colors the result is 0 to 4.
     */
    public void pickRandomPosition() {
        if (AppPreferences.getInstance(this).getThemeValue().equals(StoragePaths.themeNames[0]))
            StoragePaths.counter = ThreadLocalRandom.current().nextInt(0, AvatarColors.colorGenerator.getColorCount());

        else if (AppPreferences.getInstance(this).getThemeValue().equals(StoragePaths.themeNames[1]))
            StoragePaths.counter = ThreadLocalRandom.current().nextInt(0, StoragePaths.backgroundRes.length);

        else if(AppPreferences.getInstance(this).getThemeValue().equals(StoragePaths.themeNames[2])) {
            // For the folder theme, counter keeps its old value when storage permission is
            // missing, the folder does not exist, or listFiles gives null or no entries.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File themesDir = new File(StoragePaths.themesDir);
                if (themesDir.exists()) {
                    File[] imageArr = themesDir.listFiles();
                    if (imageArr != null && imageArr.length > 0) {
                        StoragePaths.counter = ThreadLocalRandom.current().nextInt(0, imageArr.length);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty builder replaces the process's VM policy with one that has no detections
        // enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Fabric.Builder fabricBuilder = new Fabric.Builder(this);
        fabricBuilder.kits(new Kit[]{new Crashlytics()});
        // Crashlytics debug mode follows StoragePaths.firstRun.
        fabricBuilder.debuggable(StoragePaths.firstRun);
        Fabric.with(fabricBuilder.build());

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        DisplayImageOptions options = optionsBuilder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.defaultDisplayImageOptions(options);
        config.imageDownloader(new BaseImageDownloader(this) {
            AppPreferences preferences = AppPreferences.getInstance(MyBitsApp.this);

            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                // BaseImageDownloader routes only http and https URIs here, so with the artwork
                // preference off remote downloads fail, while file and content URIs still load.
                if (!preferences.shouldShowArtistAlbumImage())
                    throw new IOException();
                return super.getStreamFromNetwork(imageUri, extra);
            }
        });
        ImageLoaderConfiguration configuration = config.build();
        ImageLoader.getInstance().init(configuration);
        // Silences Universal Image Loader's own logging.
        L.writeDebugLogs(false);
        L.writeLogs(false);

        activeActivities = new HashMap<>();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Keyed by simple class name and instance identity, so each live instance has its
                // own entry. Destroying one removes only its entry.
                activeActivities.put(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity), activity.getClass().getName());
                String tag="onActivityCreated="+activity.getClass().getSimpleName();
                // Set on creation and cleared when that activity is destroyed.
                currentActivity=activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity activity) {
                String tag="onActivityDestroyed="+activity.getClass().getSimpleName();
                activeActivities.remove(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity));
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                // Refers to the activity being destroyed, not one still in the map.
                boolean isActive = activity instanceof MainActivity;
                // && binds tighter than ||, so this passes when no activities remain, or when
                // MainActivity was just destroyed and exactly one other entry remains.
                if (activeActivities.isEmpty() || activeActivities.size() == 1 && isActive) {
                    // The database stays open while MusicService runs or the app is in the
                    // background or locked, and peekInstance is null-checked before closing.
                    if (!AppUtils.isServiceRunning(MyBitsApp.this, MusicService.class) && !AppUtils.isInBackgroundOrLocked(MyBitsApp.this) && PlaylistDatabase.peekInstance() != null) {
                        PlaylistDatabase.peekInstance().closeDatabase();
                    }
                }

            }
        });
    }

    /**
     * Builds a NOT IN clause from the track IDs of audiobooks whose status is 1, e.g. IDs 12 and
     * 40 give " AND _id NOT IN (12,40)"; with none, the filter stays empty.
     */
    public void buildExcludedIdFilter() {
        excludedIdFilter = "";
        ArrayList<AudioBook> audioBooks = getAudioBooks();
        if (!audioBooks.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < audioBooks.size(); i++) {
                if (audioBooks.get(i).getStatus() == 1) {
                    ids.append(audioBooks.get(i).getTrack_id());
                    ids.append(",");
                }
            }
            // A length over 1 means at least one ID and its trailing comma were written; that last
            // comma is removed before the list is closed.
            if (ids.length() > 1) {
                ids.deleteCharAt(ids.length() - 1);
                excludedIdFilter += " AND _id NOT IN (" + ids.toString() + ")";
            }
        }

    }

    /**
     * Adds one NOT LIKE clause for each folder from getFolders, each matching the folder path
     * anywhere inside _data.
     */
    public void buildExcludedFolderFilter() {
        excludedFolderFilter = "";
        ArrayList<Files> folders = getFolders();
        if (folders != null && !folders.isEmpty()) {
            for (int i = 0; i < folders.size(); i++) {
                // The separator keeps "/music" from matching "/music2". For example, /sdcard/Pod
                // gives ` AND _data NOT LIKE "%/sdcard/Pod/%" ESCAPE '\' `.
                String path = folders.get(i).getFolderPath().replace("\\", "\\\\").replace("%", "\\%")
                        .replace("_", "\\_").replace("\"", "\"\"");
                // Backslashes are doubled first so the escapes added for % and _ are not doubled
                // again, and double quotes are doubled because the pattern sits inside a
                // double-quoted string.
                excludedFolderFilter += " AND _data NOT LIKE \"%" + path +
                        File.separator + "%\" ESCAPE '\\' ";
            }
        }
    }

    /**
     * Only the first enabled option applies, checked 30, 60, then 90 seconds; duration is in
     * milliseconds, so 30 seconds is 30000.
     */
    public void buildDurationFilter() {
        durationFilter = "";
        if (AppPreferences.getInstance(this).isIgnoreLess30Sec()) {
            durationFilter += " AND duration > 30000";
        } else if (AppPreferences.getInstance(this).isIgnoreLess60Sec()) {
            durationFilter += " AND duration > 60000";
        } else if (AppPreferences.getInstance(this).isIgnoreLess90Sec()) {
            durationFilter += " AND duration > 90000";
        }
    }

    /**
     * baseSelection drops rows with an empty title and any file under the ringtone folder. Call
     * this after changing the duration preferences, audiobook statuses or excluded folders,
     * clearing the cached lists first, since the getters return cached data.
     */
    public void updateFilters() {
        baseSelection = " AND title != '' AND _data NOT LIKE \"%" +
                StoragePaths.ringtoneDir + File.separator + "%\" ";
        buildDurationFilter();
        buildExcludedIdFilter();
        buildExcludedFolderFilter();
    }

}
