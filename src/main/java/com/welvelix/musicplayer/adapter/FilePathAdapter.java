/*
 * Shows a list of strings as clickable rows, colouring the last entry differently from the others,
 * and reports taps by adapter position to an optional listener.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.IconLabelBinding;

import java.util.ArrayList;

public class FilePathAdapter extends RecyclerView.Adapter<FilePathAdapter.PathViewHolder> {

    /**
     * Held by reference from the constructor and may be null, in which case the adapter shows no
     * rows.
     */
    private ArrayList<String> items;
    private OnItemClickListener listener;
    private Activity activity;

    public FilePathAdapter(ArrayList<String> objects, Activity activity) {
        items = objects;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items != null?items.size():0;
    }

    @Override
    public void onBindViewHolder(PathViewHolder holder, int position) {
        holder.binding.labelText.setText(items.get(position));
        // The colour depends on the list size. Adding or removing an entry therefore changes which
        // existing row gets colorSubTitle, and that row only changes colour once it is rebound.
        int lastId = items.size() - 1;
        holder.binding.labelText.setTextColor(position == lastId ? ContextCompat.getColor(activity, R.color.colorSubTitle) : ContextCompat.getColor(activity, R.color.common_border_color2));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_path_item_layout, parent, false);
        return new PathViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class PathViewHolder extends RecyclerView.ViewHolder {
        IconLabelBinding binding;

        public PathViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // In right-to-left layouts the icon's rotation is reset to zero. In left-to-right
            // layouts it keeps whatever rotation the inflated layout gives it.
            if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                binding.iconView.setRotation(0);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing. The position is read at tap time, so
                    // the listener can receive RecyclerView.NO_POSITION (-1) for a row that is
                    // being removed.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
