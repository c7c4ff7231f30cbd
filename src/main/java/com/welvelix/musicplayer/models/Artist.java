/*
 * Holds an artist's id, name and album and song counts as final fields, next to a mutable
 * selection flag and start and end positions that callers set after construction.
 */
package com.welvelix.musicplayer.models;

import java.io.Serializable;

public class Artist implements Serializable {
    public final long id;
    public final String name;
    public final int albumCount;
    public final int songCount;
    public boolean isSelected=false;
    public int startPos, endPos;



    /**
     * Placeholder artist: the id and both counts are -1 and the name is empty.
     */
    public Artist(){
        this.id = -1;
        this.name = "";
        this.songCount = -1;
        this.albumCount = -1;
    }

    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
        this.albumCount = albumCount;
    }


}
