/*
 * Holds descriptive fields of one backup as strings, with a getter and a setter for each of label,
 * id, name, checksum, version and size.
 */
package com.welvelix.musicplayer.backup;

public class BackupMetadata {

    private String label;
    private String id;
    private String name;
    private String checksum;
    private String version;
    /**
     * The size is kept as a String, not as a number.
     */
    private String size;

    public String getId() {
        return id;
    }

    public void setTimestamp(long timestamp) {

    }
    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
