package com.welvelix.musicplayer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One album of a Last.fm album.search answer ("results.albummatches.album[]"): its cover images,
 * smallest first (small, medium, large, extralarge).
 */
public class LastFmAlbumMatch {
    @SerializedName("image")
    public List<Img> images;

    public static class Img {
        @SerializedName("#text")
        public String url;
    }
}
