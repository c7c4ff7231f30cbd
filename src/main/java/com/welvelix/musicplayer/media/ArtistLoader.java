/*
 * Builds an _ID IN (...) selection from the artist ids that have visible songs, queries the artist
 * table with it, and turns each named row into an Artist carrying its album count and visible song
 * count.
 */
package com.welvelix.musicplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.models.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the artists that have visible songs, in the preferred artist sort order; like AlbumLoader
 * it takes the song counts from StoragePaths.artistIdMap.
 */
public class ArtistLoader {

    public static List<Artist> getArtists(Context context) {
        ArrayList<Artist> artists = new ArrayList<>();
        // Counts are rebuilt only when the map is empty; a filled map is reused as it is.
        if (StoragePaths.artistIdMap.size() == 0)
            MediaQueries.countAlbumsAndArtists(context);
        int count = StoragePaths.artistIdMap.size();
        // No visible songs means an empty list, returned before an empty IN () is built.
        if (count == 0) return artists;
        StringBuilder select = new StringBuilder(MediaStore.Audio.Artists._ID + " IN (");
        // Keys are appended as numbers, so keys 3 and 7 give "_id IN (3,7)".
        for (int i = 0; i < count; i++) select.append(i == 0 ? "" : ",").append(StoragePaths.artistIdMap.keyAt(i));
        select.append(")");
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS},
                select.toString(), null, AppPreferences.getInstance(context).getArtistSortOrder());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                // Rows without an artist name are dropped.
                if (name == null || name.isEmpty()) continue;
                artists.add(new Artist(id, name, cursor.getInt(2), StoragePaths.artistIdMap.get(id, 0)));
            }
            cursor.close();
        }
        return artists;
    }

    public static List<Artist> getAllArtists(Context context) {
        return getArtists(context);
    }
}
