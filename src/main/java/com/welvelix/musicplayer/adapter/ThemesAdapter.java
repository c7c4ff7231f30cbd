/*
 * Shows the theme picker's tiles, where an entry is either an add tile or a custom theme image
 * read from a file path. Binding picks which overlay icons show by Theme.isAdd and, for image
 * tiles, decodes the file into the icon view. Clicks go to an optional OnCustomThemeListener set
 * after construction: tapping a whole add tile reports onAddClick, and tapping a tile's ivPlay
 * view reports onDeleteClick. Each card is sized when its holder is created so three fit across
 * the screen, each 1.6 times as tall as wide.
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
import com.welvelix.musicplayer.activities.ThemesActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.CardItemBaseBinding;
import com.welvelix.musicplayer.models.Theme;

import java.util.ArrayList;

public class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ThemeViewHolder> {
/**
 * Stays null until setThemeListener is called; both click handlers check it and do nothing while
 * it is null.
 */
private ThemesActivity.OnCustomThemeListener themeListener;
private ArrayList<Theme> themes;
    private Activity activity;

public ThemesAdapter(Activity activity,ArrayList<Theme> themes) {
    this.themes = themes;
    this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return themes.size();
        }

    public void setThemeListener(ThemesActivity.OnCustomThemeListener themeListener) {
        this.themeListener = themeListener;
        }

        @Override
    public void onBindViewHolder(final ThemeViewHolder holder, int position) {
            Theme theme = themes.get(position);
            // Both branches set the visibility of both overlays, because a recycled holder may
            // still show the other kind's state.
            if (theme.isAdd()) {
            holder.binding.ivPlay.setVisibility(View.GONE);
            holder.binding.ivCover.setVisibility(View.VISIBLE);
            holder.binding.ivIcon.setImageResource(R.drawable.add_theme_backround);
            }else {
            holder.binding.ivCover.setVisibility(View.GONE);
            holder.binding.ivPlay.setVisibility(View.VISIBLE);
            // The bitmap is decoded from disk again on every bind, including when a row that
            // scrolled away comes back.
            holder.binding.ivIcon.setImageBitmap(AppUtils.decodeLargeScaledFile(theme.getPath()));
                }
        }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.theme_custom_recycler_item, parent, false);
        return new ThemeViewHolder(view);
        }

public class ThemeViewHolder extends RecyclerView.ViewHolder {

    CardItemBaseBinding binding;

    public ThemeViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        int maxWidth = (AppUtils.getScreenWidth(activity) - (int) activity.getResources().getDimensionPixelSize(R.dimen._54sdp)) / 3;

        // Same sizing rule as the fixed theme tiles: screen width less the margin, split three
        // ways, with height 1.6 times the width.
        LinearLayout.LayoutParams cvParams = (LinearLayout.LayoutParams) binding.cvItem.getLayoutParams();
        cvParams.height = (int) (maxWidth * 1.6);
        cvParams.width = maxWidth;
        binding.cvItem.setLayoutParams(cvParams);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured during binding, so it
                // follows the holder's current row; NO_POSITION means the holder is no longer
                // bound.
                int position = getAdapterPosition();
                    // Only add tiles react to a tap on the whole card; image tiles ignore it.
                    if (position != RecyclerView.NO_POSITION && themes.get(position).isAdd() && themeListener != null) {
                        themeListener.onAddClick(getAdapterPosition());
                    }
            }
        });

        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (themeListener != null) {
                    // Fires for any tile, but ivPlay is hidden on add tiles by onBindViewHolder,
                    // so only image tiles show it.
                    themeListener.onDeleteClick(getAdapterPosition());
                }
            }
        });


    }
}
}
