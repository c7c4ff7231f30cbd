/*
 * Implements a rotary knob whose angle, rotation, runs from 0 to 272 degrees. A drag turns it by
 * the change in angle between touch events around a fixed pivot, clamped to that range. onDraw
 * then rotates the canvas about the view centre and draws the scaled knob bitmap. Percent (0 to
 * 100) and value (0 to maxValue) are both derived from rotation. The listener is notified from
 * onDraw when the integer percent changes; setValue updates percent itself, so it does not notify.
 */
package com.welvelix.musicplayer.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvelix.musicplayer.R;

public class EqualizerBassView extends View {

	/**
	 * Size of the scaled bitmap that is actually drawn; stays 0 if no bitmap was loaded.
	 */
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private Bitmap knobBitmap; // knob bitmap
	private Paint paint; // knob paint
	private float rotation = 0; // rotation of knob

	// Pivot used to compute the touch angle.
	private float pivotX;
	private float pivotY;
	private boolean touchEnabled = true;

	/**
	 * Angle in degrees at the previous touch event, so each move applies only the change since
	 * then.
	 */
	private float lastAngle;

	/**
	 * Value reported when rotation is at its 272-degree limit.
	 */
	private int maxValue = 1000;
	private int percent = 0;
	private OnPercentChangeListener onPercentChangeListener;

	public interface OnPercentChangeListener {
		void onPercentChanged(int percent);
	}

