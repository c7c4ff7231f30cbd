/*
 * Static helpers for the player's screens and media housekeeping. They provide confirmation
 * dialogs for removing audiobooks and deleting tracks or ringtones, MediaStore deletion, setting a
 * ringtone with the write-settings permission flow, artwork URIs, duration and plural text, and
 * platform checks. Every dialog uses the same confirm layout, and its delete button works in a
 * fixed order: it changes the store (PlaylistDatabase, or MediaStore through deleteSongs or
 * deleteSongIds), trims the given adapter, then makes the host activity or the static
 * MainActivity.needsRefresh flag trigger a reload. setAsRingtone and handleWriteSettingsResult
 * form a two-step flow joined by request code 198. shouldShowAd keeps its state as preference
 * strings in PlaylistDatabase.
 */
package com.welvelix.musicplayer.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AudioBookActivity;
import com.welvelix.musicplayer.activities.CommonSongListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.MyRingtoneActivity;
import com.welvelix.musicplayer.activities.SearchCommonActivity;
import com.welvelix.musicplayer.adapter.AbstractSongAdapter;
import com.welvelix.musicplayer.adapter.AudioBookSongAdapter;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter;
import com.welvelix.musicplayer.adapter.RingtoneAdapter;
import com.welvelix.musicplayer.adapter.SongAdapter2;
import com.welvelix.musicplayer.databinding.DeleteSongConfirmBinding;
import com.welvelix.musicplayer.dialogs.RingtoneDialog;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.database.FavouriteDb;
import com.welvelix.musicplayer.database.PlayCountDb;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.voiceAssistant.AssistantAccessibilityService;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static and the class has no fields of its own; the state these helpers share
 * lives in PlaylistDatabase, the MyBitsApp application object and MainActivity.needsRefresh.
 */
public class AppUtils2 {

    /**
     * Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
     * when the resource is absent, so the method then returns 0 pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * DrawableCompat.wrap makes tinting work on older API levels. SRC_IN keeps the drawable's
     * alpha shape and fills every visible pixel with the given color, so a multi-colored icon
     * becomes a one-color silhouette.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        final Drawable tintedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(tintedDrawable, color);
        DrawableCompat.setTintMode(tintedDrawable, PorterDuff.Mode.SRC_IN);
        return tintedDrawable;
    }

    public static Uri getAlbumArtUri(long paramInt) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), paramInt);
    }

    /**
     * Each constant carries a fixed int id so a category can be stored or passed as a plain number
     * and restored with fromId.
     */
    public enum ListCategory {
        NA(0),
        Artist(1),
        Album(2),
        Playlist(3);

        public final int id;

        ListCategory(int id) {
            this.id = id;
        }

        /**
         * Does a linear scan over the four constants; an id with no match, such as 4 or -1, throws
         * IllegalArgumentException rather than returning null.
         */
        public static ListCategory fromId(int id) {
            for (ListCategory listCategory : ListCategory.values()) {
                if (listCategory.id == id) {
                    return listCategory;
                }
            }
            throw new IllegalArgumentException("Unrecognized id: " + id);
        }
    }

    /**
     * Smart playlists use negative ids, from -1 to -4, so they stay apart from any non-negative
     * playlist id, and each one pairs with the string resource for its title.
     */
    public enum SmartPlaylist {
        LastAdded(-1, R.string.Recently_Added),
        RecentlyPlayed(-2, R.string.Last_Played),
        TopTracks(-3, R.string.Most_Played),
        FavouriteTracks(-4, R.string.favourite);

        public int titleRes;
        public long id;

        SmartPlaylist(long id, int titleRes) {
            this.id = id;
            this.titleRes = titleRes;
        }
    }

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument.
     * For count 3 the "other" form is chosen and 3 is put into it.
     */
    public static final String getPluralText(Context context, int resource, int count) {
        return context.getResources().getQuantityString(
                resource, count, count);
    }

