/*
 * Abstract view holder for a tile heading that publishes its container and its title text as final
 * fields. TileTitleBindingImpl supplies both views from the inflated layout.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TileTitleBinding extends ViewHolderBinding {

    public final LinearLayout llTile;
    public final TextView tvTile;
    protected TileTitleBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llTile
        , TextView tvTile
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llTile = llTile;
        this.tvTile = tvTile;
    }

}
