/*
 * Shows playlists as cards in a RecyclerView, each with its name and a cover taken from the
 * playlist's first song, tinted with a color picked from that cover. onBindViewHolder uses a
 * cached cover URI when one exists; otherwise getPlaylistCoverUri looks up the first song and
 * stores its album id in coverAlbumId. That id is then put in the cover view's tag so onClick can
 * pass it to Navigator.openPlaylist. Selection lives in both selectedItems and each Playlist's
 * isSelected flag, which toggleSelection and clearSelection keep in step. The first selection
 * turns selectionEnabled off and rebinds every row, dropping the cover's ripple and click until
 * clearSelection.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.PlayerAlbumBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter2 extends RecyclerView.Adapter<PlaylistAdapter2.PlaylistViewHolder> {
    private Activity activity;
    /**
     * Album id of the cover found by the latest getPlaylistCoverUri call, or -1 when that call
     * found no songs. It is shared by all rows, so it only describes a row right after that row's
     * lookup in onBindViewHolder.
     */
    private long coverAlbumId = -1;
    /**
     * Side of the square cover in pixels, read once from a dimension resource. It is the image
     * loader's target size and the decode size for the fallback art.
     */
    private int coverSize;
    private OnItemMenuListener listener;
    /**
     * Stops a second quick tap from opening a playlist twice. This class only ever sets it to
     * true, so later taps do nothing until the public field is reset from outside.
     */
    public boolean navigating = false;
    public List<Playlist> playlists;
    /**
     * Keys are adapter positions of selected rows. Deselected positions are deleted rather than
     * stored as false, so size() is the selection count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * True while nothing is selected; bound rows then give the cover's back view a borderless
     * ripple and make it clickable.
     */
    private boolean selectionEnabled = true;

    public
    class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        PlayerAlbumBinding binding;

        public PlaylistViewHolder(View view) {
            super(view);
            // Both the row and the cover's back view send taps to this holder, and a long press on
            // the row starts selection.
            this.binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
            binding.ivAlbumArtBack.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // While any row is selected, a tap hands the position to MainActivity.startSelection
            // instead of opening the playlist.
            if (PlaylistAdapter2.this.selectedItems.size() > 0) {
                ((MainActivity) PlaylistAdapter2.this.activity).startSelection(getAdapterPosition());
            } else if (view.getId() == R.id.ivMenu) {
                PlaylistAdapter2.this.listener.onItemMenu(view, getAdapterPosition());
            } else if (!PlaylistAdapter2.this.navigating) {
                PlaylistAdapter2.this.navigating = true;
                int position = getAdapterPosition();
                // Passes the action for the playlist kind, the album id stored in the cover's tag
                // by onBindViewHolder, the shown title, the playlist id and the position.
                Navigator.openPlaylist(PlaylistAdapter2.this.activity, PlaylistAdapter2.this.getNavigateAction(position), ((Long) this.binding.ivAlbumArt.getTag()).longValue(), String.valueOf(this.binding.tvTitle.getText()), PlaylistAdapter2.this.playlists.get(position).id, position);
            }
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            ((MainActivity) PlaylistAdapter2.this.activity).startSelection(getAdapterPosition());
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    public interface OnItemMenuListener {
        void onItemMenu(View view, int i);
    }

    public PlaylistAdapter2(Activity activity, List<Playlist> list, OnItemMenuListener onItemMenuListener) {
        this.playlists = list;
        this.activity = activity;
        this.listener = onItemMenuListener;
        this.selectedItems = new SparseBooleanArray();
        this.coverSize = this.activity.getResources().getDimensionPixelSize(R.dimen._70sdp);
    }

    // Finds the cover of the playlist's first song and remembers its album id
    private String getPlaylistCoverUri(long playlistId) {
        if (this.activity != null) {
            // Reset first, so a playlist without songs leaves -1 here rather than the previous
            // row's album id.
            this.coverAlbumId = -1L;
            List arrayList;
            long songId;
            // Smart playlists are matched by their fixed ids. Any id other than LastAdded,
            // RecentlyPlayed or TopTracks is read from the playlist database.
            if (playlistId == AppUtils2.SmartPlaylist.LastAdded.id) {
                arrayList = RecentSongQuery.getRecentSongs(this.activity, true);
                if (arrayList.size() == 0) {
                    // "nosongs" is returned in place of a URI and goes to loadCover unchanged.
                    return "nosongs";
                }
                this.coverAlbumId = ((Song) arrayList.get(0)).albumId;
                songId = ((Song) arrayList.get(0)).id;
            } else if (playlistId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
                arrayList = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (arrayList.size() == 0) {
                    return "nosongs";
                }
                this.coverAlbumId = ((Song) arrayList.get(0)).albumId;
                songId = ((Song) arrayList.get(0)).id;
            } else if (playlistId != AppUtils2.SmartPlaylist.TopTracks.id) {
                // Only the first song is fetched here, as a map with "albumId" and "songId" keys,
                // not the whole list. A null or empty map means the playlist has no songs.
                HashMap<String, Long> playlistFirstSongInfo = PlaylistDatabase.getInstance(this.activity).getPlaylistFirstSongInfo(playlistId);
                if (playlistFirstSongInfo == null || playlistFirstSongInfo.isEmpty()) {
                    return "nosongs";
                }
                this.coverAlbumId = playlistFirstSongInfo.get("albumId").longValue();
                songId = playlistFirstSongInfo.get("songId").longValue();
            } else {
                arrayList = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (arrayList.size() == 0) {
                    return "nosongs";
                }
                this.coverAlbumId = ((Song) arrayList.get(0)).albumId;
                songId = ((Song) arrayList.get(0)).id;
            }
            // Builds the cover URI from the first song's album id and song id.
            return AppUtils2.getSongFileUri(this.activity, this.coverAlbumId, songId);
        }
        return null;
    }

    // Loads the cover and tints both cards with its palette color
    private void loadCover(String str, ImageView imageView, ImageView imageView2, CardView cardView, CardView cardView2, int i) {
        // loadImage is called with an explicit target size rather than drawing straight into the
        // view, so the listener sets the bitmap itself. The same default art is used while
        // loading, on failure and for an empty URI, picked by position modulo the array length:
        // with five entries, row 7 would use entry 2.
        ImageLoader.getInstance().loadImage(str, new ImageSize(this.coverSize, this.coverSize), new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).showImageOnFail(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).showImageForEmptyUri(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                super.onLoadingComplete(str, view, bitmap);
                imageView.setImageBitmap(bitmap);
                // 8 is View.GONE; the drive-mode image is hidden once a cover bitmap is ready.
                imageView2.setVisibility(8);
                int paletteColor = AppUtils.getPaletteColor(PlaylistAdapter2.this.activity, bitmap);
                cardView2.setCardBackgroundColor(paletteColor);
                // The second card gets the palette color at full opacity and the first gets the
                // same RGB at alpha 180 of 255, about 70 percent opaque. For example, red 200,
                // green 40, blue 60 keep their values and only the alpha changes.
                cardView.setCardBackgroundColor(Color.argb(180, Color.red(paletteColor), Color.green(paletteColor), Color.blue(paletteColor)));
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason reason) {
                super.onLoadingFailed(str, view, reason);
                imageView2.setVisibility(8);
                // On failure, the position's default art is decoded at coverSize so a palette can
                // still be taken from it, and both cards are tinted as on success.
                Bitmap decodeSampledResource = AppUtils.decodeSampledResource(PlaylistAdapter2.this.activity.getResources(), StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length], PlaylistAdapter2.this.coverSize, PlaylistAdapter2.this.coverSize);
                imageView.setImageBitmap(decodeSampledResource);
                int paletteColor = AppUtils.getPaletteColor(PlaylistAdapter2.this.activity, decodeSampledResource);
                cardView2.setCardBackgroundColor(paletteColor);
                cardView.setCardBackgroundColor(Color.argb(180, Color.red(paletteColor), Color.green(paletteColor), Color.blue(paletteColor)));
            }
        });
    }

    private String getNavigateAction(int i) {
        // The three smart playlist ids each get their own navigation action; every other id gets
        // the generic playlist action.
        if (this.playlists.get(i).id == AppUtils2.SmartPlaylist.LastAdded.id) {
            return "com.welvelix.musicplayer.navigate_playlist_lastadded";
        }
        if (this.playlists.get(i).id == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
            return "com.welvelix.musicplayer.navigate_playlist_recent";
        }
        if (this.playlists.get(i).id == AppUtils2.SmartPlaylist.TopTracks.id) {
            return "com.welvelix.musicplayer.navigate_playlist_toptracks";
        }
        return "com.welvelix.musicplayer.navigate_playlist";
    }

    @Override
    public int getItemCount() {
        List<Playlist> list = this.playlists;
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder playlistViewHolder, int i) {
        Playlist playlist = this.playlists.get(i);
        playlistViewHolder.binding.tvTitle.setText(playlist.name);
        // Looks up a cached URI by playlist id under the "PlayList" key. When that comes back
        // empty, the cover is found from the playlist's first song instead, which also updates
        // coverAlbumId.
        String cachedSongUri = AppUtils2.getCachedSongUri(this.activity, playlist.id, "PlayList");
        if (cachedSongUri.equals("")) {
            String playlistCoverUri = getPlaylistCoverUri(playlist.id);
            loadCover(playlistCoverUri, playlistViewHolder.binding.ivAlbumArt, playlistViewHolder.binding.ivAlbumArtDriveMode, playlistViewHolder.binding.cardAlbumArt, playlistViewHolder.binding.cardFavourite, i);
        } else {
            loadCover(cachedSongUri, playlistViewHolder.binding.ivAlbumArt, playlistViewHolder.binding.ivAlbumArtDriveMode, playlistViewHolder.binding.cardAlbumArt, playlistViewHolder.binding.cardFavourite, i);
        }
        // Stores the album id held in coverAlbumId so onClick can read it back from the tag when
        // opening the playlist.
        playlistViewHolder.binding.ivAlbumArt.setTag(Long.valueOf(this.coverAlbumId));
        // The bottom bar's selected state mirrors isSelected, which toggleSelection and
        // clearSelection maintain.
        playlistViewHolder.binding.llBottom.setSelected(playlist.isSelected);
        if (this.selectionEnabled) {
            int[] iArr = {R.attr.selectableItemBackgroundBorderless};
            // Resolves the theme's borderless ripple. getResourceId gives 0, meaning no
            // background, if the attribute is unset, and the TypedArray must be recycled after
            // use.
            TypedArray obtainStyledAttributes = this.activity.obtainStyledAttributes(iArr);
            int resourceId = obtainStyledAttributes.getResourceId(0, 0);
            playlistViewHolder.binding.ivAlbumArtBack.setBackgroundResource(resourceId);
            obtainStyledAttributes.recycle();
        } else {
            // During selection the back view loses its ripple and is made unclickable, so taps are
            // handled by the row itself.
            playlistViewHolder.binding.ivAlbumArtBack.setBackgroundResource(0);
        }
        playlistViewHolder.binding.ivAlbumArtBack.setClickable(this.selectionEnabled);
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent so layout params apply, but without attaching; RecyclerView
        // attaches the row itself.
        return new PlaylistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_item_layout, viewGroup, false));
    }

    public void clearSelection() {
        // Clears every isSelected flag and the position map, turns the cover ripple back on, and
        // rebinds every row so they all redraw.
        for (int i = 0; i < this.playlists.size(); i++) {
            this.playlists.get(i).isSelected = false;
        }
        this.selectedItems.clear();
        this.selectionEnabled = true;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        // keyAt walks keys in ascending order, so positions come back sorted: selecting 5 and then
        // 2 gives [2, 5].
        ArrayList arrayList = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            arrayList.add(Integer.valueOf(this.selectedItems.keyAt(i)));
        }
        return arrayList;
    }

    public void toggleSelection(int i) {
        // Negative positions are ignored, such as the -1 that getAdapterPosition returns for a
        // holder that is not laid out.
        if (i > -1) {
            // A selected row is deleted from the map rather than stored as false, which keeps
            // size() equal to the count.
            if (this.selectedItems.get(i, false)) {
                this.selectedItems.delete(i);
                this.playlists.get(i).isSelected = false;
            } else {
                this.playlists.get(i).isSelected = true;
                this.selectedItems.put(i, true);
            }
            // Normally only the toggled row is redrawn. On the first selection, every row is
            // rebound as well, to drop the cover ripple and clickability.
            notifyItemChanged(i);
            if (this.selectionEnabled) {
                this.selectionEnabled = false;
                notifyDataSetChanged();
            }
        }
    }
}
