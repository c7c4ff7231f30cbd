/*
 * Wraps the app's default SharedPreferences as typed getters and setters, one fixed key per
 * setting, each getter supplying a default when the key was never written. Most setters write with
 * apply, which returns at once and saves in the background, two use commit, and the sort-order
 * setters share the private putString helper. A lazily made shared instance caches the Context it
 * was first given, which is also used for a colour resource and the connectivity service. One
 * method forwards a bundle to the music service when it is already connected or running, so
 * changed settings can reach playback.
 */
package com.welvelix.musicplayer.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;

public final class AppPreferences {

    /**
     * Once created it is kept for the life of the process; getInstance never replaces it.
     */
    private static AppPreferences instance;
    private SharedPreferences preferences;
    /**
     * Looked up on first need in shouldShowArtistAlbumImage and reused afterwards.
     */
    private ConnectivityManager connectivityManager = null;
    private Context context;

    /**
     * Public, so callers may build extra instances beside the shared one; all of them read and
     * write the same default preference file.
     */
    public AppPreferences(final Context context) {
        this.context = context;

        // getDefaultSharedPreferences returns the package-wide default file, so these keys share a
        // namespace with any other code reading that file.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call creates the instance with its context; every later call returns that same
     * object, whatever context it is given.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getOpenCount() {
        // Defaults to 1 when never stored, so a first read reports one open rather than zero.
        return preferences.getInt("OPEN_COUNT", 1);
    }

    public void setOpenCount(int count) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("OPEN_COUNT", count);
        // apply updates the in-memory values at once and writes to disk later, so reads right
        // after see the new value even before it is saved.
        edit.apply();
    }

    public String getNewInstall() {
        // Empty string when the key is absent, which callers can use to spot a value never
        // written.
        return preferences.getString("IS_NEW_INSTALL", "");
    }

