/*
 * Shows the share screen's selectable library items as expandable groups. Each group has a
 * coloured header row and child rows of one item kind, and its first child is drawn as a "select
 * all" row. Each group's child view type is chosen from the class of its item, then inflated and
 * bound by the matching holder. A row click or checkbox click flips the model object's isSelected
 * flag and reports the change through OnItemSelectListener. The select-all row instead updates
 * every item in its group and hands the whole list to ShareSelectSongActivity. Artist art is
 * decoded and blurred on a background AsyncTask, which is cancelled when its row is recycled.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.ArtistItemBinding;
import com.welvelix.musicplayer.databinding.ArtistSongBaseBinding;
import com.welvelix.musicplayer.databinding.CheckableItemBinding;
import com.welvelix.musicplayer.databinding.HeaderItemBinding;
import com.welvelix.musicplayer.databinding.SelectableItemBinding;
import com.welvelix.musicplayer.databinding.SongCardBaseBinding;
import com.welvelix.musicplayer.databinding.SongCardBinding;
import com.welvelix.musicplayer.databinding.SongCheckItemBinding;
import com.welvelix.musicplayer.databinding.SongEqualizerItemBinding2;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.activities.ShareSelectSongActivity;
import com.welvelix.musicplayer.sharing.models.AudiobookSong;
import com.welvelix.musicplayer.sharing.models.RingtoneSong;

import java.util.List;

/**
 * Grouped adapter for the share screen. Child view types 1001 to 1007 follow the item class (Song,
 * Album, Artist, Files, Playlist, AudiobookSong, RingtoneSong), and 1008 is the per-group "select
 * all" row. These codes must stay the same in getChildViewType(), onCreateChildViewHolder(), isChild(), the listener calls and the select-all
 * loop.
 */
public class ShareSongsAdapter extends MultiTypeExpandableRecyclerViewAdapter<ShareSongsAdapter.HeaderViewHolder, ChildViewHolder> {

    /**
     * Receives one onSelectionChanged call for each single-row toggle. Select-all changes do not
     * pass through it.
     */
    private OnItemSelectListener listener;
    /**
     * Used for resources, colours and strings in every holder. Header expand and collapse cast it
     * to ShareSelectSongActivity, so those calls need that activity type.
     */
    private Activity activity;

