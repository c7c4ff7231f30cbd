// Stand-in for the image-cropper library (com.theartofdev.edmodo:android-image-cropper), not served: a small working crop view.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window of a fixed aspect ratio over it. Dragging
 * inside the window moves it, dragging near a corner resizes it (keeping the ratio); the window
 * always stays on the image. getCroppedImageAsync() cuts the window's part out of the full-size
 * bitmap on a worker thread and reports it on the main thread.
 */
public class CropImageView extends View {

    /**
     * Only the rectangle exists in this stub, while the cropper library also offers an oval crop
     * shape.
     */
    public enum CropShape { RECTANGLE }

    /**
     * Guidelines can only be switched on in this stub, while the cropper library can also hide
     * them or show them only during a touch.
     */
    public enum Guidelines { ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;
        private final int sampleSize;

        CropResult(Bitmap bitmap, Exception error, int sampleSize) {
            this.bitmap = bitmap;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    /** Where the bitmap is drawn, and the crop window, both in view pixels. */
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private int aspectX = 1, aspectY = 1;
    private boolean guidelines;
    private OnCropImageCompleteListener listener;
    private float lastX, lastY;
    /** -1 = moving the window; 0..3 = corner being dragged (0 top-left, clockwise). */
    private int dragCorner = -1;
    private boolean dragging;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
        dimPaint.setColor(0xAA000000);
    }

    public void setCropShape(CropShape shape) {
        // Only the rectangle is drawn; nothing to change.
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines == Guidelines.ON;
        invalidate();
    }

    /**
     * The window keeps this ratio at all times in this stub. In the cropper library, this call
     * also switches on a fixed aspect ratio, and that setting can be switched off again.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        resetWindow();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        // Window in bitmap pixels, taken now so a later drag does not change the result.
        final float scale = source == null || imageRect.width() == 0 ? 1f : source.getWidth() / imageRect.width();
        final RectF area = new RectF((window.left - imageRect.left) * scale, (window.top - imageRect.top) * scale,
                (window.right - imageRect.left) * scale, (window.bottom - imageRect.top) * scale);
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            if (source != null) {
                try {
                    int x = Math.max(0, Math.round(area.left));
                    int y = Math.max(0, Math.round(area.top));
                    int w = Math.min(source.getWidth() - x, Math.round(area.width()));
                    int h = Math.min(source.getHeight() - y, Math.round(area.height()));
                    cropped = Bitmap.createBitmap(source, x, y, w, h);
                } catch (Exception e) {
                    error = e;
                }
            }
            final CropResult result = new CropResult(cropped, error, 1);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            });
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWindow();
    }

    /** Fits the bitmap into the view and puts the largest window of the ratio, at 80 %, in its centre. */
    private void resetWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - bw) / 2f, (getHeight() - bh) / 2f, (getWidth() + bw) / 2f, (getHeight() + bh) / 2f);
        float ww = bw * 0.8f, wh = ww * aspectY / aspectX;
        if (wh > bh * 0.8f) {
            wh = bh * 0.8f;
            ww = wh * aspectX / aspectY;
        }
        window.set(imageRect.centerX() - ww / 2f, imageRect.centerY() - wh / 2f,
                imageRect.centerX() + ww / 2f, imageRect.centerY() + wh / 2f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                dragging = dragCorner >= 0 || window.contains(x, y);
                lastX = x;
                lastY = y;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (dragCorner < 0) {
                    moveWindow(x - lastX, y - lastY);
                } else {
                    resizeWindow(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the four corners resize the window in this stub, unlike the cropper library, whose
     * window can also be resized from its edges.
     */
    private int cornerAt(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) {
                return i;
            }
        }
        return -1;
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, dx));
        dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    /** The corner opposite the dragged one stays put; the width follows the finger, the height the ratio. */
    private void resizeWindow(float x, float y) {
        float ax = (dragCorner == 0 || dragCorner == 3) ? window.right : window.left;
        float ay = (dragCorner == 0 || dragCorner == 1) ? window.bottom : window.top;
        float maxW = (dragCorner == 0 || dragCorner == 3) ? ax - imageRect.left : imageRect.right - ax;
        float maxH = (dragCorner == 0 || dragCorner == 1) ? ay - imageRect.top : imageRect.bottom - ay;
        float min = 48 * getResources().getDisplayMetrics().density;
        float w = Math.min(maxW, Math.max(min, Math.abs(x - ax)));
        float h = w * aspectY / aspectX;
        if (h > maxH) {
            h = maxH;
            w = h * aspectX / aspectY;
        }
        float left = (dragCorner == 0 || dragCorner == 3) ? ax - w : ax;
        float top = (dragCorner == 0 || dragCorner == 1) ? ay - h : ay;
        window.set(left, top, left + w, top + h);
    }
}
