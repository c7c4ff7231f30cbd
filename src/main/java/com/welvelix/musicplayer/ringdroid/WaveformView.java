/*
 * Renders a waveform from the frame gains of a PcmAudio. Drawing works in pixel positions whose
 * scale depends on a zoom level, which setAudio picks and zoom later steps. The owner pushes
 * scroll offset, selection and playback cursor in through setParameters and setPlayback, and each
 * of these redraws the view. zoom only changes the level and does not redraw, so pixel positions
 * held by the caller keep their old scale until it passes new ones. Touches are forwarded raw to
 * the listener.
 */
package com.welvelix.musicplayer.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the peak gain of each audio frame as a vertical line, the selection between the start
 * and end marker in another colour and the playback position. Positions are pixels of the whole
 * waveform at the current zoom; offset is the first pixel shown. Touches go to the listener.
 */
public class WaveformView extends View {

    /**
     * The x values passed here are view coordinates; adding offset to turn them into waveform
     * positions is up to the listener.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();
    }

    /** Pixels per frame of each zoom level. */
    private static final float[] ZOOMS = {0.0625f, 0.125f, 0.25f, 0.5f, 1f, 2f, 4f};

    private final Paint wavePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private PcmAudio audio;
    /**
     * Starts at 1 and never drops below it, so the division in onDraw cannot divide by zero, even
     * for audio that is silent throughout.
     */
    private int maxGain = 1;
    private int zoomLevel;
    private int offset;
    private int selectionStart;
    private int selectionEnd;
    /**
     * The -1 start value keeps the playback line hidden, because onDraw draws it only between
     * offset and offset plus width.
     */
    private int playbackPos = -1;
    private WaveformListener listener;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#8A8A8A"));
        selectedPaint.setColor(Color.parseColor("#FF9800"));
        playbackPaint.setColor(Color.WHITE);
        playbackPaint.setStrokeWidth(2f);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public boolean hasAudio() {
        return audio != null;
    }

    /**
     * Takes the frame gains and picks the largest zoom level at which the whole audio fits the
     * width (or the smallest level).
     */
    public void setAudio(PcmAudio audio, int width) {
        this.audio = audio;
        maxGain = 1;
        for (int gain : audio.frameGains) {
            maxGain = Math.max(maxGain, gain);
        }
        zoomLevel = 0;
        // Steps up while the next level still fits. With 2000 frames and width 1080, levels give
        // 250, 500 and 1000 px, but level 4 gives 2000 px, so the loop stops at level 3 (0.5).
        // With 10000 frames even level 1 gives 1250 px, so it stays at level 0.
        while (zoomLevel + 1 < ZOOMS.length && audio.frameCount() * ZOOMS[zoomLevel + 1] <= width) {
            zoomLevel++;
        }
        // Only the zoom is reset here; offset, selection and playback keep their old pixel values
        // until the caller sets new ones.
        invalidate();
    }

    public int maxPos() {
        // Truncates: 1001 frames at zoom 0.5 give 500 pixels.
        return audio == null ? 0 : (int) (audio.frameCount() * ZOOMS[zoomLevel]);
    }

    public long pixelsToMillisecs(int pixels) {
        // Pixels divided by zoom give frames, frames times SAMPLES_PER_FRAME give samples, and
        // dividing by sampleRate gives seconds. At zoom 0.5, 100 pixels are 200 frames.
        return audio == null ? 0 : (long) (pixels / ZOOMS[zoomLevel] * PcmAudio.SAMPLES_PER_FRAME * 1000.0 / audio.sampleRate);
    }

    public int millisecsToPixels(long ms) {
        // Inverse of pixelsToMillisecs, but rounded rather than truncated, so a round trip can
        // move a position by one pixel.
        return audio == null ? 0 : (int) Math.round(ms * audio.sampleRate / 1000.0 / PcmAudio.SAMPLES_PER_FRAME * ZOOMS[zoomLevel]);
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOMS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    /** Changes the zoom level by step (+1 in, -1 out) if possible. */
    public boolean zoom(int step) {
        // Refuses steps past either end without changing anything. It does not invalidate, so the
        // caller must redraw after a true result.
        if ((step > 0 && !canZoomIn()) || (step < 0 && !canZoomOut())) {
            return false;
        }
        zoomLevel += step;
        return true;
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
        invalidate();
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            // With no listener, touches fall back to the default View handling.
            return super.onTouchEvent(event);
        }
        // Other actions get no callback but are still consumed, and returning true keeps the rest
        // of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (audio == null) {
            return;
        }
        int height = getHeight();
        float center = height / 2f;
        float scale = ZOOMS[zoomLevel];
        for (int x = 0; x < getWidth(); x++) {
            int pos = offset + x;
            // Maps a pixel back to its frame. At zoom 0.25, pixels 0 to 3 all draw frame 0; at
            // zoom 2, each frame fills two pixels.
            int frame = (int) (pos / scale);
            // Frames only grow with x, so the first pixel past the audio ends the loop.
            if (frame >= audio.frameCount()) {
                break;
            }
            // Scales the gain to half the height, leaving a 2 px margin. With height 200, center
            // is 100, and a gain equal to maxGain gives half = 98, drawn from 2 to 199.
            float half = (float) audio.frameGains[frame] / maxGain * (center - 2);
            // The selection end is exclusive.
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : wavePaint;
            // The extra pixel makes even a zero gain draw a one-pixel line.
            canvas.drawLine(x, center - half, x, center + half + 1, paint);
        }
        if (playbackPos >= offset && playbackPos < offset + getWidth()) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
    }
}
