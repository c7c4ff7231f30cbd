/*
 * Serialisable container for one typed chunk of bytes; the length is stored apart from the array
 * and is never checked against it.
 */
package com.welvelix.musicplayer.sharing.models;

import java.io.Serializable;

public class CustomPayload implements Serializable {

    private int length = 0;
    private byte type;
    private byte[] fileBytes=null;

    public CustomPayload(byte type, byte[] fileBytes, int length) {
        this.type = type;
        this.length = length;
        this.fileBytes = fileBytes;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public int getLength() {
        return length;
    }

    /**
     * The byte type is widened with sign extension, so stored values above 127 come back negative.
     */
    public int getType() {
        return type;
    }
}
