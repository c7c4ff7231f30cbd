// Stand-in for the expandable-RecyclerView library (com.thoughtbot:expandablerecyclerview fork), not served.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Flattens groups into rows: each group row is followed by its children while it is expanded.
 * Group rows have view type 2.
 */
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {
    public static final int GROUP = 2;
    public static final int CHILD = 1;

    private List<? extends ExpandableGroup> groups;

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    public boolean isChild(int viewType) {
        return viewType == CHILD;
    }

    public void setItems(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    /** Redraws all rows after the groups changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            ExpandableGroup group = groups.get(g);
            if (group.isExpanded()) {
                if (position < group.getItemCount()) {
                    return new int[]{g, position};
                }
                position -= group.getItemCount();
            }
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (ExpandableGroup group : groups) {
            if (group.isExpanded()) {
                count += group.getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        return at[1] < 0 ? GROUP : getChildViewType(position, group, at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        if (isChild(viewType)) {
            return onCreateChildViewHolder(parent, viewType);
        }
        throw new IllegalArgumentException("viewType is neither a group nor a child: " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /** Expands or collapses the group whose row was clicked. */
    @Override
    public void onGroupClick(GroupViewHolder holder) {
        int flatPosition = holder.getAdapterPosition();
        int[] at = locate(flatPosition);
        ExpandableGroup group = groups.get(at[0]);
        boolean expand = !group.isExpanded();
        group.setExpanded(expand);
        if (expand) {
            notifyItemRangeInserted(flatPosition + 1, group.getItemCount());
            holder.expand(at[0]);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, group.getItemCount());
            holder.collapse(at[0]);
        }
    }
}
