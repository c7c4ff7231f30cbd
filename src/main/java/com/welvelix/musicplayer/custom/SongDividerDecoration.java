package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.R;

/**
 * Divider for song rows: starts after the album art column instead of at the left edge.
 */
public class SongDividerDecoration extends ListDividerDecoration {

    public SongDividerDecoration(Context context, int orientation) {
        super(context, orientation, new InsetDrawable(ContextCompat.getDrawable(context, R.drawable.list_divider),
                context.getResources().getDimensionPixelSize(R.dimen._56sdp), 0, 0, 0));
    }
}
