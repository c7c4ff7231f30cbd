/*
 * Shows folders by name in a fast-scroll list, with a per-row action container whose behaviour
 * depends on mode. In mode "Show" the container is hidden and gets no listener. In any other mode
 * its taps go to the FolderActionListener passed in, as onRemoveClick or onFolderClick depending
 * on the clicked view's id. Fast-scroll labels come from the first character of each folder name.
 */
package com.welvelix.musicplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.HeaderItemBinding2;
import com.welvelix.musicplayer.models.Files;

import java.util.ArrayList;

public class FolderAdapter extends AbstractSongAdapter<FolderAdapter.FolderViewHolder> implements FastScrollAdapter  {
    public ArrayList<Files> folders;
    private AppCompatActivity activity;
    private String mode;
    private FolderActionListener listener;

    public FolderAdapter(AppCompatActivity activity, ArrayList<Files> items,
                         FolderActionListener listener, String mode) {
        this.activity = activity;
        folders = items;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        // folders must be non-null here, unlike in getItemCount. Any exception while reading the
        // name, such as an empty name or a position outside the list, yields an empty label.
        if (folders.size() == 0) {
            return "";
        }
        Files file;
        try {
            file = folders.get(position);
            if (file.isFolder()) {
                return String.valueOf(file.getFolderName().charAt(0));
            }
            return Character.toString(file.getFolderName().charAt(0));
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        Files folderData = folders.get(position);
        // A folder whose name equals this code's package name is shown with a fixed label instead
        // of its raw name.
        if("com.welvelix.musicplayer".equals(folderData.getFolderName())) {
            holder.binding.tvTitle.setText("Tunora");
        }
        else
            holder.binding.tvTitle.setText(folderData.getFolderName());

        // Selecting the title lets a TextView set to marquee ellipsizing scroll its text.
        holder.binding.tvTitle.setSelected(true);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.black_list_folder_item_layout, parent, false);
        return new FolderViewHolder(v);
    }

    public interface FolderActionListener {
        void onRemoveClick(View v, int position);
        void onFolderClick(View v, int position);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        HeaderItemBinding2 binding;
        public FolderViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            // Hide the action in "Show" mode, otherwise listen for clicks on it
            if (mode.equals("Show")) {
                binding.flContainer.setVisibility(View.INVISIBLE);
            } else {
                binding.flContainer.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The position comes from getAdapterPosition and is -1 if the holder has no current
            // adapter position; the listener receives it unchanged.
            if(view.getId() == R.id.flRemove) {
                listener.onRemoveClick(view, getAdapterPosition());
            }
            else
                listener.onFolderClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            ((MainActivity)activity).startSelection(getAdapterPosition());
            return true;
        }
    }
}
