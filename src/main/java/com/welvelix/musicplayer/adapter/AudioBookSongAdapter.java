/*
 * Shows audiobook tracks as rows with listening progress, album art, a highlight for the track now
 * playing and a per-row options menu, and runs a multi-select mode. The songs list and the cached
 * songIds array are kept in step by the constructor, setSongs and removeItem, so a tapped position
 * indexes both. A row tap waits 100 ms, then queues all songIds starting at that position through
 * playQueue and rebinds the old and new rows. While selectedItems is non-empty, taps and long
 * presses go to the activity's startSelection instead. toggleSelection and clearSelection switch
 * the options button between active and inert.
 */
package com.welvelix.musicplayer.adapter;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AudioBookActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.AudioBookSongItemBinding;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioBookSongAdapter extends AbstractSongAdapter implements FastScrollAdapter {
    /**
     * Position of the row last refreshed after a tapped play. It starts at 0, and PostPlayRunnable
     * rebinds the old value before overwriting it.
     */
    public int selectedPosition;
    public List<Song> songs;
    /**
     * Ids in the same order as songs, handed to playQueue so the tapped position indexes the
     * matching track. It is rebuilt whenever songs is replaced.
     */
    long[] songIds;
    AppCompatActivity activity;
    /**
     * PlaySongRunnable sets this to true when a play starts, and this class never sets it back.
     * While it stays true, row taps outside selection mode do nothing.
     */
    public boolean clickLocked = false;
    /**
     * Position of the last bound row whose song id matched the current audio id; -1 until such a
     * row is bound.
     */
    public int playingPosition = -1;

    /**
     * Keys are selected positions. A non-empty array means selection mode, which reroutes row taps
     * and stops the options popup from opening.
     */
    SparseBooleanArray selectedItems;
    /**
     * False while a selection exists. applyItemStyle reads it to give the options button a ripple
     * and clickability, or to take both away.
     */
    private boolean clickable = true;

    public AudioBookSongAdapter(AppCompatActivity activity, List<Song> items) {
        this.songs = items;
        this.activity = activity;
        // getSongIds goes through getItemCount, so a null list yields an empty array.
        songIds = getSongIds();
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return  songs != null ? songs.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        // The fast-scroll label is the first character of the title, and titles starting with a
        // digit are grouped under "#"; for example "Dune" gives "D" and "1984" gives "#".
        if (songs == null || songs.size() == 0)
            return "";
        Character c = songs.get(position).title.charAt(0);
        if (Character.isDigit(c))
            return "#";
        return Character.toString(c);
    }

    public void bindSong(final SongViewHolder holder, int position) {
        final Song song = songs.get(position);

        holder.binding.tvArtist.setText(song.artistName);

        // The 100L makes the product a long before dividing; for example seekPos 30000 and
        // duration 120000 give 3000000 / 120000 = 25.
        final int seekPercent = (int) ((song.seekPos * 100L) / song.duration);
        holder.binding.progressBar.setProgress(seekPercent);

        holder.binding.tvProgress.setText(String.format(Locale.getDefault(), "%d%%", seekPercent));
        // The duration is divided by 1000 before formatting, so 125000 becomes 125.
        holder.binding.tvDuration.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

        // The three placeholder options below show the default album art while loading, for an
        // empty URI and on failure; loaded images are cached in memory.
        String uri = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
        ImageLoader.getInstance().displayImage(uri, holder.binding.ivAlbumArt,
                new DisplayImageOptions.Builder()
                        .considerExifParams(true)
                        .cacheInMemory(true)
                        .showImageOnLoading(R.drawable.default_album_art)
                        .showImageForEmptyUri(R.drawable.default_album_art)
                        .showImageOnFail(R.drawable.default_album_art)
                        .build(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

        // playingPosition is recorded whenever the current audio id matches, but the playing
        // colours are applied only if playback is also active. A paused current track falls
        // through to the normal colours below.
        if(PlaybackController.getCurrentAudioId(activity) == song.id) {
            playingPosition = position;

            if(PlaybackController.isPlaying()) {
                holder.binding.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                holder.binding.tvArtist.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                holder.binding.tvDuration.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                holder.binding.tvProgress.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                holder.binding.tvLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                holder.binding.viewDot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator_playing));
            }
        }
        if (PlaybackController.getCurrentAudioId(activity) != song.id || !PlaybackController.isPlaying()) {
            // Rows not shown as playing get the normal colours back, since a recycled or rebound
            // holder may still carry the playing colours.
            holder.binding.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
            holder.binding.tvArtist.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.tvDuration.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.tvProgress.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.tvLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
            holder.binding.viewDot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator));
        }

        String searchQuery = song.title;

        Spannable WordtoSpan = new SpannableString(searchQuery);
        // A ColorStateList with a single empty state set matches every view state, so the span
        // colour applies whatever state the row is in.
        ColorStateList csl = new ColorStateList(new int[][] { new int[] { } },
                new int[] { ContextCompat.getColor(activity, R.color.colorPlaySong) });
        TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
        // Bolds and colours title characters from startPos up to but not including endPos. Both
        // must lie within the title with startPos no greater than endPos, or setSpan throws; for
        // example "Chapter One" with 8 and 11 highlights "One".
        WordtoSpan.setSpan(tas, song.startPos, song.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.binding.tvTitle.setText(WordtoSpan);

        // Highlight the item if it's selected
        holder.binding.container.setSelected(song.isSelected);

        // Apply style depending on whether the clickable is active or not
        applyItemStyle(holder, position);
    }

    @Override
    public void setSongs(List songs) {
        // The raw List matches the base signature. songIds is rebuilt right away, so a later tap
        // plays from the ids of the new list.
        this.songs = songs;
        songIds = getSongIds();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_book_song_item_layout_new, null);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SongViewHolder instances.
        bindSong(((SongViewHolder) holder), position);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        AudioBookSongItemBinding binding;

        public SongViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            // Both listeners sit on the whole row view; the options button gets its own listener
            // in applyItemStyle.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
            // current adapter position, so such taps are ignored.
            if(position > -1) {
                // In selection mode a tap goes to the activity, which must be an
                // AudioBookActivity, instead of playing.
                if (selectedItems.size() > 0) {
                    ((AudioBookActivity) activity).startSelection(getAdapterPosition());

                } else {
                    switch (view.getId()) {
                        case R.id.ivMenu:
                            break;
                        default:
                            if(clickLocked) {
                               return;
                            }
                            // The runnable carries the position read at tap time. new Handler()
                            // with no argument posts to the calling thread's looper, here the UI
                            // thread.
                            new Handler().postDelayed(new PlaySongRunnable(position), 100);

                            break;
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            ((AudioBookActivity) activity).startSelection(getAdapterPosition());
            // Returning true consumes the long press, so no click is delivered for the same
            // gesture.
            return true;
        }

        class PlaySongRunnable implements Runnable {
            int position;
            PlaySongRunnable(int position) {
                this.position = position;
            }
            @Override
            public void run() {
                // The lock is taken before the service check, so it is set even when the service
                // is not running and nothing plays.
                clickLocked = true;

                if(AppUtils.isServiceRunning(activity, MusicService.class)) {
                    if (position > -1) {
                        // The base playQueue passes forceSang -1, ListCategory.NA and force false
                        // straight to PlaybackController.playAll, and show true makes it open the
                        // now playing screen afterwards.
                        playQueue(activity, songIds, position, -1, AppUtils2.ListCategory.NA, false,
                                songs.get(position), true);
                        // Posted 50 ms later, so the row rebinds run after this play request has
                        // returned.
                        new Handler().postDelayed(new PostPlayRunnable(), 50);
                    }
                }
                else {
                    ((MusicActivity)activity).registerShareReceiver();
                }
            }

            class PostPlayRunnable implements  Runnable {
                @Override
                public void run() {
                    // Rebinds the previously refreshed row if it is still within the list, then
                    // the tapped row, and remembers the tapped row. For example, with
                    // selectedPosition 2 and a tap on 5, rows 2 and 5 are rebound and
                    // selectedPosition becomes 5.
                    if(selectedPosition > -1 && selectedPosition < songs.size())
                        notifyItemChanged(selectedPosition);

                    if(position > -1) {
                        notifyItemChanged(position);
                        selectedPosition = position;
                    }
                }
            }
        }
    }

    /**
     * Apply a specific style to an item depending on its clickable actions. If the clickable is active
     * then set a selectableItemBackgroundBorderless background and make sure that the item is clickable.
     * Otherwise remove the background and make sure that clicking doesnt do anything
     *
     * @param holder   the SongViewHolder
     * @param position the position of the item in the adapter
     */
    private void applyItemStyle(SongViewHolder holder, final int position) {
        // A new listener is made on each bind so it carries this bind's position, which the popup
        // actions later use to index songs.
        holder.binding.ivMenu.setOnClickListener(new SongOptionsListener(this, position));

        // If the clickable is open
        if (clickable) {
            //Applying RippleEffect to the backGround
            int[] attr = new int[]{R.attr.selectableItemBackgroundBorderless};
            // Resolves the theme's borderless ripple attribute to a drawable resource id.
            // getResourceId returns 0 when the attribute is missing, and setBackgroundResource(0)
            // then clears the background. The TypedArray must be recycled after reading, as done
            // below.
            TypedArray typedArray = activity.obtainStyledAttributes(attr);
            int backgroundResource = typedArray.getResourceId(0, 0);
            holder.binding.ivMenu.setBackgroundResource(backgroundResource);
            typedArray.recycle();
        } else {
            holder.binding.ivMenu.setBackgroundResource(0);
        }
        // When clickable is false, taps on the options button are not handled, in line with the
        // removed ripple.
        holder.binding.ivMenu.setClickable(clickable);
    }

    class SongOptionsListener implements View.OnClickListener {

        AudioBookSongAdapter adapter;
        int position;

        SongOptionsListener(AudioBookSongAdapter adapter, final int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // The popup opens only when nothing is selected, so menu actions cannot start during
            // selection mode.
            if (adapter.selectedItems.size() == 0) {
                PopupMenu popupMenu = new PopupMenu(adapter.activity, v);
                popupMenu.setOnMenuItemClickListener(new SongMenuItemListener(this));
                popupMenu.inflate(R.menu.popup_audiobook_song);
                MusicActivity.applyFontToMenu(popupMenu.getMenu(), adapter.activity);
                popupMenu.show();
            }
        }

        class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

            final SongOptionsListener listener;

            SongMenuItemListener(SongOptionsListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each action works on the song at the position captured when the row was bound;
                // returning true marks the item as handled.
                switch (menuItem.getItemId()) {
                    case R.id.editInfo:
                        ((AudioBookActivity)listener.adapter.activity).editSongTags(listener.position);
                        return true;
                    case R.id.popup_song_play_next:
                        PlaybackController.playNext(listener.adapter.activity, new long[]{listener.adapter.songs.get(listener.position).id},
                                -1, AppUtils2.ListCategory.NA);
                        return true;
                    case R.id.popup_song_addto_queue:
                        PlaybackController.addToQueue(listener.adapter.activity, new long[]{listener.adapter.songs.get(listener.position).id},
                                -1, AppUtils2.ListCategory.NA);
                        return true;
                    case R.id.popup_song_delete:
                        // Remove song by displaying a dialog showing options to delete or not
                        if (listener.adapter.songs.get(listener.position).id == PlaybackController.getCurrentAudioId(listener.adapter.activity)) {
                            Toast.makeText(listener.adapter.activity, listener.adapter.activity.getString(R.string.you_can_not_delete_current_song), Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            AppUtils2.showRemoveAudioBookDialog(listener.adapter.activity,
                                    listener.adapter.songs.get(listener.position).title,
                                    listener.adapter.songs.get(listener.position).id,
                                    listener.adapter, listener.position
                            );
                        }
                        return true;
                    case R.id.popup_song_share:
                        ArrayList<Song> songs = new ArrayList<>();
                        songs.add(listener.adapter.songs.get(listener.position));
                        // Shares a one-element list holding only this song, together with its
                        // position.
                        AppUtils.shareSongsChooser(listener.adapter.activity, songs, listener.position);
                        return true;
                    case R.id.action_share_locally:
                        ArrayList<String> audioBookPaths = new ArrayList<>();
                        audioBookPaths.add(listener.adapter.songs.get(listener.position).data);
                        ((ShareOverlayActivity)listener.adapter.activity).startShare("aB", audioBookPaths, null, false);
                        return true;
                    default:
                        return false;
                }
            }
        }
    }

    /**
     * Toggle the selection state of an item.
     *
     * @param position Position of the item to toggle the selection state
     */
    public void toggleSelection(int position) {
        // Flips both the position key in selectedItems and the song's isSelected flag so they stay
        // in step; -1 is ignored. The first selection also turns clickable off and rebinds every
        // row, so each options button loses its ripple and clickability.
        if (position > -1) {
            // Toggle selection status
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
                songs.get(position).isSelected = false;
            } else {
                songs.get(position).isSelected = true;
                selectedItems.put(position, true);
            }
            notifyItemChanged(position);
            // Disable the item actions once a selection is made
            if (clickable) {
                clickable = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clear the selection of all items and make the items clickable again
     */
    public void clearSelection() {
        // Unselects every song, not only the keyed positions, then turns clickable back on and
        // rebinds all rows.
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).isSelected = false;
        }
        selectedItems.clear();
        clickable = true;
        notifyDataSetChanged();
    }

    /**
     * @return the number of selected items
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * @return the positions of the selected items
     */
    public List<Integer> getSelectedIds() {
        // Returns positions, not song ids, in ascending order because SparseBooleanArray keeps its
        // keys sorted; selecting 4 and then 1 yields [1, 4].
        List<Integer> ids = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.add(selectedItems.keyAt(i));
        }
        return ids;
    }

    /**
     * Remove the item at the specified position from the songs data set
     * and flag the main screen for a refresh
     *
     * @param position the position of the item in the list
     */
    @Override
    public void removeItem(int position) {
        // The base method does nothing. MainActivity.needsRefresh is raised first, then the song
        // is removed and setSongs rebuilds songIds so the two line up again.
        super.removeItem(position);
        MainActivity.needsRefresh = true;
        songs.remove(position);
        setSongs(songs);
    }

    public long[] getAllSongIds() {
        // Reads ids from a copy of songs, in list order. Unlike getSongIds, this requires songs to
        // be non-null.
        List<Song> songsTemp = new ArrayList<>(songs);
        int len = songsTemp.size();
        long[] ids = new long[len];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songsTemp.get(i).id;
        }
        return ids;
    }

    public long[] getSongIds() {
        // The array is sized by getItemCount, which returns 0 for a null list, so the loop does
        // not touch songs in that case.
        long[] ids = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ids[i] = songs.get(i).id;
        }

        return ids;
    }
}
