package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads {@link Album}s
 * <p/>
 * Queries the device for all the albums
 */
public class AlbumLoader {

    /**
     * Queries the {@link MediaStore} and returns a cursor
     *
     * @param context The {@link Context} to use
     * @param selection The selection clause
     * @param selectionArgs The selection arguments
     * @return The {@link Cursor} of albums
     */
    private static Cursor queryAlbums(final Context context, final String selection, final String[] selectionArgs) {
        String sortOrder = AppPreferences.getInstance(context).getAlbumSortOrder();
        return context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, "artist_id", "numsongs", "minyear"},
                selection,
                selectionArgs,
                sortOrder);
    }

    /**
     * Gets all the albums on the device and returns them as a list
     */
    public static List<Album> getAlbums(final Context context) {
        List<Album> albums = new ArrayList<>();
        StringBuilder select = new StringBuilder();

        // The album id map is filled lazily; an empty map triggers a full count before it is read.
        if (StoragePaths.albumIdMap.size() == 0)
            MediaQueries.countAlbumsAndArtists(context);

        // Only albums present in albumIdMap are queried; if the map is still empty after counting,
        // an empty list is returned without touching MediaStore.
        int counter = StoragePaths.albumIdMap.size();
        if (counter > 0) {
            for (int i = 0; i < counter; i++) {
                select.append(",");
                select.append(StoragePaths.albumIdMap.keyAt(i));
            }
            if(select.length() > 0){
                // Keys 3 and 7 build ",3,7", which becomes "_id IN (3,7)".
                select.deleteCharAt(0); //Drop the leading comma
                select.insert(0, MediaStore.Audio.Albums._ID + " IN (");
                select.append(")");
            }
            // buildAlbums closes the cursor, so the caller does not.
            albums = buildAlbums(context, queryAlbums(context, select.length() > 0 ? select.toString() : null, null));
        }
        return albums;
    }

    /**
     * Creates the albums given a cursor
     *
     * @return The albums
     */
    private static List<Album> buildAlbums(final Context context, final Cursor cursor) {
        ArrayList<Album> albums = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String artist = cursor.getString(2);
                long artistID = cursor.getLong(3);
                // continue in a do-while still reaches moveToNext, so albums with a null or empty
                // name are skipped, not looped on.
                if (name == null || name.equals(""))
                    continue;

                // The song count comes from albumIdMap, not from the cursor; ids missing from the
                // map get 0.
                int songCount = StoragePaths.albumIdMap.get(id, 0);
                // Column 5 is "minyear", following the projection order in queryAlbums.
                albums.add(new Album(id, name, artist, artistID, songCount, cursor.getInt(5)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return albums;
    }
}
