package com.welvelix.seekarc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Gauge-style progress (the media scan screen): a 270 degree arc open at the bottom, filled
 * clockwise from the lower left as progress goes from 0 to 100.
 */
public class ArcProgress extends SeekArc {

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = 135f;
        sweepAngle = 270f;
    }
}
