/*
 * Lists playlist names as single-title rows. Each row tap is passed to the ItemClickListener given
 * at construction, together with the tapped view and the holder's adapter position. The list is
 * held by reference, and a null list shows zero rows.
 */
package com.welvelix.musicplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.TileTitleBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.Playlist;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    private List<Playlist> playlists;
    private ItemClickListener itemClickListener;

    public PlaylistAdapter(List<Playlist> playlists, ItemClickListener itemClickListener) {
        this.playlists = playlists;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_to_playlist_item_layout, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        // Only the name is bound, so each row shows nothing but the playlist's title.
        holder.binding.tvTile.setText(playlist.name);
    }

    @Override
    public int getItemCount() {
        return playlists != null ? playlists.size() : 0;
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TileTitleBinding binding;

        public PlaylistViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is passed on unchecked, so the listener can receive NO_POSITION
            // (-1) if a row is tapped while it is being removed.
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
