/*
 * Static helpers that rewrite MediaStore audio metadata through the ContentResolver and remove
 * custom art files. Tag, album and artist edits become ContentValues updates filtered by file path
 * or by album_id or artist_id. Art deletion records the deleted file name in AppPreferences and
 * evicts the image from the ImageLoader disk and memory caches. The class keeps no state of its
 * own, and every method needs a Context.
 */
package com.welvelix.musicplayer.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.widget.Toast;

import com.welvelix.musicplayer.media.AlbumSongLoader;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class MediaStoreHelper {

    public static void updateMediaTags(Context context, String path, String title, String artist, String album) {
        // The target collection is picked from the path, and the update below matches rows whose
        // DATA column equals that same path.
        Uri uri = Media.getContentUriForPath(path);
        ContentValues values = new ContentValues();
        values.put(Audio.AudioColumns.TITLE, title);
        values.put(Audio.AudioColumns.ARTIST, artist);

        // A null album leaves the song's album untouched; otherwise an existing album with exactly
        // this name is looked up, taking the first row in album key order.
        if (album != null) {
            Cursor cursor1 = context.getContentResolver().query(
                    Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{BaseColumns._ID, Audio.Albums.ALBUM, Audio.Albums.ALBUM_KEY}, Audio.Albums.ALBUM + " = ?", new String[]{album}, Audio.Albums.ALBUM_KEY);

            if (cursor1 != null && cursor1.moveToFirst()) {
                // Reusing an existing album's id links the song into that album rather than only
                // changing its name text.
                values.put(Audio.Media.ALBUM_ID, cursor1.getLong(cursor1.getColumnIndex(BaseColumns._ID)));
                cursor1.close();
            } else {
                if (cursor1 != null) {
                    cursor1.close();
                }
                // No album matches, so only the album name text is written.
                values.put(Audio.Media.ALBUM, album);
            }
        }

        context.getContentResolver().update(uri, values, Audio.Media.DATA + "=?", new String[]{path});
    }

    /**
     * Records the art file's name in the deletion list for its type in AppPreferences, then
     * deletes the file and evicts it from the image caches; returns whether the file was removed.
     */
    public static boolean deleteAlbumArt(Context context, long id, String type) {
        File file = new File(AppUtils.buildHashImagePath(context, id, type));
        if (type.equals("Song")) {
            // Each list is comma-separated: an empty list becomes just the name, e.g. "a", and a
            // later call appends to give "a,b". Names are appended even if already present, and a
            // type outside the five known strings records nothing but still attempts the delete.
            String deleteSongArt = AppPreferences.getInstance(context)
                    .getTrackArtDelete();
            if (deleteSongArt.isEmpty()) {
                AppPreferences.getInstance(context).setTrackArtDelete(file.getName());
            } else {
                AppPreferences.getInstance(context).setTrackArtDelete(deleteSongArt + "," + file.getName());
            }

        } else if (type.equals("PlayList")) {
            String deletePlaylistArt = AppPreferences.getInstance(context)
                    .getPlaylistArtDelete();
            if (deletePlaylistArt.isEmpty()) {
                AppPreferences.getInstance(context).setPlaylistArtDelete(file.getName());
            } else {
                AppPreferences.getInstance(context).setPlaylistArtDelete(deletePlaylistArt + "," + file.getName());
            }
        } else if (type.equals("Album")) {
            String deleteAlbumArt = AppPreferences.getInstance(context)
                    .getAlbumArtDelete();
            if (deleteAlbumArt.isEmpty()) {
                AppPreferences.getInstance(context).setAlbumArtDelete(file.getName());
            } else {
                AppPreferences.getInstance(context).setAlbumArtDelete(deleteAlbumArt + "," + file.getName());
            }
        } else if (type.equals("Artist")) {
            String deleteArtistArt = AppPreferences.getInstance(context)
                    .getArtistArtDelete();
            if (deleteArtistArt.isEmpty()) {
                AppPreferences.getInstance(context).setArtistArtDelete(file.getName());
            } else {
                AppPreferences.getInstance(context).setArtistArtDelete(deleteArtistArt + "," + file.getName());
            }
        } else if (type.equals("Genre")) {
            String deleteGenreArt = AppPreferences.getInstance(context)
                    .getGenreArtDelete();
            if (deleteGenreArt.isEmpty()) {
                AppPreferences.getInstance(context).setGenreArtDelete(file.getName());
            } else {
                AppPreferences.getInstance(context).setGenreArtDelete(deleteGenreArt + "," + file.getName());
            }
        }

        // Both image caches are keyed by this decoded file URI string.
        String scheme = Uri.decode(Uri.fromFile(file).toString());

        // Caches are cleared only after a successful delete, so after a failed delete the cached
        // image is left in place.
        if (file.exists() && (file.exists() ? file.delete() : false)) {
            DiskCacheUtils.removeFromCache(scheme, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(scheme, ImageLoader.getInstance().getMemoryCache());

            Toast.makeText(context, "Deleted Album art", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // Re-checking existence splits failures: a file still present means the delete failed,
            // while a missing file gets the default-art message.
            Toast.makeText(context, "Can't Delete " + (file.exists() ? "Album Art" : "Default Album Art"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * If an album named albumName already exists, every song of albumId is moved to it one path at
     * a time; otherwise the album name is rewritten on all rows whose album_id is albumId. False
     * is returned only when that rename throws UnsupportedOperationException.
     */
    public static boolean setAlbumForSongs(Context context, long albumId, String albumName) {
        String[] projection = {Audio.Albums._ID,
                Audio.Albums.ALBUM, Audio.Albums.ALBUM_KEY, Audio.Albums.ARTIST};
        String where = Audio.Albums.ALBUM + " = ?";
        String[] args = {albumName};
        String sortOrder = Audio.Albums.ALBUM_KEY;
        Cursor cursor = context.getContentResolver().query(
                Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, args,
                sortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor
                    .getColumnIndex(Audio.Albums._ID));
            // The cursor is closed before the per-song updates because only the id is needed from
            // it.
            cursor.close();
            java.util.List<String> paths = AlbumSongLoader.getSongPathsByAlbum(context, albumId);
            for (String path : paths) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                ContentValues cv = new ContentValues();
                cv.put(Media.ALBUM_ID, id);
                context.getContentResolver().update(uri, cv, MediaStore.Audio.Media.DATA + "=?", new String[]{path});
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentResolver resolver = context.getContentResolver();
            // The rename uses the external audio collection, not a per-path URI as the branch
            // above does.
            Uri uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentValues value = new ContentValues();
            value.put(MediaStore.Audio.AlbumColumns.ALBUM, albumName);
            try {
                String[] albumArgs = {Long.toString(albumId)};
                resolver.update(uri1, value, "album_id =? ", albumArgs);
                return true;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Writes artistName onto every external audio row with this artist_id; true means the update
     * call returned, not that any row changed, and false only follows
     * UnsupportedOperationException.
     */
    public static boolean setArtistForSongs(Context context, long artistId, String artistName) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues value = new ContentValues();
        value.put(MediaStore.Audio.ArtistColumns.ARTIST, artistName);
        try {
            String[] albumArgs = {Long.toString(artistId)};
            resolver.update(uri1, value, "artist_id =? ", albumArgs);
            return true;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return false;
        }
    }

}
