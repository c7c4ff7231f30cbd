package com.welvelix.musicplayer.tracks;

import com.welvelix.musicplayer.core.AppUtils2;

/**
 * One queue entry: the song id and the list it was started from.
 */
public class TrackInfo {
    public final long id;
    public final long sourceId;
    public final AppUtils2.ListCategory source;
    public int sourcePosition;

    public TrackInfo(long id, long sourceId, AppUtils2.ListCategory source, int sourcePosition) {
        this.id = id;
        this.sourceId = sourceId;
        this.source = source;
        this.sourcePosition = sourcePosition;
    }
}
