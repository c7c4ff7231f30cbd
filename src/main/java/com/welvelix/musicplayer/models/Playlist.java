package com.welvelix.musicplayer.models;

import java.io.Serializable;

/**
 * A user playlist (PlaylistDatabase row) or a smart playlist (negative id).
 */
public class Playlist implements Serializable {
    public long id;
    public String name;
    public boolean isSelected = false;
    public int startPos, endPos;

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }
}
