/*
 * Search result entry: type carries the caller's kind code, and each constructor sets exactly one
 * of song, album, artist, title or files, so the other four stay null.
 */
package com.welvelix.musicplayer.models;

public class SearchModel {

    public Song song;
    public Album album;
    public  Artist artist;
    public  String title;
    public Files files;
    public int type;

    public SearchModel(int type, Song song) {
        this.type = type;
        this.song = song;
    }

    public SearchModel(int type,Artist artist){
        this.type= type;
        this.artist = artist;
    }


    public SearchModel(int type,Album album){
        this.type =  type;
        this.album = album;
    }

    public SearchModel(int type,String title){
        this.type =type;
        this.title = title;
    }

    public SearchModel(int type, Files files) {
        this.type = type;
        this.files = files;
    }
}
