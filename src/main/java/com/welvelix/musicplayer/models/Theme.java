/*
 * Mutable pair of a path and an add flag, both set through setters after default construction,
 * with path starting as null.
 */
package com.welvelix.musicplayer.models;

public class Theme {

    private String path;
    private boolean isAdd;


    public String getPath() {
        return path;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
