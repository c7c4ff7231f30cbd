/*
 * Immutable album data plus a mutable selection flag and start and end positions.
 */
package com.welvelix.musicplayer.models;

import java.io.Serializable;

public class Album implements Serializable {
    public final long id;
    public final String title;
    public final String artistName;
    public final long artistId;
    public final int songCount;
    public final int year;
    public boolean isSelected = false;
    public int startPos, endPos;

    /**
     * Placeholder album: id and counts are -1.
     */
    public Album() {
        // Besides id and counts, artistId and year are -1 and both names are empty strings.
        this(-1, "", "", -1, -1, -1);
    }

    public Album(long id, String title, String artistName, long artistId, int songCount, int year) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.artistId = artistId;
        this.songCount = songCount;
        this.year = year;
    }
}
