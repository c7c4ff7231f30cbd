/*
 * Shows a sectioned list of shareable items (songs, albums, artists, folders or files, playlists,
 * audiobook songs and ringtones), each with a checkbox, and reports every toggle to the caller.
 * getItemViewType maps each item's data object to a numeric type code, onCreateViewHolder inflates
 * the layout for that code, and onBindViewHolder casts the data back and passes it to the matching
 * holder's bind. Selection lives on the model objects in their isSelected field, so a row shows
 * the right state again after it is recycled and rebound. Artwork loads through the shared image
 * loader; artist artwork uses its own background task, which onViewRecycled cancels.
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
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welvelix.musicplayer.databinding.HeaderItemBinding;
import com.welvelix.musicplayer.databinding.SelectableItemBinding;
import com.welvelix.musicplayer.databinding.SongCardBaseBinding;
import com.welvelix.musicplayer.databinding.SongCardBinding;
import com.welvelix.musicplayer.databinding.SongCheckItemBinding;
import com.welvelix.musicplayer.databinding.SongEqualizerItemBinding2;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.sharing.models.AudiobookSong;
import com.welvelix.musicplayer.sharing.models.RingtoneSong;
import com.welvelix.musicplayer.sharing.models.ShareSelectedCommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list by reference, so any change the caller makes to that list
 * must be followed by the matching notify call before the RecyclerView reads it again.
 */
