package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.welvelix.musicplayer.R;

/**
 * Thin line between list rows, drawn with the app's divider drawable in the given orientation
 * (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        this(context, orientation, ContextCompat.getDrawable(context, R.drawable.list_divider));
    }

    protected ListDividerDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
