/*
 * Lists share history entries; each row shows the entry's message, its name with a bold colored
 * highlight over the entry's start and end positions, and a letter avatar made from the name. The
 * click listener is set after construction through setOnItemClickListener and may stay null, in
 * which case taps are ignored. The history list is held by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.databinding.ListItemBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.sharing.models.ShareHistory;

import java.util.ArrayList;

public class ShareHistoryAdapter extends RecyclerView.Adapter<ShareHistoryAdapter.ShareHistoryViewHolder> {

    private ArrayList<ShareHistory> histories;
    private ItemClickListener listener;
    private AvatarColors avatarColors = AvatarColors.DEFAULT;
    /**
     * Holds only the latest avatar, because a new one is built on every bind.
     */
    private LetterAvatarBuilder avatarBuilder;
    private Activity activity;

    public ShareHistoryAdapter(Activity activity, ArrayList<ShareHistory> histories) {
        this.histories = histories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ShareHistoryViewHolder holder, int position) {
        ShareHistory shareHistory = histories.get(position);
        Spannable spannable = new SpannableString(shareHistory.getName());
        ColorStateList foregroundColorSpan = new ColorStateList(new int[][]{new int[]{}},
                new int[]{ContextCompat.getColor(activity, R.color.colorPlaySong)});
        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, foregroundColorSpan, null);
        // Highlights [startPos, endPos) of the name, so name "Party Mix" with positions 6 and 9
        // makes "Mix" bold in colorPlaySong; a range outside the name makes setSpan throw
        // IndexOutOfBoundsException.
        spannable.setSpan(highlightSpan, shareHistory.startPos, shareHistory.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.binding.subtitleText.setText(spannable);
        holder.binding.titleText.setText(shareHistory.getMessage());

        // Trimming first keeps leading spaces from becoming the letter, so "  rock set" gives R,
        // and a blank name gives an empty letter instead of failing in substring.
        String trimmedName = shareHistory.getName().trim();
        String letter = trimmedName.isEmpty() ? "" : trimmedName.substring(0, 1).toUpperCase();

        avatarBuilder = LetterAvatarBuilder.builder().build(letter,
                avatarColors.pickColor());
        // Set on every bind, replacing whatever avatar a recycled holder was showing.
        holder.binding.iconImage.setImageDrawable(avatarBuilder);
    }

    @Override
    public ShareHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_history_item_layout, parent, false);
        return new ShareHistoryViewHolder(view);
    }

    class ShareHistoryViewHolder extends RecyclerView.ViewHolder {
        ListItemBinding binding;

        ShareHistoryViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after rows exist
                    // still takes effect, while a null one drops the tap.
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
