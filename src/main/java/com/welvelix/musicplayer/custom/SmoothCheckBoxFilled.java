package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SmoothCheckBox whose unchecked state is a filled grey disc rather than an empty ring.
 */
public class SmoothCheckBoxFilled extends SmoothCheckBox {

    public SmoothCheckBoxFilled(Context context) {
        this(context, null);
    }

    public SmoothCheckBoxFilled(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledWhenUnchecked = true;
    }
}