    /**
     * The group list goes to the library superclass, which owns it. Every holder reads items from
     * the ExpandableGroup passed at bind time, not from this constructor argument.
     */
    public ShareSongsAdapter(Activity activity, List<? extends ExpandableGroup> feedArticleList, OnItemSelectListener listener) {
        super(feedArticleList);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The instanceof test runs before the position test, so an item of an unknown class at
     * position 0 gets 0, not 1008. Example: a group of four Albums gives 1008 for child 0 and 1002
     * for children 1, 2 and 3.
     */
    @Override
    public int getChildViewType(int parentPosition, ExpandableGroup parent, int childPosition) {
        // The first child of every group is shown as the "select all" row (1008)
        if (parent.getItems().get(childPosition) instanceof Song) {
            return childPosition == 0 ? 1008 : 1001;
        } else if (parent.getItems().get(childPosition) instanceof Album) {
            return childPosition == 0 ? 1008 : 1002;
        } else if (parent.getItems().get(childPosition) instanceof Artist) {
            return childPosition == 0 ? 1008 : 1003;
        } else if (parent.getItems().get(childPosition) instanceof Files) {
            return childPosition == 0 ? 1008 : 1004;
        } else if (parent.getItems().get(childPosition) instanceof Playlist) {
            return childPosition == 0 ? 1008 : 1005;
        } else if (parent.getItems().get(childPosition) instanceof AudiobookSong) {
            return childPosition == 0 ? 1008 : 1006;
        } else if (parent.getItems().get(childPosition) instanceof RingtoneSong) {
            return childPosition == 0 ? 1008 : 1007;
        }
        // An item of any other class gets 0. onCreateChildViewHolder() has no case for 0 and returns null, and isChild()
        // reports false for it.
        return 0;
    }

    /**
     * Inflates one layout per child code with attachToRoot false, because RecyclerView attaches
     * the view itself. Each holder binds its data-binding class to the inflated root, so each
     * layout must match the binding type its holder expects.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1001:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_song_item_layout, parent, false);
                return new SongViewHolder(view);
            case 1002:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_album_item_layout, parent, false);
                return new AlbumViewHolder(view);
            case 1003:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_artist_item_layout, parent, false);
                return new ArtistViewHolder(view);
            case 1004:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_files_item_layout, parent, false);
                return new FilesViewHolder(view);
            case 1005:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_playlist_item_layout, parent, false);
                return new PlaylistViewHolder(view);
            case 1006:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_audio_book_song_item_layout, parent, false);
                return new AudiobookViewHolder(view);
            case 1007:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_ringtone_item_layout, parent, false);
                return new RingtoneViewHolder(view);
            case 1008:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_select_all_layout, parent, false);
                return new SelectAllViewHolder(view);
            // Any code other than 1001 to 1008 gets no holder.
            default:
                return null;
        }
    }

    /**
     * Dispatches on the holder's class, not on the view type. Item holders get the child position
     * to index the group's items. The select-all holder gets the group's position instead.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int parentPosition, ExpandableGroup parent, int childPosition) {
        if (holder instanceof SongViewHolder) {
            ((SongViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof ArtistViewHolder) {
            ((ArtistViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof FilesViewHolder) {
            ((FilesViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof PlaylistViewHolder) {
            ((PlaylistViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof AudiobookViewHolder) {
            ((AudiobookViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof RingtoneViewHolder) {
            ((RingtoneViewHolder) holder).bind(parent, childPosition);
        } else if (holder instanceof SelectAllViewHolder) {
            ((SelectAllViewHolder) holder).bind(parent, parentPosition);
        }
    }

    /**
     * Every group uses the same header layout, whatever viewType the library passes.
     */
    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_common_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int parentPosition, ExpandableGroup parent) {
        holder.bindTitle(parent);
    }

    /**
     * Type 2 marks a header row. getChildViewType never returns 2, so header and child codes
     * cannot clash.
     */
    @Override
    public boolean isGroup(int viewType) {
        return viewType == 2;
    }

    /**
     * Exactly the eight child codes produced by getChildViewType() are reported true here. A new item type must
     * be added to getChildViewType(), onCreateChildViewHolder() and this list together.
     */
    @Override
    public boolean isChild(int viewType) {
        return viewType == 1001 || viewType == 1003 || viewType == 1002 ||
                viewType == 1004 || viewType == 1005 || viewType == 1006
                || viewType == 1007 || viewType == 1008;
    }

    /**
     * Only artist rows start background work. Cancelling the task here stops it from writing
     * bitmaps into views that now belong to another row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The superclass runs first so the library's own recycling bookkeeping runs before the
        // task is cancelled.
        super.onViewRecycled(holder);
        if (holder instanceof ArtistViewHolder) {
            ArtistArtLoadTask artTask = ((ArtistViewHolder) holder).artTask;
            if (artTask != null) {
                artTask.cancel(true);
            }
        }
    }

    /**
     * Song row: a thumbnail with an overlay shown only after a successful load, the highlighted
     * title, a formatted duration and a selection checkbox.
     */
    class SongViewHolder extends ChildViewHolder {
        SongCardBinding binding;

        SongViewHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
        }