public class ShareSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Called on every toggle, from both the row and its checkbox. It is used without a null check,
     * so the constructor must receive a real listener.
     */
    private OnSelectionChangedListener listener;
    /**
     * Each element's getData decides its row type and holder, while header rows use only getTitle.
     */
    private ArrayList<ShareSelectedCommonModel> items;
    /**
     * Serves as the context for inflating views, string and color lookups, duration formatting and
     * artwork URI helpers.
     */
    private Activity activity;

    public ShareSelectedAdapter(Activity activity,ArrayList<ShareSelectedCommonModel> items,  OnSelectionChangedListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * img is the row's artwork view, view is the row's type code (1001 to 1007), isSelected is the
     * state after the flip, and obj is the model whose isSelected field was just changed.
     */
    public interface OnSelectionChangedListener {
        void onItemSelected(ImageView img, int view, boolean isSelected, Object obj);
    }

    @Override
    public int getItemCount() {
        // The count includes header rows, because headers are ordinary entries of the same list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These codes must match getItemViewType exactly. That method only ever returns 1001 to
        // 1007 or 201, so every code it produces reaches one of these cases.
        switch (viewType) {

            case 1001:
                // attachToRoot is false because the RecyclerView attaches the item view itself;
                // the parent is passed only so the layout params are resolved against it.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_song_item_layout, parent, false);

               return new SongViewHolder(view);

            case 1002:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_album_item_layout, parent, false);

                return new AlbumViewHolder(view);



            case 1003:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_artist_item_layout, parent, false);

                return new ArtistViewHolder(view);


            case 1004:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_files_item_layout, parent, false);

                return new FilesViewHolder(view);



            case 1005:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_playlist_item_layout, parent, false);

                return new PlaylistViewHolder(view);


            case 1006:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_audio_book_song_item_layout, parent, false);

                return new AudiobookViewHolder(view);


            case 1007:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_ringtone_item_layout, parent, false);

                return new RingtoneViewHolder(view);

            // 201 is the header code, which getItemViewType returns for any data it does not
            // recognise.
            case 201:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_common_header_layout, parent, false);

                return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

       // The holder class was chosen from getItemViewType for the same position, so each cast of
       // getData matches. For example, a Song at position 3 yields 1001, then a SongViewHolder,
       // then a cast to Song.
       if(holder instanceof SongViewHolder){
           SongViewHolder songViewHolder = (SongViewHolder)holder;
           songViewHolder.bind((Song) items.get(position).getData());
       }else

       if(holder instanceof AlbumViewHolder){
           AlbumViewHolder albumViewHolder = (AlbumViewHolder)holder;
           albumViewHolder.bind((Album) items.get(position).getData());
       }else

       if(holder instanceof ArtistViewHolder){
           ArtistViewHolder artistViewHolder = (ArtistViewHolder)holder;
           // Position is passed on so artist, playlist and audiobook rows can choose a default
           // artwork by position; the files holder accepts it but does not read it.
           artistViewHolder.bind((Artist) items.get(position).getData(),position);
       }else
       if(holder instanceof FilesViewHolder){
           FilesViewHolder filesViewHolder = (FilesViewHolder)holder;
           filesViewHolder.bind((Files) items.get(position).getData(),position);
       }else

           if(holder instanceof AudiobookViewHolder){
               AudiobookViewHolder audiobookViewHolder = (AudiobookViewHolder)holder;
               audiobookViewHolder.bind((AudiobookSong) items.get(position).getData(),position);
           }else

                       if(holder instanceof RingtoneViewHolder){
                           RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder)holder;
                           ringtoneViewHolder.bind((RingtoneSong) items.get(position).getData());
                       }else

               if(holder instanceof HeaderViewHolder){
           HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
           // Headers bind only the title string; their data object is not read.
           headerViewHolder.bind(items.get(position).getTitle());
       }else
       if(holder instanceof PlaylistViewHolder){
           PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder)holder;
           playlistViewHolder.bind((Playlist) items.get(position).getData(),position);
       }

    }

    // Items without a known data type are section headers (201).
    @Override
    public int getItemViewType(int position) {
        // The order of checks here sets which code, and therefore which layout and which cast,
        // each model receives. Adding a new model type means adding it here, in onCreateViewHolder
        // and in onBindViewHolder.
        if(items.get(position).getData() instanceof Song){
            return 1001;
        }else

        if(items.get(position).getData() instanceof Album){
            return 1002;
        }else
        if(items.get(position).getData() instanceof Artist){
            return 1003;
        }else
        if(items.get(position).getData() instanceof Files){
            return 1004;
        }else
            if(items.get(position).getData() instanceof AudiobookSong){
                return 1006;
            }else


        if(items.get(position).getData() instanceof Playlist){
            return 1005;
        }
        else
        if(items.get(position).getData() instanceof RingtoneSong){
            return 1007;
        }
        return 201;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling stops a pending artwork task from delivering its bitmaps into a view that now
        // belongs to another artist: a cancelled AsyncTask runs onCancelled instead of
        // onPostExecute.
        if(holder instanceof ArtistViewHolder){
            ArtistViewHolder artistViewHolder = (ArtistViewHolder)holder;
            if (artistViewHolder.artworkTask != null)
                artistViewHolder.artworkTask.cancel(true);
        }
    }
    /**
     * Colours a section header by its title text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderItemBinding binding;
        HeaderViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // The arrow is hidden once, at creation, and bind never shows it again.
            binding.ivArrow.setVisibility(View.GONE);
        }
        /**
         * The title must equal one of the localised section strings exactly to get a colour. For
         * example, a title equal to getString(R.string.albums) gets the album header colour, while
         * a title matching none of them keeps whatever background the row already has.
         */
        void bind(String title) {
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
    }

    /**
     * A song row: title with a highlighted range, artist, duration and album art on a card whose
     * colour depends on whether the art loaded.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        SongCardBinding binding;
        ColorStateList defaultCardColor;
        SongViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // Captured once at creation, before any load callback tints the card. A recycled card
            // that was tinted after a failed load can then be restored when a later load succeeds.
            defaultCardColor = binding.cardView.getCardBackgroundColor();
        }
        void bind(final Song item) {
            // Duration is held in milliseconds and formatted from whole seconds, so 215000 becomes
            // 215 before formatting; integer division drops any leftover milliseconds.
            binding.durationText.setText(AppUtils2.formatDuration(activity, item.duration / (long)1000));
            binding.artistText.setText(item.artistName);
            String imageUri = AppUtils2.getSongFileUri(activity, item.albumId, item.id);
            // The image is cached in memory only, shows the default album art for a failed or
            // empty URI, and honours EXIF orientation.
            ImageLoader.getInstance().displayImage(imageUri, binding.imageView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_album_art).showImageForEmptyUri(R.drawable.default_album_art).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap result) {
                    super.onLoadingComplete(imageUri, view, result);
                    // Both callbacks set the card colour and the overlay visibility, because a
                    // recycled holder may still carry the other outcome from its previous song.
                    binding.cardView.setCardBackgroundColor(defaultCardColor);
                    binding.overlayImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    binding.overlayImage.setVisibility(View.GONE);
                    binding.cardView.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.color_default_art));
                }
            });
            // The text from startPos to endPos is set in bold with the play-song colour. setSpan
            // requires 0 <= startPos <= endPos <= title length and throws
            // IndexOutOfBoundsException otherwise; for title "Hello" with 1 and 3, only "el" is
            // highlighted.
            Spannable wordtoSpanColor = new SpannableString(item.title);
            // A single empty state set matches every view state, so the highlight colour applies
            // whether the row is pressed, selected or idle.
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity,R.color.colorPlaySong)
            });
            // A null family keeps the current typeface family, -1 keeps the current text size, and
            // the null link colour leaves link colouring alone; only the weight and colour change.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.titleText.setText(wordtoSpanColor);
            // setChecked does not fire OnClickListener, so restoring the state here does not send
            // a toggle to the listener.
            binding.checkBox.setChecked(item.isSelected);
            // A click on the row body flips the model, mirrors the new state onto the checkbox
            // found under the clicked view, then reports the change.
            binding.contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.imageView,1001, item.isSelected,item);
                }
            });
            // A CheckBox flips its own checked state before its OnClickListener runs, so this
            // handler only flips the model to match and reports it. The checkbox and the model
            // stay equal only because both handlers flip exactly once per click.
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.imageView,1001, item.isSelected,item);
                }
            });
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        ArtistSongBaseBinding binding;
        AlbumViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind(final Album item) {
            Spannable wordtoSpanColor = new SpannableString(item.title);
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity,R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.artistName.setText(wordtoSpanColor);
            // The count and the localised tracks label are joined with a space; for example, 12
            // gives "12 " followed by that label.
            binding.songCount.setText(item.songCount+" "+activity.getResources().getString(R.string.Tracks));

            // Fall back to the album art URI when no cached artwork exists.
            String artWorkUri = AppUtils2.getCachedSongUri(activity, item.id, "Album");
            if (!artWorkUri.equals("")) {
                ImageLoader.getInstance().displayImage(artWorkUri, binding.artistArt, new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());

            } else {
                String uri = AppUtils2.getAlbumArtUri(item.id).toString();
                // Unlike the cached path, this load also caches to disk. The default art covers
                // the loading, empty and failed cases, so a recycled row never shows the previous
                // album's art while loading.
                ImageLoader.getInstance().displayImage(uri, binding.artistArt, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());
            }
            // Marking the label selected is what lets a marquee ellipsize scroll it.
            binding.artistName.setSelected(true);
            binding.songCheckBox.setChecked(item.isSelected);
            binding.flMainTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.artistArt,1002, item.isSelected,item);
                }
            });
            binding.songCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.artistArt,1002, item.isSelected,item);
                }
            });
        }
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        ArtistItemBinding binding;
        /**
         * Holds the task started by the latest bind so onViewRecycled can cancel it. Each bind
         * overwrites this field with a new task.
         */
        ArtistArtworkTask artworkTask;
        ArtistViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind(final Artist item, int position) {
            Spannable wordtoSpanColor = new SpannableString(item.name);
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity,R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.artistName.setText(wordtoSpanColor);
            binding.songCount.setText(item.songCount + " " + activity.getResources().getString(R.string.Tracks));
            // The placeholders are set before the asynchronous load starts, so a recycled row does
            // not show the previous artist's images while the task runs. They stay in place if the
            // task produces no bitmap.
            binding.artistArt.setImageResource(R.drawable.default_album_art);
            binding.artistArtBlur.setImageResource(R.color.color_default_art);
            // The artwork task starts on every bind, including rebinds of the same artist.
            loadArtwork(position, item.id);
            binding.artistName.setSelected(true);
            binding.checkBox.setChecked(item.isSelected);
            binding.backgroundSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.artistArt,1003, item.isSelected,item);
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.artistArt,1003, item.isSelected,item);
                }
            });
        }

        /**
         * An empty cached URI makes the task decode a default artwork resource chosen by position,
         * in place of loading a URI.
         */
        public void loadArtwork(int position, long id) {
            String artWorkUri = AppUtils2.getCachedSongUri(activity, id, "Artist");
            artworkTask =new ArtistArtworkTask(artWorkUri,binding.artistArt,binding.artistArtBlur,position);
            // execute() queues the task on the default serial executor, so artist artwork tasks
            // run one after another off the main thread.
            artworkTask.execute();
        }
    }

    class FilesViewHolder extends RecyclerView.ViewHolder {
        SongCheckItemBinding binding;
        FilesViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind(final Files item,int position) {
            Spannable wordtoSpanColor = new SpannableString(item.getFolderName());
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity,R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Folder icons follow a fixed priority: pinned first, then blocked, then the plain
            // folder. A folder that is both pinned and blocked shows the pin icon.
            if (item.isFolder()) {
                if (item.isPinned)
                    binding.albumArt.setImageResource(R.drawable.pin_folder_icon);
                else if (item.isBlocked)
                    binding.albumArt.setImageResource(R.drawable.folder_image_blocked);
                else {
                    binding.albumArt.setImageResource(R.drawable.folder_image);
                }
                // The app's own folder is shown under the app name.
                if ("com.welvelix.musicplayer".equals(item.getFolderName())) {
                    binding.title.setText("inMusic");
                }else {
                    binding.title.setText(wordtoSpanColor);
                }
            } else {
                binding.title.setText(wordtoSpanColor);
                binding.albumArt.setImageResource(R.drawable.ic_audio_symbol);
            }
            binding.title.setSelected(true);
            binding.checkBox.setChecked(item.isSelected);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.albumArt,1004, item.isSelected,item);
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.albumArt,1004, item.isSelected,item);
                }
            });
        }
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        SongCardBaseBinding binding;

        PlaylistViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind(final Playlist item, int position) {
            String playlistCoverKey;
            Spannable wordtoSpanColor = new SpannableString(item.name);
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity, R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.titleText.setText(wordtoSpanColor);

            String artWorkUri = AppUtils2.getCachedSongUri(activity, item.id, "PlayList");
            // An empty cached URI means no stored cover, so the key is derived from the playlist's
            // first song.
            if (artWorkUri.equals("")) {

                playlistCoverKey = getPlaylistCoverKey(item.id);
                // For an empty playlist the literal key "nosongs" is passed on as the image URI.
                loadCover(playlistCoverKey, binding.albumArt, binding.albumArtShadow, binding.playCard, binding.coverCard, position);
            } else {

                loadCover(artWorkUri, binding.albumArt, binding.albumArtShadow, binding.playCard, binding.coverCard, position);
            }
            binding.checkBox.setChecked(item.isSelected);
            binding.layerFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.albumArt,1005, item.isSelected,item);
                }
            });
            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.albumArt,1005, item.isSelected,item);
                }
            });
        }

        // Artwork URI of the playlist's first song, or "nosongs" for an empty playlist.
        private String getPlaylistCoverKey(long playlistId) {
            List<Song> playlistSongs;
            // The three smart playlists are recognised by their fixed ids and read from media
            // queries. Any other id is treated as a user playlist and read from the playlist
            // database.
            if (playlistId == AppUtils2.SmartPlaylist.LastAdded.id) {
                playlistSongs = RecentSongQuery.getRecentSongs(activity, true);
                if (playlistSongs.size() == 0) {
                    return "nosongs";
                }
            } else if (playlistId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
                playlistSongs = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (playlistSongs.size() == 0) {
                    return "nosongs";
                }
            } else if (playlistId == AppUtils2.SmartPlaylist.TopTracks.id) {
                playlistSongs = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(true));
                if (playlistSongs.size() == 0) {
                    return "nosongs";
                }
            } else {
                playlistSongs = PlaylistDatabase.getInstance(activity).getPlaylistSongs(playlistId);
                if (playlistSongs.size() == 0) {
                    return "nosongs";
                }
            }
            // The first song's album id and song id give the same URI form the song rows use, so a
            // playlist's cover matches its first track's art.
            return AppUtils2.getSongFileUri(activity, playlistSongs.get(0).albumId, playlistSongs.get(0).id);
        }

        // Loads the cover and tints the cards with its palette color, or with the default art's color on failure.
        private void loadCover(String imageUri, ImageView imageView, ImageView shadowView, CardView overlay, CardView cover, int position) {
            // The fallback art is picked as position modulo the array length, so rows cycle
            // through the defaults; with 5 entries, position 7 uses index 2. The same resource
            // covers the loading, empty and failed cases, so a row shows one fallback throughout.
            ImageLoader.getInstance().displayImage(imageUri, imageView,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true).showImageOnLoading(StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length])
                            .showImageForEmptyUri(StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length])
                            .showImageOnFail(StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The shadow view is hidden once loading ends, whether it succeeded or
                            // failed.
                            shadowView.setVisibility(View.GONE);
                            int curPaletteColor = AppUtils.getPaletteColor(activity, loadedImage);
                            cover.setCardBackgroundColor(curPaletteColor);
                            // The overlay card takes the palette colour's RGB at alpha 180 of 255,
                            // about 70 percent opaque, over the solid cover colour.
                            overlay.setCardBackgroundColor(Color.argb(180, Color.red(curPaletteColor), Color.green(curPaletteColor), Color.blue(curPaletteColor)));
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            shadowView.setVisibility(View.GONE);
                            // The same default resource the loader shows on failure is decoded
                            // again, so the tint is computed from the image actually on screen.
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length]);
                            int curPaletteColor = AppUtils.getPaletteColor(activity, defaultBitmap);
                            cover.setCardBackgroundColor(curPaletteColor);
                            overlay.setCardBackgroundColor(Color.argb(180, Color.red(curPaletteColor), Color.green(curPaletteColor), Color.blue(curPaletteColor)));
                        }
                    });
        }
    }

    class AudiobookViewHolder extends RecyclerView.ViewHolder {
        SelectableItemBinding binding;

        AudiobookViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind(final AudiobookSong item, int position) {
            Spannable wordtoSpanColor = new SpannableString(item.title);
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity, R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Here the highlighted title goes into the secondary text view and the formatted
            // duration into the primary one.
            binding.tvSecondary.setText(wordtoSpanColor);
            binding.tvPrimary.setText(AppUtils2.formatDuration(activity, item.duration / (long)1000));

            String artWorkUri = AppUtils2.getSongFileUri(activity, item.albumId,item.id);
            // Only a failure image is set, picked by position in the same way as the playlist
            // covers; nothing is shown on the avatar while loading or for an empty URI.
            ImageLoader.getInstance().displayImage(artWorkUri, binding.civAvatar, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
            binding.cbSelected.setChecked(item.isSelected);
            binding.flContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.civAvatar,1006, item.isSelected,item);
                }
            });
            binding.cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.civAvatar,1006, item.isSelected,item);
                }
            });
        }
    }

    class RingtoneViewHolder extends RecyclerView.ViewHolder {
        SongEqualizerItemBinding2 binding;

        RingtoneViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
        void bind( final RingtoneSong item) {
            Spannable wordtoSpanColor = new SpannableString(item.title);
            ColorStateList highlightColor = new ColorStateList(new int[][]{
                    new int[]{}
            }, new int[]{
                    ContextCompat.getColor(activity, R.color.colorPlaySong)
            });
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
            wordtoSpanColor.setSpan(highlightSpan, item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Ringtone rows show only the highlighted title and the duration; no artwork is loaded
            // into albumArt, although that view is what the listener receives.
            binding.title.setText(wordtoSpanColor);

            binding.duration.setText(AppUtils2.formatDuration(activity, item.duration / (long)1000));
            binding.selectCheckBox.setChecked(item.isSelected);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbSong);
                    checkBox.setChecked(item.isSelected);
                    listener.onItemSelected(binding.albumArt,1007, item.isSelected,item);
                }
            });
            binding.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    listener.onItemSelected(binding.albumArt,1007, item.isSelected,item);
                }
            });
        }
    }

    // Loads the artist artwork and a blurred copy of it off the main thread.
    @SuppressLint("StaticFieldLeak")
    private class ArtistArtworkTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both bitmaps are written in doInBackground and read in onPostExecute; AsyncTask orders
         * these steps, so the main thread sees the values the background step set.
         */
        Bitmap bitmap, blurBitmap;
        String artworkKey;
        ImageView imageView;
        ImageView blurView;
        /**
         * Chooses the default artwork resource, by the same modulo rule used for playlist covers.
         */
        int position;

        ArtistArtworkTask(String artworkKey, ImageView imageView, ImageView blurView, int position) {
            this.artworkKey = artworkKey;
            this.imageView = imageView;
            this.blurView = blurView;
            this.position = position;
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A task cancelled before it starts skips all decoding work; once started, it runs
                // to the end.
                if (isCancelled()) return null;
                // Both the default decode and the URI load are sized to a square of this pixel
                // dimension, which keeps the bitmaps small.
                int reqDimen = (int) activity.getResources().getDimensionPixelSize(R.dimen._80sdp);
                // The empty key comes from loadArtwork when no cached artist art exists, so the
                // default resource is decoded and downsampled.
                if (artworkKey.equals("")) {
                    bitmap = AppUtils.decodeSampledResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length], reqDimen, reqDimen);
                    blurBitmap = AppUtils.applyStackBlur(bitmap, 0.3f, 10, "widget_blur");
                } else {
                    ImageSize targetSize = new ImageSize(reqDimen, reqDimen);
                    // loadImageSync blocks this background thread until the bitmap is ready. It
                    // uses the memory and disk caches, and falls back to the default artwork
                    // resource on failure.
                    bitmap = ImageLoader.getInstance().loadImageSync(artworkKey, targetSize, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[position%StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build());
                    blurBitmap = AppUtils.applyStackBlur(bitmap, 0.3f, 10, "widget_blur");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            // A null bitmap leaves the placeholders that bind set in place. Each view is updated
            // on its own, so one missing result does not block the other.
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            if (blurBitmap != null)
                blurView.setImageBitmap(blurBitmap);
        }
    }
}
