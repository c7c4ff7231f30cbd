/*
 * A vertical slider View that draws a rounded track, a fill rising from the bottom up to the
 * thumb, and a bitmap thumb, and maps an integer range min..max onto the thumb's Y position.
 * thumbY is the state that drawing, touch handling and getProgress all read. setProgress and
 * setProgressAnimated turn a value into thumbY, while touch code moves thumbY directly and derives
 * progress back from it. A touch either drags the thumb by relative movement or, as a short tap on
 * the track, jumps it to the touched Y, and changes are reported to an EqualizerSeekBarListener.
 * Each invalidate also invalidates the nearest EqualizerSeekBarContainer ancestor, looked up
 * during onMeasure.
 */
package com.welvelix.musicplayer.equalizer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;

public class EqualizerSeekBar extends View {

    private int trackColor;
    /**
     * Taken from the thumbDrawable attribute when it is a BitmapDrawable, otherwise decoded from
     * the default resource; every size and hit-box calculation reads its width and height.
     */
    private Bitmap thumbBitmap;

    private float trackWidth;
    private float fillWidth;
    /**
     * Pixel Y of the thumb centre; touch code clamps it to between half a thumb height and the
     * view height minus half a thumb height, and it is the only position saved in instance state.
     */
    private float thumbY;

    private Paint trackPaint;
    private Paint fillPaint;
    private Paint bitmapPaint;

    private int min = 0;
    private int max = 100;

    /**
     * Last value set or derived from touch; setProgressAnimated stores the target at once, before
     * any animation finishes, and onSizeChanged repositions the thumb from it.
     */
    private int progress;
    /**
     * True only while a gesture whose down event landed in the thumb hit box is in progress.
     */
    private boolean dragging;

    private EqualizerSeekBarListener listener;
    private EqualizerSeekBarContainer container;

    //Tap Action attributes
    private boolean tapCandidate;
    /**
     * Down-event coordinates for the tap test; lastTouchY also holds the previous Y during a drag.
     */
    private float lastTouchX;
    private float lastTouchY;
    private long touchDownTime;
    private float touchSlop;
    /**
     * Longest press, in milliseconds, for a track touch to still count as a tap.
     */
    private float tapTimeout;

