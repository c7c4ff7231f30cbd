/*
 * Lists folders and audio files from a shared Files list and adds a multi-select mode on top of
 * normal taps. Taps normally go to FilesActionListener, but once any position is selected, taps go
 * to MainActivity.startSelection instead; long presses always go there. Selection is kept in two
 * places, selectedPositions and each item's isSelected flag, and both are updated together. The
 * first toggleSelection also removes the arrow's ripple and clickability on every row until
 * clearSelection restores them.
 */
package com.welvelix.musicplayer.adapter;

import android.content.res.TypedArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.GenericItemBinding;
import com.welvelix.musicplayer.models.Files;

import java.util.ArrayList;
import java.util.List;

public class FilesAdapter extends AbstractSongAdapter<FilesAdapter.FileViewHolder> implements FastScrollAdapter {

    /**
     * This is the same list object passed to the constructor. updateFiles and clearSelection
     * modify it in place, so the caller's list changes too.
     */
    public ArrayList<Files> files;
    private SparseBooleanArray selectedPositions;
    private FilesActionListener listener;
    private AppCompatActivity activity;
    /**
     * True until the first toggleSelection and again after clearSelection. It decides whether
     * bound rows give the arrow a ripple background and let it be clicked.
     */
    private boolean clickEnabled = true;

    public FilesAdapter(AppCompatActivity activity, ArrayList<Files> files, FilesActionListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
        selectedPositions = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        // An empty list yields an empty section. Any exception, such as charAt(0) on an empty
        // folder name, also yields an empty string.
        if (files.size() == 0) {
            return "";
        }
        try {
            Files file = files.get(position);
            if (file.isFolder()) {
                return String.valueOf(file.getFolderName().charAt(0));
            } else {
                return Character.toString(file.getFolderName().charAt(0));
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        Files file = files.get(position);
        if (file.isFolder()) {
            if (file.isPinned) {
                holder.binding.ivIcon.setImageResource(R.drawable.pin_folder_icon);
            } else {
                holder.binding.ivIcon.setImageResource(R.drawable.folder_image);
            }
            // A folder whose name equals the app's package name is shown with the label "inMusic"
            // instead.
            holder.binding.tvLabel.setText("com.welvelix.musicplayer".equals(file.getFolderName()) ? "inMusic" : file.getFolderName());

        } else {
            holder.binding.tvLabel.setText(file.getFolderName());
            holder.binding.ivIcon.setImageResource(R.drawable.ic_audio_symbol);
        }

        holder.binding.layoutItem.setSelected(file.isSelected);
        holder.binding.tvLabel.setSelected(true);

        if (clickEnabled) {
            // Resolve the theme's borderless ripple background from the Activity
            int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            // Get the resource ID from Attribute
            int backgroundResource = typedArray.getResourceId(0, 0);
            holder.binding.ivArrow.setBackgroundResource(backgroundResource);
            typedArray.recycle();
        } else {
            holder.binding.ivArrow.setBackgroundResource(0);
        }
        holder.binding.ivArrow.setClickable(clickEnabled);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_item_layout, parent, false);
        return new FileViewHolder(view);
    }

    public void updateFiles(List<Files> data) {
        // Clearing and then adding keeps the same list object. For that reason data must not be
        // this same list, or it would be emptied before being copied.
        files.clear();
        files.addAll(data);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).isSelected = false;
        }
        // Both selection stores are reset here, so bound rows lose their highlight and regain the
        // arrow ripple on the full refresh below.
        selectedPositions.clear();
        clickEnabled = true;
        notifyDataSetChanged();
    }

    public List<Files> getFiles() {
        return files;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so positions come out in ascending order. For
        // example, selecting 5 and then 2 returns [2, 5].
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    public void toggleSelection(int pos) {
        // Negative positions such as RecyclerView.NO_POSITION are ignored. Each toggle flips the
        // map entry and the item's flag together, then rebinds that row.
        if (pos > -1) {
            if (selectedPositions.get(pos, false)) {
                selectedPositions.delete(pos);
                files.get(pos).isSelected = false;
            } else {
                files.get(pos).isSelected = true;
                selectedPositions.put(pos, true);
            }
            // Only the first toggle since the last clearSelection changes clickEnabled. Later
            // toggles refresh just the touched row.
            notifyItemChanged(pos);
            if (clickEnabled) {
                clickEnabled = false;
                // Refresh all rows so the menu backgrounds follow the new click state
                notifyDataSetChanged();
            }
        }
    }

    public interface FilesActionListener {
        void onMenuClick(View view, int position);
        void onItemClick(View v, int position);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        GenericItemBinding binding;

        public FileViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            binding.ivArrow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A value of -1 means the row is no longer in the adapter, so the tap is dropped.
            int position = getAdapterPosition();
            if (position > -1) {
                if (selectedPositions.size() > 0) {
                    ((MainActivity) activity).startSelection(position);
                } else {
                    // The arrow shares this handler with the row, so the two are told apart only
                    // by view id. A view with id tvMenu goes to onMenuClick; anything else goes to
                    // onItemClick.
                    if (view.getId() == R.id.tvMenu) {
                        listener.onMenuClick(view, position);
                    } else {
                        listener.onItemClick(view, position);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            ((MainActivity) activity).startSelection(getAdapterPosition());
            // Returning true consumes the long press so it is not also delivered as a click.
            return true;
        }
    }
}
