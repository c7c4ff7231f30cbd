package com.welvelix.musicplayer.sharing.connection;

import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.os.Environment;

import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.sharing.models.AudiobookSong;
import com.welvelix.musicplayer.sharing.models.RingtoneSong;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Process-wide state of the sharing session: role, phase, peer, hotspot and the picker's
 * selection.
 */
public class AppState {
    /** "Sender" or "Receiver". */
    public static String currentPath = "";
    /** Peer display name, peer SSID/address, peer unique id, peer Bluetooth name and MAC. */
    public static String deviceName = "";
    public static String deviceAddress = "";
    public static String fileName = "";
    public static String filePath = "";
    public static String searchText = "";
    /** Root of received files: songs/ and Ringtone/ go below it. */
    public static String appDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "inMusic";
    /** Session phase: 0 none, 1 service started, 2 connected, 3 batch done, 4 disconnected. */
    public static int selectedCount;
    /** Phase before the last disconnect. */
    public static int transferCount;
    /** Screen sent as conStat: 1 Sender/Receiver screen, 2 select/transfer screen. */
    public static int sortMode;
    /** Share server port. */
    public static int viewMode;
    /** Id of the Wi-Fi network added to join the sender, -1 for none. */
    public static int lastPosition = -1;
    /** A session is active. */
    public static boolean isSharing;
    public static boolean isReceiving;
    public static boolean isTransferring;
    public static WifiConfiguration hotspotConfig;
    /** Cached QR code of the hotspot. */
    public static Bitmap albumArt;
    public static Object connectionInfo;
    /** Screen the session shows now. */
    public static Class<?> deviceClass;
    public static ArrayList<Song> songs = new ArrayList<>();
    public static ArrayList<Artist> artists = new ArrayList<>();
    public static ArrayList<Album> albums = new ArrayList<>();
    public static ArrayList<Files> files = new ArrayList<>();
    public static ArrayList<Playlist> playlists = new ArrayList<>();
    public static ArrayList<AudiobookSong> audiobookSongs = new ArrayList<>();
    public static ArrayList<RingtoneSong> ringtoneSongs = new ArrayList<>();
    /** Share history dates; with the year so whole days compare. */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.US);
}
