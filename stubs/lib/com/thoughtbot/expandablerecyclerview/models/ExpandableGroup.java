// Stand-in for the expandable-RecyclerView library (com.thoughtbot:expandablerecyclerview fork), not served.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of child items with its expanded and selected state.
 */
public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;
    private boolean expanded;
    private boolean selected;

    public ExpandableGroup(String title, List<T> items, boolean expanded, boolean selected) {
        this.title = title;
        this.items = items;
        this.expanded = expanded;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