	public EqualizerBassView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);

		// Width and height are read by styleable index 0 and 1, each defaulting to 85sdp; these
		// locals shadow the fields, which take the scaled bitmap's real size below.
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EqualizerBassView, 0, 0);
		int bitmapWidth = typedArray.getDimensionPixelSize(0, context.getResources().getDimensionPixelSize(R.dimen._85sdp));
		int bitmapHeight = typedArray.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen._85sdp));
		typedArray.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);

		knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eq_knob_large);
		knobBitmap = scaleBitmap(knobBitmap, bitmapWidth, bitmapHeight);

		if(knobBitmap != null) {
			this.bitmapWidth = knobBitmap.getWidth();
			this.bitmapHeight = knobBitmap.getHeight();
		}
		// Half the bitmap's diagonal on both axes, so a 300x300 bitmap gives about 212.1; the
		// pivot depends on the bitmap size alone, not on the view's size.
		pivotX = (float)(Math.sqrt(this.bitmapWidth * this.bitmapWidth + this.bitmapHeight * this.bitmapHeight)/2);
		pivotY = (float)(Math.sqrt(this.bitmapWidth * this.bitmapWidth + this.bitmapHeight * this.bitmapHeight)/2);
	}

	// 두점(센터,터치)간의 각도 계산하는 메소드
	private float calculateAngle(float x1, float y1, float x2, float y2) {
		// Result is in degrees from 0 up to 360 with y pointing down, so angles grow clockwise on
		// screen: an offset of (1, 1) gives 45, (1, -1) gives 315 and (-1, 1) gives 135.
		float hda = x2 - x1;
		float vda = y2 - y1;
		double angle = 0.0F;

		if (hda != 0F) {
			double atan = Math.atan(Math.abs(vda / hda));

			if (hda > 0F) {
				if (vda >= 0F)
					angle = atan;
				else
					angle = 2 * Math.PI - atan;
			} else {
				if (vda >= 0F)
					angle = Math.PI - atan;
				else
					angle = Math.PI + atan;
			}

		} else {
			// Straight down gives 90, while straight up and identical points give -90 rather than
			// 270.
			if (vda > 0F)
				angle = Math.PI / 2;
			else
				angle = -(Math.PI / 2);
		}

		return (float) (angle * 180 / Math.PI);  // 라디안에서 각도로 변경
	}

	// Fits the bitmap into the desired size keeping its aspect ratio.
	private static Bitmap scaleBitmap(Bitmap selectedbitmap, int desiredWidth,
			int desiredHeight) {

		if (desiredHeight > 0 && desiredWidth > 0) {

			float scaleX = (float) selectedbitmap.getWidth() / selectedbitmap.getHeight();
			int newWidth = desiredWidth;
			int newHeight = desiredHeight;

			// Fits inside the target box: a 400x200 bitmap (ratio 2) scaled into 100x100 takes the
			// else branch and becomes 100x50. A non-positive target size returns the bitmap
			// unscaled.
			if ((float) desiredWidth / (float) desiredHeight > scaleX) {
				newWidth = (int) (desiredHeight * scaleX);
			} else {
				newHeight = (int) (desiredWidth / scaleX);
			}
			// create the bitmap
			selectedbitmap = Bitmap.createScaledBitmap(selectedbitmap, newWidth,
					newHeight, true);

		}
		return selectedbitmap;
	}

	private void updatePercent() {
		// 272 degrees maps to 100, so 136 degrees gives 50; the listener fires only when this
		// integer changes.
		int newPercent = (int)(rotation / (272.0f / 100.0f));
		if(newPercent != percent) {
			percent = newPercent;
			if(onPercentChangeListener != null)
				onPercentChangeListener.onPercentChanged(percent);
		}
	}

	public int getPercent() {
		return percent;
	}

	public int getValue() {
		// For example, 136 degrees with maxValue 1000 gives 500.
		return (int) (rotation / 272.0f * maxValue);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Percent is refreshed at draw time, so listener calls follow the invalidate issued by
		// touch handling.
		updatePercent();
		// Rotate the knob by given angle.
		canvas.rotate(rotation, this.getWidth() / 2, this.getHeight() / 2);
		// Draw the knob image.
		if (knobBitmap != null) {
			canvas.drawBitmap(knobBitmap, (getWidth() - bitmapWidth) / 2,
					(getHeight() - bitmapHeight) / 2, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			// Knob rotatation according to touch event coordinates.
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					float currentAngle = calculateAngle(pivotX, pivotY, event.getX(), event.getY());

					// Deltas beyond plus or minus 272 are treated as crossing the 0/360 seam:
					// moving from 350 to 5 gives -345, corrected to 15; moving from 10 to 300
					// gives 290, corrected to -70.
					float deltaAngle = currentAngle - lastAngle;
					if (deltaAngle < -272) {
						deltaAngle = 360 + deltaAngle;
					} else if (deltaAngle > 272) {
						deltaAngle = deltaAngle - 360;
					}
					lastAngle = currentAngle;
					rotation += deltaAngle;
					if (rotation > 272) {
						rotation = 272;
					}
					if (rotation < 0) {
						rotation = 0;
					}
					break;
				// Touch-down only records the starting angle, so the knob does not jump to the
				// finger's position.
				case MotionEvent.ACTION_DOWN:
					// Angle from the pivot to the touch point.
					lastAngle = calculateAngle(pivotX, pivotY, event.getX(), event.getY());
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					// Any other action is consumed without a redraw.
					return true;
			}
			invalidate();
			return true;
		}

		// When touch is disabled, the event is reported as not handled.
		return false;
	}

	/**
	 * Enable or disable the touch control of the control.
	 * @param enabled whether touch input rotates the knob
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled is not called, so View's own enabled state stays as it was and only
		// touch handling is switched.
		touchEnabled = enabled;
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			invalidate();
		}
	}

	public void setValue(int value){
		// 500 of 1000 gives 136 degrees and percent 50. The value is not clamped to the knob's
		// range, and setting percent here stops the next onDraw from reporting a change.
		rotation = value * 1.0f / maxValue * 272.0f;
		percent = (int) (rotation / (272.0f / 100.0f));
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		// Rotation is not re-derived, so the current angle now reads as a different value.
		this.maxValue = maxValue;
	}

	public void setOnPercentChangeListener(OnPercentChangeListener onPercentChangeListener) {
		this.onPercentChangeListener = onPercentChangeListener;
	}
}
