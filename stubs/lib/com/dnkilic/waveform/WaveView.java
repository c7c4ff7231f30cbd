// Stand-in for the waveform library (com.dnkilic:waveform), not served: an animated wave view.
package com.dnkilic.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three overlapping sine waves across the view's width that keep moving while the view is
 * shown (the voice assistant shows it while it listens).
 */
public class WaveView extends View {

    private static final int[] COLORS = {0xAA29B6F6, 0x88AB47BC, 0x6626C6DA};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), mid = getHeight() / 2f;
        double phase = SystemClock.uptimeMillis() / 160.0;
        for (int i = 0; i < COLORS.length; i++) {
            // Each wave has its own length, height and speed; the height fades to 0 at both ends.
            double length = w / (1.5 + i * 0.5);
            float amplitude = mid * (0.8f - i * 0.2f);
            path.reset();
            for (int x = 0; x <= w; x += 4) {
                double envelope = Math.sin(Math.PI * x / w);
                float y = (float) (mid + amplitude * envelope * Math.sin(2 * Math.PI * x / length + phase * (1 + i * 0.3)));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(COLORS[i]);
            canvas.drawPath(path, paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
