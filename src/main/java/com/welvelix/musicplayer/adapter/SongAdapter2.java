/*
 * Binds the main song list to a RecyclerView with title, artist, duration, album art and a playing
 * tint, and gives each row a popup menu of song actions. A cached songIds array is rebuilt in the
 * constructor, in setSongs and in removeItem, and play taps use it, so the list has to be replaced
 * through setSongs to keep taps in step. Selection state is kept in selectedItems, keyed by
 * position, and in each Song's isSelected flag. The first toggle turns clickable off, which
 * disables every row's menu button until clearSelection. With no selection, a tap waits 100 ms and
 * then either starts the queue, if MusicService is running, or asks the MusicActivity to register
 * its share receiver. Different paths cast the activity to MainActivity, MusicActivity and
 * ShareOverlayActivity, so the host has to be each of these.
 */
package com.welvelix.musicplayer.adapter;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.SongItemBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.fragments.SongListFragment;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongAdapter2 extends AbstractSongAdapter<RecyclerView.ViewHolder> implements FastScrollAdapter {

    public List<Song> songs;
    public int currentPosition;
    public boolean playRequested = false;
    /**
     * Selected positions, with every stored value true. Its size switches taps between selection
     * and playback and gates the row menu.
     */
    SparseBooleanArray selectedItems;
    /**
     * Receives the menu actions that need fragment work, such as setting a ringtone and editing
     * tags.
     */
    SongListFragment listener;
    AppCompatActivity activity;
    /**
     * Song ids in display order, passed straight to playQueue on a tap.
     */
    long[] songIds;
    /**
     * True while nothing has been selected since the last clearSelection. It decides whether each
     * row's menu button responds and shows a ripple.
     */
    private boolean clickable = true;

    public SongAdapter2(AppCompatActivity activity, List<Song> songs, SongListFragment listener) {
        this.songs = songs;
        this.activity = activity;
        songIds = getSongIds();
        selectedItems = new SparseBooleanArray();
        this.listener = listener;
    }

    /**
     * Runs on every bind, so the popup listener captures the row's current position. The popup
     * opens only when no row is selected.
     */
    private void bindClickListeners(final SongViewHolder holder, final int position) {
        holder.binding.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.size() == 0) {
                    PopupMenu popup = new PopupMenu(activity, view);
                    popup
                        .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_set_ringtone:
                                        listener.setAsRingtone(position);
                                        return true;
                                    case R.id.popup_song_play_next:
                                        // Queues just this song's id after the current track.
                                        PlaybackController.playNext(activity, new long[]{songs.get(position).id}, -1, AppUtils2.ListCategory.NA);
                                        return true;
                                    case R.id.editInfo:
                                        listener.editTags(position);
                                        return true;

                                    case R.id.popup_song_addto_queue:
                                        PlaybackController.addToQueue(activity, new long[]{songs.get(position).id}, -1, AppUtils2.ListCategory.NA);
                                        return true;
                                    case R.id.popup_song_addto_playlist:
                                        AddToPlaylistDialog.newInstance(songs.get(position)).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                                        return true;
                                    case R.id.popup_song_goto_album:
                                        Navigator.openAlbum(activity, songs.get(position).albumId, position, songs.get(position).albumName);
                                        return true;
                                    case R.id.popup_song_goto_artist:
                                        Navigator.openArtist(activity, songs.get(position).artistId, position, songs.get(position).artistName);
                                        return true;
                                    case R.id.action_share_locally:
                                        ArrayList<String> paths = new ArrayList<>();
                                        paths.add(songs.get(position).data);
                                        ((ShareOverlayActivity) activity).startShare("a", paths, null, false);
                                        // Breaks to the final return false, so this item reports
                                        // the click as unhandled even though the share has
                                        // started.
                                        break;
                                    case R.id.popup_song_share:
                                        ArrayList<Song> songsToShare = new ArrayList<>();
                                        songsToShare.add(songs.get(position));
                                        AppUtils.shareSongsChooser(activity, songsToShare, position);
                                        return true;
                                    case R.id.popup_song_delete:
                                        // Deleting the song that is currently loaded is refused
                                        // with a toast. Any other song gets a confirmation dialog,
                                        // which receives this adapter and the position.
                                        long song_id = PlaybackController.getCurrentSongId(activity);
                                        if (songs.get(position).id != song_id) {
                                            AppUtils2.showRemoveAudioBookTracksDialog(activity, songs.get(position).title, new long[]{songs.get(position).id}, SongAdapter2.this, position);
                                            return true;
                                        } else
                                            Toast.makeText(activity, activity.getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
                                        return false;
                                }
                                return false;
                            }
                        });
                    // The font is applied to the inflated menu items before the popup is shown.
                    popup.inflate(R.menu.popup_song);
                    MusicActivity.applyFontToMenu(popup.getMenu(), activity);

                    popup.show();
                }

            }
        });

        // Resolves the theme's borderless ripple and recycles the TypedArray once the id has been
        // read. A background resource of 0 removes the ripple while selection is active.
        if (clickable) {
            int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            int backgroundResource = typedArray.getResourceId(0, 0);
            holder.binding.menu.setBackgroundResource(backgroundResource);
            typedArray.recycle();
        } else {
            holder.binding.menu.setBackgroundResource(0);
        }
        // This must follow setOnClickListener, because setting a click listener makes a view
        // clickable again.
        holder.binding.menu.setClickable(clickable);
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        if (songs == null || songs.size() == 0)
            return "";
        // Buckets by the title's first character, with any digit mapped to "#". For example "7
        // Years" gives "#".
        Character ch = songs.get(position).title.charAt(0);
        if (Character.isDigit(ch))
            return "#";
        return Character.toString(ch);
    }

    public void bindSong(final SongViewHolder holder, final int position) {
        Song song = songs.get(position);

        holder.binding.title.setText(song.title);
        holder.binding.artist.setText(song.artistName);
        // Milliseconds are divided to whole seconds before formatting, so 183900 becomes 183.
        holder.binding.duration.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

        String image_url = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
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

        // The title colour is reset first and then overridden only when this song is both the
        // current one and playing. A recycled row therefore never keeps an old tint.
        long playing_song_id = PlaybackController.getCurrentSongId(activity);
        long song_id = song.id;
        holder.binding.title.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
        if (playing_song_id == song_id && PlaybackController.isPlaying()) {
            holder.binding.title.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
            holder.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator_playing));
        } else {
            holder.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator));
        }

        // The row's selected state follows the Song flag that toggleSelection and clearSelection
        // keep.
        holder.binding.mainLayout.setSelected(song.isSelected);
        // Listeners are rebound here so the menu's clickable state follows the current value of
        // clickable.
        bindClickListeners(holder, position);

    }

    @Override
    public void setSongs(List<Song> songs) {
        this.songs = songs;
        // Rebuilding the id cache keeps play taps in line with the new list.
        songIds = getSongIds();
    }

    public long[] getShuffledSongIds(boolean shuffle) {
        // Works on a copy, so shuffling never reorders the displayed songs.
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
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item_layout, null);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates SongViewHolder.
        bindSong((SongViewHolder) holder, position);
    }

    /**
     * Also sets clickable back to true, and the full redraw restores every row's menu button.
     */
    public void clearSelection() {
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).isSelected = false;
        }
        selectedItems.clear();
        clickable = true;

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        List positions = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    @Override
    public void removeItem(int position) {
        // Runs the superclass removal, drops the song, and then rebuilds songIds through setSongs.
        // For example, removing index 2 from five songs leaves a four-entry id array.
        super.removeItem(position);
        songs.remove(position);
        setSongs(songs);
    }

    /**
     * Uses getItemCount, so a null list gives an empty array.
     */
    public long[] getSongIds() {
        long[] songIds = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            songIds[i] = songs.get(i).id;
        }
        return songIds;
    }

    /**
     * Values of -1 are ignored. The first toggle after a clear also turns clickable off and
     * redraws every row, so all menu buttons lose their click and ripple.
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
            if (clickable) {
                clickable = false;
                notifyDataSetChanged();
            }
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        SongItemBinding binding;

        public SongViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int position = getAdapterPosition();
            if (position > -1) {
                // While any row is selected, a tap goes to MainActivity.startSelection instead of
                // playing.
                if (selectedItems.size() > 0) {
                    ((MainActivity) activity).startSelection(position);
                } else if (view.getId() == R.id.ivMenu) {
                    // nothing to do for the menu button
                } else if (playRequested)
                    return;
                else {
                    // playRequested is set only when this runnable runs, 100 ms after the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playRequested = true;
                            // Playback starts only if MusicService is running; otherwise the
                            // MusicActivity host registers its share receiver.
                            if (AppUtils.isServiceRunning(activity, MusicService.class)) {
                                if (position > -1) {


                                    // Plays from the cached songIds, so the order is the one
                                    // recorded at the last setSongs or removeItem.
                                    playQueue(activity, songIds, position, -1, AppUtils2.ListCategory.NA, false, songs.get(position), true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The old position is redrawn only while it is still
                                            // within the list, because the list may have shrunk
                                            // since it was stored.
                                            if (currentPosition > -1 && currentPosition < songs.size())
                                                SongAdapter2.this.notifyItemChanged(currentPosition);
                                            if (position > -1) {
                                                SongAdapter2.this.notifyItemChanged(position);
                                                currentPosition = position;
                                            }
                                        }
                                    }, 50);
                                }
                            }

                            else
                                ((MusicActivity) activity).registerShareReceiver();
                        }
                    }, 100);

                }
            }

        }

        @Override
        public boolean onLongClick(View view) {
            ((MainActivity)activity).startSelection(getAdapterPosition());
            // A long press is always consumed, so it never also fires the click.
            return true;
        }
    }
}
