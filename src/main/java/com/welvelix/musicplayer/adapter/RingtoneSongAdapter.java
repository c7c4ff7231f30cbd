/*
 * Lists songs for ringtone selection, with a fast-scroll section label per row. Each title is
 * drawn with its span from startPos to endPos in bold and the play color, and album art is loaded
 * asynchronously through Universal Image Loader, whose callbacks show or hide the shadow view.
 * songs keeps the list last given, while displayedSongs is the adapter's own copy that counting,
 * section names and binding read; the constructor and updateSongs both refill it from songs.
 * Clicks report the row position to the ItemClickListener.
 */
package com.welvelix.musicplayer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.SongItemBaseBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;

public class RingtoneSongAdapter extends AbstractSongAdapter<RingtoneSongAdapter.RingtoneViewHolder> implements FastScrollAdapter {

    private Context context;
    /**
     * Holds the caller's list object itself, not a copy.
     */
    public ArrayList<Song> songs;
    /**
     * Separate list owned by the adapter, so clearing it never touches the caller's list.
     */
    public ArrayList<Song> displayedSongs;
    private ItemClickListener clickListener;

    public RingtoneSongAdapter(Context context, ArrayList<Song> songList, ItemClickListener clickListener) {
        displayedSongs = new ArrayList<>();
        this.context = context;
        this.songs = songList;
        this.displayedSongs.addAll(songs);
        this.clickListener=clickListener;
    }

    @Override
    public int getItemCount() {
        return displayedSongs.size();
    }

    @Override
    public String getSectionName(int i) {
        String first;
        // Returns an empty label for a missing or empty list; otherwise each title must be
        // non-empty, since charAt(0) throws on an empty string.
        if (displayedSongs == null || displayedSongs.size() == 0) {
            return "";
        }
        Character firstChar = displayedSongs.get(i).title.charAt(0);
        // Titles starting with a digit share the section "#", e.g. "7 Years" gives "#", while
        // "abc" gives "a" with its case kept.
        if (Character.isDigit(firstChar)) {
            first = "#";
        } else {
            first = Character.toString(firstChar);
        }
        return first;
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder{
        SongItemBaseBinding binding;
        public RingtoneViewHolder(final View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes getAdapterPosition unchecked, so the listener can receive -1 while
                    // the row has no adapter position.
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(final RingtoneViewHolder holder, int position) {
        final Song currentSong = displayedSongs.get(position);
        Spannable span = new SpannableString(currentSong.title);
        // One empty state set matches every view state, so the highlight uses the same color in
        // all states.
        ColorStateList colorStateList=new ColorStateList(new int[][]{new int[0]},new int[]{ContextCompat.getColor(context, R.color.colorPlaySong)});
        // Null family and -1 size keep the view's font and size and only add bold and color;
        // startPos and endPos must lie within the title, or SpannableString.setSpan throws.
        span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null),currentSong.startPos,currentSong.endPos,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.binding.tvTitle.setText(span);
        holder.binding.tvArtist.setText(displayedSongs.get(position).artistName);
        // The duration is divided by 1000 before formatting, so a stored 215000 is passed as 215.
        holder.binding.tvSongDuration.setText(AppUtils2.formatDuration(context, currentSong.duration / 1000));
        String sURI = AppUtils2.getSongFileUri(context,currentSong.albumId,currentSong.id);
        // Rows are cached in memory, and both a failed load and an empty URI show the default
        // album art.
        ImageLoader.getInstance().displayImage(sURI, holder.binding.ivAlbumArt,new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_album_art)
                .showImageForEmptyUri(R.drawable.default_album_art)
                .considerExifParams(true).build(),
                new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The shadow is shown only once a real image has loaded, and hidden again
                        // on failure.
                        holder.binding.ivShadow.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        holder.binding.ivShadow.setVisibility(View.GONE);
                    }
        });
    }

    public void updateSongs(ArrayList<Song> updatedSongList) {

        // Takes the new list by reference, then copies its songs into displayedSongs and redraws
        // every row.
        songs = updatedSongList;
        displayedSongs.clear();
        displayedSongs.addAll(songs);
        notifyDataSetChanged();
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ringtone_song_item_layout, parent, false);

        return new RingtoneViewHolder(view);
    }
}