    /**
     * Treats duration as seconds. For 3725 the result is hours 1, min 2, sec 5 and the long format
     * is used. For 125 it is 0, 2, 5 and the short format is used. All three values are passed in
     * both cases, and the format string decides which of them appear.
     */
    public static final String formatDuration(Context context, long duration) {
        long hours = duration / 3600;
        long min = (duration % 3600) / 60;
        long sec = (duration % 3600) % 60;
        return String.format(context.getResources().getString(hours == 0
                ? R.string.durationformatshort : R.string.durationformatlong),
                hours, min, sec);
    }

    /**
     * Prefers a cached image at the hashed path built for this song id under the "Song" key,
     * returned as a decoded file URI string. When that file does not exist, it falls back to the
     * album-art content URI for albumId.
     */
    public static String getSongFileUri(Context ctx, long albumId, long songId) {
        File file = new File(AppUtils.buildHashImagePath(ctx, songId, "Song"));
        if (file.exists()) {
            return Uri.decode(Uri.fromFile(file).toString());
        } else {
            return getAlbumArtUri(albumId).toString();
        }
    }

    /**
     * Same lookup as getSongFileUri but keyed by artistAlbumName, with no fallback: callers get an
     * empty string when nothing is cached and must test for it.
     */
    public static String getCachedSongUri(Context ctx, long id, String artistAlbumName) {
        File file = new File(AppUtils.buildHashImagePath(ctx, id, artistAlbumName));
        if (file.exists()) {
            return Uri.decode(Uri.fromFile(file).toString());
        } else
            return "";
    }

