/*
 * Central store of fixed storage paths, shared mutable flags and id maps, drawable resource lists
 * and date formats. The paths are built once at class load from the external storage root, mostly
 * under the inMusic folder.
 */
package com.welvelix.musicplayer.core;

import android.os.Environment;
import android.util.LongSparseArray;

import com.welvelix.musicplayer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class StoragePaths {
    /**
     * The user's own art, in the app's folder on shared storage next to its themes and lyrics.
     */
    public final static String albumArtDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "AlbumArt";
    /**
     * Album, artist, playlist and genre art each get their own AlbumArt folder under a type-named
     * folder in inMusic.
     */
    public final static String albumArtAlbumDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Album" + File.separator + "AlbumArt";
    public final static String albumArtArtistDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Artist" + File.separator + "AlbumArt";
    public final static String albumArtPlaylistDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "PlayList" + File.separator + "AlbumArt";
    public final static String albumArtGenreDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Genre" + File.separator + "AlbumArt";

    public final static String ringtoneDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Ringtone";
    /**
     * Unlike the others, this folder sits directly under the storage root, outside inMusic.
     */
    public final static String hashTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HashTemp";
    /**
     * The leading dot marks the folder as hidden by the common convention for dot-prefixed names.
     */
    public final static String hashThumbnailsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + ".HashThumbnails";
    public final static String themesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Themes";
    public final static String lyricsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic" + File.separator + "Lyrics";
    /**
     * The static mutable state below is shared by every user of this class for the life of the
     * process.
     */
    public static boolean isSyncing;
    public static boolean isScanning;
    /**
     * Because this is a set, adding the same path twice keeps one entry.
     */
    public static Set<String> pendingPaths = new HashSet<>();
    /**
     * Keyed by a long media id without boxing the key.
     */
    public static LongSparseArray<Integer> albumIdMap = new LongSparseArray<>();
    public static LongSparseArray<Integer> artistIdMap = new LongSparseArray<>();
    public static boolean firstRun = true;
    public static int counter = 0;
    /**
     * Seven built-in art drawables, three backgrounds and three theme names.
     */
    public static int[] defaultAlbumArtRes = {R.drawable.album_art_1, R.drawable.album_art_2, R.drawable.album_art_3, R.drawable.album_art_4, R.drawable.album_art_5, R.drawable.album_art_6, R.drawable.album_art_7};
    public static int[] backgroundRes = {R.drawable.background1, R.drawable.background2, R.drawable.background3};
    public static String[] themeNames = {"DefaultTheme", "Nature", "Custom"};
    /**
     * Day, month and year as two, two and four digits separated by dashes; Locale.US keeps the
     * output fixed whatever the device locale.
     */
    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Same pattern as the format above, held as a separate instance.
     */
    public static final SimpleDateFormat dayMonthYearFormatAlt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Abbreviated month name, no year, and a 12-hour clock with an AM/PM marker.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM h:mm a", Locale.US);
    public static int modeNone = 0;
    public static int modeDefault = 1;
    /**
     * Starts at modeNone (0); modeDefault is 1.
     */
    public static int initialMode = modeNone;
    public static String recordPermissionDeniedAction = "com.welvelix.musicplayer.action.recordPermission.notGivenByUser";
}
