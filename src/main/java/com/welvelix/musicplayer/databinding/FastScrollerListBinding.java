/*
 * Keeps the views of a searchable list screen: a search bar with back, clear, menu, sort and view
 * icons, a RecyclerView paired with a FastScroller, and an empty-state layout with its text. The
 * constructor stores each of the twelve views it receives as a final field. Code that holds the
 * binding can reach the search bar, the list, the scroller and the empty state without view
 * lookups.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.custom.FastScroller;

public abstract class FastScrollerListBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final EditText etSearch;
    @androidx.annotation.NonNull
    public final FastScroller fastScroller;
    @androidx.annotation.NonNull
    public final ImageView ivBack;
    @androidx.annotation.NonNull
    public final ImageView ivClearIcon;
    @androidx.annotation.NonNull
    public final ImageView ivMenu;
    @androidx.annotation.NonNull
    public final ImageView ivSearchIcon;
    /**
     * The sort and view icons are AppCompatImageView rather than plain ImageView, so the AppCompat
     * tint support is available on them.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView ivSortIcon;
    @androidx.annotation.NonNull
    public final AppCompatImageView ivViewIcon;
    /**
     * The empty-state container and its message sit in the same binding as recyclerList, so both
     * states can be switched from one object.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout layoutEmpty;
    @androidx.annotation.NonNull
    public final RelativeLayout layoutSearch;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerList;
    @androidx.annotation.NonNull
    public final TextView tvEmpty;

    /**
     * Parameters arrive in layout order, starting with the clear and search icons, while the
     * fields are assigned in another order. Keep each assignment matched by name when the layout
     * changes, since most arguments share ImageView types.
     */
    protected FastScrollerListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClearIcon, android.widget.ImageView ivSearchIcon, android.widget.EditText etSearch, FastScroller fastScroller, android.widget.ImageView ivBack, android.widget.ImageView ivMenu, androidx.appcompat.widget.AppCompatImageView ivSortIcon, androidx.appcompat.widget.AppCompatImageView ivViewIcon, android.widget.RelativeLayout layoutSearch, android.widget.RelativeLayout layoutEmpty, androidx.recyclerview.widget.RecyclerView recyclerList, android.widget.TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivClearIcon = ivClearIcon;
        this.ivMenu = ivMenu;
        this.ivSearchIcon = ivSearchIcon;
        this.ivSortIcon = ivSortIcon;
        this.ivViewIcon = ivViewIcon;
        this.layoutSearch = layoutSearch;
        this.layoutEmpty = layoutEmpty;
        this.tvEmpty = tvEmpty;
        this.recyclerList = recyclerList;
        this.fastScroller = fastScroller;
    }
}
