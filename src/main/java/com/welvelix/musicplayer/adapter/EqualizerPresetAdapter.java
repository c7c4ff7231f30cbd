/*
 * Shows equalizer presets as text rows. Each name goes through getLocalizedGenreName, and the
 * background depends on the preset's isSelected flag. Row taps go to an optional ItemClickListener
 * set through setListener.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.SimpleTextBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.EqualizerPreset;

import java.util.ArrayList;

public class EqualizerPresetAdapter  extends RecyclerView.Adapter<EqualizerPresetAdapter.EqualizerViewHolder> {
    private Activity activity;
    private ArrayList<EqualizerPreset> presets;
    private ItemClickListener listener;

    public EqualizerPresetAdapter(Activity activity, ArrayList<EqualizerPreset> presets) {
        this.activity = activity;
        this.presets = presets;
    }

    @Override
    public int getItemCount() {
        return presets != null ? presets.size() : 0;
    }

    @Override
    public void onBindViewHolder(EqualizerViewHolder holder, int position) {
        holder.binding.tvText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(position).getName()));
        // Selected presets get the selected background and all others the plain one; a changed
        // flag shows only after the row is rebound.
        boolean isZeroPos = presets.get(position).isSelected;
        holder.binding.tvText.setBackgroundResource(isZeroPos ?
                R.drawable.ic_equlizer_type_selected_back :
                R.drawable.ic_equlizer_type_back);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EqualizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.equalizer_item_layout, parent, false);
        return new EqualizerViewHolder(v);
    }

    class EqualizerViewHolder extends RecyclerView.ViewHolder {
        SimpleTextBinding binding;
        public EqualizerViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setListener is called are dropped. The position passed may be -1
                    // (RecyclerView.NO_POSITION) if the holder has no current adapter position.
                    if(listener != null)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
