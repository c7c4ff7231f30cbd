/*
 * Genre with a name, an id and an art resource, all set once in the constructor, plus a mutable
 * color that starts at 0 and a public selection flag.
 */
package com.welvelix.musicplayer.models;

public class Genre {

    private String genreName;
    private long genreId;
    public boolean isSelected = false;
    private int color=0,artRes;


    public Genre(String genreName, long genreId,int artRes) {
        this.genreName = genreName;
        this.genreId = genreId;
        this.artRes = artRes;
    }


    /**
     * Boxes the int field into an Integer, so this getter never returns null.
     */
    public Integer getArtRes() {
        return artRes;
    }

    public int getColor() {
        return color;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }


    public void setColor(int color) {
        this.color = color;
    }

}
