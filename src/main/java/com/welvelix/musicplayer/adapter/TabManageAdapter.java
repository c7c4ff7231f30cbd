/*
 * Shows a reorderable list of tab names, one text row each, and passes drag gestures and moves to
 * outside listeners. A touch-down on a row's frame asks the SwipeListener to start a drag for that
 * holder. When a move is reported, moveItem swaps the two entries in the items list and notifies
 * the RecyclerView, while onItemMoved only forwards the two positions to the OnItemMovedListener.
 * The list is kept by reference, not copied, so whoever passed it in sees the new order.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.FrameRowBinding;
import com.welvelix.musicplayer.touch.ItemMoveListener;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;
import java.util.Collections;

public class TabManageAdapter extends RecyclerView.Adapter<TabManageAdapter.TabViewHolder> implements ItemMoveListener {

    /**
     * Receives a request to start a drag for a holder whenever one of its rows is pressed.
     */
    private final SwipeListener dragStarter;
    public ArrayList<String> items;
    private OnItemMovedListener moveListener;

    public TabManageAdapter(Context context,ArrayList<String> items, SwipeListener dragStarter, OnItemMovedListener moveListener) {
        this.dragStarter = dragStarter;
        this.moveListener = moveListener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Does not touch items itself; only moveItem reorders the list.
        moveListener.onItemMoved(fromPosition, toPosition);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final TabViewHolder holder, int position) {
        holder.binding.frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                // Start a drag whenever the handle view it touched
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStarter.onItemSwiped(holder);
                }
                // Returning false leaves the touch unconsumed, so the row still gets its normal
                // touch handling after the drag is requested.
                return false;
            }
        });

        holder.binding.textView.setText(items.get(position));
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_manage_item_layout, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // Swaps just the two positions, so dragging one slot at a time, e.g. 0 to 1 then 1 to 2,
        // walks the item along one step per call.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        FrameRowBinding binding;

        public TabViewHolder(View itemView) {
            super(itemView);
            // The item layout must be a data-binding layout for bind to return its
            // FrameRowBinding.
            binding = DataBindingUtil.bind(itemView);
        }
    }

    public interface OnItemMovedListener {
        void onItemMoved(int fromPosition, int toPosition);
    }
}