    /**
     * Shows a confirm dialog for removing one audiobook. On confirm it removes the audiobook from
     * PlaylistDatabase and then updates the list row at currentPositiocn. The activity must be an
     * AudioBookActivity, because the success path casts it to one.
     */
    public static void showRemoveAudioBookDialog(final Activity activity, String audioBookName, final long id, final AbstractSongAdapter adapter, final int currentPositiocn) {
        final Dialog dialog = new Dialog(activity);
        // requestFeature must run before setContentView, because Android rejects window feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final DeleteSongConfirmBinding binding = DeleteSongConfirmBinding.inflate((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All app-side refreshes depend on the database result. Only when removeAudioBook
                // succeeds are the cached audiobook list, the excluded-id filter and the album and
                // artist counts rebuilt.
                if (PlaylistDatabase.getInstance(activity).removeAudioBook(id)) {
                    ((MyBitsApp) (activity.getApplication())).loadAudioBooks();
                    ((MyBitsApp) (activity.getApplication())).buildExcludedIdFilter();
                    MediaQueries.countAlbumsAndArtists(activity);
                    MainActivity.needsRefresh = true;
                    // The item is removed first and then the change is announced.
                    // notifyItemRangeChanged from the removed position to the end makes the rows
                    // after it rebind with their new positions.
                    adapter.removeItem(currentPositiocn);
                    adapter.notifyItemRemoved(currentPositiocn);
                    adapter.notifyItemRangeChanged(currentPositiocn, adapter.getItemCount());

                    ((AudioBookActivity) activity).refreshSongs();

                } else {
                    // On failure the adapter is left untouched, so the list still matches the
                    // database; the dialog is dismissed below in both branches.
                    AppUtils.showDatabaseIssueDialog(activity);
                }
                dialog.dismiss();
            }
        });


        binding.tvTitle.setText(activity.getResources().getString(R.string.remove));
        binding.btnDeleteText.setText(activity.getResources().getString(R.string.remove));
        String message = activity.getResources().getString(R.string.Are_you_sure_you_want_to_remove_the_selected_audiobook) + " " + audioBookName + " ?";
        binding.deleteText.setText(message);
        dialog.show();
    }

    /**
     * Removes several audiobooks at once, given by id, in a single database call. Matching rows
     * are then dropped from the adapter, and the AudioBookActivity host leaves action mode and
     * reloads.
     */
    public static void showRemoveFromPlaylistDialog(Activity activity, final ArrayList<Long> list, final
    AudioBookSongAdapter adapter) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding binding = DeleteSongConfirmBinding.inflate((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDatabase db = PlaylistDatabase.getInstance(activity);
                // The ids are joined into one comma-separated string, so {4, 9} becomes "4,9", and
                // PlaylistDatabase removes them all in one call.
                boolean success = db.removeAudioBooks(TextUtils.join(",", list));
                if (success) {
                    // For each removed id the adapter list is scanned afresh. The break stops
                    // after the first match, so each id removes at most one row, and the next scan
                    // starts on the already shortened list.
                    for (int i = 0; i < list.size(); i++) {

                        for (int songIndex = 0; songIndex < adapter.songs.size(); songIndex++) {

                            Song song = (Song) adapter.songs.get(songIndex);
                            if (list.get(i) == song.id) {
                                adapter.removeItem(songIndex);
                                break;
                            }
                        }
                    }
                    // The dialog is closed before the app-level reloads run, and those reloads
                    // finish before the activity refreshes its songs, so the screen reads the
                    // rebuilt state.
                    dialog.dismiss();
                    MainActivity.needsRefresh = true;
                    ((MyBitsApp) (activity.getApplication())).loadAudioBooks();
                    ((MyBitsApp) (activity.getApplication())).buildExcludedIdFilter();
                    MediaQueries.countAlbumsAndArtists(activity);
                    ((AudioBookActivity) activity).finishActionMode();
                    ((AudioBookActivity) activity).refreshSongs();
                } else {
                    // The dialog is dismissed before the database-issue dialog is shown, so only
                    // one dialog is on screen at a time.
                    dialog.dismiss();
                    AppUtils.showDatabaseIssueDialog(activity);
                }
            }
        });
        binding.btnDeleteText.setText(activity.getResources().getString(R.string.remove));
        binding.tvTitle.setText(activity.getResources().getString(R.string.remove));
        String message = activity.getResources().getString(R.string.Are_you_sure_you_want_to_remove_the_selected_audiobook) + " ?";
        binding.deleteText.setText(message);
        dialog.show();
    }

    /**
     * Deletes the selected tracks from the device after confirmation, then removes their rows from
     * a SongAdapter2 or PlaylistSongAdapter. The host activity then gets the follow-up that
     * matches its type.
     */
    public static void showDeleteSongsDialog(final Activity activity, final ArrayList<Long> list, final AbstractSongAdapter adapter) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding binding = DeleteSongConfirmBinding.inflate((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Files and MediaStore rows are deleted before the list is touched, so the adapter
                // changes only after the store has been updated.
                deleteSongs(activity, list);
                List<Song> tempSongs = new ArrayList<Song>();
                // Only these two adapter types expose a songs list here. For any other adapter
                // tempSongs stays empty and no rows are removed, though the tracks are already
                // deleted.
                if (adapter instanceof SongAdapter2) {
                    tempSongs.addAll(((SongAdapter2) adapter).songs);
                } else if (adapter instanceof PlaylistSongAdapter) {
                    tempSongs.addAll(((PlaylistSongAdapter) adapter).songs);
                }
                // tempSongs mirrors the adapter and shrinks in step with it, so index j always
                // names the same row in both. For rows [A, B, C] and ids [B, C]: B is found at 1
                // and removed, leaving [A, C]; C is then found at 1, not at its old index 2, which
                // no longer exists in the adapter.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < tempSongs.size(); j++) {
                        if (list.get(i) == tempSongs.get(j).id) {
                            adapter.removeItem(j);
                            tempSongs.remove(j);
                            break;
                        }
                    }
                }
                dialog.dismiss();
                // Only MainActivity and CommonSongListActivity hosts get a follow-up; any other
                // activity just sees the dialog close.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showStopSharingDialog();
                } else if (activity instanceof CommonSongListActivity) {
                    MainActivity.needsRefresh = true;
                    ((CommonSongListActivity) activity).finishActionMode();
                }
            }
        });

        binding.tvTitle.setText(activity.getResources().getString(R.string.delete_songs));
        String message = activity.getResources().getString(R.string.Are_you_sure_you_want_to_delete_selected_track);
        binding.deleteText.setText(message);
        dialog.show();
    }

    /**
     * Works like showDeleteSongsDialog for the ringtone list. The RingtoneAdapter exposes its
     * songs directly, so the scan runs on the live list with no copy.
     */
    public static void showDeleteRingtonesDialog(final Activity activity, final ArrayList<Long> list, final
    RingtoneAdapter adapter) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding binding = DeleteSongConfirmBinding.inflate((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSongs(activity, list);
                for (int i = 0; i < list.size(); i++) {
                    // The scan reads adapter.songs after every earlier removal, so indexes always
                    // match the current list; the break moves on to the next id after one match.
                    for (int songIndex = 0; songIndex < adapter.songs.size(); songIndex++) {
                        Song song = (Song) adapter.songs.get(songIndex);
                        if (list.get(i) == song.id) {
                            adapter.removeItem(songIndex);
                            break;
                        }
                    }
                }
                dialog.dismiss();

                // The connection dialog is shown before reloadSongs, and both run only when the
                // host is a MyRingtoneActivity.
                if (activity instanceof MyRingtoneActivity) {
                    ((MyRingtoneActivity) activity).showConnectionLostDialog();
                    ((MyRingtoneActivity) activity).reloadSongs();
                }
            }
        });

        binding.tvTitle.setText(activity.getResources().getString(R.string.delete_songs));
        String message = activity.getResources().getString(R.string.Are_you_sure_you_want_to_delete_selected_track);
        binding.deleteText.setText(message);
        dialog.show();
    }

    /**
     * Takes a Context rather than an Activity, so the host type is checked with instanceof. It
     * deletes every id in the array, but only the single row at currentPositiocn is removed from
     * the adapter.
     */
    public static void showRemoveAudioBookTracksDialog(final Context context, String audioBookName, final long[] list,
                                                       final AbstractSongAdapter adapter, final int currentPositiocn) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding binding = DeleteSongConfirmBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the device deletion first, which also shows the deleted-tracks toast and
                // refreshes playback, before the list row goes away.
                deleteSongIds(context, list);
                adapter.removeItem(currentPositiocn);
                adapter.notifyItemRemoved(currentPositiocn);
                adapter.notifyItemRangeChanged(currentPositiocn, adapter.getItemCount());

                dialog.dismiss();
                // Each host type refreshes its own way: ringtone screens reload, common song lists
                // mark their lists changed, and search screens set the global refresh flag. Any
                // other context gets no follow-up.
                if (context instanceof MyRingtoneActivity) {
                    ((MyRingtoneActivity) context).reloadSongs();
                } else if (context instanceof CommonSongListActivity) {
                    ((CommonSongListActivity) context).markListsChanged();
                } else if (context instanceof SearchCommonActivity) {
                    MainActivity.needsRefresh = true;
                }
            }
        });

        binding.tvTitle.setText(context.getResources().getString(R.string.delete_songs));
        String message = context.getResources().getString(R.string.Are_you_sure_you_want_to_delete_selected_track) + " " + audioBookName + " ?";
        binding.deleteText.setText(message);
        dialog.show();
    }

    /**
     * Deletes the given MediaStore audio ids from the device in three passes over one cursor. The
     * first clears each id from the playback queue, play counts and favourites; the second deletes
     * the MediaStore rows; the third deletes the files on disk.
     */
    public static void deleteSongs(Context context, ArrayList<Long> songList) {
        String[] projection = {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };

        StringBuilder selection = new StringBuilder();
        // Builds a single IN clause from the ids, so [3, 8] becomes "_id IN (3,8)". The same
        // selection is used for both the query and the delete, so both passes act on exactly the
        // same rows.
        selection.append(MediaStore.Audio.Media._ID + " IN (" + TextUtils.join(",", songList) + ")");

        Cursor songCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);

        // A null cursor skips all cleanup and deletion, but the toast, change notification and
        // playback refresh below still run.
        if (null != songCursor) {
            songCursor.moveToFirst();

            // Only ids that MediaStore returns are cleaned out of the queue and the two databases;
            // ids that no longer exist are skipped.
            while (!songCursor.isAfterLast()) {
                final long id = songCursor.getLong(0);

                // The queue and databases are cleaned before the rows are deleted, so playback
                // never points at a track whose row is gone.
                PlaybackController.removeSongFromQueue(id);
                PlayCountDb.getInstance(context).removeItem(id);
                FavouriteDb.getInstance(context).removeItem(id);
                songCursor.moveToNext();
            }
            // The resolver delete runs only after the cleanup loop has read every id.
            String deletedFileCount = context.getContentResolver()
                    .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            selection.toString(), null) + "";

            // The cursor still holds the file paths read before the rows were removed
            songCursor.moveToFirst();

            while (!songCursor.isAfterLast()) {
                String file_path = songCursor.getString(1);
                File f = new File(file_path);
                // A file that fails to delete, or throws SecurityException, is passed over. The
                // cursor still advances on both paths, so one bad file neither stops the loop nor
                // repeats forever.
                try {
                    boolean delete = f.delete();
                    if (!delete) {
                        String msg = "Failed to delete file " + file_path;
                    }
                    songCursor.moveToNext();
                } catch (SecurityException sec) {
                    songCursor.moveToNext();
                }
            }

            songCursor.close();
        }

        // The toast counts the ids passed in, not the rows returned by the query or the delete.
        int count = songList.size();
        Toast.makeText(context, getPluralText(context, R.plurals.NNNtracksdeleted, count), Toast.LENGTH_SHORT).show();
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        PlaybackController.refreshPlaybackState();
    }

    /**
     * Follows the same three passes as deleteSongs, but for a primitive long array, with the IN
     * clause built by hand.
     */
    public static void deleteSongIds(Context context, long[] ids) {
        String[] projection = {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };

        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        // A comma is added after every id except the last, so {5, 9, 12} becomes "_id IN
        // (5,9,12)".
        for (int i = 0; i < ids.length; i++) {
            selection.append(ids[i]);
            if (i < ids.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");

        Cursor songCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);

        if (null != songCursor) {
            songCursor.moveToFirst();

            while (!songCursor.isAfterLast()) {
                final long id = songCursor.getLong(0);

                PlaybackController.removeSongFromQueue(id);
                PlayCountDb.getInstance(context).removeItem(id);
                FavouriteDb.getInstance(context).removeItem(id);
                songCursor.moveToNext();
            }

            context.getContentResolver()
                    .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            selection.toString(), null);

            // The cursor still holds the file paths read before the rows were removed
            songCursor.moveToFirst();

            while (!songCursor.isAfterLast()) {
                String file_path = songCursor.getString(1);
                File f = new File(file_path);
                try {
                    boolean delete = f.delete();
                    if (!delete) {
                        String msg = "Failed to delete file " + file_path;
                    }
                    songCursor.moveToNext();
                } catch (SecurityException sec) {
                    songCursor.moveToNext();
                }
            }

            songCursor.close();
        }

        // As in deleteSongs, the toast reports how many ids were asked for.
        int count = ids.length;
        Toast.makeText(context, getPluralText(context, R.plurals.NNNtracksdeleted, count), Toast.LENGTH_SHORT).show();
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        PlaybackController.refreshPlaybackState();
    }

    /**
     * Hands the choice to RingtoneDialog, shown as a support fragment under the tag
     * "SetAsRingtone".
     */
    public static void setRingtone(AppCompatActivity activity, Uri rowsUri, Song song) {
        RingtoneDialog ringtoneDialog = RingtoneDialog.newInstance(rowsUri, song);
        ringtoneDialog.show(activity.getSupportFragmentManager(), "SetAsRingtone");
    }

    /**
     * Q is API level 29.
     */
    public static boolean isAndroid10OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    /**
     * Handles an activity result. Only request code 198, the one setAsRingtone uses to open the
     * write-settings screen, is acted on; any other code returns false.
     */
    public static boolean handleWriteSettingsResult(Activity activity, int requestCode, Uri rowsUri) {
        boolean writeSystem = false;
        switch (requestCode) {
            // request code used when asking for the write-settings permission
            case 198:
                // Below API 23 this branch does nothing, so the method returns false there even
                // for code 198.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.Sorry_without_permission_we_can_not_set_ringtone), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // The user may have granted access on the settings screen, so canWrite
                            // is checked again before writing. True is returned only when the
                            // ringtone was actually set.
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, rowsUri);
                            Toast.makeText(activity, activity.getString(R.string.Ringtone_changed_successfully), Toast.LENGTH_LONG).show();
                            writeSystem = true;
                        } catch (IllegalArgumentException | UnsupportedOperationException e) {
                            Toast.makeText(activity, activity.getString(R.string.Given_Song_is_not_supported_as_ringtone), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        return writeSystem;
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Results such as an update being required, or the
     * services being disabled, all return false.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return isAvailable == ConnectionResult.SUCCESS;
    }

    /**
     * Sets the ringtone directly when the app can already write system settings. Otherwise, on API
     * 23 and later, it opens the system write-settings screen and the outcome arrives in
     * handleWriteSettingsResult.
     */
    public static boolean setAsRingtone(AppCompatActivity activity, Uri rowsUri) {
        boolean hasSystemWriteAccess;
        // From API 23 write-settings access is a special grant read through
        // Settings.System.canWrite; earlier levels use the ordinary permission check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasSystemWriteAccess = Settings.System.canWrite(activity);
        } else {
            hasSystemWriteAccess = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
        // The return value reports access, not success: it is true even when the set call throws
        // and the unsupported-song toast is shown.
        if (hasSystemWriteAccess) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, rowsUri);
                Toast.makeText(activity, activity.getString(R.string.Ringtone_changed_successfully), Toast.LENGTH_LONG).show();
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
                Toast.makeText(activity, activity.getString(R.string.Given_Song_is_not_supported_as_ringtone), Toast.LENGTH_SHORT).show();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The "package:" data URI opens the settings page for this app, and 198 ties the
            // result to handleWriteSettingsResult.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 198);
        }
        // Below API 23 without permission, nothing is launched or shown and false is returned.
        return hasSystemWriteAccess;
    }

    /**
     * Expects the extension with its leading dot and matches case-insensitively, so ".MP3" passes
     * while "mp3" does not; null throws NullPointerException.
     */
    public static boolean isSupportedAudioFile(String audio_extension) {
        return audio_extension.toLowerCase().equals(".m4a") || audio_extension
                .toLowerCase().equals(".amr")
                || audio_extension.toLowerCase().equals(".mp3") ||
                audio_extension.toLowerCase()
                        .equals(".wav");
    }

    /**
     * LOLLIPOP_MR1 is API level 22.
     */
    public static boolean isAndroid51OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Reports whether AssistantAccessibilityService appears in the system's enabled accessibility
     * services while accessibility is switched on.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {

        // The entry to find has the form package name, slash, full class name, the same form it is
        // matched against in the colon-separated list below.
        String service = context.getPackageName() + "/" + AssistantAccessibilityService.class
                .getCanonicalName();

        int accessibilityEnabled = 0;

        try {
            // When the setting is missing, the exception is logged and accessibility stays 0, so
            // the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // ENABLED_ACCESSIBILITY_SERVICES is one colon-separated string of component names,
                // split here one entry at a time.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    // The comparison ignores case, and the method returns on the first matching
                    // entry.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The voice onboarding opens at its permission page once the accessibility step is done.
     */
    public static boolean shouldShowPermissionSection(Activity activity) {
        // The permission section opens exactly when the assistant's accessibility service is found
        // enabled.
        return isAccessibilityServiceEnabled(activity);
    }

    /**
     * M is API level 23.
     */
    public static boolean isAndroid6OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which short-circuits to
     * false before isConnected is called.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * N is API level 24.
     */
    public static boolean isAndroid7OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /**
     * Decides whether to show an ad for users who have not purchased, keeping its dates as
     * formatted strings in PlaylistDatabase preferences. On the first call it seeds InitialAdDate
     * and ShowAdDate; later calls return true once more than 30 whole days have passed since
     * InitialAdDate.
     */
    public static boolean shouldShowAd(Context context) {
        PlaylistDatabase dbInstance = PlaylistDatabase.getInstance(context);
        boolean shouldShowDfpAd = false;
        // Any IsPurchase value other than "false", in any letter case, skips every branch and
        // returns false.
        if (dbInstance.getPreferenceOrDefault("IsPurchase").equalsIgnoreCase("false")) {
            String initialAddDate = dbInstance.getPreferenceOrDefault("InitialAdDate");
            // An empty InitialAdDate marks the first call, and both date preferences are seeded
            // here.
            if (initialAddDate.equals("")) {
                String initialAddDate_1;
                // A new install is stamped with today, so no ad is shown until 30 days have
                // passed. An existing install is stamped 30 days back and shows an ad right away.
                if (AppPreferences.getInstance(context).getNewInstall().equals("true")) {
                    initialAddDate_1 = StoragePaths.dayMonthYearFormat.format(Calendar
                            .getInstance().getTime());
                } else {
                    shouldShowDfpAd = true;
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE,
                            -30);
                    initialAddDate_1 =
                            StoragePaths.dayMonthYearFormat.format(c.getTime());
                }
                dbInstance.setPreference("InitialAdDate",
                        initialAddDate_1);
                dbInstance.setPreference("ShowAdDate",
                        initialAddDate_1);
            } else {
                try {
                    // "now" is formatted and then parsed with the same formatter as the stored
                    // date, so both dates carry the same precision and the difference is measured
                    // in whole stored units.
                    Date initial = StoragePaths.dayMonthYearFormat.parse(initialAddDate);
                    Date now =
                            StoragePaths.dayMonthYearFormat.parse(StoragePaths.dayMonthYearFormat
                                    .format(Calendar
                                            .getInstance().getTime()));
                    // TimeUnit.DAYS.convert truncates. For example, 30 days and 20 hours gives 30,
                    // which is not above 30, so no ad is shown; 31 days gives true.
                    long differenceInMillies = now.getTime() - initial.getTime();
                    long differenceInDays = TimeUnit.DAYS.convert(differenceInMillies, TimeUnit
                            .MILLISECONDS);
                    if (differenceInDays >
                            30L) {
                        shouldShowDfpAd = true;
                        // ShowAdDate is updated on each ad decision, but the check above always
                        // measures from InitialAdDate, so every call after day 30 returns true.
                        dbInstance
                                .setPreference("ShowAdDate", StoragePaths
                                        .dayMonthYearFormat.format(Calendar.getInstance()
                                        .getTime()));
                    }
                } catch (ParseException e) {
                    // An unparseable stored date is logged and the method returns false.
                    e.printStackTrace();
                }
            }
        }
        return shouldShowDfpAd;
    }

    /**
     * O is API level 26.
     */
    public static boolean isAndroid8OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    /**
     * P is API level 28.
     */
    public static boolean isAndroid9OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P;
    }
}