    public EqualizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Retrieve the attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqualizerSeekBar);
        trackColor = a.getColor(R.styleable.EqualizerSeekBar_trackColor, Color.parseColor("#000000")); // default to black
        int fillColor = a.getColor(R.styleable.EqualizerSeekBar_fillColor, Color.parseColor("#1BD75F")); // default to green
        Drawable drawable = a.getDrawable(R.styleable.EqualizerSeekBar_thumbDrawable);
        if (drawable instanceof BitmapDrawable) {
            thumbBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (thumbBitmap == null) {
            // Fall back to the default thumb drawable.
            thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_eq_up_down);
        }
        AppPreferences sharedPreferences = AppPreferences.getInstance(context);
        // When the stored theme equals the first entry of StoragePaths.themeNames, the track
        // colour from the attributes is replaced by a fixed translucent colour.
        if (sharedPreferences.getThemeValue().equals(StoragePaths.themeNames[0])) {
           trackColor = Color.parseColor("#66ffffff");
        }
        // Recycled after the last attribute read; only the copied values are used afterwards.
        a.recycle();

        // Track and fill are both 8dp wide, converted to pixels for the screen density, e.g. 24px
        // at density 3.
        trackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        fillWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        trackPaint = new Paint();
        fillPaint = new Paint();

        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);

        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        // Initialize touchSlop and tapTimeout values.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        tapTimeout = 1000;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Filtering and dithering smooth the thumb bitmap when drawn.
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        bitmapPaint.setStyle(Paint.Style.FILL);


    }

    /**
     * Walks up the parent chain recursively and returns the nearest EqualizerSeekBarContainer, or
     * null when a null parent is reached first.
     */
    private EqualizerSeekBarContainer findContainer(View v) {
        ViewParent parent = v.getParent();
        if (parent == null) {
            return null;
        } else if (parent instanceof EqualizerSeekBarContainer) {
            return (EqualizerSeekBarContainer) parent;
        } else {
            return findContainer((View) parent);
        }
    }

    /**
     * The hit box spans the full width plus one thumb width on each side, and 1.5 thumb heights
     * above and below thumbY; with a 40px thumb at thumbY 150 that is Y 90 to 210.
     */
    private boolean isTouchOnThumb(float x, float y) {

        // The touchable region reaches 1.5 thumb heights above and below the thumb centre.
        float padding = 1.5f;

        RectF thumbRect = new RectF(
                0 - thumbBitmap.getWidth(),
                thumbY - thumbBitmap.getHeight() * padding,  // Top boundary
                getWidth() + thumbBitmap.getWidth(),
                thumbY + thumbBitmap.getHeight() * padding   // Bottom boundary
        );

        return thumbRect.contains(x, y);
    }


    /**
     * The track hit box is the whole view widened by one thumb width on the left and right and
     * raised by one thumb height above the top, but not extended below the bottom edge.
     */
    private boolean isTouchOnTrack(float x, float y) {

        float extraWidth = thumbBitmap.getWidth();
        float extraHeightTop = thumbBitmap.getHeight();

        RectF trackHitBox = new RectF(
                0 - extraWidth,           // Extended Left boundary
                0 - extraHeightTop,       // Extended Top boundary
                getWidth() + extraWidth,  // Extended Right boundary
                getHeight()               // Original Bottom boundary
        );

        return trackHitBox.contains(x, y);
    }


    /**
     * Maps a value to thumbY with max at the top and min at the bottom, leaving half a thumb at
     * each end. With min 0, max 100, height 300 and a 40px thumb the usable span is 260px: 100
     * gives 20, 50 gives 150 and 0 gives 280. The progress field is left unchanged.
     */
    private void setProgress(float value) {
        thumbY = ((1.0f - ((value * 1.0f - min) / (max - min))) * (getHeight() - thumbBitmap.getHeight())) + (thumbBitmap.getHeight() / 2.0f);
        invalidate(); // Ensure the view is redrawn
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height feeds the mapping, so the thumb is recomputed from the stored progress whenever
        // the size changes; before the first layout getHeight is 0, and any position set then is
        // replaced here.
        setProgress(progress);
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Only the stored progress is reset; thumbY and the drawing stay as they were until
        // onSizeChanged or setProgressAnimated recompute them.
        this.progress = min;  // Set current progress to minimum value
    }



    public void setProgressAnimated(int value, boolean animate) {
        // Clamped to min..max.
        if (value < min) { value = min; }
        if (value > max) { value = max; }

        if(animate) {
            // Animate the progress from the current value to the new one
            ValueAnimator animator = ValueAnimator.ofFloat(progress, value);
            animator.addUpdateListener(new ThumbAnimationUpdateListener(this));// Calls setProgress
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        } else {
            setProgress(value); // Directly set progress without animation
        }

        // Update the progress variable to the new value
        progress = value;
    }


    public int getProgress() {
        // Inverts setProgress: with the figures above, thumbY 150 gives 1 - 130/260 = 0.5, so 50,
        // while thumbY 151 gives 0.4962, so 49.62, which the cast truncates to 49.
        float progressPercentage = 1.0f - ((thumbY - thumbBitmap.getHeight() / 2.0f) / (getHeight() - thumbBitmap.getHeight()));
        return (int) (progressPercentage * (max - min) + min);
    }

    @Override
    public void invalidate() {
        // Both branches invalidate this view; with a container found, the container is invalidated
        // too so it redraws along with this bar.
        if (container != null) {
            container.invalidate();
            super.invalidate();  // Call the View's invalidate
        } else {
            super.invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw Track
        RectF trackRect = new RectF(
                (getWidth() - trackWidth) / 2,
                0 + (thumbBitmap.getHeight() / 2f),
                (getWidth() - trackWidth) / 2 + trackWidth,
                getHeight() - (thumbBitmap.getHeight() / 2f));

        // Draw Fill
        RectF fillRect = new RectF(
                (getWidth() - fillWidth) / 2,
                thumbY - (thumbBitmap.getHeight() / 2.5f),
                (getWidth() - fillWidth) / 2 + fillWidth,
                getHeight() - (thumbBitmap.getHeight() / 2f));

        // The track runs from half a thumb below the top to half a thumb above the bottom. The
        // fill shares its bottom but starts thumbHeight/2.5 above thumbY, so it reaches a little
        // past the thumb centre. The thumb is drawn last so it sits on top.
        canvas.drawRoundRect(trackRect, trackWidth / 2, trackWidth / 2, trackPaint);
        canvas.drawRoundRect(fillRect, fillWidth / 2, fillWidth / 2, fillPaint);
        canvas.drawBitmap(thumbBitmap, getWidth() / 2f - thumbBitmap.getWidth() / 2f, thumbY - thumbBitmap.getHeight() / 2f , bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a desired width; we'll double the bitmap's width for some padding
        int desiredWidth = (int) (thumbBitmap.getWidth() * 2.0f);
        // Width is twice the thumb width; height is used only from an EXACTLY spec and is 0 in any
        // other mode.
        int desiredHeight = 0;

        // Check if height is explicitly provided in the layout
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = MeasureSpec.getSize(heightMeasureSpec); // Use the provided height
        }

        // Set the desired width and height
        setMeasuredDimension(desiredWidth, desiredHeight);
        // The container lookup is repeated on every measure, so it follows the current parent
        // chain.
        container = findContainer(this);
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of any other class goes straight to the superclass.
        if (!(state instanceof EqualizerSeekBarSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        EqualizerSeekBarSavedState savedState = (EqualizerSeekBarSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());  // important to call for ViewState

        // Only thumbY is restored; progress, min and max keep their current values, and any later
        // onSizeChanged recomputes thumbY from progress, replacing the restored position.
        thumbY = savedState.thumbY;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        EqualizerSeekBarSavedState ss = new EqualizerSeekBarSavedState(superState);

        ss.thumbY = this.thumbY;

        return ss;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down inside the thumb hit box starts a drag; otherwise it may be a tap on the
                // track.
                dragging = isTouchOnThumb(event.getX(), event.getY());

                if (!dragging) {  // If the touch isn't on the thumb, check if it's on the track
                    tapCandidate = isTouchOnTrack(event.getX(), event.getY());
                    if (tapCandidate) {
                        lastTouchY = event.getY();
                        lastTouchX = event.getX();
                        touchDownTime = System.currentTimeMillis();
                        // A tap candidate returns here without calling onStartTrackingTouch.
                        return true;
                    }
                }

                // Reached for a thumb drag and also for a down outside both hit boxes; both fire
                // the start callback.
                lastTouchY = event.getY();

                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the change since the previous event rather than to the finger
                    // position, so the thumb keeps its offset from the finger.
                    thumbY += (event.getY() - lastTouchY);

                    // Clamped so the thumb centre stays at least half a thumb from each end.
                    if (thumbY > getHeight() - thumbBitmap.getHeight() / 2f) {
                        thumbY = getHeight() - thumbBitmap.getHeight() / 2;
                    } else if (thumbY < thumbBitmap.getHeight() / 2f) {
                        thumbY = thumbBitmap.getHeight() / 2f;
                    }

                    progress = getProgress();

                    if (listener != null) {
                        listener.onProgressChanged(this, getProgress());
                    }

                    invalidate();

                    lastTouchY = event.getY();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!dragging && tapCandidate) {
                    tapCandidate = false;
                    // A tap must move less than the system touch slop on both axes and be released
                    // within tapTimeout.
                    if (Math.abs(event.getX() - lastTouchX) < touchSlop &&
                            Math.abs(event.getY() - lastTouchY) < touchSlop &&
                            (System.currentTimeMillis() - touchDownTime) < tapTimeout) {

                        // The thumb centre jumps to the released Y, clamped the same way as a
                        // drag.
                        thumbY = event.getY();
                        if (thumbY > getHeight() - thumbBitmap.getHeight() / 2f) {
                            thumbY = getHeight() - thumbBitmap.getHeight() / 2f;
                        } else if (thumbY < thumbBitmap.getHeight() / 2f) {
                            thumbY = thumbBitmap.getHeight() / 2f;
                        }

                        progress = getProgress();

                        if (listener != null) {
                            listener.onProgressChanged(this, getProgress());
                        }

                        invalidate();
                        // A completed tap returns before the stop callback, so it reports only
                        // onProgressChanged, with neither start nor stop.
                        return true;
                    }
                }

                // Also reached by a track touch that failed the tap test, which gets this stop
                // callback even though its down event sent no start.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }

                dragging = false;

                return true;
        }

        // Any other action, including cancel, is consumed here without changing state.
        return true;
    }


    public void setEqualizerSeekBarListener(EqualizerSeekBarListener listener) {
        this.listener = listener;
    }

    public interface EqualizerSeekBarListener {
        void onStartTrackingTouch(EqualizerSeekBar seekBar);
        void onProgressChanged(EqualizerSeekBar seekBar, int progress);
        void onStopTrackingTouch(EqualizerSeekBar seekBar);
    }

    /**
     * Passes each animated float to setProgress, moving thumbY frame by frame while the stored
     * progress already holds the target.
     */
    public class ThumbAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        final EqualizerSeekBar seekBar;

         ThumbAnimationUpdateListener(EqualizerSeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Update the thumbY position based on the animation
            seekBar.setProgress((float)animator.getAnimatedValue());
        }
    }

    /**
     * Parcel form holding only thumbY after the superclass state; the Parcel constructor must read
     * fields in the same order writeToParcel writes them.
     */
    static class EqualizerSeekBarSavedState extends BaseSavedState {
        float thumbY;

        EqualizerSeekBarSavedState(Parcelable superState) {
            super(superState);
        }

        private EqualizerSeekBarSavedState(Parcel in) {
            super(in);
            thumbY = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(thumbY);
        }

        /**
         * The Parcelable mechanism rebuilds this state through the CREATOR field.
         */
        public static final Parcelable.Creator<EqualizerSeekBarSavedState> CREATOR = new Parcelable.Creator<EqualizerSeekBarSavedState>() {
            public EqualizerSeekBarSavedState createFromParcel(Parcel in) {
                return new EqualizerSeekBarSavedState(in);
            }

            public EqualizerSeekBarSavedState[] newArray(int size) {
                return new EqualizerSeekBarSavedState[size];
            }
        };
    }

}
