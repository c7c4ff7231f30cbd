/*
 * Base for song list screens built on ViewHolderBinding. The constructor takes nine views and
 * keeps six as public final fields: the left, centre and right panels, the toolbar layout, the
 * song RecyclerView and the title text.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SongListBaseBinding extends ViewHolderBinding {
    @NonNull
    public final android.widget.LinearLayout leftPanel;
    @NonNull
    public final android.widget.LinearLayout centerPanel;
    @NonNull
    public final android.widget.LinearLayout rightPanel;
    @NonNull
    public final android.widget.RelativeLayout toolbarLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView songList;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Arguments must arrive in this order. The three LinearLayout panels are adjacent and the same
     * type, so mixing them up compiles but swaps the panels.
     */
    protected SongListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView menu
        , android.widget.LinearLayout leftPanel
        , android.widget.LinearLayout centerPanel
        , android.widget.LinearLayout rightPanel
        , android.widget.RelativeLayout toolbarLayout
        , android.widget.RelativeLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView songList
        , android.widget.RelativeLayout toolbar
        , android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.toolbarLayout = toolbarLayout;
        this.songList = songList;
        this.titleText = titleText;
    }
}
