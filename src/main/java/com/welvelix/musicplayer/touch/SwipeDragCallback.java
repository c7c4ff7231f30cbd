/*
 * ItemTouchHelper callback for a RecyclerView list. Each drag step is forwarded to the
 * ItemMoveListener through moveItem, and when the gesture ends clearView reports the whole move
 * once through onItemMoved, using positions kept across onMove calls. Swiped items get a coloured
 * background drawn behind them, and the swipe is routed to an adapter-specific action method. View
 * holders that implement ItemStateListener are told when they are picked up and released.
 */
package com.welvelix.musicplayer.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.QueueAdapter;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter;

public class SwipeDragCallback extends ItemTouchHelper.SimpleCallback {
    Context context;
    private final ItemMoveListener listener;
    /**
     * fromPosition keeps the first source of the current drag while toPosition follows each
     * onMove; clearView resets both.
     */
    private Integer fromPosition = null;
    private Integer toPosition = null;
    /**
     * Controls whether getMovementFlags allows start and end swipes; while it is false, none are
     * allowed.
     */
    private boolean swipeEnabled = false;

    //  Background drawables
    Drawable background;
    boolean backgroundSet;

    public SwipeDragCallback(Context context, ItemMoveListener listener) {
        // These SimpleCallback direction flags go unused, because getMovementFlags is overridden
        // and builds its own flags.
        super(0, ItemTouchHelper.START);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Built lazily on the first draw; backgroundSet guards it so the drawable is created only
     * once.
     */
    private void initBackground() {
        background = new ColorDrawable(context.getResources().getColor(R.color.color_0e92ee));
        backgroundSet = true;
    }

    // Draws the background behind the swiped item
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewTag, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        View itemView = viewTag.itemView;

        // Skip view holders without a position
        if (viewTag.getAdapterPosition() == -1) {
            return;
        }

        if (!backgroundSet) initBackground();

        // The rectangle runs from the item's moving edge back to its right edge; with right 1080
        // and dX -300 it covers x 780 to 1080, the area the slide uncovers.
        background.setBounds((itemView.getRight() + (int) dX), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);

        super.onChildDraw(c, recyclerView, viewTag, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * This and isItemViewSwipeEnabled both return false, so ItemTouchHelper starts no drag on long
     * press and no swipe on touch; gestures must be started explicitly through the helper.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    // Called when the selected item changes
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewTag, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The idle state is skipped because release is reported through clearView instead.
            if (viewTag instanceof ItemStateListener) {
                ItemStateListener itemViewHolder = (ItemStateListener) viewTag;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewTag, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewTag) {
        super.clearView(recyclerView, viewTag);

        // Resets alpha to 1 so the view is fully opaque, whatever was changed while it was active.
        viewTag.itemView.setAlpha(1.0F);

        if (viewTag instanceof ItemStateListener) {
            ItemStateListener itemViewHolder = (ItemStateListener) viewTag;
            itemViewHolder.onItemClear();
        }
        // A gesture with no accepted onMove leaves both positions null, so taps or refused moves
        // report nothing.
        if (fromPosition != null && toPosition != null) {
            listener.onItemMoved(fromPosition, toPosition);
        }

        // Cleared so the next drag records its own starting position.
        toPosition = null;
        fromPosition = null;
    }

    // Called when an item has been swiped
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewTag, int direction) {

        int position  = viewTag.getAdapterPosition();

        // Only these two adapter types act on a swipe; any other listener ignores it.
        if (listener instanceof QueueAdapter) {
            ((QueueAdapter)listener).onSongAction(position, direction);
        } else if (listener instanceof PlaylistSongAdapter) {
            ((PlaylistSongAdapter)listener).handleItemAction(position, direction);
        }
    }

    // Called when an item is dragged over another one
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder tag) {
        // Returning false refuses the move, so items only swap with items of the same view type.
        if (source.getItemViewType() != tag.getItemViewType()) {
            return false;
        }

        // Note that we process only at the end of the move.
        // Otherwise it gets called whenever view changes position
        if (fromPosition == null) {
            fromPosition = source.getAdapterPosition();
        }

        toPosition = tag.getAdapterPosition();
        listener.moveItem(source.getAdapterPosition(), tag.getAdapterPosition());

        return true;
    }

    // Drag up and down; swipe both ways only when enabled
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewTag) {
        // Up and down dragging is always allowed, and swipe directions depend on swipeEnabled.
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP |
                        ItemTouchHelper.DOWN,
                (swipeEnabled ?
                        ItemTouchHelper.START | ItemTouchHelper.END :
                        0));
    }
}