    public void setNewInstall(String state) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("IS_NEW_INSTALL", state);
        edit.apply();
    }

    public String getIsPurchase() {
        // Kept as text, not a boolean: the default is the string "false", so callers must compare
        // strings.
        return preferences.getString("IsPurchase", "false");
    }

    public void setIsPurchase(String state) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("IsPurchase", state);
        edit.apply();
    }

    public String getArtistArtDelete() {
        // Each art-delete getter and setter pair keeps one opaque string under its own key, empty
        // until first written.
        return preferences.getString("SF_ARTIST_ART_DELETE", "");
    }

    public void setArtistArtDelete(String deleteSet) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_ARTIST_ART_DELETE", deleteSet);
        edit.apply();
    }

    /**
     * The matching getter sits further down beside the track art getter.
     */
    public void setGenreArtDelete(String deleteSet) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_GENRE_ART_DELETE", deleteSet);
        edit.apply();
    }

    public String getPlaylistArtDelete() {
        return preferences.getString("SF_PLAYLIST_ART_DELETE", "");
    }

    public void setPlaylistArtDelete(String deleteSet) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_PLAYLIST_ART_DELETE", deleteSet);
        edit.apply();
    }

    public String getAlbumArtDelete() {
        return preferences.getString("SF_ALBUM_ART_DELETE", "");
    }

    public void setAlbumArtDelete(String deleteSet) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_ALBUM_ART_DELETE", deleteSet);
        edit.apply();
    }

    public int getVProgress() {
        return preferences.getInt("VPROGRESS", 0);
    }

    public void setVProgress(int progress) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("VPROGRESS", progress);
        edit.apply();
    }

    public String getShowAdDate() {
        return preferences.getString("ShowAdDate", "");
    }

    public void setShowAdDate(String dateAd) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("ShowAdDate", dateAd);
        edit.apply();
    }

    public String getInitialAdDate() {
        return preferences.getString("InitialAdDate", "");
    }

    public void setInitialAdDate(String dateAd) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("InitialAdDate", dateAd);
        edit.apply();
    }

    /**
     * Shared by the sort-order setters; writes one string with apply, the same pattern the other
     * setters spell out inline.
     */
    private void putString(final String key, final String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getEqualizerType() {
        return preferences.getString("equalizer_type", "Player");
    }

    public void setEqualizerType(String equalizerType) {
        // Chained form of the same edit-then-apply pattern used by the other setters.
        preferences.edit().putString("equalizer_type", equalizerType).apply();
    }

    public boolean isEqualizerOn() {
        return preferences.getBoolean("equalizer_on_off_state", false);
    }

    public void setEqualizerOnOff(boolean equalizerOnOffState) {
        preferences.edit().putBoolean("equalizer_on_off_state", equalizerOnOffState).apply();
    }

    public int getEqualizerIndex() {
        // Returns -1 when no index has been stored; that lies outside any valid list position, so
        // callers can test for it.
        return preferences.getInt("equalizer_index", -1);
    }

    public void setEqualizerIndex(int equalizerIndex) {
        preferences.edit().putInt("equalizer_index", equalizerIndex).apply();
    }

    public int getBassProgress() {
        return preferences.getInt("BASSPROGRESS", 0);
    }

    public void setBassProgress(int bassProgress) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("BASSPROGRESS", bassProgress);
        edit.apply();
    }

    /**
     * The setter widens a short to int, so values written through it always fit back into a short;
     * an int of 40000 stored under this key by other code would read back as -25536 after the
     * cast.
     */
    public short getPverb() {
        return (short) preferences.getInt("PVERB", 0);
    }

    public void setPverb(short pverb) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PVERB", pverb);
        edit.apply();
    }

    public long getAppLastVersionCode() {
        return preferences.getLong("APP_LAST_VERSION_CODE", 0);
    }

    public void setAppLastVersionCode(long appLVC) {
        preferences.edit().putLong("APP_LAST_VERSION_CODE", appLVC).apply();
    }

    public long getAppCurrentVersionCode() {
        // When the key was never written this returns 13, unlike the last-version getter, which
        // returns 0.
        return preferences.getLong("APP_CURRENT_VERSION_CODE", 13);
    }

    public void setAppCurrentVersionCode(long appCVC) {
        preferences.edit().putLong("APP_CURRENT_VERSION_CODE", appCVC).apply();
    }

    public int getLastVisitFragment() {
        return preferences.getInt("LAST_VISIT_FRAGMENT", 1);
    }

    public void setLastVisitFragment(int lastVisitFragment) {
        preferences.edit().putInt("LAST_VISIT_FRAGMENT", lastVisitFragment).apply();
    }

    public String getFragmentPositions() {
        // Comma-separated ordering of six entries, defaulting to 0 through 5 in sequence.
        return preferences.getString("FRAGMENT_POSITIONS", "0,1,2,3,4,5");
    }

    public void setFragmentPositions(String filterPositions) {
        preferences.edit().putString("FRAGMENT_POSITIONS", filterPositions).apply();
    }

    public String getGenreArtDelete() {
        return preferences.getString("SF_GENRE_ART_DELETE", "");
    }

    public String getTrackArtDelete() {
        return preferences.getString("SF_TRACK_ART_DELETE", "");
    }

    public void setTrackArtDelete(String deleteSet) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_TRACK_ART_DELETE", deleteSet);
        edit.apply();
    }

    public float getPlayBackSpeed() {
        // Defaults to 1f, normal speed, when no speed was saved.
        return preferences.getFloat("PLAY_BACK_SPEED", 1f);
    }

    public void setPlayBackSpeed(float playBackSpeed) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat("PLAY_BACK_SPEED", playBackSpeed);
        edit.apply();
    }

    public int getLastSongAddCount() {
        return preferences.getInt("LAST_SONG_ADD_COUNT", 0);
    }

    public void setLastSongAddCount(int lastSongAddCount) {
        preferences.edit().putInt("LAST_SONG_ADD_COUNT", lastSongAddCount).apply();
    }

    public boolean isShareInfoShown() {
        return preferences.getBoolean("IS_SHARE_INFO_SHOW", false);
    }

    public void setShareInfoShown(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IS_SHARE_INFO_SHOW", b);
        edit.apply();
    }

    public boolean isAppReviewed() {
        return preferences.getBoolean("IS_APP_REVIEWED", false);
    }

    public void setAppReviewed(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IS_APP_REVIEWED", b);
        edit.apply();
    }

    public String getMainFragmentPositions() {
        // Same comma-separated form as the fragment positions, with four entries by default.
        return preferences.getString("MAIN_FRAGMENT_POSITIONS", "0,1,2,3");
    }

    public void setBackupScheduleTime(long schedule) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("BACKUP_SCHEDULE_TIME", schedule);
        edit.apply();
    }

    public void setBackupSize(long backupSize) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("BACKUP_SIZE", backupSize);
        edit.apply();
    }

    public long getBackupSize() {
        return preferences.getLong("BACKUP_SIZE", 0);
    }

    public long getBackupScheduleTime() {
        // Defaults to AlarmManager.INTERVAL_DAY, one day in milliseconds (86,400,000), when no
        // schedule was saved.
        return preferences.getLong("BACKUP_SCHEDULE_TIME", AlarmManager.INTERVAL_DAY);
    }

    public void setBackupTime(long time) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("BACKUP_TIME", time);
        edit.apply();
    }

    public long getBackupTime() {
        return preferences.getLong("BACKUP_TIME", 0);
    }

    public int getBackupOver() {
        // Defaults to 1, not 0, when never stored.
        return preferences.getInt("BACKUP_OVER", 1);
    }

    public void setBackupOver(int backupOver) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("BACKUP_OVER", backupOver);
        edit.apply();
    }

    /**
     * Get the user's lock screen preference
     *
     * @return true if album art should be shown on lock screen
     */
    public boolean isLockScreenAlbumArt() {
        return preferences.getBoolean("music_lock_screen_album_art", true);
    }

    public void setLockScreenAlbumArt(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("music_lock_screen_album_art", b);
        edit.apply();
    }

    public void setIgnoreLess30Sec(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("ignore_less_30_sec", b);
        edit.apply();
    }

    public boolean isIgnoreLess30Sec() {
        // The three ignore flags are stored independently; only the 30-second one defaults to
        // true, and nothing here stops two being on at once.
        return preferences.getBoolean("ignore_less_30_sec", true);
    }

    public void setIgnoreLess60Sec(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("ignore_less_60_sec", b);
        edit.apply();
    }

    public boolean isIgnoreLess60Sec() {
        return preferences.getBoolean("ignore_less_60_sec", false);
    }

    public void setIgnoreLess90Sec(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("ignore_less_90_sec", b);
        edit.apply();
    }

    public boolean isIgnoreLess90Sec() {
        return preferences.getBoolean("ignore_less_90_sec", false);
    }

    public boolean isVoicePopupShown() {
        return preferences.getBoolean("isVoicePopupShown", false);
    }

    public void setVoicePopupShown(boolean b) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isVoicePopupShown", b);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // discarded here; most other setters use apply instead.
        edit.commit();
    }

    public int getVoiceSelectionType() {
        return preferences.getInt("voice_selection_type", 1);
    }

    public void setVoiceSelectionType(int type) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("voice_selection_type", type);
        // Also committed synchronously, like the voice popup flag above.
        edit.commit();
    }

    public void setHeadphonePauseEnabled(boolean newValue) {
        preferences.edit().putBoolean("toggle_headphone_pause", newValue).apply();
    }

    public boolean isHeadphonePauseEnabled() {
        // Headphone pause and call-end autoplay both default to true when unset.
        return preferences.getBoolean("toggle_headphone_pause", true);
    }

    public void setAutoPlayCallEnd(boolean autoPlay) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("AUTO_PLAY_CALL_END", autoPlay);
        edit.apply();
    }

    public boolean isAutoPlayCallEnd() {
        return preferences.getBoolean("AUTO_PLAY_CALL_END", true);
    }

    public boolean getPlaylistPositionsCleared() {
        return preferences.getBoolean("PLAYLIST_POSITIONS_IS_CLEARED", false);
    }

    public void setPlaylistPositionsCleared(boolean state) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("PLAYLIST_POSITIONS_IS_CLEARED", state);
        edit.apply();
    }

    public void setBackupFileId(String fileid) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("BACKUP_FILE_ID", fileid);
        edit.apply();
    }

    public void setInstallDate(String fileid) {
        SharedPreferences.Editor edit = preferences.edit();
        // The stored key does not follow the method's name, and changing it would orphan values
        // already saved under it.
        edit.putString("audifyInstallDate", fileid);
        edit.apply();
    }

    public String getInstallDate() {
        return preferences.getString("audifyInstallDate", "");
    }

    public void setThemeDelete(String themeDelete) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("SF_THEME_DELETE", themeDelete);
        edit.apply();
    }

    public String getThemePreference() {
        // Defaults to "light"; its key is separate from theme_value, which getThemeValue reads.
        return preferences.getString("theme_preference", "light");
    }

    public String getThemeDelete() {
        return preferences.getString("SF_THEME_DELETE", "");
    }

    public int getBackColor() {
        // The fallback colour is resolved from the resource on every call, even when a stored
        // colour exists, because it is passed as the default argument.
        return preferences
                .getInt("back_color",
                        ContextCompat.getColor(context, R.color.colorTransparentHeader));
    }

    public String getThemeValue() {
        // Falls back to the first entry of StoragePaths.themeNames, so that array must not be
        // empty.
        return preferences.getString("theme_value", StoragePaths.themeNames[0]);
    }

    public void setThemeValue(String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("theme_value", value);
        edit.apply();
    }

    public final String getPlaylistSortOrder() {
        return preferences.getString("play_list_sort_order", "name");
    }

    public final String getPlaylistSongSortOrder() {
        return preferences.getString("play_list_song_sort_order", "title");
    }

    public String getPlaylistPositions() {
        return preferences.getString("PLAYLIST_POSITIONS", "");
    }

    public void setPlaylistPositions(String playlistPositions) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("PLAYLIST_POSITIONS", playlistPositions);
        edit.apply();
    }

    public boolean shouldShowArtistAlbumImage() {
        // With the master switch off this returns false at once. With it on and mobile allowed it
        // returns true. With mobile disallowed it depends on the active network: Wi-Fi gives true,
        // while mobile data or no network (null info) gives false.
        if (preferences.getBoolean("artist_album_image", true)) {
            boolean allowOnMobile = preferences.getBoolean("artist_album_image_mobile", true);
            if (allowOnMobile) {
                return true;
            } else {
                // Mobile data not allowed: only load images over Wi-Fi
                if (connectivityManager == null) {
                    // Fetched once and cached in the field, so later calls skip the system-service
                    // lookup.
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    public void updateServicePreferences(Bundle bundel) {
        // Sends only when the service is connected or already running, so a settings change never
        // starts a stopped service; the bundle's extras travel in an intent carrying the
        // updatepreferences action.
        if (PlaybackController.isServiceConnected() || AppUtils.isServiceRunning(context, MusicService.class)) {
            Intent i = new Intent(context, MusicService.class);
            i.setAction("updatepreferences");
            i.putExtras(bundel);
            context.startService(i);
        }
    }

    public final String getAlbumSortOrder() {
        // Sort defaults read like SQL ORDER BY fragments, a column then an optional DESC; albums
        // default to most songs first.
        return preferences.getString("album_sort_order", "numsongs DESC");
    }

    public void setAlbumSortOrder(String sortOrder) {
        putString("album_sort_order", sortOrder);
    }

    public final String getSongSortOrder() {
        return preferences.getString("song_sort_order", "title");
    }

    public void setSongSortOrder(String sortOrder) {
        putString("song_sort_order", sortOrder);
    }

    public final String getAlbumSongSortOrder() {
        return preferences.getString("album_song_sort_order", "title");
    }

    public void setAlbumSongSortOrder(String sortOrder) {
        putString("album_song_sort_order", sortOrder);
    }

    public final String getArtistSortOrder() {
        // Artists default to most tracks first, while song lists inside albums, artists, genres
        // and playlists default to title.
        return preferences.getString("artist_sort_order", "number_of_tracks DESC");
    }

    public void setArtistSortOrder(String sortOrder) {
        putString("artist_sort_order", sortOrder);
    }

    public final String getArtistSongSortOrder() {
        return preferences.getString("artist_song_sort_order", "title");
    }

    public void setArtistSongSortOrder(String sortOrder) {
        putString("artist_song_sort_order", sortOrder);
    }

    public final String getGenreSortOrder() {
        return preferences.getString("genre_sort_order", "name");
    }

    public void setGenreSortOrder(String sortOrder) {
        putString("genre_sort_order", sortOrder);
    }

    public final String getGenreSongSortOrder() {
        return preferences.getString("genre_song_sort_order", "title");
    }

    public void setGenreSongSortOrder(String sortOrder) {
        putString("genre_song_sort_order", sortOrder);
    }
}
