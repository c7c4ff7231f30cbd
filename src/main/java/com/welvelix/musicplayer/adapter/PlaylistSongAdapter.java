/*
 * Binds a playlist's songs to a RecyclerView, showing each song's title, artist, duration and
 * album art, and tinting the row whose id matches PlaybackController's current song. Two separate
 * selection states live side by side. One is selectedItems, keyed by position and mirrored into
 * each Song's isSelected flag by toggleSelection and clearSelection. The other is selectedSongs,
 * which only handleItemAction changes. While any position is selected, a row tap is handed to the
 * hosting activity; otherwise it plays the whole list through playQueue and moves the playing tint
 * after a short delay. The listeners passed to setListeners need to be set before drag, move or
 * handleItemAction paths run, since those paths call them directly.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.CommonSongListActivity;
import com.welvelix.musicplayer.activities.PlayListDetailActivity;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.SongItemBinding6;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.ItemMoveListener;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistSongAdapter extends AbstractSongAdapter<PlaylistSongAdapter.PlaylistViewHolder> implements FastScrollAdapter
        , ItemMoveListener {
    /**
     * Index of the row last tapped to play. The delayed refresh in onClick redraws this row and
     * then replaces it with the new position.
     */
    public int currentPosition;
    public List<Song> songs;
    /**
     * Once true, onClick ignores further play taps. Nothing in this class sets it back to false.
     */
    public boolean playRequested = false;
    private AppCompatActivity activity;
    private ItemMenuListener menuListener;
    private ItemEventListener itemEventListener;
    private SwipeListener dragStartListener;
    /**
     * When true, rows show the reorder handle in place of the album art frame, and the handle
     * starts drags.
     */
    private boolean selectable;
    /**
     * Passed to getShuffledSongIds as the shuffle flag when a tap starts playback.
     */
    private boolean isReordering = false;
    /**
     * Keys are adapter positions and every stored value is true. Its size decides whether a tap
     * toggles selection or plays.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Holds at most one song when it is filled only by handleItemAction, because deselectOthers
     * empties it of every other song before each add.
     */
    private ArrayList<Song> selectedSongs;

    public interface ItemMenuListener {
        void onItemMenuClick(View view, int position);
    }


    public PlaylistSongAdapter(AppCompatActivity activity, List<Song> songs, boolean selectable) {
        this.songs = songs;
        this.activity = activity;
        this.selectable = selectable;
        selectedItems = new SparseBooleanArray();
        selectedSongs = new ArrayList<>();
    }

    public void setMenuListener(ItemMenuListener listener) {
        this.menuListener = listener;
    }

    public void setListeners(SwipeListener dragStartListener, ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
        this.dragStartListener = dragStartListener;
    }

    /**
     * Unmarks every marked song except the one at position and redraws each changed row. The song
     * at position itself is left as it is.
     */
    private void deselectOthers(int position) {
        for (int i = 0; i < songs.size(); i++) {
            if (i != position && selectedSongs.contains(songs.get(i))) {
                selectedSongs.remove(songs.get(i));
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        if (songs == null || songs.size() == 0)
            return "";
        // Only the title's first character is used. For example "99 Luftballons" gives "#" and
        // "Yesterday" gives "Y".
        Character ch = songs.get(position).title.charAt(0);
        if (Character.isDigit(ch))
            return "#";
        return Character.toString(ch);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        itemEventListener.onItemMoved(fromPosition, toPosition);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {
        Song song = songs.get(position);

        holder.binding.title.setText(song.title);
        holder.binding.artist.setText(song.artistName);
        // Duration is in milliseconds and is divided down to whole seconds, so 215400 becomes 215.
        holder.binding.duration.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

        final String image_url = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
        // The options are rebuilt on each bind. The memory cache lets a recycled row reuse a
        // decoded bitmap, and the default art covers both failed and empty URIs.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.showImageOnFail(R.drawable.default_album_art);
        options.showImageForEmptyUri(R.drawable.default_album_art);
        options.considerExifParams(true);
        ImageLoader.getInstance().displayImage(image_url, holder.binding.albumArt, options.build(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(uri, view, loadedImage);
                holder.binding.shadow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                super.onLoadingFailed(uri, view, failReason);

                holder.binding.shadow.setVisibility(View.GONE);
                holder.binding.albumArtCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.color_default_art));
            }
        });

        // Both branches set all four views, because a recycled holder keeps the colours from its
        // previous song.
        long playing_song_id = PlaybackController.getCurrentSongId(activity);
        long song_id = song.id;

        TextView tv = holder.binding.title;
        if (playing_song_id == song_id) {
            tv.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator_playing));
        } else {
            tv.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
            holder.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator));
        }
        holder.binding.mainLayout.setSelected(song.isSelected);

        if (selectable) {
            // Returning false leaves the event unconsumed. ACTION_DOWN on the handle starts the
            // drag at once, without waiting for a long press.
            holder.binding.reorder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onItemSwiped(holder);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * Works on a copy, so shuffling never reorders the displayed list. With shuffle false the ids
     * follow display order.
     */
    public long[] getShuffledSongIds(boolean shuffle) {
        List<Song> songs = new ArrayList<>(this.songs);
        if (shuffle)
            Collections.shuffle(songs);
        long[] songIds = new long[songs.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = songs.get(i).id;
        }
        return songIds;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_playlist, null);
        return new PlaylistViewHolder(view);
    }

    /**
     * Clears every isSelected flag and all selected positions, then redraws all rows.
     * selectedSongs is left as it is.
     */
    public void clearSelection() {
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).isSelected = false;
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        Collections.swap(songs, fromPosition, toPosition);
        setSongs(songs);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so selecting 4 and then 1 returns [1, 4].
        List positions = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    @Override
    public void removeItem(int position) {
        songs.remove(position);
        setSongs(songs);
    }

    public long[] getSongIds() {
        long[] songIds = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            songIds[i] = songs.get(i).id;
        }
        return songIds;
    }

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Values of -1 (no adapter position) are ignored. If the position is already selected, both
     * its key and the song's flag are cleared; otherwise both are set.
     */
    public void toggleSelection(int layoutPosition) {
        if (layoutPosition > -1) {
            if (selectedItems.get(layoutPosition, false)) {
                selectedItems.delete(layoutPosition);
                songs.get(layoutPosition).isSelected = false;
            } else {
                songs.get(layoutPosition).isSelected = true;
                selectedItems.put(layoutPosition, true);
            }
            notifyItemChanged(layoutPosition);
        }
    }

    /**
     * The first call on a song marks it and unmarks all others. A second call on the marked song
     * either unmarks it and reports a toggle, or removes it from the list and reports a dismissal,
     * depending on color.
     */
    public void handleItemAction(int position, int color) {
        Song song = songs.get(position);
        if (selectedSongs.contains(song)) {
            // 16 only drops the mark; any other value removes the song from the list
            if (color == 16) {
                selectedSongs.remove(song);
                notifyItemChanged(position);
                itemEventListener.onItemToggled(position);
            } else {
                // The song is removed by object and then every row is redrawn, because the
                // positions after it shift down by one.
                songs.remove(song);
                notifyDataSetChanged();
                itemEventListener.onItemDismissed(position);
            }
        } else {
            deselectOthers(position);
            selectedSongs.add(song);
            notifyItemChanged(position);

        }
    }

    public interface ItemEventListener {
        void onItemDismissed(int position);

        void onItemToggled(int position);

        void onItemMoved(int i, int i2);
    }

    /**
     * Handles taps and long presses on a row. It reads the shared selection state and playback
     * flags of the enclosing adapter.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private SongItemBinding6 binding;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The menu button shares this click handler; onClick tells it apart by comparing the
            // view id with R.id.ivMenu.
            binding.menu.setOnClickListener(this);
            if (selectable) {
                binding.reorder.setVisibility(View.VISIBLE);
                binding.albumArtFrame.setVisibility(View.GONE);
            } else
                binding.reorder.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the holder has no settled position, so such taps
            // are dropped.
            final int position = getAdapterPosition();
            if (position > -1) {
                if (selectedItems.size() > 0) {
                    if (activity instanceof CommonSongListActivity) {
                        ((CommonSongListActivity) activity).onSelectionToggled(position);
                    } else if (activity instanceof PlayListDetailActivity) {
                        ((PlayListDetailActivity) activity).toggleSelection(position);
                    }
                } else if (view.getId() == R.id.ivMenu) {
                    if (menuListener != null)
                        menuListener.onItemMenuClick(view, position);
                } else {
                    if (playRequested)
                        return;
                    playRequested = true;
                    // Plays the tapped song within the list's full id array, which is shuffled
                    // only if isReordering is set.
                    playQueue(activity, getShuffledSongIds(isReordering), position, -1, AppUtils2.ListCategory.NA, false, songs.get(position), true);

                    // After 50 ms it redraws the old current row, if it is still in range, and the
                    // tapped row, so the playing tint moves to the new song.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentPosition < songs.size())
                                PlaylistSongAdapter.this.notifyItemChanged(currentPosition);
                            PlaylistSongAdapter.this.notifyItemChanged(position);
                            currentPosition = position;
                        }
                    }, 50);

                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Long press toggles selection through whichever activity type hosts the list. For any
            // other host it returns false, leaving the event unconsumed.
            if (activity instanceof CommonSongListActivity) {
                ((CommonSongListActivity) activity).onSelectionToggled(getAdapterPosition());
                return true;
            } else if (activity instanceof PlayListDetailActivity) {
                ((PlayListDetailActivity) activity).toggleSelection(getAdapterPosition());
                return true;
            }
            return false;
        }
    }

}
