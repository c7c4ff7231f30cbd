/*
 * Shows a fixed list of theme preview drawables, one per card, and does no click handling. Each
 * holder sizes its card once, when it is created, from the screen width and a margin dimension.
 * Every card therefore gets the same width and height, three to a row.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.CardImageBinding;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {


    private ArrayList<Drawable> drawables;
    Activity activity;

    public ThemeAdapter(Activity context,ArrayList<Drawable> drawables) {
        this.drawables= drawables;
        this.activity = context;
    }



    @Override
    public int getItemCount() {
        // The drawable list must be non-null, because its size is read directly.
        return drawables.size();
    }


    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_recycler_item, parent, false);
        return new ThemeViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        holder.binding.ivImage.setImageDrawable( drawables.get(position) );
    }


    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        CardImageBinding binding;

        public ThemeViewHolder(final View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            int screenWidth = AppUtils.getScreenWidth(activity);
            int margin = (int) activity.getResources().getDimensionPixelSize(R.dimen._54sdp);
            // three cards per row, height 1.6 times the width
            int cardWidth=(screenWidth - margin) / 3;
            // The cast assumes the card's parent in theme_recycler_item is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.cardView.getLayoutParams();
            layoutParams.height = (int) (cardWidth * 1.6);
            layoutParams.width = cardWidth;
            binding.cardView.setLayoutParams(layoutParams);
            AppUtils.getScreenHeight(activity);
        }
    }

}
