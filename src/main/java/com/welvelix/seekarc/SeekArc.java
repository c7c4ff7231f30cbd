/*
 * Draws a ring-shaped progress indicator: a full-length track arc and, over it, a second arc whose
 * sweep is the track's sweep scaled by progress out of max. setProgress clamps the value into
 * 0..max and invalidates, so onDraw repaints from the stored field. Subclasses change only the
 * geometry, by assigning the protected startAngle and sweepAngle after calling super.
 */
package com.welvelix.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.R;

/**
 * Circular progress ring (drawn around an album art): a dim full track and, from the top
 * clockwise, an arc for progress out of max (100).
 */
public class SeekArc extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /** Where the arc starts (degrees, 0 = 3 o'clock) and how far the full track reaches. */
    protected float startAngle = 270f;
    protected float sweepAngle = 360f;
    private int max = 100;
    private int progress;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width of 3 dp in pixels. At density 2.0 this is 6 px. Both paints share it so the
        // two arcs line up.
        float width = 3 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(width);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(ContextCompat.getColor(context, R.color.arc_track));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPlaySong));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max, so 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2f;
        // The arcs sit in a centred square of the shorter side, inset by half the stroke so the
        // stroke stays inside the view. A 200x100 view with a 6 px stroke gives the rect 53,3 to
        // 147,97.
        float size = Math.min(getWidth(), getHeight());
        arcRect.set((getWidth() - size) / 2f + inset, (getHeight() - size) / 2f + inset,
                (getWidth() + size) / 2f - inset, (getHeight() + size) / 2f - inset);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
        if (progress > 0) {
            // With a 270 degree track, progress 50 gives a sweep of 270 * 50 / 100 = 135 degrees.
            // At progress 0 only the track is drawn.
            canvas.drawArc(arcRect, startAngle, sweepAngle * progress / max, false, progressPaint);
        }
    }
}
