/*
 * Draws a small round check box whose look moves between unchecked and checked through a fraction
 * from 0 to 1. A tap flips the state with an animation before the click listener runs, while
 * setChecked and toggle jump straight to the end state. onDraw paints the ring, then a growing
 * disc and tick scaled by that fraction.
 */
package com.welvelix.musicplayer.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.welvelix.musicplayer.R;

/**
 * Round check box: an empty ring when unchecked, a filled disc with a tick when checked. A tap
 * toggles it before the click listener runs; setChecked(checked, true) grows the disc and tick
 * in with a short animation.
 */
public class SmoothCheckBox extends View implements Checkable {

    /**
     * Length of the grow or shrink animation in milliseconds.
     */
    private static final long ANIMATION_MS = 200;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    /** Unchecked state drawn as a filled grey disc instead of a ring (SmoothCheckBoxFilled). */
    protected boolean filledWhenUnchecked;
    private boolean checked;
    /** 0 = unchecked look, 1 = checked look. */
    private float fraction;
    /**
     * The running animation, kept so a new state change can cancel it.
     */
    private ValueAnimator animator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.checkbox_unchecked));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.checkbox_checked));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        // Makes the view take taps, so performClick runs.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state changes first, so a click listener reading isChecked sees the new value.
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // The state is set at once; only the drawing follows the animation.
        this.checked = checked;
        if (animator != null) {
            // Stopping the old animation keeps two animators from writing the fraction in turn.
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starts from the current fraction, so reversing mid-animation continues from where
            // the drawing is instead of jumping.
            animator = ValueAnimator.ofFloat(fraction, target).setDuration(ANIMATION_MS);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 22dp, which resolveSize trims to an AT_MOST limit or replaces with an EXACTLY
        // size; at density 2 that is 44px.
        int size = Math.round(22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by the stroke width: a 44px view with a 4px stroke gets radius 18.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (filledWhenUnchecked) {
            // This style stays set on the paint from then on, filling the unchecked circle.
            ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // At fraction 0 only the ring shows; above it the disc grows from the centre.
        if (fraction > 0f) {
            canvas.drawCircle(cx, cy, radius * fraction, fillPaint);
            // Tick from the left arm through the bottom point to the upper right, scaled by the
            // animation fraction.
            float s = radius * 0.5f * fraction;
            // With radius 18 at fraction 1, s is 9: the tick runs from (cx−9, cy) through (cx−3,
            // cy+5.94) to (cx+9, cy−5.4).
            tickPath.reset();
            tickPath.moveTo(cx - s, cy);
            tickPath.lineTo(cx - s / 3f, cy + s * 0.66f);
            tickPath.lineTo(cx + s, cy - s * 0.6f);
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}
