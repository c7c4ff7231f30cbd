/*
 * Shows songs as checkable rows, each with a title highlighted over a bold colored range, the
 * artist, the duration and the art. The adapter reads every position from displayedSongs; songs
 * keeps the caller's list, and updateSongs replaces both and rebinds. Row state lives in each
 * Song's isSelected and isEnabled flags. Taps on the row or the check box flip isSelected, and
 * disabled songs are dimmed and ignore row taps. When the context is an AddSongToPlayListActivity,
 * each selection change also calls its showStopSharingDialog.
 */
package com.welvelix.musicplayer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.SongItemCheckBinding;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;

public class SongAdapter extends AbstractSongAdapter<SongAdapter.SongViewHolder> implements FastScrollAdapter {

    /**
     * Starts as a copy of the references in songs, so both lists share the same Song objects and
     * flag changes appear through either one.
     */
    public ArrayList<Song> displayedSongs = new ArrayList<>();
    public ArrayList<Song> songs;
    private Context context;
    private String screenName;

    public SongAdapter(Context context, ArrayList<Song> songs, String screenName) {
        this.context = context;
        this.songs = songs;
        this.displayedSongs.addAll(this.songs);
        this.screenName = screenName;
    }

    @Override
    public int getItemCount() {
        return displayedSongs.size();
    }


    @Override
    public String getSectionName(int position) {
        // The null check never succeeds, because the field is initialised and never reassigned.
        if (displayedSongs == null || displayedSongs.size() == 0) return "";
        Character curChar = displayedSongs.get(position).title.charAt(0);
        // Titles starting with a digit share the "#" section, for example "99 Luftballons" gives
        // "#" and "Yesterday" gives "Y". Titles must be non-empty.
        if (Character.isDigit(curChar))
            return "#";
        else
            return Character.toString(curChar);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
        Song song = displayedSongs.get(position);
        Spannable titleSpan = new SpannableString(song.title);
        // A single empty state set matches every view state, so the highlight color applies
        // whatever the view state.
        ColorStateList csl = new ColorStateList(new int[][]{new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.colorPlaySong)});
        // Bolds and colors startPos up to endPos; on "Hello", 0 to 3 highlights "Hel". Size -1
        // keeps the text size, and the range must lie within the title or setSpan throws.
        titleSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null), song.startPos, song.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.binding.songTitle.setText(titleSpan);
        holder.binding.songArtist.setText(displayedSongs.get(position).artistName);
        // Integer division by 1000, so 215999 becomes 215 before formatting.
        holder.binding.songDuration.setText(AppUtils2.formatDuration(context, song.duration / 1000));
        // Both check box states are set on every bind because holders are recycled between songs.
        holder.binding.songCheckBox.setChecked(displayedSongs.get(position).isSelected);
        holder.binding.songCheckBox.setEnabled(displayedSongs.get(position).isEnabled);

        String artUri = AppUtils2.getSongFileUri(context, song.albumId, song.id);
        ImageLoader.getInstance().displayImage(artUri, holder.binding.albumArt, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_album_art)
                .showImageForEmptyUri(R.drawable.default_album_art)
                .considerExifParams(true).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The shadow shows only after the art loads; on failure it is hidden and the card
                // gets the default art color.
                holder.binding.albumShadow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                holder.binding.albumShadow.setVisibility(View.GONE);
                holder.binding.albumArtCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_default_art));
            }
        });
        // Both branches set the selected state and alpha, so a recycled row never keeps a disabled
        // song's dimming.
        if (!displayedSongs.get(position).isEnabled) {
            holder.binding.mainLayout.setSelected(true);
            holder.binding.mainLayout.setAlpha(0.5f);
        } else {
            holder.binding.mainLayout.setSelected(false);
            holder.binding.mainLayout.setAlpha(1.0f);
        }

    }

    public void updateSongs(ArrayList<Song> songs) {
        this.songs = songs;
        // Keeps the same displayedSongs instance and replaces its contents.
        this.displayedSongs.clear();
        this.displayedSongs.addAll(songs);
        notifyDataSetChanged();
    }


    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_song_item_layout, parent, false);
        return new SongViewHolder(view);
    }


    class SongViewHolder extends RecyclerView.ViewHolder {
        SongItemCheckBinding binding;



        SongViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // screenName must be non-null, since equals is called on it.
            if(screenName.equals("AudioBook")){
                binding.songCheckBox.setButtonDrawable(R.drawable.checkbox_audiobooks);
            }else{
                binding.songCheckBox.setButtonDrawable(R.drawable.checkbox_green);
            }
            binding.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only enabled songs react to a row tap. The check box is updated directly
                    // here rather than through a rebind.
                    if (SongAdapter.this.displayedSongs.get(getAdapterPosition()).isEnabled) {
                        SongAdapter.this.displayedSongs.get(getAdapterPosition()).isSelected = !SongAdapter.this.displayedSongs.get(getAdapterPosition()).isSelected;
                        CheckBox cb = (CheckBox) v.findViewById(R.id.cbSong);
                        cb.setChecked(SongAdapter.this.displayedSongs.get(getAdapterPosition()).isSelected);
                        if (context instanceof AddSongToPlayListActivity) {
                            ((AddSongToPlayListActivity) context).showStopSharingDialog();
                        }

                    }
                }

            });
            binding.songCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles its own checked state when clicked, so only the model
                    // flag is flipped here. A disabled check box does not receive clicks.
                    SongAdapter.this.displayedSongs.get(getAdapterPosition()).isSelected = !SongAdapter.this.displayedSongs.get(getAdapterPosition()).isSelected;
                    if (context instanceof AddSongToPlayListActivity) {
                        ((AddSongToPlayListActivity) context).showStopSharingDialog();
                    }
                }
            });
        }

    }
}
