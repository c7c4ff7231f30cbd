/*
 * Shows a list of artists in a RecyclerView, each row with its name, track count and art that a
 * background task loads for the row's artist. A multi-select mode is kept in two places at once:
 * the positions in selectedPositions and the isSelected flag on each Artist. While anything is
 * selected, row taps go to the host MainActivity and each row's menu button loses its ripple and
 * clickability. Outside selection mode, a tap opens the artist and the menu button opens a popup
 * that plays, queues, shares or adds that artist's songs.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.CircleListItemBinding;
import com.welvelix.musicplayer.media.ArtistSongLoader;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> implements FastScrollAdapter {
    /**
     * Keys are adapter positions, not artist ids, so they stop matching the artists once the list
     * is reordered or replaced without clearSelection.
     */
    private SparseBooleanArray selectedPositions;
    public List<Artist> artists;
    private Activity activity;
    private PlaylistSongAdapter.ItemMenuListener menuListener;
    /**
     * Turned off by the first selection and back on only by clearSelection; onBindViewHolder reads
     * it to decide whether the menu button gets a ripple and can be clicked.
     */
    private boolean rippleEnabled = true;
    /**
     * Set by a row tap just before navigating. While it is true every later row tap returns early;
     * nothing in this adapter sets it back to false.
     */
    public boolean isNavigating = false;

    public ArtistAdapter(Activity ctx, List<Artist> artists) {
        this.activity = ctx;
        this.artists = artists;
        this.selectedPositions = new SparseBooleanArray();
    }

    /**
     * Loads one row's art off the main thread and applies it on the main thread. The plain bitmap
     * goes to backgroundView, which is ivArt, and the blurred one goes to imageView, which is
     * ivPlay.
     */
    @SuppressLint("StaticFieldLeak")
    private class ArtistArtLoader extends AsyncTask<Void, Void, Void> {
        String artistName;
        ImageView imageView, backgroundView;
        Bitmap bitmap, blurredBitmap;
        int position;

        ArtistArtLoader(String path, ImageView bkg, ImageView img, int position) {
            this.artistName = path;
            this.backgroundView = bkg;
            this.imageView = img;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any Throwable is caught below, including errors from decoding or blurring. The
            // bitmaps then keep whatever was assigned before the throw, possibly null, and
            // onPostExecute sets only those that are not null.
            try {
                if (!isCancelled()) {
                    // The same pixel size serves as the target width and height, both for decoding
                    // the fallback resource and for the ImageLoader request.
                    int radius = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);
                    // An empty string means there is no cached art for the artist, so a bundled
                    // default picture is used instead.
                    if (artistName.equals("")) {
                        // The default picture is picked by position modulo the array length, so
                        // neighbouring rows get different images; with 5 entries, position 7 uses
                        // index 2.
                        bitmap = AppUtils.decodeSampledResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length], radius, radius);
                        blurredBitmap = AppUtils.applyStackBlur(bitmap, 0.3f, 10, "widget_blur");
                    } else {
                        ImageSize sz = new ImageSize(radius, radius);
                        ImageLoader loader = ImageLoader.getInstance();
                        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
                        options.cacheInMemory(true);
                        options.cacheOnDisk(true);
                        options.showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]);
                        options.considerExifParams(true);
                        // Blocks this background thread until the image loads. On failure the
                        // options fall back to the same position-based default resource.
                        bitmap = loader.loadImageSync(artistName, sz, options.build());
                        blurredBitmap = AppUtils.applyStackBlur(bitmap, 0.3f, 10, "widget_blur");
                    }
                }

            } catch (Throwable theException) {
                theException.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only reached if the task was not cancelled, because a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute.
            if (bitmap != null)
                backgroundView.setImageBitmap(bitmap);
            if (blurredBitmap != null)
                imageView.setImageBitmap(blurredBitmap);
        }
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.artist_item_layout_new, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.binding.tvTitle.setText(artist.name);
        // The resource string becomes part of the format pattern, so songCount 12 is shown as "12
        // " followed by that string.
        holder.binding.tvSubtitle.setText(String.format("%d " + activity.getResources().getString(R.string.Tracks), artist.songCount));
        // Placeholders are set before the async load so that a recycled row does not keep showing
        // the previous artist's art while it waits.
        holder.binding.ivArt.setImageResource(R.drawable.default_album_art);
        holder.binding.ivPlay.setImageResource(R.color.color_default_art);

        // Starts a new loader on every bind and stores it in the holder, where onViewRecycled can
        // cancel it.
        holder.bindArt(position, artist.id);
        holder.binding.llRoot.setSelected(artist.isSelected);
        holder.binding.tvTitle.setSelected(true);

        // The theme's borderless selectable background is resolved for each bind; when ripple is
        // off, background 0 removes it.
        if (rippleEnabled) {
            int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
            TypedArray ta = activity.obtainStyledAttributes(attrs);
            int selectableItemBackgroundResId = ta.getResourceId(0, 0);
            ta.recycle();
            holder.binding.ivMenu.setBackgroundResource(selectableItemBackgroundResId);
        } else
            holder.binding.ivMenu.setBackgroundResource(0);

        holder.binding.ivMenu.setClickable(rippleEnabled);
    }

    public void setMenuListener(PlaylistSongAdapter.ItemMenuListener listener) {
        this.menuListener = listener;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists != null ? artists.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return artists.get(position).id;
    }

    @Override
    public String getSectionName(int position) {
        // Gives the fast scroller the first character of the artist name, so the name at position
        // must not be empty.
        if (artists == null || artists.size() == 0) return "";
        return Character.toString(artists.get(position).name.charAt(0));
    }

    /**
     * Clears both the flags on the artists and the position set, then rebinds every row so the
     * menu buttons get their ripple and clickability back.
     */
    public void clearSelection() {
        for (int index = 0; index < artists.size(); index++) {
            artists.get(index).isSelected = false;
        }
        selectedPositions.clear();
        rippleEnabled = true;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the returned positions are sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> songIds = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++)
            songIds.add(selectedPositions.keyAt(i));
        return songIds;
    }

    public void toggleSelection(int pos) {
        // Rejects RecyclerView.NO_POSITION (-1), which getAdapterPosition returns for a row being
        // removed.
        if (pos > -1) {
            if (selectedPositions.get(pos, false)) {
                selectedPositions.delete(pos);
                artists.get(pos).isSelected = false;
            } else {
                artists.get(pos).isSelected = true;
                selectedPositions.put(pos, true);
            }
            notifyItemChanged(pos);
            // The first selection rebinds the whole list so that every row's menu button turns
            // non-clickable, not only the toggled row.
            if (rippleEnabled) {
                rippleEnabled = false;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewRecycled(ArtistViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling only stops the result from being applied. doInBackground checks isCancelled
        // once, before it starts loading.
        if (holder.artLoader != null)
            holder.artLoader.cancel(true);
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleListItemBinding binding;
        ArtistArtLoader artLoader;

        ArtistViewHolder(View lyt) {
            super(lyt);
            binding = DataBindingUtil.bind(lyt);

            binding.ivMenu.setOnClickListener(this);
            lyt.setOnClickListener(this);
            // A long press enters or extends selection mode through the host, so the activity must
            // be a MainActivity.
            lyt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity) activity).startSelection(getAdapterPosition());
                    return true;
                }
            });
        }

        void bindArt(int position, long artistId) {
            // Resolves the artist's cached art location; an empty result makes the loader use a
            // default picture.
            String uri = AppUtils2.getCachedSongUri(activity, artistId, "Artist");
            artLoader = new ArtistArtLoader(uri, binding.ivArt, binding.ivPlay, position);
            artLoader.execute();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivMenu) {
                // The menu is ignored while a selection exists; the button is also non-clickable
                // then, after the full rebind in toggleSelection.
                if (selectedPositions.size() == 0)
                    showPopupMenu(v, getAdapterPosition());
            } else {
                // While selection mode is on, a row tap toggles selection through the host instead
                // of opening the artist.
                if (selectedPositions.size() > 0) {
                    ((MainActivity) activity).startSelection(getAdapterPosition());
                    return;
                }
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Stops a second tap from starting another navigation during the 100 ms delay.
                if (isNavigating) return;
                isNavigating = true;
                // The artist is read at tap time, since the position may be gone 100 ms later.
                final Artist artist = outerAdapter().artists.get(position);
                // Navigation is posted 100 ms later on the main thread, using the id, position and
                // name captured above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.openArtist(activity, artist.id, position, artist.name);
                    }
                }, 100);
            }

        }

        final ArtistAdapter outerAdapter() {
            return ArtistAdapter.this;
        }
    }

    /**
     * The position is captured when the menu is built, so each action later works on
     * artists.get(position) as it is at click time.
     */
    private void showPopupMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(R.menu.item_menu_album);
        com.welvelix.musicplayer.core.MusicActivity.applyFontToMenu(popup.getMenu(), activity);
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Play and Shuffle break out of the switch to open the now-playing screen;
                    // every other case returns false without doing so.
                    case R.id.mnuPlay:
                        PlaybackController.playSongs(getSongIds(position, false), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;
                    case R.id.mnuShuffle:
                        PlaybackController.playSongs(getSongIds(position, true), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;
                    case R.id.popup_song_play_next:
                        PlaybackController.playNext(activity, getSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                        return false;
                    case R.id.mnuAddToQueue:
                        PlaybackController.addToQueue(activity, getSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                        return false;
                    case R.id.action_share_locally:
                        // Starts a share only if the artist has song paths, and it requires the
                        // activity to be a ShareOverlayActivity.
                        ArrayList<String> songsPath = new ArrayList<>(ArtistSongLoader.getSongPathsByArtist(activity, artists.get(position).id));
                        if (!songsPath.isEmpty())
                            ((ShareOverlayActivity) activity).startShare("a", songsPath, null, false);
                        return false;
                    case R.id.mnuShare:
                        ArrayList<Song> songs = new ArrayList<>();
                        songs.addAll(ArtistSongLoader.getSongsByArtist(activity, artists.get(position).id));
                        AppUtils.shareSongsChooser(activity, songs, 0);
                        return false;
                    case R.id.mnuAddTopPlaylist:
                        Intent intent = new Intent(activity, AddSongToPlayListActivity.class);
                        // The artist id is sent under the "selectedPlaylistId" key, and
                        // "from_screen" tells the receiving activity that it came from an artist.
                        intent.putExtra("selectedPlaylistId", artists.get(position).id);
                        intent.putExtra("from_screen", "Artist");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        return false;
                    case R.id.editInfo:
                        if (menuListener != null) {
                            menuListener.onItemMenuClick(view, position);
                        }
                        return false;
                    default:
                        return false;
                }
                //show Now Playing
                Navigator.openNowPlaying(activity);
                return false;
            }
        });
    }

    /**
     * Loads the artist's songs again on each call, shuffles that list in place when asked, then
     * copies the ids out in list order.
     */
    public long[] getSongIds(int position, boolean isShuffle) {
        List<Song> songs = ArtistSongLoader.getSongsByArtist(activity, artists.get(position).id);
        if (isShuffle)
            Collections.shuffle(songs);
        // An artist with no songs gives an empty array, which is then passed to the playback calls
        // unchanged.
        long songIds[] = new long[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            songIds[i] = songs.get(i).id;
        }
        return songIds;
    }
}
