/*
 * Implements a fast-scroll bar: a handle and a text bubble inflated from a layout, kept in step
 * with an attached RecyclerView in both directions. When the list scrolls, ScrollListener turns
 * the first visible adapter position into a handle position. When the user drags, the touch y
 * moves handle and bubble, scrolls the list to the proportional item and shows that item's section
 * name in the bubble. The handle's selected state marks a drag and silences the scroll listener
 * meanwhile. Both paths use height from onSizeChanged and need setRecyclerView to have been
 * called.
 */
package com.welvelix.musicplayer.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvelix.musicplayer.R;

public class FastScroller extends LinearLayout {

    public interface OnTouchUpListener {
        void onTouchUp();
    }

    private OnTouchUpListener onTouchUpListener;

    private final ScrollListener scrollListener;
    private View handleView;
    private TextView bubbleView;

    private RecyclerView recyclerView;
    /**
     * View height in pixels, set in onSizeChanged; it is 0 before the first layout.
     */
    private int height;

    /**
     * Chooses the bubble background and which side of the handle touch-down is tested against.
     */
    boolean isRtl = false;
    public boolean isDragging = false;
    private ObjectAnimator bubbleAnimator = null;
    /**
     * Extra touch tolerance in pixels, replaced by 4sdp in setupViews and used only by the
     * right-to-left hit test.
     */
    int handleSlop = 8;

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skipped during a drag so the scroll caused by the drag does not move the handle
            // back.
            if (handleView.isSelected())
                return;

            View firstVisibleView = FastScroller.this.recyclerView.getChildAt(0);
            int firstVisiblePosition = FastScroller.this.recyclerView.getChildAdapterPosition(firstVisibleView);
            int visibleRange = FastScroller.this.recyclerView.getChildCount();
            int lastVisiblePosition = firstVisiblePosition + visibleRange;
            int itemCount = FastScroller.this.recyclerView.getAdapter().getItemCount();
            int position;
            if (firstVisiblePosition == 0) {
                position = 0;
            } else if (lastVisiblePosition == itemCount) {
                position = itemCount;
            } else {
                // Maps the first visible position onto the whole range: with 100 items, 10 visible
                // children and the first at 45, position is 45 / 90 * 100 = 50, so the handle
                // centres at half the height.
                position = (int) (firstVisiblePosition / ((float) itemCount - visibleRange) * (float) itemCount);
            }
            float proportion = (float) position / (float) itemCount;
            setBubbleAndHandlePosition(height * proportion);
        }
    }

    public FastScroller(Context context) {
        super(context);
        scrollListener = new ScrollListener();
        setupViews(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new ScrollListener();
        setupViews(context);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollListener = new ScrollListener();
        setupViews(context);
    }

    /**
     * Argument order is (max, value): clamp(90, 120) is 90 and clamp(90, -5) is 0.
     */
    private int clamp(int maxValue, int value) {
        return Math.min(Math.max(0, value), maxValue);
    }

    private void hideBubble() {
        // Cancelling runs a running old animator's listener straight away, which hides the bubble
        // and nulls the field; that is why the new animator is assigned after the cancel.
        if (bubbleAnimator != null) bubbleAnimator.cancel();
        bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f).
                setDuration(100);
        bubbleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bubbleView.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bubbleView.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }
        });
        bubbleAnimator.start();
    }

    private void setupViews(Context context) {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.recyclerview_fastscroller, this, true);
        bubbleView = findViewById(R.id.fastscroller_bubble);
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
            bubbleView.setBackgroundResource(R.drawable.recyclerview_fastscroller_bubble_rtl);
        } else {
            isRtl = false;
            bubbleView.setBackgroundResource(R.drawable.recyclerview_fastscroller_bubble);
        }
        handleView = findViewById(R.id.fastscroller_handle);
        handleSlop = context.getResources().getDimensionPixelSize(R.dimen._4sdp);
        bubbleView.setVisibility(INVISIBLE);
    }

    private void showBubble() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Made visible before the fade starts, with alpha going from 0, so it fades in rather than
        // popping.
        bubbleView.setVisibility(VISIBLE);
        if (bubbleAnimator != null)
            bubbleAnimator.cancel();
        bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f).
                setDuration(100);
        bubbleAnimator.start();
    }

    private void setBubbleAndHandlePosition(float y) {
        int bubbleHeight = bubbleView.getHeight();
        int handleHeight = handleView.getHeight();
        // The handle is centred on y and the bubble's bottom sits on y; with height 1000, handle
        // 40, bubble 80 and y 500, the handle goes to 480 and the bubble to 420, and near the
        // bottom they stop at 960 and 900.
        handleView.setY(clamp(height - handleHeight, (int) (y - handleHeight / 2)));
        bubbleView.setY(clamp(height - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;
            // Reads the handle's y, so setBubbleAndHandlePosition must run first; a handle at the
            // top maps to 0 and one within 5px of the bottom maps to 1, so the last item is
            // reachable.
            if (handleView.getY() == 0)
                proportion = 0f;
            else if (handleView.getY() + handleView.getHeight() >= height - 5)
                proportion = 1f;
            else
                proportion = y / (float) height;
            // With 200 items, height 1000 and y 500 the target is 100; a proportion of 1 gives
            // 200, clamped to 199.
            int targetPos = clamp(itemCount - 1, (int) (proportion * (float) itemCount));
            // Any layout manager other than these two must be a LinearLayoutManager, or the cast
            // in the else branch throws.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
            }
            // The adapter must implement FastScrollAdapter, or this cast throws.
            String bubbleText = ((FastScrollAdapter) recyclerView.getAdapter()).getSectionName(targetPos);
            bubbleView.setText(bubbleText);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touch-down is hit-tested: touches past the handle on the side away from the
                // screen edge are declined, while later moves act wherever they land.
                if (isRtl) {
                    if (event.getX() > handleView.getRight() + handleSlop)
                        return false;
                } else {
                    if (event.getX() < handleView.getX())
                        return false;
                }
                // Cancelling first lets a running fade-out's listener leave the bubble INVISIBLE,
                // so the check below fades it back in.
                if (bubbleAnimator != null) bubbleAnimator.cancel();
                if (bubbleView.getVisibility() == INVISIBLE)
                    showBubble();
                isDragging = true;
                handleView.setSelected(true);
            // Touch-down falls through here with no break, so the list jumps to the touched
            // position at once.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                isDragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Deselecting the handle lets ScrollListener drive the handle again.
                handleView.setSelected(false);
                hideBubble();
                isDragging = false;
                if(onTouchUpListener != null) {
                    onTouchUpListener.onTouchUp();
                }
                return true;
        }
        // Other actions get LinearLayout's default handling.
        return super.onTouchEvent(event);
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        this.onTouchUpListener = onTouchUpListener;
    }

    /**
     * Stores the list for drag scrolling and adds the scroll listener on each call.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }
}
