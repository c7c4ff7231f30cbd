package com.welvelix.musicplayer.sharing.models;

/**
 * A nearby Bluetooth device found by the sender: its adapter address (id), the display name
 * without the device-name prefix, and the full adapter name.
 */
public class Endpoint {
    private final String id;
    private final String name;
    private final String blName;

    public Endpoint(String id, String name, String blName) {
        this.id = id;
        this.name = name;
        this.blName = blName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBlName() {
        return blName;
    }
}
