/*
 * Shows the playback queue as a list of song rows and keeps the row of the song now playing in a
 * highlight color. Touching a row's container starts a drag through the SwipeListener; the
 * ItemMoveListener callbacks then either report a move to the QueueActionListener (onItemMoved) or
 * swap the songs in the list (moveItem). onSongAction runs a select-then-act cycle: the first
 * action on a row selects it and clears other selections, and the next either deselects it or
 * removes it, telling the QueueActionListener. playingPosition is static, so every instance shares
 * it; it is read from PlaybackController on construction and in updateSongs.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.MenuItemBinding;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.ItemMoveListener;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.SongViewHolder> implements ItemMoveListener {

    Activity activity;
    /**
     * Shared by all instances; after a row click it names the other row that is rebound so its
     * highlight color is refreshed.
     */
    public static int playingPosition = 0;
    /**
     * Matched with contains and remove, so lookups use Song equality rather than list position.
     */
    private ArrayList<Song> selectedSongs;
    /**
     * The constructor replaces this default with the caller's list object, not a copy, and
     * updateSongs clears and refills that same object, so it must support clear and addAll.
     */
    public List<Song> songs = Collections.emptyList();
    private final SwipeListener dragStartListener;
    private QueueActionListener actionListener;

    public interface QueueActionListener {
        void onSongMoved(int ind1,int ind2);
        void onSongRemoved(int ind);
        void onSongDeselected(int ind);
    }

    public QueueAdapter(Activity act, List<Song> songList,SwipeListener dragStartListener,QueueActionListener actionListener) {
        this.songs = songList;
        this.activity = act;
        selectedSongs = new ArrayList<>();
        this.dragStartListener=dragStartListener;
        this.actionListener = actionListener;
        playingPosition = PlaybackController.getPlayingPosition();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        if (songs != null)
            return songs.size();
        else return 0;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Only forwards the positions; the list itself changes in moveItem.
        actionListener.onSongMoved(fromPosition,toPosition);
    }
    // Define listener member variable
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MenuItemBinding binding;
        public SongViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.ivIcon.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(final View view) {
            // getAdapterPosition returns -1 while the row has no adapter position, for example
            // during a removal, and such clicks are ignored.
            if (getAdapterPosition() > -1) {
                // An icon click goes to the long-click listener; if none is set, it falls through
                // to the ordinary item click.
                if(view == binding.ivIcon){
                    if (itemLongClickListener!=null){
                        itemLongClickListener.onItemLongClick(view,getAdapterPosition());
                        return;
                    }
                }
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(view,getAdapterPosition());
                    // After 50 ms, rebinds the row at playingPosition and this row, so both redraw
                    // with the colors onBindViewHolder picks from the current playing song id.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(playingPosition);
                            notifyItemChanged(getAdapterPosition());
                        }
                    },50);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final SongViewHolder holder, int position) {

        final Song currentSong = songs.get(position);
        holder.binding.flContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first finger-down reports the holder to the drag listener.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onItemSwiped(holder);
                }
                // Returning false leaves the event unconsumed, so the row still gets its normal
                // clicks.
                return false;
            }
        });
        holder.binding.tvSubtitle.setText(currentSong.title);
        holder.binding.tvTitle.setText(currentSong.artistName);
        // Compares by song id, so every queue entry with the playing id gets the highlight color.
        if(PlaybackController.getPlayingSongId(activity) == currentSong.id) {
            holder.binding.tvSubtitle.setTextColor(activity.getResources().getColor(R.color.colorPlaySong));
            holder.binding.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorPlaySong));
        } else {
            holder.binding.tvSubtitle.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
            holder.binding.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorSubTitle));
        }
    }

    public void updateSongs(List<Song> updatedSongList) {
        // Works in place on the shared list, so the caller holding that list sees the new contents
        // too.
        songs.clear();
        songs.addAll(updatedSongList);
        notifyDataSetChanged();
        // playingPosition is refreshed only while MusicService runs; otherwise the old value
        // stays.
        if (AppUtils.isServiceRunning(activity, MusicService.class)) {
            playingPosition = PlaybackController.getPlayingPosition();
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.queue_song_layout, parent, false);

        return new SongViewHolder(view);
    }

    public List<Song> getSongs() {
        return songs;
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // A swap of two positions; for neighbours it equals a move, e.g. [A,B,C] with 0 and 1
        // gives [B,A,C].
        Collections.swap(songs, fromPosition, toPosition);
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    /**
     * First call on an unselected song selects it and deselects the rest; a second call on it
     * deselects it when action is 0x00000010, and removes it from the list otherwise.
     */
    public void onSongAction(int position, int action) {
        Song song=songs.get(position);
        if(!selectedSongs.contains(song))
        {
            deselectOthers(position);
            selectedSongs.add(song);
            notifyItemChanged(position);
        }
        else {
            if (action == 0x00000010) {
                selectedSongs.remove(song);
                notifyItemChanged(position);
                actionListener.onSongDeselected(position);
            } else {
                // Removes the entry at position, even when an equal entry lies before it.
                songs.remove(position);
                notifyDataSetChanged();
                actionListener.onSongRemoved(position);
            }
        }
    }
    private void deselectOthers(int position) {
        // Visits every row except position, unselects any selected song there and rebinds that
        // row.
        for(int i=0;i<songs.size();i++){
            if(i != position) {
                if(selectedSongs.contains(songs.get(i))) {
                    selectedSongs.remove(songs.get(i));
                    notifyItemChanged(i);
                }
            }
        }
    }
}
