/*
 * Lists playlists for drag reordering; each row shows the name and the first song's cover, with
 * two cards tinted from that cover. A touch-down on a row's container passes its holder to the
 * SwipeListener. Through ItemMoveListener, moveItem swaps entries in the shared playlists list and
 * onItemMoved forwards positions to OnItemMoveListener. Covers are looked up on every bind, with
 * no cache, from the first song of the smart or stored playlist.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.palette.graphics.Palette;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.CardGroupBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.touch.ItemMoveListener;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.Collections;
import java.util.List;

public class PlaylistArrangeAdapter extends RecyclerView.Adapter<PlaylistArrangeAdapter.ArrangeViewHolder> implements ItemMoveListener {
    private Activity activity;
    private OnItemMoveListener moveListener;
    /**
     * Reordered in place by moveItem, so any holder of the same list sees the new order.
     */
    public List<Playlist> playlists;
    /**
     * Receives a row's holder when a touch goes down on that row's container.
     */
    private final SwipeListener touchStartListener;

    class ArrangeViewHolder extends RecyclerView.ViewHolder {
        CardGroupBinding binding;

        ArrangeViewHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
        }
    }

    public interface OnItemMoveListener {
        void onItemSwapped(int i, int i1);
    }

    public PlaylistArrangeAdapter(Activity activity2, List<Playlist> list, SwipeListener swipeListener, OnItemMoveListener onItemMoveListener) {
        this.activity = activity2;
        this.touchStartListener = swipeListener;
        this.moveListener = onItemMoveListener;
        this.playlists = list;
    }

    // Tries several palette swatches, falling back while the default color comes back
    private int getDominantColor(Bitmap bitmap) {
        // If the muted swatch is missing, getMutedColor returns the home_more_selected color, so
        // dark vibrant is tried next and then vibrant. If all three are missing, the default color
        // is the result. A real swatch that equals the default color is treated as missing too.
        Palette extractPalette = AppUtils.extractPalette(bitmap);
        int e = extractPalette.getMutedColor(ContextCompat.getColor(this.activity, R.color.home_more_selected));
        if (e == ContextCompat.getColor(this.activity, R.color.home_more_selected)) {
            e = extractPalette.getDarkVibrantColor(ContextCompat.getColor(this.activity, R.color.home_more_selected));
            if (e == ContextCompat.getColor(this.activity, R.color.home_more_selected)) {
                return extractPalette.getVibrantColor(ContextCompat.getColor(this.activity, R.color.home_more_selected));
            }
        }
        return e;
    }

    private String getPlaylistCoverUri(long playlistId) {
        // Every query below needs a context, so without an activity the result is null.
        if (this.activity == null) {
            return null;
        }
        List arrayList;
        // The same three smart ids are matched as in the other playlist adapter. Other ids load
        // the full song list from the database, though only its first entry is used.
        if (playlistId == AppUtils2.SmartPlaylist.LastAdded.id) {
            arrayList = RecentSongQuery.getRecentSongs(this.activity, true);
            if (arrayList.size() == 0) {
                // "nosongs" is passed on to loadCover in place of a URI.
                return "nosongs";
            }
        } else if (playlistId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
            arrayList = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
            if (arrayList.size() == 0) {
                return "nosongs";
            }
        } else if (playlistId == AppUtils2.SmartPlaylist.TopTracks.id) {
            arrayList = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
            if (arrayList.size() == 0) {
                return "nosongs";
            }
        } else {
            arrayList = PlaylistDatabase.getInstance(this.activity).getPlaylistSongs(playlistId);
            if (arrayList.size() == 0) {
                return "nosongs";
            }
        }
        // Builds the cover URI from the first song's album id and song id.
        return AppUtils2.getSongFileUri(this.activity, ((Song) arrayList.get(0)).albumId, ((Song) arrayList.get(0)).id);
    }

    private void loadCover(String str, ImageView imageView, ImageView imageView2, int i, CardView cardView, CardView cardView2) {
        // displayImage writes the bitmap into imageView itself, so the listener only hides the
        // preview and tints the cards. The default art index is position modulo the array length,
        // for loading, failure and empty URI alike.
        ImageLoader.getInstance().displayImage(str, imageView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).showImageOnFail(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).showImageForEmptyUri(StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                super.onLoadingComplete(str, view, bitmap);
                // 8 is View.GONE.
                imageView2.setVisibility(8);
                int dominantColor = PlaylistArrangeAdapter.this.getDominantColor(bitmap);
                cardView2.setCardBackgroundColor(dominantColor);
                // The bottom card gets the full color and the top card the same RGB at alpha 180
                // of 255.
                cardView.setCardBackgroundColor(Color.argb(180, Color.red(dominantColor), Color.green(dominantColor), Color.blue(dominantColor)));
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason reason) {
                super.onLoadingFailed(str, view, reason);
                imageView2.setVisibility(8);
                // The default art is decoded at full size only to pick a color; the view already
                // shows that art through showImageOnFail.
                Bitmap decodeResource = BitmapFactory.decodeResource(PlaylistArrangeAdapter.this.activity.getResources(), StoragePaths.defaultAlbumArtRes[i % StoragePaths.defaultAlbumArtRes.length]);
                int dominantColor = PlaylistArrangeAdapter.this.getDominantColor(decodeResource);
                cardView2.setCardBackgroundColor(dominantColor);
                cardView.setCardBackgroundColor(Color.argb(180, Color.red(dominantColor), Color.green(dominantColor), Color.blue(dominantColor)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override // com.welvelix.musicplayer.touch.ItemMoveListener
    public void onItemMoved(int i, int i1) {
        // Leaves the list untouched; moveItem is the method that changes it.
        this.moveListener.onItemSwapped(i, i1);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(final ArrangeViewHolder arrangeViewHolder, int i) {
        // The cover lookup runs its song query on every bind of the row.
        loadCover(getPlaylistCoverUri(this.playlists.get(i).id), arrangeViewHolder.binding.ivIcon, arrangeViewHolder.binding.ivPreview, i, arrangeViewHolder.binding.cardTop, arrangeViewHolder.binding.cardBottom);
        // Touching the handle starts the drag of this row
        arrangeViewHolder.binding.flContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 0 is ACTION_DOWN, so only the start of a touch triggers the handoff. Returning
                // false on both paths leaves the event to the row's other handlers.
                if (motionEvent.getActionMasked() != 0) {
                    return false;
                }
                PlaylistArrangeAdapter.this.touchStartListener.onItemSwiped(arrangeViewHolder);
                return false;
            }
        });
        arrangeViewHolder.binding.tvLabel.setText(this.playlists.get(i).name);
    }

    @Override
    public ArrangeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ArrangeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_arrange_item_layout, viewGroup, false));
    }

    @Override // com.welvelix.musicplayer.touch.ItemMoveListener
    public boolean moveItem(int i, int i1) {
        // Swapping gives the same order as notifyItemMoved when the two positions are neighbours,
        // for example 3 and 4. Returning true reports the move as done.
        Collections.swap(this.playlists, i, i1);
        notifyItemMoved(i, i1);
        return true;
    }
}
