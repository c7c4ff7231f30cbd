/*
 * Shows share history in one RecyclerView, choosing each row's layout by the entry's media type:
 * header, song, audio book and ringtone holders, plus a plain title row for any other type.
 * getItemViewType returns the media type, onCreateViewHolder maps it to a holder, and
 * onBindViewHolder picks its branch by holder class, so those two mappings must stay in step. In
 * media rows the song title gets a bold colored highlight over the song's start and end positions.
 * The row at selectedPosition shows a play or pause icon that follows the host activity's
 * isPlaying. Row and menu clicks go to RecentShareClickListener.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.AlbumItemBinding2;
import com.welvelix.musicplayer.databinding.BaseLayoutBinding;
import com.welvelix.musicplayer.databinding.PlayerSongBaseBinding;
import com.welvelix.musicplayer.databinding.ThreeIconRowBinding;
import com.welvelix.musicplayer.databinding.TitleBinding;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.sharing.activities.RecentShareActivity;
import com.welvelix.musicplayer.sharing.activities.SearchShareHistoryActivity;
import com.welvelix.musicplayer.sharing.models.RecentShare;

import java.util.ArrayList;

public class RecentShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and not copied, so callers change this list and then notify the adapter.
     */
    private ArrayList<RecentShare> shares;
    private RecentShareClickListener listener;
    /**
     * Serves as the Context for colors, image URIs and duration formatting, and is checked by type
     * to ask whether playback is running.
     */
    private Activity activity;
    /**
     * Adapter position of the row that shows the play/pause icon. The starting value -1 matches no
     * row, so no icon is shown. Inside this class only binding reads it, so after changing it a
     * caller must notify both the old and the new row for the icon to move.
     */
    public int selectedPosition = -1;

    public RecentShareAdapter(Activity activity,ArrayList<RecentShare> shares,RecentShareClickListener listener){
            this.activity = activity;
            this.shares = shares;
            this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // view types come from RecentShare.getMediaType()
            switch (viewType){
                // Type 201 inflates the header layout with the parent, which supplies layout
                // params, but with attachToRoot false because RecyclerView adds the view itself.
                case 201:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_items_header_layout,
                            parent,false);
                    return new HeaderViewHolder(view);
                case 1001:
                    View t = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_history_song_item_layout,null);
                    return new SongViewHolder(t);

                case 1006:
                    View f2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_history_audio_book_song_item_layout,
                            parent,false);
                    return new AudioBookViewHolder(f2);

                case 1007:
                    View threecol = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_history_ringtone_item_layout,
                                parent,false);
                    return new RingtoneViewHolder(threecol);
            }
            // Any media type not matched above, including unknown codes, falls back to the
            // title-only row, which is bound with the media name.
            View  otherView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_share_item_layout,
                    parent,false);
        return new RecentShareViewHolder(otherView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fetched for every row, but the song is dereferenced only in the song, audio book and
        // ringtone branches, so header and plain rows can hold an entry without a song.
        RecentShare share = shares.get(position);
        Song song = share.getSong();
        if (holder instanceof SongViewHolder) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            // The span covers [startPos, endPos) of the title, so title "Blue Sky" with startPos 0
            // and endPos 4 makes "Blue" bold in colorPlaySong. Equal positions give an empty span
            // and no visible highlight. setSpan throws IndexOutOfBoundsException if the range
            // falls outside the title or end comes before start.
            Spannable spannable = new SpannableString(song.title);
            // A ColorStateList with a single empty state set matches every view state, so the
            // highlight color never changes with pressed or selected state.
            ColorStateList foregroundColorSpan = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            // A null family and a size of -1 keep the text's own typeface and size, so only the
            // style and color change.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, foregroundColorSpan, null);
            spannable.setSpan(highlightSpan, song.startPos, song.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.binding.durationText.setText(spannable);
            // Set visible on every bind; container visibility is set nowhere else in this adapter.
            viewHolder.binding.container.setVisibility(View.VISIBLE);

            // The artwork URI is built from the song's album id and song id.
            String art_url = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
            // Options are rebuilt on each bind: cache in memory, show the default album art when
            // loading fails or the URI is empty, and apply EXIF orientation.
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.showImageOnFail(R.drawable.default_album_art);
            optionsBuilder.showImageForEmptyUri(R.drawable.default_album_art);
            optionsBuilder.considerExifParams(true);
            ImageLoader.getInstance().displayImage(art_url, viewHolder.binding.firstImage, optionsBuilder.build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Restores the card color captured when the holder was created, undoing the
                    // failure color a recycled holder may still carry, and shows fourthImage
                    // again.
                    viewHolder.binding.cardView.setCardBackgroundColor(viewHolder.defaultCardColor);
                    viewHolder.binding.fourthImage.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // On failure the card takes color_default_art and fourthImage is hidden until
                    // a later successful load.
                    viewHolder.binding.cardView.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.color_default_art));
                    viewHolder.binding.fourthImage.setVisibility(View.GONE);
                }
            });

            viewHolder.binding.titleText.setText(song.artistName);
            // Integer division truncates, so a duration of 185999 becomes 185 before formatting.
            viewHolder.binding.subtitleText.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

            // Only the selected row shows the icon. It shows pause when the host
            // RecentShareActivity or SearchShareHistoryActivity reports isPlaying, play otherwise,
            // and always play under any other host. The final else hides the icon so a recycled
            // holder does not keep a stale one.
            if (selectedPosition == position) {
                viewHolder.binding.thirdImage.setVisibility(View.VISIBLE);
                if(activity instanceof RecentShareActivity){
                    if(((RecentShareActivity) activity).isPlaying())
                        viewHolder.binding.thirdImage.setImageResource(R.drawable.ic_share_pause);
                    else viewHolder.binding.thirdImage.setImageResource(R.drawable.ic_share_play);

                }else if(activity instanceof SearchShareHistoryActivity){
                    if(((SearchShareHistoryActivity) activity).isPlaying())
                        viewHolder.binding.thirdImage.setImageResource(R.drawable.ic_share_pause);
                    else viewHolder.binding.thirdImage.setImageResource(R.drawable.ic_share_play);

                }
            else viewHolder.binding.thirdImage.setImageResource(R.drawable.ic_share_play);
            }
                else viewHolder.binding.thirdImage.setVisibility(View.GONE);


        }  else if(holder instanceof AudioBookViewHolder){
            // Uses the same title highlight, artist and duration handling as the song branch, but
            // loads artwork without a listener, so a failed load changes no card color or overlay.
            AudioBookViewHolder audioBookViewHolder = (AudioBookViewHolder) holder;
            Spannable spannable = new SpannableString(song.title);
            ColorStateList foregroundColorSpan = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, foregroundColorSpan, null);
            spannable.setSpan(highlightSpan, song.startPos, song.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            audioBookViewHolder.binding.tvTitle.setText(spannable);

            String art_url = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.showImageOnFail(R.drawable.default_album_art);
            optionsBuilder.showImageForEmptyUri(R.drawable.default_album_art);
            optionsBuilder.considerExifParams(true);
            ImageLoader.getInstance().displayImage(art_url, audioBookViewHolder.binding.ivAlbumArt,
                    optionsBuilder.build());
            audioBookViewHolder.binding.tvArtist.setText(song.artistName);
            audioBookViewHolder.binding.tvSongDuration.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

            // Same selection rule as the song branch, applied to ivPlayPause, and likewise hidden
            // on every unselected row.
            if(selectedPosition == position) {
                audioBookViewHolder.binding.ivPlayPause.setVisibility(View.VISIBLE);
                if (activity instanceof RecentShareActivity) {
                    if (((RecentShareActivity) activity).isPlaying())
                        audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_pause);
                    else audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_play);

                } else if (activity instanceof SearchShareHistoryActivity) {
                    if (((SearchShareHistoryActivity) activity).isPlaying())
                        audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_pause);
                    else audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_play);
                }else  audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_play);

            }else audioBookViewHolder.binding.ivPlayPause.setVisibility(View.GONE);
        }else if(holder instanceof RingtoneViewHolder){

            // Ringtone rows show a fixed logo instead of loaded artwork; the title highlight,
            // artist, duration and selection icon follow the song branch, using the ivThird icon.
            RingtoneViewHolder viewHolder = (RingtoneViewHolder) holder;
            Spannable spannable = new SpannableString(song.title);
            ColorStateList foregroundColorSpan = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, foregroundColorSpan, null);
            spannable.setSpan(highlightSpan, song.startPos, song.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.binding.tvThird.setText(spannable);
            viewHolder.binding.ivFirst.setImageResource(R.drawable.ringtone_logo);
                viewHolder.binding.tvFirst.setText(song.artistName);
            viewHolder.binding.tvSecond.setText(AppUtils2.formatDuration(activity, song.duration / 1000));

            if (selectedPosition == position) {
                viewHolder.binding.ivThird.setVisibility(View.VISIBLE);
                if(activity instanceof RecentShareActivity){
                    if(((RecentShareActivity) activity).isPlaying())
                        viewHolder.binding.ivThird.setImageResource(R.drawable.ic_share_pause);
                    else viewHolder.binding.ivThird.setImageResource(R.drawable.ic_share_play);

                }else if(activity instanceof SearchShareHistoryActivity){
                    if(((SearchShareHistoryActivity) activity).isPlaying())
                        viewHolder.binding.ivThird.setImageResource(R.drawable.ic_share_pause);
                    else viewHolder.binding.ivThird.setImageResource(R.drawable.ic_share_play);

                }else  viewHolder.binding.ivThird.setImageResource(R.drawable.ic_share_play);

            }else viewHolder.binding.ivThird.setVisibility(View.GONE);

        }else if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).binding.titleText.setText(share.getMediaName());
        }else if(holder instanceof RecentShareViewHolder){
            ((RecentShareViewHolder) holder).binding.title.setText(share.getMediaName());
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The media type is returned directly as the view type, so each distinct code gets its own
        // recycled holder pool, even codes that share the fallback layout.
        return (shares.get(position).getMediaType());
    }

    /**
     * Binds the header layout only and registers no click handling, so header rows ignore taps.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        BaseLayoutBinding binding;
        HeaderViewHolder(View itemView){
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    /**
     * Fallback row that shows only the media name and registers no click handling.
     */
    class RecentShareViewHolder extends RecyclerView.ViewHolder
    {
        TitleBinding binding;
        RecentShareViewHolder(View itemView){
            super(itemView);
            binding = DataBindingUtil.bind(itemView);

        }
    }

    /**
     * A whole-row tap and a tap on secondImage share one handler, which sends a view whose id is
     * ivMenu to onMenuClick and any other view to onItemClick.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        AlbumItemBinding2 binding;
        ColorStateList defaultCardColor;
        SongViewHolder(View itemView){
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // Captured once from the inflated layout so that the success callback can restore it
            // after a failed load has changed it.
            defaultCardColor = binding.cardView.getCardBackgroundColor();
            itemView.setOnClickListener(this);
            binding.secondImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.ivMenu){
                listener.onMenuClick(v,getAdapterPosition());
            }else listener.onItemClick(v,getAdapterPosition());

        }
    }


    /**
     * The whole row and ivSecond share one handler, which routes by view id in the same way as the
     * song holder.
     */
    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ThreeIconRowBinding binding;
        RingtoneViewHolder(View view){
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
            binding.ivSecond.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.ivMenu){
                listener.onMenuClick(v,getAdapterPosition());
            }else listener.onItemClick(v,getAdapterPosition());
        }
    }


    /**
     * The listener is attached to ivMenu itself, so a tap there reaches onMenuClick and a tap
     * anywhere else on the row reaches onItemClick.
     */
    class AudioBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        PlayerSongBaseBinding binding;
        AudioBookViewHolder(View view){
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
            binding.ivMenu.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.ivMenu)
                listener.onMenuClick(v,getAdapterPosition());
            else  listener.onItemClick(v,getAdapterPosition());
        }
    }

    /**
     * Both callbacks receive the tapped view and getAdapterPosition, which can be -1 (NO_POSITION)
     * while a layout change is pending.
     */
    public interface RecentShareClickListener{
        void onItemClick(View view,int pos);
        void onMenuClick(View view,int pos);
    }

}
