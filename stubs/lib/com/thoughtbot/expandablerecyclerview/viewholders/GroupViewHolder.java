// Stand-in for the expandable-RecyclerView library (com.thoughtbot:expandablerecyclerview fork), not served.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a group row: a click on the row expands or collapses the group.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public interface OnGroupClickListener {
        void onGroupClick(GroupViewHolder holder);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onGroupClick(this);
        }
    }

    /** Called after the group at groupPosition was expanded. */
    public void expand(int groupPosition) {
    }

    /** Called after the group at groupPosition was collapsed. */
    public void collapse(int groupPosition) {
    }
}
