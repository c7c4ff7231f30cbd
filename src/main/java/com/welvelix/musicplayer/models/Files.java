/*
 * Describes a file-browser entry: a folder name, a path and whether it is a folder, plus public
 * mutable fields for a row id, start and end positions, selection, a file count and pinned and
 * blocked flags.
 */
package com.welvelix.musicplayer.models;

import java.io.Serializable;

public class Files implements Serializable {

    private String folderName;
    private String folderPath;
    private boolean isFolder;
    /**
     * Starts at -1 rather than 0 until it is assigned.
     */
    public long _id =-1;
    public int startPos;
    public int endPos;
    public boolean isSelected=false;
    public int filesCount;
    public boolean isPinned=false;
    public boolean isBlocked=false;


    public Files(){

    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }


    public boolean isFolder() {
        return isFolder;
    }


    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Joins both fields with labels, so name Music and path /sdcard/Music give "FolderName:
     * MusicFolderPath: /sdcard/Music", and a null field prints as "null".
     */
    @Override
    public String toString() {
        return "FolderName: "+folderName+ "FolderPath: "+folderPath;
    }
}
