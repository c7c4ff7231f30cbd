/*
 * Serialisable bean describing one shared media item: a row id, media id and type, name, path,
 * share type, a unique id, a date-time kept as plain text, and an attached Song. It has no logic.
 * Each field is read and written through its own getter and setter, and fields that are never set
 * keep Java defaults (0 or null).
 */
package com.welvelix.musicplayer.sharing.models;

import com.welvelix.musicplayer.models.Song;

import java.io.Serializable;

public class RecentShare implements Serializable {

    private int _id;
    private long mediaId;
    private String mediaName, mediaPath, shareType, uniqueId, dateTime;
    private int mediaType;
    /**
     * This field is not transient, so Java serialization of a RecentShare also writes this Song,
     * and it fails if a non-null Song cannot be serialised.
     */
    private Song song;

    public String getDateTime() {
        return dateTime;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getShareType() {
        return shareType;
    }

    public Song getSong() {
        return song;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int get_id() {
        return _id;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
