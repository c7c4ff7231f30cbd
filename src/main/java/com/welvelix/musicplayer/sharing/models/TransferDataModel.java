package com.welvelix.musicplayer.sharing.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One item of the file list sent before a batch ({tp, nm, pt, fP, sz, iD}); "header" rows carry
 * the section's media type in size. data holds the metadata read from the received file.
 */
public class TransferDataModel {
    @SerializedName("tp")
    private String type;
    @SerializedName("nm")
    private String name;
    @SerializedName("pt")
    private String path;
    @SerializedName("fP")
    private String fullPath;
    @SerializedName("sz")
    private long size;
    @SerializedName("iD")
    private boolean download;
    private transient HashMap<String, Object> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getFullPath() {
        return fullPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
