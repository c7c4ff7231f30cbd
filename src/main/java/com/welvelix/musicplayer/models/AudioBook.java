/*
 * Mutable record that pairs a row id with a track id, a saved seek position and an integer status,
 * all read and replaced through plain getters and setters.
 */
package com.welvelix.musicplayer.models;

public class AudioBook {

    private long _id;
    private long track_id;
    private long seekPos;
    private int status;

    /**
     * Stores the four values as given, with no range check, so a negative seek position or any
     * status code is kept unchanged.
     */
    public AudioBook(long _id, long track_id, long seekPos, int status) {
        this._id = _id;
        this.track_id = track_id;
        this.seekPos = seekPos;
        this.status = status;
    }

    public long getSeekPos() {
        return seekPos;
    }

    public int getStatus() {
        return status;
    }

    public long getTrack_id() {
        return track_id;
    }

    public long get_id() {
        return _id;
    }

    public void setSeekPos(long seekPos) {
        this.seekPos = seekPos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrack_id(long track_id) {
        this.track_id = track_id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
