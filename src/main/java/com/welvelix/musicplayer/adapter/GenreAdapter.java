/*
 * Shows genres as cards with art and a background colour derived from that art, plus fast-scroll
 * section letters, multi-select and tap-to-open navigation. For each row the art is loaded through
 * ImageLoader when a cached URI exists; otherwise it comes from the genre's drawable resource.
 * Either way the card colour is reused from the Genre if already set; if not, it is computed once
 * with Palette and stored on the Genre for later binds. While anything is selected, taps and long
 * presses go to MainActivity.startSelection. Otherwise a tap opens the genre after a short delay,
 * guarded by the navigating flag.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.ArtistCardBindingBase;
import com.welvelix.musicplayer.models.Genre;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter extends AbstractSongAdapter<GenreAdapter.GenreViewHolder> implements FastScrollAdapter {

    /**
     * Pixel size of the 48sdp dimension. It is used as both width and height when decoding the
     * drawable art fed to Palette.
     */
    int artSize;
    public List<Genre> genres;
    /**
     * Public so the owner can reset it after navigation. It is set true by the tap that starts
     * opening a genre.
     */
    public boolean navigating = false;
    private SparseBooleanArray selectedPositions;
    private Activity activity;

    public GenreAdapter(Activity activity, List<Genre> genres) {
        this.activity = activity;
        this.genres = genres;
        selectedPositions = new SparseBooleanArray();
        artSize = activity.getResources().getDimensionPixelSize(R.dimen._48sdp);
    }

    private void applyPalette(final Genre genre, Bitmap art, final CardView card) {
        // Generation is asynchronous; the result is stored on the genre and then applied to the
        // card only if the card still shows that genre.
        Palette.from(art).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // Each lookup uses home_more_selected as its default, so getting that colour back
                // is treated as a missing swatch. The code then tries the dominant swatch and then
                // the muted one; if all three are missing, the genre keeps home_more_selected and
                // is never recomputed.
                int color = palette.getVibrantColor(ContextCompat.getColor(activity, R.color.home_more_selected));
                if (color == ContextCompat.getColor(activity, R.color.home_more_selected)) {
                    color = palette.getDominantColor(ContextCompat.getColor(activity, R.color.home_more_selected));
                    if (color == ContextCompat.getColor(activity, R.color.home_more_selected)) {
                        color = palette.getMutedColor(ContextCompat.getColor(activity, R.color.home_more_selected));
                    }
                }
                genre.setColor(color);
                // onBindViewHolder tags the card with the genre it shows. If the card has been
                // recycled for another genre by the time this runs, it keeps its current colour,
                // while the stored colour is still applied on the genre's next bind.
                if (card.getTag() == genre) {
                    card.setCardBackgroundColor(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // genres must be non-null here, unlike in getSectionName.
        return genres.size();
    }

    @Override
    public String getSectionName(int position) {
        if (genres != null && genres.size() != 0) {
            Character ch = genres.get(position).getGenreName().charAt(0);
            // Names starting with a digit share one section. For example, "80s Pop" gives "#" and
            // "Rock" gives "R".
            if (Character.isDigit(ch)) {
                return "#";
            }
            return Character.toString(ch);
        } else {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(final GenreViewHolder holder, int position) {
        final Genre genre = genres.get(position);
        // applyPalette reads this tag to check that the card still shows this genre when the
        // asynchronous palette result arrives.
        holder.binding.cvMain.setTag(genre);
        holder.binding.tvArtistName.setText(genre.getGenreName().trim());
        holder.binding.tvArtistName.setSelected(true);
        holder.binding.flBackgroundSelector.setSelected(genre.isSelected);
        final String artUri = AppUtils2.getCachedSongUri(activity, genre.getGenreId(), "Genre");
        // An empty URI takes the drawable branch; any other value is loaded through ImageLoader.
        if (artUri.equals("")) {
            holder.binding.ivArtistArt.setImageResource(genre.getArtRes());
            // A colour of 0 means not yet computed, so Palette runs only until a colour is stored.
            // The drawable is decoded at artSize by artSize for it.
            if (genre.getColor() == 0) {
                applyPalette(genre, AppUtils.decodeSampledResource(activity.getResources(), genre.getArtRes(), artSize, artSize), holder.binding.cvMain);
            } else {
                holder.binding.cvMain.setCardBackgroundColor(genre.getColor());
            }
        } else {
            // On load failure the view shows a default art picked by position modulo the array
            // length; with four defaults, position 6 would use index 2. Images are also cached in
            // memory and EXIF orientation is applied.
            ImageLoader.getInstance().displayImage(artUri, holder.binding.ivArtistArt, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // When the URI loads, the colour comes from the loaded bitmap rather than from
                    // the genre's drawable.
                    if (genre.getColor() == 0) {
                        applyPalette(genre, loadedImage, holder.binding.cvMain);
                    } else {
                        holder.binding.cvMain.setCardBackgroundColor(genre.getColor());
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // On failure the palette is taken from the genre's drawable resource, not from
                    // the failure image shown in the view.
                    if (genre.getColor() == 0) {
                        Bitmap art = AppUtils.decodeSampledResource(activity.getResources(), genre.getArtRes(), artSize, artSize);
                        applyPalette(genre, art, holder.binding.cvMain);
                    } else {
                        holder.binding.cvMain.setCardBackgroundColor(genre.getColor());
                    }
                }
            });
        }

    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_item_layout_new, parent, false);
        return new GenreViewHolder(view);
    }

    public void clearSelection() {
        for (int i = 0; i < genres.size(); i++) {
            genres.get(i).isSelected = false;
        }
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    public void toggleSelection(int pos) {
        // Negative positions such as RecyclerView.NO_POSITION are ignored. Each toggle flips the
        // map entry and the genre's flag together, then rebinds only that row.
        if (pos > -1) {
            if (selectedPositions.get(pos, false)) {
                selectedPositions.delete(pos);
                genres.get(pos).isSelected = false;
            } else {
                genres.get(pos).isSelected = true;
                selectedPositions.put(pos, true);
            }
            notifyItemChanged(pos);
        }
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        ArtistCardBindingBase binding;

        public GenreViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            // Taps and long presses are taken on flClick rather than on the whole item view.
            binding.flClick.setOnClickListener(this);
            binding.flClick.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (selectedPositions.size() > 0) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startSelection(getAdapterPosition());
                }
            } else {
                // After the first tap further taps are ignored; this class sets navigating back to
                // false only when the tapped row is gone by the time navigation runs, otherwise
                // its owner must.
                if (GenreAdapter.this.navigating) {
                    return;
                }
                GenreAdapter.this.navigating = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The position is read again here because the row can move or be removed
                        // during the 100 ms delay, and the genre is then looked up at its current
                        // position.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            GenreAdapter.this.navigating = false;
                            return;
                        }
                        Navigator.openGenre(activity, genres.get(pos).getGenreId(), pos, genres.get(pos).getGenreName());
                    }
                }, 100);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Outside MainActivity the long press is not consumed, so returning false leaves it to
            // other handlers.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).startSelection(getAdapterPosition());
                return true;
            } else {
                return false;
            }

        }
    }
}
