/*
 * Mutable row model that pairs a title and a selection flag with an arbitrary payload. Callers
 * flip the flag to track selection and cast getData back to whatever type they stored.
 */
package com.welvelix.musicplayer.sharing.models;

public class ShareSelectedCommonModel {
    private boolean isSelected;
    private String title;
    /**
     * Untyped, so a wrong cast shows up only at runtime.
     */
    private Object data;

    public ShareSelectedCommonModel(String title, boolean isSelected, Object data) {
        this.title = title;
        this.isSelected = isSelected;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
