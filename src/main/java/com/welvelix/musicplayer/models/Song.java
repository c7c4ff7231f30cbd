package com.welvelix.musicplayer.models;

import java.io.Serializable;

/**
 * One audio file of the media store. Two songs are equal when their media ids are equal, so a
 * freshly loaded copy finds its row in a list.
 */
public class Song implements Serializable {
    public long id, albumId, artistId;
    public String title, artistName, albumName, data;
    public int duration, trackNumber;
    public long dateAdded;
    /** Saved resume position of an audio book, in ms. */
    public long seekPos;
    public boolean isSelected = false, isEnabled = true, isAudioBook = false;
    /** Bounds of the search match in the title. */
    public int startPos, endPos;

    public Song() {
        this(-1, -1, -1, "", "", "", -1, -1, "", 0);
    }

    public Song(long id, long albumId, long artistId, String title, String artistName, String albumName,
                int duration, int trackNumber, String data, long dateAdded) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.data = data;
        this.dateAdded = dateAdded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Song && ((Song) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
