/*
 * A LinearLayout that hosts EqualizerSeekBars anywhere in its subtree and measures geometry across
 * them. After inflation it gathers every nested seek bar, in layout order, into seekBars, and the
 * bars invalidate this container whenever they invalidate themselves. dispatchDraw takes the
 * top-left of the first collected bar and the bottom-right of the last. It steps across that
 * horizontal span in fixed dash and gap lengths, then lets the superclass draw the children.
 */
package com.welvelix.musicplayer.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSeekBarContainer extends LinearLayout {
    /**
     * Filled once in onFinishInflate; dispatchDraw needs at least one entry, because get(0) on an
     * empty list throws.
     */
    private List<EqualizerSeekBar> seekBars = new ArrayList<>();

    public EqualizerSeekBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#2cffffff"));
        gridPaint.setAntiAlias(true);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()); // 1dp in pixels
        gridPaint.setStrokeWidth(strokeWidth);

    }

    /**
     * Depth-first over the subtree: a seek bar is added and not searched further, and any other
     * ViewGroup is searched recursively; the method only appends, so calling it twice adds every
     * bar twice.
     */
    public void collectSeekBars(ViewGroup container, List<EqualizerSeekBar> outputList) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EqualizerSeekBar) {
                outputList.add((EqualizerSeekBar) child);
            } else if (child instanceof ViewGroup) {
                collectSeekBars((ViewGroup) child, outputList);
            }
        }
    }

    /**
     * Adds offsets onto the starting location: the child's own left and top, then each ancestor's
     * left and top minus its scroll, stopping at this container without adding its own offset.
     * Starting from the child's width and height yields its bottom-right corner. E.g. a child at
     * left 10 inside a group at left 30 scrolled by 5 gives 10 + 30 - 5 = 35 from a start of 0.
     */
    public int[] getLocationInContainer(View child, int[] location) {
        float[] coords = new float[]{location[0], location[1]};
        coords[0] += child.getLeft();
        coords[1] += child.getTop();

        View ancestor = child;
        while (ancestor.getParent() instanceof View) {
            ancestor = (View) ancestor.getParent();
            if (ancestor == this) break;
            coords[0] += ancestor.getLeft() - ancestor.getScrollX();
            coords[1] += ancestor.getTop() - ancestor.getScrollY();
        }

        location[0] = Math.round(coords[0]);
        location[1] = Math.round(coords[1]);

        return location;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int[] startLocation = getLocationInContainer(seekBars.get(0), new int[]{0, 0});

        View lastSeekBar = seekBars.get(seekBars.size() - 1);  // This will be used for calculating end location.
        int[] endLocation = getLocationInContainer(lastSeekBar, new int[]{seekBars.get(seekBars.size() - 1).getWidth(), seekBars.get(seekBars.size() - 1).getHeight()});
        int y1 = endLocation[1];
        int y2 = startLocation[1];

        // Dashes are 10dp and gaps 5dp; at density 2 that is 20px and 10px, so over x 0 to 45 the
        // segments end at 20 and then at 45 (clamped), where the loop stops.
        float squareSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());  // 5dp gap in pixels

        // Step in dash-sized segments from the first SeekBar to the last one
        float currentXPosition = startLocation[0];  // X position starts from the first SeekBar
        float segmentEnd;
        do {
            segmentEnd = currentXPosition + squareSize;
            if (segmentEnd > endLocation[0]) {
                segmentEnd = endLocation[0];
            }
            currentXPosition = segmentEnd + gap;
        } while (segmentEnd < endLocation[0]);

        // Call the superclass method
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once every inflated child exists; bars added in code later are not collected.
        collectSeekBars(this, seekBars);
    }

}
