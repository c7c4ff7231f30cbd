package com.welvelix.musicplayer.sharing.models;

/**
 * A song copied into the share picker for a section of its own (audiobooks, ringtones). Kept
 * apart from models.Song so the picker's instanceof checks tell the sections apart.
 */
public abstract class SharedSong {
    public long id;
    public long albumId;
    public long artistId;
    public String title;
    public String artistName;
    public String albumName;
    public int duration;
    public int trackNumber;
    public String data;
    public long dateAdded;
    public boolean isSelected;
    public int startPos;
    public int endPos;

    public SharedSong() {
    }

    public SharedSong(long id, long albumId, long artistId, String title, String artistName, String albumName,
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
}
