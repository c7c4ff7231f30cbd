/*
 * Pairs a RecyclerView with a caller-supplied TextView placeholder and toggles between them by
 * item count. setEmptyView stores the placeholder and fills in its text and top icon. setAdapter
 * registers the shared observer on the new adapter and runs it once straight away, so visibility
 * is right before any data notification arrives.
 */
package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

// Shows the empty view in place of the list while the adapter has no items.
public class BaseRecyclerView extends CustomRecyclerView{
    /**
     * Stays null until setEmptyView is called; the observer does nothing until both this view
     * and an adapter are set.
     */
    private View emptyView;
    /**
     * Only onChanged is overridden, so the swap follows whole-data-set change notifications; the
     * item-range callbacks keep the base class's empty behaviour.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = getAdapter();
            if(adapter != null && emptyView != null) {
                if(adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the list's layout space while the
                    // placeholder shows.
                    BaseRecyclerView.this.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    BaseRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public BaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view must be a TextView or the cast below throws. If this is called after setAdapter,
     * visibility is not updated until the adapter next reports a change.
     */
    public void setEmptyView(Context context, View emptyView, String message) {
        this.emptyView = emptyView;
        TextView textView = (TextView) emptyView;
        textView.setText(message);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(context, R.drawable.ic_bottom_songs_gray),
                null, null);
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        if(adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // With a null adapter this call does nothing, because of the null check in onChanged.
        dataObserver.onChanged();
    }

}
