/*
 * Renders mixed search results in one RecyclerView list: songs, albums, artists, files and section
 * headers. Each SearchModel's type picks the holder in onCreateViewHolder, and onBindViewHolder
 * fills it, bolding and tinting the matched part of the name between the model's startPos and
 * endPos. Artist artwork and a blurred copy are built by an AsyncTask per holder, which is
 * cancelled when that holder is rebound or recycled. Row taps go to the item click listener and
 * menu taps to the menu listener, both with the adapter position, and removeItem shrinks the items
 * list, which it shares with the caller.
 */
package com.welvelix.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.CircleAvatarBinding;
import com.welvelix.musicplayer.databinding.CircleListItemBinding;
import com.welvelix.musicplayer.databinding.GenericItemBinding;
import com.welvelix.musicplayer.databinding.SongItemBinding;
import com.welvelix.musicplayer.databinding.TextRowBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.SearchModel;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SearchResultsAdapter extends AbstractSongAdapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller, not copied, so removeItem changes the caller's list too.
     */
    private ArrayList<SearchModel> items;
    /**
     * Used as the Context for resources, colours, playback state and path lookups, including from
     * the artwork task's background thread.
     */
    private Activity activity;
    private ItemClickListener clickListener;
    private PlaylistSongAdapter.ItemMenuListener menuListener;

    public SearchResultsAdapter(Activity context, ArrayList<SearchModel> array, ItemClickListener listener, PlaylistSongAdapter.ItemMenuListener itemMenuListener){
        this.activity = context;
        this.items = array;
        this.clickListener = listener;
        this.menuListener = itemMenuListener;
    }

    @Override
    public int getItemCount(){
        return this.items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // view types: 1 song, 2 album, 3 artist, 4 file, anything else a section header
        switch (viewType){
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item_layout, null);
                viewHolder = new SongViewHolder(view);
            break;

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_item_layout_new, parent, false);
                viewHolder = new ArtistViewHolder(view);
            break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_layout, parent, false);
                viewHolder = new AlbumViewHolder(view);
            break;

            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_item_layout, parent, false);
                viewHolder = new FileViewHolder(view);
            break;

            // Any type outside 1 to 4, such as 0 or 5, falls here and becomes a header row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_common_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(view);
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders are dispatched by runtime class, which follows the type chosen in
        // onCreateViewHolder from getItemViewType.
        if(holder instanceof SongViewHolder){
            final SongViewHolder cvh = (SongViewHolder)holder;
            Song song = items.get(position).song;
            cvh.binding.artist.setText(song.artistName);
            // The duration is divided by 1000 before formatting, so a stored 215000 reaches
            // formatDuration as 215.
            cvh.binding.duration.setText(AppUtils2.formatDuration(activity, song.duration / 1000));
            String url = AppUtils2.getSongFileUri(activity, song.albumId, song.id);
            // When the art loads the shadow is shown; on failure it is hidden and the card gets
            // the default art colour. Both outcomes set the shadow explicitly because holders are
            // reused.
            ImageLoader.getInstance().displayImage(url, cvh.binding.albumArt, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.default_album_art).showImageForEmptyUri(R.drawable.default_album_art).considerExifParams(true).build(), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
                    super.onLoadingComplete(imageUri,view,loadedImage);
                    cvh.binding.shadow.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason){
                    super.onLoadingFailed(imageUri, view, failReason);
                    cvh.binding.shadow.setVisibility(View.GONE);
                    cvh.binding.albumArtCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.color_default_art));
                }
            });
            // Highlight colours apply only when this song is both the current one and playing; the
            // else branch restores normal colours because a reused holder may still carry the
            // playing style.
            if(PlaybackController.getCurrentSongId(activity) == song.id && PlaybackController.isPlaying()){
                cvh.binding.title.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                cvh.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                cvh.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorPlaySong));
                cvh.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator_playing));
            }
            else {
                cvh.binding.title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryText));
                cvh.binding.artist.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
                cvh.binding.duration.setTextColor(ContextCompat.getColor(activity, R.color.colorSubTitle));
                cvh.binding.dot.setBackground(ContextCompat.getDrawable(activity, R.drawable.dot_seperator));
            }
            // The span covers startPos up to but not including endPos, so for the title Hello
            // World with startPos 6 and endPos 11 only World is styled. setSpan throws if the
            // offsets fall outside the text or endPos is below startPos.
            Spannable spanText = new SpannableString(song.title);
            // A single empty state set matches every view state, so the tint is the same whether
            // pressed, selected or neither.
            ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            // A size of -1 keeps the view's own text size, and a null family keeps its typeface
            // family while adding bold.
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl,null);
            spanText.setSpan(tas, song.startPos, song.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cvh.binding.title.setText(spanText);
            // Selection is read from the model on every bind, so a reused row never keeps another
            // item's selected look.
            cvh.binding.mainLayout.setSelected(song.isSelected);
        }
        else if(holder instanceof ArtistViewHolder){
            ArtistViewHolder avh = (ArtistViewHolder)holder;
            Artist artist = items.get(position).artist;
            Spannable spanText = new SpannableString(artist.name);
            ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl,null);
            spanText.setSpan(tas, artist.startPos, artist.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            avh.binding.tvTitle.setText(spanText);
            avh.binding.tvSubtitle.setText(artist.songCount + " " + activity.getResources().getString(R.string.Tracks));
            // Placeholders are set before the load starts so a reused row does not show the
            // previous artist's art while the task runs.
            avh.binding.ivArt.setImageResource(R.drawable.default_album_art);
            avh.binding.ivPlay.setImageResource(R.color.color_default_art);
            // The position is passed so the task can pick a default picture when no cached artwork
            // path exists.
            avh.loadArtwork(position, artist.id);
            avh.binding.llRoot.setSelected(artist.isSelected);
            // The title view is always marked selected, separate from isSelected, which the row
            // root carries instead.
            avh.binding.tvTitle.setSelected(true);
        }

        else if(holder instanceof AlbumViewHolder){
            AlbumViewHolder avh = (AlbumViewHolder)holder;
            Album album = items.get(position).album;
            Spannable spanText = new SpannableString(album.title);
            ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spanText.setSpan(tas, album.startPos, album.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            avh.binding.nameText.setText(spanText);
            avh.binding.subtitleText.setText(album.songCount + " " + activity.getResources().getString(R.string.Tracks));
            // An empty cached path selects the album-art URI, loaded with memory and disk caching;
            // otherwise the cached file path is loaded with memory caching only.
            String filePath = AppUtils2.getCachedSongUri(activity, album.id, "Album");
            if(filePath.equals("")){
                ImageLoader.getInstance().displayImage(AppUtils2.getAlbumArtUri(album.id).toString(), avh.binding.avatar,new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());
            }
            else {
                ImageLoader.getInstance().displayImage(filePath, avh.binding.avatar,new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.default_album_art).showImageOnLoading(R.drawable.default_album_art).showImageOnFail(R.drawable.default_album_art).considerExifParams(true).build());
            }
            avh.binding.bottomContainer.setSelected(album.isSelected);
            avh.binding.nameText.setSelected(true);
        }
        else if(holder instanceof FileViewHolder){
            FileViewHolder fvh = (FileViewHolder)holder;
            Files files = items.get(position).files;
            Spannable spanText = new SpannableString(files.getFolderName());
            ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
            spanText.setSpan(tas, files.startPos, files.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Folder icons go by priority: pinned beats blocked, and a plain folder icon
            // otherwise; entries that are not folders always get the audio icon.
            if(files.isFolder()){
                if(files.isPinned)
                    fvh.binding.ivIcon.setImageResource(R.drawable.pin_folder_icon);
                else if(files.isBlocked)
                    fvh.binding.ivIcon.setImageResource(R.drawable.folder_image_blocked);
                else
                    fvh.binding.ivIcon.setImageResource(R.drawable.folder_image);

                // A folder named exactly as the app package shows a fixed label instead of the
                // highlighted name.
                if ("com.welvelix.musicplayer".equals(files.getFolderName()))
                    fvh.binding.tvLabel.setText("inMusic");
                else fvh.binding.tvLabel.setText(spanText);
            }
            else {
                fvh.binding.tvLabel.setText(spanText);
                fvh.binding.ivIcon.setImageResource(R.drawable.ic_audio_symbol);
            }
            fvh.binding.layoutItem.setSelected(files.isSelected);
            fvh.binding.tvLabel.setSelected(true);
        }
        else if(holder instanceof HeaderViewHolder){
            HeaderViewHolder hvh = (HeaderViewHolder)holder;
            // The header background is reset to the current theme bar colour on every bind.
            hvh.binding.rlRoot.setBackgroundColor(AppUtils.getThemeBarColor((Context) activity));
            hvh.binding.tvText.setText(items.get(position).title);
        }
    }

    @Override
    public int getItemViewType(int position){
        // The model's type drives both holder creation and binding, so a value not handled in
        // onCreateViewHolder shows as a header.
        return items.get(position).type;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling stops a running artwork load from writing bitmaps into views that now serve
        // another position, because a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute.
        if(holder instanceof ArtistViewHolder){
            ArtLoadTask loadTask = ((ArtistViewHolder)holder).loadTask;
            if(loadTask != null)
                loadTask.cancel(true);
        }
    }

     class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
         SongItemBinding binding;
        public SongViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1, NO_POSITION, while the item is being removed or
            // before layout, so such taps are dropped.
            int pos = getAdapterPosition();
            if(pos > -1){
                // Only a view whose id equals ivMenu goes to the menu listener; any other clicked
                // view, including the row itself, goes to the click listener.
                if(view.getId() == R.id.ivMenu)
                    menuListener.onItemMenuClick(view, pos);
                else clickListener.onItemClick(view, pos);
            }
        }
    }

     class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
         CircleListItemBinding binding;
         /**
          * The task started by the latest bind is kept so it can be cancelled on rebind or
          * recycle.
          */
         ArtLoadTask loadTask;
        public ArtistViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.ivMenu.setOnClickListener(this);
        }

         public void loadArtwork(int pos, long artistId){
             // This lookup runs on the main thread before the task starts, and its result decides
             // in the task between a bundled default and a URL load.
             String url = AppUtils2.getCachedSongUri(activity, artistId, "Artist");
            // Each call cancels the previous task before replacing loadTask.
            if(loadTask != null)
                loadTask.cancel(true);
            loadTask = new ArtLoadTask(url, this.binding.ivArt, this.binding.ivPlay, pos);
            loadTask.execute();
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            if(pos > -1){
                if(view.getId() == R.id.ivMenu)
                    menuListener.onItemMenuClick(view, pos);
                else clickListener.onItemClick(view, pos);
            }
        }
    }

     class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
         CircleAvatarBinding binding;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.badge.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            if(pos > -1){
                if(view.getId() == R.id.ivMenu)
                    menuListener.onItemMenuClick(view, pos);
                else clickListener.onItemClick(view, pos);
            }
        }
    }

     class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

         GenericItemBinding binding;
        public FileViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.ivArrow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            if(pos > -1){
                if(view.getId() == R.id.tvMenu)
                    menuListener.onItemMenuClick(view, pos);
                else clickListener.onItemClick(view, pos);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextRowBinding binding;
        public HeaderViewHolder(View view){
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }

    // Loads the artist artwork and a blurred copy of it off the main thread.
    @SuppressLint("StaticFieldLeak")
    private class ArtLoadTask extends AsyncTask<Void,Void,Void> {
        String artUrl;
        ImageView topImage, bottomImage;
        /**
         * Both are written on the background thread and read in onPostExecute, and either may stay
         * null if loading throws.
         */
        Bitmap artBitmap, blurredBitmap;
        /**
         * The adapter position at bind time, used only to choose a default image from
         * defaultAlbumArtRes.
         */
        int position;
        ArtLoadTask(String url, ImageView view1, ImageView view2, int pos){
            artUrl = url;
            topImage = view1;
            bottomImage = view2;
            position = pos;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try{
                // A task cancelled before it starts running skips all decoding.
                if(!isCancelled()){
                    // One dimension serves as both target width and height, so the bitmap is
                    // sampled toward a square of that size.
                    int radius = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);
                    if(artUrl.equals("")){
                        // The modulo cycles the default images by position: with N defaults,
                        // positions 0 and N use the same one.
                        artBitmap = AppUtils.decodeSampledResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length], radius, radius);
                        // The blur is applied to the chosen bitmap in both branches with the same
                        // arguments.
                        blurredBitmap = AppUtils.applyStackBlur(artBitmap, 0.3f, 10, "widget_blur");
                    }
                    else {
                        // loadImageSync blocks this background thread until the image is decoded
                        // or fails, using both memory and disk caches.
                        artBitmap = ImageLoader.getInstance().loadImageSync(artUrl, new ImageSize(radius, radius), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build());
                        blurredBitmap = AppUtils.applyStackBlur(artBitmap, 0.3f, 10, "widget_blur");
                    }
                }
            }
            catch (Throwable exception){
                // Any Throwable, including OutOfMemoryError, is only logged; a bitmap already
                // assigned stays set, so artBitmap may be present while blurredBitmap is null.
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread. A null bitmap leaves the placeholder set before the
            // load.
            if(artBitmap != null)
                topImage.setImageBitmap(artBitmap);
            if(blurredBitmap != null)
                bottomImage.setImageBitmap(blurredBitmap);
        }
    }

    @Override
    public void removeItem(int position) {
        // items shrinks only after super.removeItem returns, so during the super call the entry at
        // position still exists.
        super.removeItem(position);
        items.remove(position);
    }
}