        /**
         * The click listeners capture position and look up the item again on each click. A later
         * bind of this holder replaces both listeners, so a click always acts on the item bound
         * most recently.
         */
        void bind(ExpandableGroup group, int position) {
            final Song item = (Song) group.getItems().get(position);
            // The view named titleText gets the artist name, artistText gets the duration, and
            // durationText gets the highlighted title below.
            binding.titleText.setText(item.artistName);
            // Divides by 1000 before formatting, so a value of 215000 is passed as 215.
            binding.artistText.setText(AppUtils2.formatDuration(activity, item.duration / 1000));
            String uri = AppUtils2.getSongFileUri(activity, item.albumId, item.id);
            // The image is cached in memory only. A failed load or an empty URI shows the default
            // album art.
            ImageLoader.getInstance().displayImage(uri, binding.imageView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_album_art).showImageForEmptyUri(R.drawable.default_album_art).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The overlay appears only over a real image.
                    binding.overlayImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Hiding the overlay on failure keeps it off the fallback drawable. It also
                    // clears an overlay left visible by a recycled row.
                    binding.overlayImage.setVisibility(View.GONE);
                }
            });
            Spannable spannable = new SpannableString(item.title);
            // A single empty state set matches every view state, so the span colour stays the same
            // whether the text is pressed, selected or idle.
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            // Bold style with the colour above. A size of -1 keeps the text view's own size, and
            // the null family and link colour leave those unchanged.
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            // setSpan throws if startPos or endPos lies outside the title or end is before start.
            // The model must hold 0 ≤ startPos ≤ endPos ≤ title length. EXCLUSIVE_EXCLUSIVE keeps
            // text typed at either edge outside the highlight.
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.durationText.setText(spannable);
            // Sets the checkbox from the model every bind, so a recycled row never shows the
            // previous item's state.
            binding.checkBox.setChecked(item.isSelected);
            // A click on the row body flips the model flag, then pushes the new value into the
            // checkbox by hand, because the checkbox did not receive the click.
            binding.contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Song) group.getItems().get(position)).isSelected = !((Song) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((Song) group.getItems().get(position)).isSelected);
                    // Reports the item's new state with the song code 1001 and the thumbnail view.
                    listener.onSelectionChanged(binding.imageView, 1001, ((Song) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            // A CheckBox toggles its own checked state before its OnClickListener runs, so this
            // handler only flips the model flag and reports it, with no setChecked call.
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Song) group.getItems().get(position)).isSelected = !((Song) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.imageView, 1001, ((Song) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Artist row: highlighted name, track count, plain and blurred art loaded off the main thread,
     * and a checkbox.
     */
    class ArtistViewHolder extends ChildViewHolder {
        ArtistItemBinding binding;
        /**
         * The task started by the latest loadArtistArt call. onViewRecycled reads it to cancel the
         * load.
         */
        ArtistArtLoadTask artTask;

        ArtistViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * Same toggle-and-report flow as the song row, with code 1003 and the artistArt view
         * passed to the listener.
         */
        void bind(ExpandableGroup group, int position) {
            final Artist item = (Artist) group.getItems().get(position);
            Spannable spannable = new SpannableString(item.name);
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.artistName.setText(spannable);
            // Track count followed by the localized word for tracks, e.g. "12 Tracks" when
            // songCount is 12 and the string reads that way.
            binding.songCount.setText(item.songCount + " " + activity.getResources().getString(R.string.Tracks));
            // Placeholders go in before the async load starts, so art from this holder's previous
            // item is not shown while the new one loads.
            binding.artistArt.setImageResource(R.drawable.default_album_art);
            binding.artistArtBlur.setImageResource(R.color.color_default_art);
            loadArtistArt(position, item.id);
            // Selecting the text view lets a marquee-ellipsized name scroll.
            binding.artistName.setSelected(true);
            binding.checkBox.setChecked(item.isSelected);
            binding.backgroundSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Artist) group.getItems().get(position)).isSelected = !((Artist) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((Artist) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.artistArt, 1003, ((Artist) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Artist) group.getItems().get(position)).isSelected = !((Artist) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.artistArt, 1003, ((Artist) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }

        /**
         * Looks up a cached art URI for the artist and starts a new ArtistArtLoadTask. The task
         * writes into this holder's two image views when it finishes. position only chooses which
         * default drawable to use if no URL exists.
         */
        public void loadArtistArt(int position, long artistId) {
            String artUrl = AppUtils2.getCachedSongUri(activity, artistId, "Artist");
            artTask = new ArtistArtLoadTask(artUrl, binding.artistArt, binding.artistArtBlur, position);
            artTask.execute();
        }
    }

    /**
     * Album row: highlighted title, track count, art with a default placeholder, and a checkbox.
     * It reports code 1002.
     */
    class AlbumViewHolder extends ChildViewHolder {
        ArtistSongBaseBinding binding;

        AlbumViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(ExpandableGroup group, int position) {
            final Album item = (Album) group.getItems().get(position);
            Spannable spannable = new SpannableString(item.title);
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.artistName.setText(spannable);
            binding.songCount.setText(item.songCount + " " + activity.getResources().getString(R.string.Tracks));
            // An empty result from the cached lookup means the image comes from the album's art
            // URI instead.
            String artUrl = AppUtils2.getCachedSongUri(activity, item.id, "Album");

            // Art from the album URI is cached in memory and on disk. The cached URL in the other
            // branch is cached in memory only. Both show the default art while loading, on failure
            // and for an empty URI.
            if (artUrl.equals("")) {
                ImageLoader.getInstance().displayImage(AppUtils2.getAlbumArtUri(item.id).toString(),
                        binding.artistArt, new DisplayImageOptions.Builder().
                                cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());
            } else {
                ImageLoader.getInstance().displayImage((artUrl),
                        binding.artistArt, new DisplayImageOptions.Builder().
                                cacheInMemory(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());
            }
            binding.artistName.setSelected(true);
            // The checkbox here is songCheckBox, and the row body is flMainTop.
            binding.songCheckBox.setChecked(item.isSelected);
            binding.flMainTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Album) group.getItems().get(position)).isSelected = !((Album) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((Album) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.artistArt, 1002, ((Album) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.songCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Album) group.getItems().get(position)).isSelected = !((Album) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.artistArt, 1002, ((Album) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Folder or file row. A folder gets an icon for its pinned, blocked or plain state. A file
     * gets the audio symbol. The row reports code 1004.
     */
    class FilesViewHolder extends ChildViewHolder {
        SongCheckItemBinding binding;

        FilesViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(ExpandableGroup group, int position) {
            final Files item = (Files) group.getItems().get(position);
            // The highlight range applies to the folder name, which is also the text shown for
            // non-folder entries.
            Spannable spannable = new SpannableString(item.getFolderName());
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.isFolder()) {
                // Pinned is tested first, so a folder that is both pinned and blocked shows the
                // pin icon.
                if (item.isPinned) {
                    binding.albumArt.setImageResource(R.drawable.pin_folder_icon);
                } else if (item.isBlocked) {
                    binding.albumArt.setImageResource(R.drawable.folder_image_blocked);
                } else {
                    binding.albumArt.setImageResource(R.drawable.folder_image);
                }
                // A folder named after the app's package is shown with the label "inMusic" and no
                // highlight span. Every other folder shows the highlighted name.
                if ("com.welvelix.musicplayer".equals(item.getFolderName())) {
                    binding.title.setText("inMusic");
                } else
                    binding.title.setText(spannable);
            } else {
                binding.title.setText(spannable);
                binding.albumArt.setImageResource(R.drawable.ic_audio_symbol);
            }
            binding.title.setSelected(true);// For scroll text
            binding.checkBox.setChecked(item.isSelected);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Files) group.getItems().get(position)).isSelected = !((Files) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((Files) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.albumArt, 1004, ((Files) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Files) group.getItems().get(position)).isSelected = !((Files) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.albumArt, 1004, ((Files) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Playlist row: highlighted name, cover art, and card backgrounds tinted from the art's
     * palette. It reports code 1005.
     */
    class PlaylistViewHolder extends ChildViewHolder {
        SongCardBaseBinding binding;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * Picks the first song of the playlist as its cover. The song list comes from one of three
         * smart-playlist queries when the id matches one of them, and otherwise from the playlist
         * database. An empty list gives the string "nosongs", which is passed to the image loader
         * as is.
         */
        private String resolvePlaylistArt(long playlistId) {
            List<Song> songs;
            // The smart-playlist ids are compared first, so a stored playlist is only looked up
            // when the id matches none of them.
            if (playlistId == AppUtils2.SmartPlaylist.LastAdded.id) {
                // For Last Added, the first entry of the recent-songs query supplies the album
                // art.
                songs = RecentSongQuery.getRecentSongs(activity, true);
                if (songs.size() != 0) {
                    return AppUtils2.getSongFileUri(activity, songs.get(0).albumId, songs.get(0).id);
                } else {
                    return "nosongs";
                }
            } else if (playlistId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
                songs = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (songs.size() != 0) {
                    return AppUtils2.getSongFileUri(activity, songs.get(0).albumId, songs.get(0).id);
                } else {
                    return "nosongs";
                }
            } else if (playlistId == AppUtils2.SmartPlaylist.TopTracks.id) {
                songs = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (songs.size() != 0) {
                    return AppUtils2.getSongFileUri(activity, songs.get(0).albumId, songs.get(0).id);
                } else {
                    return "nosongs";
                }
            } else {
                // Any id that is not a smart playlist is treated as a stored playlist.
                PlaylistDatabase playlistEngine = PlaylistDatabase.getInstance(activity);
                songs = playlistEngine.getPlaylistSongs(playlistId);
                if (songs.size() != 0) {
                    return AppUtils2.getSongFileUri(activity, songs.get(0).albumId, songs.get(0).id);
                } else {
                    return "nosongs";
                }
            }
        }

        /**
         * Loads the art into albumArt and, on success or failure, hides the shadow view and tints
         * both cards from a palette colour. The default drawable is chosen by position modulo the
         * array length, so rows cycle through the defaults. With four defaults, position 5 would
         * use index 1.
         */
        private void loadBlurredArt(String artUrl, ImageView albumArt, ImageView albumArtShadow, CardView playCard, CardView coverCard, int position) {
            ImageLoader.getInstance().displayImage(artUrl, albumArt, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).showImageForEmptyUri(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    albumArtShadow.setVisibility(View.GONE);
                    // The cover card gets the full palette colour.
                    int colorForArt = AppUtils.getPaletteColor(activity, loadedImage);
                    coverCard.setCardBackgroundColor(colorForArt);
                    // The play card gets the same RGB at alpha 180 of 255, about 71 percent
                    // opacity, so it reads as a lighter tint of the cover colour.
                    playCard.setCardBackgroundColor(Color.argb(180, Color.red(colorForArt), Color.green(colorForArt), Color.blue(colorForArt)));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    albumArtShadow.setVisibility(View.GONE);
                    // Decodes the same default drawable the loader shows on failure, so the cards
                    // are tinted to match the placeholder actually displayed.
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[(position) % StoragePaths.defaultAlbumArtRes.length]);
                    int colorForArt = AppUtils.getPaletteColor(activity, bitmap);
                    coverCard.setCardBackgroundColor(colorForArt);
                    playCard.setCardBackgroundColor(Color.argb(180, Color.red(colorForArt), Color.green(colorForArt), Color.blue(colorForArt)));
                }
            });
        }

        /**
         * Cached art is used first. Otherwise the cover is resolved from the first song
         * synchronously, during bind, before loading.
         */
        void bind(ExpandableGroup group, int position) {
            final Playlist item = (Playlist) group.getItems().get(position);
            Spannable spannable = new SpannableString(item.name);
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.titleText.setText(spannable);
            // The cached lookup for playlists uses the "PlayList" key, while albums and artists
            // use "Album" and "Artist".
            String artUrl = AppUtils2.getCachedSongUri(activity, item.id, "PlayList");
            if (artUrl.equals("")) {
                artUrl = resolvePlaylistArt(item.id);
                loadBlurredArt(artUrl, binding.albumArt, binding.albumArtShadow, binding.playCard, binding.coverCard, position);
            } else {
                loadBlurredArt(artUrl, binding.albumArt, binding.albumArtShadow, binding.playCard, binding.coverCard, position);
            }
            binding.checkBox.setChecked(item.isSelected);
            binding.layerFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Playlist) group.getItems().get(position)).isSelected = !((Playlist) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((Playlist) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.albumArt, 1005,
                            ((Playlist) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Playlist) group.getItems().get(position)).isSelected = !((Playlist) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.albumArt, 1005,
                            ((Playlist) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Audiobook row: highlighted title, formatted duration, song art with a position-based default
     * on failure, and a checkbox. It reports code 1006.
     */
    class AudiobookViewHolder extends ChildViewHolder {
        SelectableItemBinding binding;

        AudiobookViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(ExpandableGroup group, int position) {
            final AudiobookSong item = (AudiobookSong) group.getItems().get(position);
            Spannable spannable = new SpannableString(item.title);
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvSecondary.setText(spannable);
            // The duration goes through the same divide-by-1000 step as song rows before
            // formatting.
            binding.tvPrimary.setText(AppUtils2.formatDuration(activity, item.duration / 1000));
            String uri = AppUtils2.getSongFileUri(activity, item.albumId, item.id);
            // Only a failure fallback is set here, with no loading or empty-URI image.
            ImageLoader.getInstance().displayImage(uri, binding.civAvatar,
                    new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[(position) % StoragePaths.defaultAlbumArtRes.length])
                            .considerExifParams(true).build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                        }
                    });
            // The checkbox here is cbSelected, and the row body is flContent.
            binding.cbSelected.setChecked(item.isSelected);
            binding.flContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AudiobookSong) group.getItems().get(position)).isSelected = !((AudiobookSong) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((AudiobookSong) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.civAvatar, 1006,
                            ((AudiobookSong) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AudiobookSong) group.getItems().get(position)).isSelected = !((AudiobookSong) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.civAvatar, 1006,
                            ((AudiobookSong) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Ringtone row: highlighted title, formatted duration and a checkbox, with no image load. It
     * reports code 1007 and passes the row's albumArt view to the listener.
     */
    class RingtoneViewHolder extends ChildViewHolder {
        SongEqualizerItemBinding2 binding;

        RingtoneViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(ExpandableGroup group, int position) {
            final RingtoneSong item = (RingtoneSong) group.getItems().get(position);
            Spannable spannable = new SpannableString(item.title);
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan textAppearanceSpanColor = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spannable.setSpan(textAppearanceSpanColor, item.startPos, item.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannable);
            binding.duration.setText(AppUtils2.formatDuration(activity, item.duration / 1000));
            // The checkbox here is selectCheckBox, and the row body is container.
            binding.selectCheckBox.setChecked(item.isSelected);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RingtoneSong) group.getItems().get(position)).isSelected = !((RingtoneSong) group.getItems().get(position)).isSelected;
                    CheckBox checkBox = v.findViewById(R.id.cbSong);
                    checkBox.setChecked(((RingtoneSong) group.getItems().get(position)).isSelected);
                    listener.onSelectionChanged(binding.albumArt, 1007,
                            ((RingtoneSong) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
            binding.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RingtoneSong) group.getItems().get(position)).isSelected = !((RingtoneSong) group.getItems().get(position)).isSelected;
                    listener.onSelectionChanged(binding.albumArt, 1007,
                            ((RingtoneSong) group.getItems().get(position)).isSelected,
                            group.getItems().get(position));
                }
            });
        }
    }

    /**
     * Group header. It shows the group title, colours its background by title, and animates the
     * arrow on expand and collapse, which it also records in the activity's list of share models.
     */
    class HeaderViewHolder extends GroupViewHolder {

        HeaderItemBinding binding;

        HeaderViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * The title is matched against localized strings, so the colouring follows the current
         * locale's text. A title that matches none of them leaves the background unchanged, so a
         * recycled header keeps its earlier colour.
         */
        void bindTitle(ExpandableGroup group) {
            String title = group.getTitle();
            binding.tvTitle.setText(title);
            if (title.equals(activity.getString(R.string.songs))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_song_header));
            } else if (title.equals(activity.getString(R.string.artists))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_artist_header));
            } else if (title.equals(activity.getString(R.string.albums))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_album_header));
            } else if (title.equals(activity.getString(R.string.folders))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_folder_header));
            } else if (title.equals(activity.getString(R.string.playlist))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_playlist_header));
            } else if (title.equals(activity.getString(R.string.audiobook))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_audiobooks_header));
            } else if (title.equals(activity.getString(R.string.my_ringtones))) {
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_ringtone_header));
            }
        }

        // Used to initiate the rotate animation
        private void expandArrow() {
            // Rotates the arrow from 360 to 180 degrees around its centre over 300 ms. fillAfter
            // keeps it at 180 after the animation ends.
            RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            binding.ivArrow.setAnimation(rotate);
        }

        // Used to initiate the rotate animation
        private void collapseArrow() {
            // The reverse turn, from 180 back to 360 degrees, with the same centre, duration and
            // fill.
            RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            binding.ivArrow.setAnimation(rotate);
        }

        /**
         * The library calls this when the group closes. The arrow animates, and the matching share
         * model is marked as collapsed so the activity can keep the state.
         */
        @Override
        public void collapse(int groupPosition) {
            collapseArrow();
            // The bounds check skips the update when the adapter has more groups than the
            // activity's shareModels list, instead of throwing. The cast assumes the hosting
            // activity is a ShareSelectSongActivity.
            if (groupPosition < ((ShareSelectSongActivity) activity).shareModels.size())
                ((ShareSelectSongActivity) activity).shareModels.get(groupPosition).setExpanded(false);
        }

        /**
         * Mirror of collapse: the arrow turns the other way and the model is marked as expanded.
         */
        @Override
        public void expand(int groupPosition) {
            expandArrow();
            if (groupPosition < ((ShareSelectSongActivity) activity).shareModels.size())
                ((ShareSelectSongActivity) activity).shareModels.get(groupPosition).setExpanded(true);
        }
    }

    /**
     * The first child row of each group. Its background is tinted like the group's header, and its
     * checkbox reflects and drives the group's selected flag for every item in the group.
     */
    class SelectAllViewHolder extends ChildViewHolder {
        CheckableItemBinding binding;

        SelectAllViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * position is the group's position, passed in by onBindChildViewHolder rather than a child
         * index.
         */
        void bind(ExpandableGroup group, int position) {
            if (group.getTitle().equals(activity.getString(R.string.songs))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_song_header));
            } else if (group.getTitle().equals(activity.getString(R.string.artists))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_artist_header));
            } else if (group.getTitle().equals(activity.getString(R.string.albums))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_album_header));
            } else if (group.getTitle().equals(activity.getString(R.string.folders))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_folder_header));
            } else if (group.getTitle().equals(activity.getString(R.string.playlist))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_playlist_header));
            } else if (group.getTitle().equals(activity.getString(R.string.audiobook))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_audiobooks_header));
            } else if (group.getTitle().equals(activity.getString(R.string.my_ringtones))) {
                binding.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.sharing_ringtone_header));
            }
            // The checkbox shows the group flag, not the state of any single item, so toggling
            // items one by one does not change it.
            binding.checkBox.setChecked(group.isSelected());

            // One listener serves both the checkbox and the label. It reads the group flag, so it
            // works the same whichever view was clicked.
            View.OnClickListener selectallListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the group flag first. Every item is then set to that new value, so a
                    // mix of selected and unselected items all end up the same.
                    group.setSelected(!group.isSelected());
                    // type ends as the code of the last matched item in the loop, and stays 1001
                    // for an empty group. A group of three Albums gives 1002.
                    int type = 1001;
                    // The loop covers every item, including the one at index 0 whose row is shown
                    // as this select-all row.
                    for (int i = 0; i < group.getItems().size(); i++) {
                        if (group.getItems().get(i) instanceof Song) {
                            ((Song) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1001;
                        } else if (group.getItems().get(i) instanceof Album) {
                            ((Album) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1002;
                        } else if (group.getItems().get(i) instanceof Artist) {
                            ((Artist) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1003;
                        } else if (group.getItems().get(i) instanceof Files) {
                            ((Files) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1004;
                        } else if (group.getItems().get(i) instanceof Playlist) {
                            ((Playlist) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1005;
                        } else if (group.getItems().get(i) instanceof AudiobookSong) {
                            ((AudiobookSong) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1006;
                        } else if (group.getItems().get(i) instanceof RingtoneSong) {
                            ((RingtoneSong) group.getItems().get(i)).isSelected = group.isSelected();
                            type = 1007;
                        }
                    }
                    // The checkbox is set explicitly because the label click does not toggle it.
                    // For a checkbox click, its own toggle already matches the new group flag.
                    binding.checkBox.setChecked(group.isSelected());
                    // Asks the adapter to rebind a range that starts one past the position this
                    // holder received, with as many rows as the group has items, so the bound
                    // checkboxes re-read isSelected.
                    ShareSongsAdapter.this.notifyItemRangeChanged(position + 1, group.getItems().size());
                    // The whole group goes to the activity in one call rather than through
                    // OnItemSelectListener, and only when the host is a ShareSelectSongActivity.
                    if (activity instanceof ShareSelectSongActivity) {
                        ((ShareSelectSongActivity) activity).setSelectedItems(type, group.isSelected(), group.getItems());
                    }
                }
            };

            binding.checkBox.setOnClickListener(selectallListner);
            binding.tvLabel.setOnClickListener(selectallListner);

        }
    }

    /**
     * Callback for single-row toggles. It gets the row's image view, the row's code from 1001 to
     * 1007, the item's new isSelected value and the model object itself. Select-all never calls it
     * with 1008.
     */
    public interface OnItemSelectListener {
        void onSelectionChanged(ImageView itemImageView, int viewtype, boolean isSelected, Object item);
    }


    /**
     * Loads and blurs artist art off the main thread, then sets both bitmaps on the main thread.
     * As an inner class it keeps a reference to the adapter and, through it, to the activity for
     * as long as the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class ArtistArtLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * The target views are fixed at construction. Cancelling the task on recycle is what keeps
         * a finished load from landing in a row bound to another artist.
         */
        ImageView blurView, artView;
        String artUrl;
        Bitmap originalBitmap, blurredBitmap;
        /**
         * Only used to pick the default drawable, as position modulo the default array length.
         */
        int position;

        ArtistArtLoadTask(String artUrl, ImageView artImage, ImageView blurImage, int position) {
            this.artUrl = artUrl;
            this.artView = artImage;
            this.blurView = blurImage;
            this.position = position;
        }

        /**
         * Checks for cancellation once, before any work. Both branches decode to a square of the
         * _80sdp dimension in pixels, then blur the result.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    // The same pixel size is used as the decode target for both the resource and
                    // the URL load.
                    int size = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);
                    if (artUrl.equals("")) {
                        // With no cached URL, the default drawable is decoded at the target size
                        // and blurred the same way as a real image.
                        originalBitmap = AppUtils.decodeSampledResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[(position) % StoragePaths.defaultAlbumArtRes.length], size, size);
                        blurredBitmap = AppUtils.applyStackBlur(originalBitmap, 0.3f, 10, "widget_blur");
                    } else {
                        ImageSize size1 = new ImageSize(size, size);
                        // loadImageSync blocks this background thread until the image is decoded,
                        // cached in memory and on disk, and scaled toward the target size.
                        originalBitmap = ImageLoader.getInstance().loadImageSync(artUrl, size1, new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build());
                        blurredBitmap = AppUtils.applyStackBlur(originalBitmap, 0.3f, 10, "widget_blur");
                    }

                }
            } catch (Throwable e) {
                // Any error, including an out-of-memory error, is caught and printed. The bitmaps
                // set so far stay as they are, and onPostExecute skips any that are still null.
                e.printStackTrace();
            }
            // Results travel through the task's fields, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null bitmap leaves the placeholder bind set in place. This runs only if the task
            // was not cancelled.
            if (originalBitmap != null)
                artView.setImageBitmap(originalBitmap);
            // The blurred view is updated on its own, so a decoded original with a failed blur
            // still shows the original.
            if (blurredBitmap != null)
                blurView.setImageBitmap(blurredBitmap);
        }
    }
}
