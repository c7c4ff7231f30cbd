package com.welvelix.musicplayer.sharing.models;

/**
 * One peer in the share history: its name, unique id and the "n sent, m received" line.
 * startPos/endPos mark the search highlight.
 */
public class ShareHistory {
    private String name;
    private String uniqueId;
    private String message;
    public int startPos;
    public int endPos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
