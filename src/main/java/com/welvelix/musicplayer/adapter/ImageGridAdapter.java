/*
 * Shows a list of image URLs as a grid of cards in a RecyclerView, loading each picture
 * asynchronously through the shared Universal Image Loader instance. onCreateViewHolder inflates
 * and binds a card, onBindViewHolder passes the URL at that position to the loader, and taps go to
 * whatever listener setItemClickListener stored.
 */
package com.welvelix.musicplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.ImageCardBindingBase;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes to its list show after the
     * adapter is notified.
     */
    private ArrayList<String> urls;
    private ItemClickListener clickListener;

    public ImageGridAdapter(ArrayList<String> array){
        this.urls = array;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String url = urls.get(position);
        // One placeholder covers loading, failure and an empty URI, and decoded bitmaps stay in
        // the memory cache so scrolling back skips a reload.
        ImageLoader.getInstance().displayImage(url, holder.binding.ivImage, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.img_placeholder).showImageOnLoading(R.drawable.img_placeholder).showImageForEmptyUri(R.drawable.img_placeholder).considerExifParams(true).build());
    }

    public void setItemClickListener(ItemClickListener listener){
        this.clickListener = listener;
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_image_item_layout, parent, false);
        return new ImageViewHolder(itemView);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageCardBindingBase binding;
        ImageViewHolder(View v){
            super(v);
            binding = DataBindingUtil.bind(v);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after holders exist;
                    // with none set, taps are ignored.
                    if(clickListener != null)
                        clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
