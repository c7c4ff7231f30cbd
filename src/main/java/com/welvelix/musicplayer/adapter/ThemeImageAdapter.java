/*
 * Shows a grid of fixed image tiles, one for each drawable resource ID in the array passed in.
 * Each holder sizes its card once, when it is created: three cards share the screen width less a
 * margin, and each is 1.6 times as tall as it is wide.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.CardImageBinding;

public class ThemeImageAdapter extends RecyclerView.Adapter<ThemeImageAdapter.ImageViewHolder> {

/**
 * Holds drawable resource IDs, not color values, since each one is passed to setImageResource.
 */
private int[] colors;
    Activity activity;

public ThemeImageAdapter(Activity activity, int[] colors) {
    this.colors = colors;
    this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return colors.length;
        }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        holder.binding.ivImage.setImageResource(colors[position]);
        }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.theme_recycler_item, parent, false);
        return new ImageViewHolder(view);
        }

public class ImageViewHolder extends RecyclerView.ViewHolder {

    CardImageBinding binding;

    public ImageViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        // For example, a 1080 px wide screen with a 162 px margin gives (1080 - 162) / 3 = 306 px
        // wide cards, and 306 * 1.6 = 489.6 is truncated to 489 px tall.
        int maxWidth = (AppUtils.getScreenWidth(activity) - (int) activity.getResources().getDimensionPixelSize(R.dimen._54sdp)) / 3;
        // The cast needs the card to sit directly in a LinearLayout in the item layout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams cvParams = (LinearLayout.LayoutParams) binding.cardView.getLayoutParams();
        cvParams.height = (int) (maxWidth * 1.6);
        cvParams.width = maxWidth;
        binding.cardView.setLayoutParams(cvParams);
        AppUtils.isPortrait(activity);
    }
}
}
