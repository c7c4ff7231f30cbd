package com.welvelix.musicplayer.models;

/**
 * A recent search suggestion row: its id and query text.
 */
public class RecentQueryModel {
    public final long id;
    private final String query;

    public RecentQueryModel(long id, String query) {
        this.id = id;
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
