/*
 * Shows albums in a RecyclerView, each row with its title, track count and cover art. A row tap
 * opens the album, the menu button opens a popup of album actions, and a long press enters
 * multi-select. Selection is stored twice, in the selectedPositions sparse array and in each
 * Album's isSelected flag; toggleSelection and clearSelection keep the two in step, and
 * onBindViewHolder reads the flag. While any position is selected, taps go to the activity's
 * startSelection and the menu button does nothing. The host must be a MainActivity for long press
 * and selection taps, and a ShareOverlayActivity for local sharing, because both are cast.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter.ItemMenuListener;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.CircleAvatarBinding;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements FastScrollAdapter {

    /**
     * Public and swapped by setAlbums without any notify call, so whoever replaces it must also
     * notify the adapter.
     */
    public List<Album> albums;
    private ItemMenuListener editListener;
    /**
     * True until the first toggleSelection and restored by clearSelection; it decides the badge
     * background and whether the badge is clickable.
     */
    private boolean rippleEnabled = true;
    /**
     * Set on the first tap so that repeated taps cannot queue more album openings; nothing in this
     * class sets it back to false, and it is public so outside code can.
     */
    public boolean clickLocked = false;
    private Activity activity;
    /**
     * Keys are adapter positions and each value is true. The size of this array is the selection
     * count that onClick uses to choose a branch.
     */
    private SparseBooleanArray selectedPositions;

    public AlbumAdapter(Activity activity, List<Album> albums) {
        this.activity = activity;
        this.albums = albums;
        selectedPositions = new SparseBooleanArray();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleAvatarBinding binding;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            // Clicks on the badge and on the row share one listener; onClick tells them apart by
            // view id.
            binding = DataBindingUtil.bind(itemView);
            binding.badge.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((MainActivity) activity).startSelection(getAdapterPosition());
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for the same gesture.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Only a view with id ivMenu opens the popup, and only when nothing is selected; in
            // selection mode the menu tap is ignored.
            if (view.getId() == R.id.ivMenu) {
                if (selectedPositions.size() == 0) {
                    showPopupMenu(view, getAdapterPosition());
                }

            } else if (selectedPositions.size() > 0){
                ((MainActivity) activity).startSelection(getAdapterPosition());
            } else {
                final int position = getAdapterPosition();
                // NO_POSITION means the holder is being removed or not yet laid out, so the
                // handler returns before indexing albums.
                if (position == RecyclerView.NO_POSITION) return;
                if (clickLocked) return;
                clickLocked = true;
                // The album is read at tap time and opened when the delayed runnable runs 100 ms
                // later.
                final Album album = albums.get(position);
                // Handler() with no argument binds to the current thread's looper, here the UI
                // thread, so openAlbum runs on the UI thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.openAlbum(
                                activity,
                                album.id,
                                position,
                                album.title
                        );
                    }
                }, 100);
            }
        }
    }

    /**
     * The position is captured when the menu opens, and every action uses that index into albums.
     */
    private void showPopupMenu(View view, final int position) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(R.menu.item_menu_album);
        MusicActivity.applyFontToMenu(popup.getMenu(), activity);
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.mnuAddTopPlaylist:
                        Intent intent = new Intent(activity, AddSongToPlayListActivity.class);
                        // The album id goes under the extra name selectedPlaylistId, and
                        // from_screen marks the source as Album for the receiving activity.
                        intent.putExtra("selectedPlaylistId", albums.get(position).id);
                        intent.putExtra("from_screen", "Album");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case R.id.mnuAddToQueue:
                        PlaybackController.addToQueue(
                                activity,
                                getAlbumSongIds(position, false),
                                -1, AppUtils2.ListCategory.NA
                        );
                        break;
                    case R.id.mnuPlay:
                        // Play starts at index 0 in loader order; the shuffle case below shuffles
                        // the ids first, so its index 0 is a random track.
                        PlaybackController.playAll(
                                getAlbumSongIds(position, false), 0,
                                -1,
                                AppUtils2.ListCategory.NA, false
                        );
                        Navigator.openNowPlaying(activity);
                        break;
                    case R.id.mnuShuffle:
                        PlaybackController.playAll(
                                getAlbumSongIds(position, true), 0,
                                -1,
                                AppUtils2.ListCategory.NA, false
                        );
                        Navigator.openNowPlaying(activity);
                        break;
                    case R.id.mnuShare:
                        ArrayList<Song> songs = new ArrayList<>();
                        // Songs are loaded again from AlbumSongLoader on each menu choice rather
                        // than taken from the Album model.
                        songs.addAll(AlbumSongLoader.getSongsByAlbum(activity, albums.get(position).id));
                        AppUtils.shareSongsChooser(activity, songs, 0);
                        break;
                    case R.id.action_share_locally:
                        ArrayList<String> paths = new ArrayList<>(AlbumSongLoader.getSongPathsByAlbum(activity, albums.get(position).id));
                        // An album with no file paths starts no share.
                        if (!paths.isEmpty()) {
                            ((ShareOverlayActivity)activity).startShare("a", paths, null, false);
                        }
                        break;
                    case R.id.editInfo:
                        // With no edit listener set, the edit item does nothing.
                        if (editListener != null) editListener.onItemMenuClick(view ,position);
                        break;
                    case R.id.popup_song_play_next:
                        PlaybackController.playNext(activity, getAlbumSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                        break;

                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of throwing.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public String getSectionName(int position) {
        if (albums == null || albums.size() == 0) return "";
        // Uses the title's first character as it is, for example "Abbey Road" gives "A", so titles
        // must be non-empty. Digits are not grouped here.
        return Character.toString(albums.get(position).title.charAt(0));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.binding.nameText.setText(album.title);
        // The resource string is appended after "%d ", so songCount 12 becomes "12 " followed by
        // the Tracks text.
        holder.binding.subtitleText.setText(String.format("%d " + activity.getResources().getString(R.string.Tracks), album.songCount));
        // When this returns an empty string, the art URI built from the album id is shown with
        // memory and disk caching; otherwise the cached URI is shown with memory caching only.
        String favUri=AppUtils2.getCachedSongUri(activity, album.id, "Album");
        if(favUri.equals("")){
            ImageLoader.getInstance().displayImage(AppUtils2.getAlbumArtUri(album.id).toString(),  holder.binding.avatar, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.default_album_art)
                    .showImageOnLoading(R.drawable.default_album_art)
                    .showImageOnFail(R.drawable.default_album_art)
                    .considerExifParams(true).build());
        }else{
            ImageLoader.getInstance().displayImage(favUri,  holder.binding.avatar, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.default_album_art)
                    .showImageOnLoading(R.drawable.default_album_art)
                    .showImageOnFail(R.drawable.default_album_art)
                    .considerExifParams(true).build());
        }
      
        // Mirrors album.isSelected, which toggleSelection and clearSelection set, so a recycled
        // holder takes on the current album's state.
        holder.binding.topContainer.setSelected(album.isSelected);
        holder.binding.nameText.setSelected(true);
        if (rippleEnabled) {
            // Resolves the theme's borderless selectable background to a resource id, with 0 as
            // the fallback when it is absent.
            int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            int backgroundResource = typedArray.getResourceId(0, 0);
            holder.binding.badge.setBackgroundResource(backgroundResource);
            // A TypedArray from obtainStyledAttributes has to be recycled after use.
            typedArray.recycle();
        } else {
            holder.binding.badge.setBackgroundResource(0);
        }

        // In selection mode the badge is neither clickable nor given a ripple background.
        holder.binding.badge.setClickable(rippleEnabled);
    }

    public void setEditListener(ItemMenuListener editListener) {
        this.editListener = editListener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Loads the album's songs, shuffles the loaded list in place if asked, and copies the ids in
     * list order. Songs with ids 5, 9 and 2 give [5, 9, 2] or a permutation of it; an empty album
     * gives an empty array.
     */
    public long[] getAlbumSongIds(int position, boolean shuffle) {
        List<Song> songs = AlbumSongLoader.getSongsByAlbum(activity, albums.get(position).id);
        if (shuffle) Collections.shuffle(songs);
        long[] songIds = new long[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            songIds[i] = songs.get(i).id;

        }
        return songIds;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The album id serves as the item id.
        return albums.get(position).id;
    }

    /**
     * Clears both selection stores and turns the ripple back on, then rebinds every row so the
     * highlights and badges refresh.
     */
    public void clearSelection() {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).isSelected = false;
        }
        selectedPositions.clear();
        rippleEnabled = true;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }
    /**
     * SparseBooleanArray keeps its keys sorted, so selecting 7 and then 2 returns [2, 7].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    public void toggleSelection(int pos) {
        // Negative positions such as NO_POSITION (-1) are ignored.
        if (pos > -1) {
            if (selectedPositions.get(pos, false)) {
                selectedPositions.delete(pos);
                albums.get(pos).isSelected = false;
            }
            else {
                albums.get(pos).isSelected = true;
                selectedPositions.put(pos, true);
            }
            notifyItemChanged(pos);
            // the first selection turns the menu ripple off for all items
            if (rippleEnabled) {
                rippleEnabled = false;
                // A full rebind is needed because every visible badge's background and
                // clickability depend on rippleEnabled, not just the toggled row.
                notifyDataSetChanged();
            }
        }
    }
}
