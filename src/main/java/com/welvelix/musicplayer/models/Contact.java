package com.welvelix.musicplayer.models;

/**
 * A phone contact that can get a custom ringtone.
 */
public class Contact {
    private long id;
    private String name, phoneNumber, thumbImage, lookupKey;
    public boolean isSelected = false;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    /** Photo thumbnail uri as a string, or null. */
    public String getThumbImage() { return thumbImage; }
    public void setThumbImage(String thumbImage) { this.thumbImage = thumbImage; }
    public String getLookupKey() { return lookupKey; }
    public void setLookupKey(String lookupKey) { this.lookupKey = lookupKey; }
}
