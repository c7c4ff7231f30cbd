/*
 * Shows a mixed list of transfer records in a RecyclerView, turning each record's type code into
 * one of four row layouts: song, audiobook, ringtone or a coloured section header. getItemViewType
 * maps the type string to a view type number, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the record. Each row switches between a download look, with
 * metadata and cover from the record's data map, and a plain look. The caller sets playingPosition
 * to mark the one row that shows a play or pause icon, and the icon follows the playback state of
 * the hosting TransferCommonActivity. Taps on non-header rows go to the ItemClickListener with the
 * adapter position.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.AbstractSongAdapter;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.PlayerBinding2;
import com.welvelix.musicplayer.databinding.TextRowBinding2;
import com.welvelix.musicplayer.databinding.SmoothCheckBoxItemBinding;
import com.welvelix.musicplayer.databinding.TrackCardBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.models.TransferDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TransferListAdapter extends AbstractSongAdapter<RecyclerView.ViewHolder> {

    /**
     * Index of the row that shows the play/pause icon; -1 matches no row. The field is public and
     * written by the caller, who must rebind the affected rows after changing it.
     */
    public int playingPosition = -1;
    /**
     * Held by reference, not copied, so the caller's later changes to this list show up here and
     * need the usual notify calls to stay in step with getItemCount.
     */
    private ArrayList<TransferDataModel> items;
    /**
     * Used as the Context for header colours and checked for TransferCommonActivity to read the
     * playback state.
     */
    private Activity activity;
    private ItemClickListener clickListener;

    public TransferListAdapter(Activity activity, ArrayList<TransferDataModel> list, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.items = list;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each number comes from getItemViewType; anything other than the three row types,
        // including 201, falls through to the header layout.
        switch (viewType) {
            case 1001:
                return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_song_item_layout, parent, false));
            case 1007:
                return new RingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_ringtone_item_layout, parent, false));
            case 1006:
                return new AudioBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_audio_book_song_item_layout, parent, false));
            default:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_common_header_layout_for_sharing, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TransferDataModel record = items.get(position);
        if (viewHolder instanceof SongViewHolder) {
            SongViewHolder termHolder = (SongViewHolder) viewHolder;
            String title1 = record.getName();
            // Keeps only the part after the last separator, so a name like "Music/Live/track.mp3"
            // shows as "track.mp3"; a name without a separator is used whole.
            int lastPos = title1.contains(File.separator) ? title1.lastIndexOf(File.separator) : -1;
            if (lastPos >= 0) {
                title1 = title1.substring(lastPos + 1);
            }

            termHolder.binding.tvDuration.setText(title1);
            // Download rows show metadata from the record's data map and hide the menu, while
            // other rows reset the art and show the menu. Both branches set every visibility and
            // image because recycled holders keep the previous row's state.
            if (record.isDownload()) {
                termHolder.binding.rlProgress.setVisibility(View.VISIBLE);
                HashMap<String, Object> data = record.getData();
                // A non-empty map must hold "artist" and "duration" entries, as toString is called
                // on them directly; "imageArr" may be absent.
                if (data != null && !data.isEmpty()) {
                    termHolder.binding.tvArtist.setText(data.get("artist").toString());
                    termHolder.binding.tvTitle.setText(data.get("duration").toString());
                    byte[] imgData = (byte[]) data.get("imageArr");
                    if (imgData != null) {
                        // The default art is used when the bytes are missing or cannot be decoded.
                        Bitmap cover = decodeThumbnail(imgData);
                        if (cover != null) {
                            termHolder.binding.ivArt.setImageBitmap(cover);
                        } else {
                            termHolder.binding.ivArt.setImageResource(R.drawable.default_album_art);
                        }
                    } else {
                        termHolder.binding.ivArt.setImageResource(R.drawable.default_album_art);
                    }
                } else {
                    termHolder.binding.ivArt.setImageResource(R.drawable.default_album_art);
                }
                termHolder.binding.rlProgress.setVisibility(View.VISIBLE);
                termHolder.binding.flMenu.setVisibility(View.GONE);
            } else {
                termHolder.binding.ivArt.setImageResource(R.drawable.default_album_art);
                termHolder.binding.rlProgress.setVisibility(View.GONE);
                termHolder.binding.flMenu.setVisibility(View.VISIBLE);
            }
            // Only the row at playingPosition shows the icon: pause while the host activity
            // reports playback, play otherwise, so the current row stays marked when paused.
            if (playingPosition == position) {
                termHolder.binding.ivPlay.setVisibility(View.VISIBLE);
                if (activity instanceof TransferCommonActivity && ((TransferCommonActivity) activity).isRingtonePlaying()) {
                    termHolder.binding.ivPlay.setImageResource(R.drawable.ic_share_pause);
                } else {
                    termHolder.binding.ivPlay.setImageResource(R.drawable.ic_share_play);
                }
            } else {
                termHolder.binding.ivPlay.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof AudioBookViewHolder) {
            AudioBookViewHolder audioBookViewHolder = (AudioBookViewHolder) viewHolder;
            audioBookViewHolder.binding.tvDuration.setText(record.getName());

            if (record.isDownload()) {
                HashMap<String, Object> data = record.getData();
                if (data != null && !data.isEmpty()) {
                    audioBookViewHolder.binding.tvTitle.setText(data.get("artist").toString());
                    audioBookViewHolder.binding.tvArtist.setText(data.get("duration").toString());
                    byte[] imgData = (byte[]) data.get("imageArr");
                    if (imgData != null) {
                        Bitmap cover = decodeThumbnail(imgData);
                        if (cover != null) {
                            audioBookViewHolder.binding.civAlbumArt.setImageBitmap(cover);
                        } else {
                            audioBookViewHolder.binding.civAlbumArt.setImageResource(R.drawable.default_album_art);
                        }
                    } else {
                        audioBookViewHolder.binding.civAlbumArt.setImageResource(R.drawable.default_album_art);
                    }
                } else {
                    audioBookViewHolder.binding.civAlbumArt.setImageResource(R.drawable.default_album_art);
                }
                // Download rows show the controls block instead of the cover frame; the else
                // branch swaps them back.
                audioBookViewHolder.binding.flCover.setVisibility(View.GONE);
                audioBookViewHolder.binding.rlControls.setVisibility(View.VISIBLE);

            } else {
                {
                    // Spreads the placeholder covers by position: with an array of 4 entries,
                    // position 6 uses index 2, so neighbouring rows differ.
                    int pos = position % StoragePaths.defaultAlbumArtRes.length;
                    audioBookViewHolder.binding.civAlbumArt.setImageResource(StoragePaths.defaultAlbumArtRes[pos]);
                }
                audioBookViewHolder.binding.rlControls.setVisibility(View.GONE);
                audioBookViewHolder.binding.flCover.setVisibility(View.VISIBLE);
            }



            if (playingPosition == position) {
                audioBookViewHolder.binding.ivPlayPause.setVisibility(View.VISIBLE);
                if (activity instanceof TransferCommonActivity && ((TransferCommonActivity) activity).isRingtonePlaying()) {
                    audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_pause);
                } else {
                    audioBookViewHolder.binding.ivPlayPause.setImageResource(R.drawable.ic_share_play);
                }
            } else {
                audioBookViewHolder.binding.ivPlayPause.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof RingtoneViewHolder) {
            RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) viewHolder;
            ringtoneViewHolder.binding.tvDuration.setText(record.getName());
            // Ringtone rows always use the fixed logo and never decode a cover.
            ringtoneViewHolder.binding.ivIcon.setImageResource(R.drawable.ringtone_logo);
            if (record.isDownload()) {
                HashMap<String, Object> data = record.getData();
                // Title and subtitle are only set when the map has content.
                if (data != null && !data.isEmpty()) {
                    ringtoneViewHolder.binding.tvTitle.setText(data.get("artist").toString());
                    ringtoneViewHolder.binding.tvSubtitle.setText(data.get("duration").toString());
                }
                // Download rows show layoutRoot and hide the checkbox frame; non-download rows do
                // the opposite.
                ringtoneViewHolder.binding.layoutRoot.setVisibility(View.VISIBLE);
                ringtoneViewHolder.binding.flCheckBox.setVisibility(View.GONE);
            } else {
                ringtoneViewHolder.binding.layoutRoot.setVisibility(View.GONE);
                ringtoneViewHolder.binding.flCheckBox.setVisibility(View.VISIBLE);
            }
            if (playingPosition == position) {
                ringtoneViewHolder.binding.ivThumb.setVisibility(View.VISIBLE);
                if (activity instanceof TransferCommonActivity && ((TransferCommonActivity) activity).isRingtonePlaying()) {
                    ringtoneViewHolder.binding.ivThumb.setImageResource(R.drawable.ic_share_pause);
                } else {
                    ringtoneViewHolder.binding.ivThumb.setImageResource(R.drawable.ic_share_play);
                }
            } else {
                ringtoneViewHolder.binding.ivThumb.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            String title = items.get(position).getName();
            headerViewHolder.binding.titleText.setText(title);
            // Section codes other than the three below set no colour, so the container keeps
            // whatever background it had before.
            final int color;
            // A header's size holds the view type of the section it starts
            switch ((int) items.get(position).getSize()) {
                case 1001:
                    color = R.color.sharing_song_header;
                    headerViewHolder.binding.container.setBackgroundColor(ContextCompat.getColor(activity, color));
                    break;
                case 1006:
                    color = R.color.sharing_audiobooks_header;
                    headerViewHolder.binding.container.setBackgroundColor(ContextCompat.getColor(activity, color));
                    break;
                case 1007:
                    color = R.color.sharing_ringtone_header;
                    headerViewHolder.binding.container.setBackgroundColor(ContextCompat.getColor(activity, color));
                    break;
            }
        }
    }




    /**
     * Decodes the whole array and scales the result to exactly 80x80 pixels without filtering, so
     * non-square art is stretched. Returns null when BitmapFactory cannot decode the bytes.
     */
    private Bitmap decodeThumbnail(byte[] rawImage) {
        Bitmap result = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        if (result != null) {
            result = Bitmap.createScaledBitmap(result, 80, 80, false);
        }
        return result;
    }



    @Override
    public int getItemViewType(int position) {

        // Maps the record's type string to the numbers onCreateViewHolder switches on: "a" to
        // 1001, "aB" to 1006, "rt" to 1007.
        switch (items.get(position).getType()) {
            case "a":
                return 1001;
            case "aB":
                return 1006;
            case "rt":
                return 1007;
            default:
                // Any other type is shown as a section header
                return 201;
        }
    }

    /**
     * Header rows are bound to TextRowBinding2 and get no click listener, so taps on section
     * headers are never forwarded.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextRowBinding2 binding;


        HeaderViewHolder(@NonNull View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }



    /**
     * Audiobook row bound to PlayerBinding2; the whole row forwards taps to the adapter's
     * ItemClickListener.
     */
    class AudioBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        PlayerBinding2 binding;


        AudioBookViewHolder(@NonNull View view) {
            super(view);
            binding = DataBindingUtil.bind(view);

            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is being laid
            // out or changed, so the listener has to handle -1.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Ringtone row bound to SmoothCheckBoxItemBinding; the whole row is clickable.
     */
    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SmoothCheckBoxItemBinding binding;


        RingtoneViewHolder(@NonNull View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // The same position rule applies here: -1 can arrive during layout changes.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Song row bound to TrackCardBinding; the whole card is clickable.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TrackCardBinding binding;


        SongViewHolder(@NonNull View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // The position passed on may be -1 during layout changes, as with the other rows.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }



}
