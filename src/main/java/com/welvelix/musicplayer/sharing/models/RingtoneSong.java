/*
 * Adds no fields of its own; both constructors only pass their values to SharedSong, and the
 * no-argument one leaves every field at its default.
 */
package com.welvelix.musicplayer.sharing.models;

/**
 * A ringtone in the share picker's own section.
 */
public class RingtoneSong extends SharedSong {
    public RingtoneSong() {
    }

    public RingtoneSong(long id, long albumId, long artistId, String title, String artistName, String albumName,
              int duration, int trackNumber, String data, long dateAdded) {
        super(id, albumId, artistId, title, artistName, albumName, duration, trackNumber, data, dateAdded);
    }
}
