/*
 * Shows an ImageView's picture cut to the largest circle centred in the view, with an optional
 * ring drawn over its edge. The clip path is rebuilt whenever the size changes and applied around
 * the normal image drawing in onDraw.
 */
package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvelix.musicplayer.R;

/**
 * ImageView that shows its image cut to the largest centred circle, with an optional ring
 * (app:civ_border_width, app:civ_border_color).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A width of 0, the default, means no ring is drawn.
     */
    private final float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the attributes from XML, then from the default style; the TypedArray is recycled
        // right after use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimension(R.styleable.CircleImageView_civ_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, 0xFFFFFFFF));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, so a 200×100 view gets a circle of radius 50
        // centred at (100, 50).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The clip is removed before the ring is drawn so the stroke is not cut off by the image's
        // clip.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // The stroke is centred on the radius, so subtracting the width keeps it inside: a
            // 100px view with a 4px ring gets radius 48, stroking from 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    (Math.min(getWidth(), getHeight()) - borderWidth) / 2f, borderPaint);
        }
    }
}
