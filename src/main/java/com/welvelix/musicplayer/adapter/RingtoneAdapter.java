/*
 * Lists ringtone songs with play-on-tap, a popup menu per row, multi-selection and fast-scroll
 * section letters. Taps call into MyRingtoneActivity for playback, selection, setting, editing and
 * sharing. The adapter tracks the playing row in currentPosition, and the selection in
 * selectedItems plus each Song's isSelected flag. Each bind marks the playing row with the
 * equalizer, shows a badge on the default ringtone and installs a menu listener tied to that
 * position. The first selection switches off the menu buttons' ripple and click until
 * clearSelection.
 */
package com.welvelix.musicplayer.adapter;

import android.content.ContentUris;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MyRingtoneActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.databinding.RingtoneItemBinding;
import com.welvelix.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends AbstractSongAdapter implements FastScrollAdapter {

    MyRingtoneActivity activity;
    /**
     * Position of the row marked as playing, -1 until a row is tapped. bindSongItem compares
     * against it and the row click handler updates it.
     */
    public int currentPosition = -1;
    /**
     * Keys are selected positions. Deselected ones are deleted, so size() is the count, and any
     * non-zero size means selection mode.
     */
    SparseBooleanArray selectedItems;
    public List<Song> songs;
    /**
     * True until the first selection. styleItem reads it to set the menu button's ripple and
     * clickability.
     */
    private boolean selectionEnabled = true;

    public RingtoneAdapter(MyRingtoneActivity ringtoneActivity, List<Song> list) {
        this.songs = list;
        this.activity = ringtoneActivity;
        this.selectedItems = new SparseBooleanArray();
    }

    public
    class SongMenuClickListener implements View.OnClickListener {
        final RingtoneAdapter adapter;
        /**
         * The row position as of the bind that built this listener; each rebind creates a fresh
         * one.
         */
        final int position;

        SongMenuClickListener(RingtoneAdapter ringtoneAdapter2, int i) {
            this.adapter = ringtoneAdapter2;
            this.position = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The item menu is only available while nothing is selected
            if (this.adapter.selectedItems.size() == 0) {
                PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
                popupMenu.setOnMenuItemClickListener(new SongMenuItemClickListener(this));
                popupMenu.inflate(R.menu.popup_ringtone);
                // The contact action is made visible whatever the menu resource says.
                popupMenu.getMenu().findItem(R.id.action_set_ringtone_to_contact).setVisible(true);
                // Applies the app font to the menu items before the popup is shown.
                MusicActivity.applyFontToMenu(popupMenu.getMenu(), this.adapter.activity);
                popupMenu.show();
            }
        }

        public
        class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
            final SongMenuClickListener clickListener;

            SongMenuItemClickListener(SongMenuClickListener songMenuClickListener) {
                this.clickListener = songMenuClickListener;
            }

            @Override // android.widget.PopupMenu.OnMenuItemClickListener
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Handled actions return true, except share-locally, which starts the share and
                // then falls through to the final false; unknown ids also return false.
                switch (menuItem.getItemId()) {
                    case R.id.action_set_default:
                        this.clickListener.adapter.activity.setRingtone(this.clickListener.position);
                        return true;
                    case R.id.action_set_ringtone_to_contact:
                        this.clickListener.adapter.activity.chooseContact(this.clickListener.position);
                        return true;
                    case R.id.action_share_locally:
                        ArrayList arrayList = new ArrayList();
                        SongMenuClickListener songMenuClickListener = this.clickListener;
                        // Share-locally sends only the song's data path, with "rt" as the first
                        // argument.
                        arrayList.add(songMenuClickListener.adapter.songs.get(songMenuClickListener.position).data);
                        this.clickListener.adapter.activity.startShare("rt", arrayList, null, false);
                        break;
                    case R.id.edit:
                        this.clickListener.adapter.activity.editRingtone(this.clickListener.position);
                        return true;
                    case R.id.popup_song_delete:
                        SongMenuClickListener songMenuClickListener2 = this.clickListener;
                        int i = songMenuClickListener2.position;
                        RingtoneAdapter ringtoneAdapter = songMenuClickListener2.adapter;
                        // The playing row cannot be deleted: a short toast explains this and false
                        // is returned.
                        if (i == ringtoneAdapter.currentPosition) {
                            Toast.makeText(ringtoneAdapter.activity, this.clickListener.adapter.activity.getString(R.string.you_can_not_delete_current_song), 0).show();
                            return false;
                        }
                        // Otherwise a confirmation dialog gets the title, a one-element id array,
                        // this adapter and the position.
                        AppUtils2.showRemoveAudioBookTracksDialog(this.clickListener.adapter.activity, this.clickListener.adapter.songs.get(this.clickListener.position).title, new long[]{this.clickListener.adapter.songs.get(this.clickListener.position).id}, this.clickListener.adapter, this.clickListener.position);
                        return true;
                    case R.id.popup_song_share:
                        ArrayList arrayList2 = new ArrayList();
                        SongMenuClickListener songMenuClickListener3 = this.clickListener;
                        // Sends the whole Song object, unlike share-locally, which sends only its
                        // path.
                        arrayList2.add(songMenuClickListener3.adapter.songs.get(songMenuClickListener3.position));
                        AppUtils.shareRingtones(this.clickListener.adapter.activity, arrayList2, this.clickListener.position);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        }
    }

    public
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RingtoneItemBinding binding;

        public SongViewHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
            // The row's tap and long press come here; the menu button has its own listener, set in
            // styleItem.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // getAdapterPosition is -1 when the holder is not laid out, and such taps are dropped.
            final int position = getAdapterPosition();
            if (position > -1) {
                // While any selection is active, a tap toggles selection through the activity
                // instead of playing.
                if (RingtoneAdapter.this.selectedItems.size() > 0) {
                    RingtoneAdapter.this.activity.toggleSelection(getAdapterPosition());
                } else if (view.getId() != R.id.ivMenu && position > -1) {
                    // Plays the file at the song's data path.
                    RingtoneAdapter.this.activity.playFromPath(RingtoneAdapter.this.songs.get(position).data);
                    // Refresh the previously playing row and mark the tapped one as current
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RingtoneAdapter adapter = RingtoneAdapter.this;
                            int current = adapter.currentPosition;
                            // The old row is redrawn only while its position is still a valid
                            // index in songs.
                            if (current > -1 && current < adapter.songs.size()) {
                                RingtoneAdapter adapter2 = RingtoneAdapter.this;
                                adapter2.notifyItemChanged(adapter2.currentPosition);
                            }
                            int index = position;
                            if (index > -1) {
                                RingtoneAdapter.this.notifyItemChanged(index);
                                // currentPosition changes only after the old index was read, so
                                // both rows are redrawn: the old one without the equalizer and the
                                // new one with it.
                                RingtoneAdapter.this.currentPosition = position;
                            }
                        }
                    }, 50L);
                }
            }
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no click is delivered after it.
            RingtoneAdapter.this.activity.toggleSelection(getAdapterPosition());
            return true;
        }
    }

    private void styleItem(SongViewHolder viewHolder, int i) {
        // A new listener on each bind, so the menu acts on the position of the row now shown.
        viewHolder.binding.ivMenu.setOnClickListener(new SongMenuClickListener(this, i));
        if (this.selectionEnabled) {
            int[] iArr = {R.attr.selectableItemBackgroundBorderless};
            // Resolves the theme's borderless ripple; getResourceId falls back to 0, and the
            // TypedArray must be recycled.
            TypedArray obtainStyledAttributes = this.activity.obtainStyledAttributes(iArr);
            int resourceId = obtainStyledAttributes.getResourceId(0, 0);
            viewHolder.binding.ivMenu.setBackgroundResource(resourceId);
            obtainStyledAttributes.recycle();
        } else {
            // During selection the menu button has no background and takes no clicks.
            viewHolder.binding.ivMenu.setBackgroundResource(0);
        }
        viewHolder.binding.ivMenu.setClickable(this.selectionEnabled);
    }

    @Override
    public int getItemCount() {
        List<Song> list = this.songs;
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // com.welvelix.musicplayer.custom.FastScrollAdapter
    public String getSectionName(int i) {
        List<Song> list = this.songs;
        // An empty or null list has no section name.
        if (list == null || list.size() == 0) {
            return "";
        }
        // The section is the title's first character, with digits grouped under "#": "7 Years"
        // gives "#" and "bells" gives "b", case kept.
        Character valueOf = Character.valueOf(this.songs.get(i).title.charAt(0));
        if (Character.isDigit(valueOf.charValue())) {
            return "#";
        }
        return Character.toString(valueOf.charValue());
    }

    public void bindSongItem(SongViewHolder viewHolder, int i) {
        Song song = this.songs.get(i);
        // The title view shows the duration, divided by 1000 before formatting (185000 becomes
        // 185); the subtitle view shows the song title.
        viewHolder.binding.tvTitle.setText(AppUtils2.formatDuration(this.activity, song.duration / 1000));
        // Only the playing row shows the equalizer and icon, and showStopSharingDialog decides
        // whether the bars animate or stop.
        if (this.currentPosition == i) {
            viewHolder.binding.equalizerView.setVisibility(View.VISIBLE);
            viewHolder.binding.ivIcon.setVisibility(View.VISIBLE);
            if (this.activity.showStopSharingDialog()) {
                viewHolder.binding.equalizerView.animateBars();
            } else {
                viewHolder.binding.equalizerView.stopBars();
            }
        } else {
            // Both views are reset here because rows are recycled. INVISIBLE keeps the equalizer's
            // space, while GONE removes the icon's.
            viewHolder.binding.equalizerView.setVisibility(View.INVISIBLE);
            viewHolder.binding.ivIcon.setVisibility(View.GONE);
        }
        SpannableString spannableString = new SpannableString(song.title);
        // A color list with a single empty state, so the highlight color applies in every view
        // state.
        ColorStateList valueOf = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(this.activity, R.color.colorPlaySong)});
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, valueOf, null);
        // Bolds and colors the title from startPos up to, not including, endPos; start 0 and end 4
        // on "Bells Ring" highlight "Bell". 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(textAppearanceSpan, song.startPos, song.endPos, 33);
        viewHolder.binding.tvSubtitle.setText(spannableString);
        viewHolder.binding.llContainer.setSelected(song.isSelected);
        // Builds the song's MediaStore content URI from the external audio URI and its id, then
        // checks it against the default ringtone.
        if (AppUtils.isDefaultRingtone(this.activity, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id))) {
            viewHolder.binding.cbSelect.setVisibility(View.VISIBLE);
            viewHolder.binding.cbSelect.setChecked(true, true);
            // The round badge background is applied 300 ms after setChecked.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.binding.cbSelect.setBackgroundResource(R.drawable.default_ringtone_round);
                }
            }, 300);
        } else {
            // Clears the badge left by a previous binding of this recycled row and hides the check
            // box.
            viewHolder.binding.cbSelect.setBackgroundResource(android.R.color.transparent);
            viewHolder.binding.cbSelect.setVisibility(View.GONE);
        }
        styleItem(viewHolder, i);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's XML layout_ params, so the row takes the
        // LayoutManager's defaults.
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ringtone_item_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates SongViewHolder.
        bindSongItem((SongViewHolder) holder, i);
    }

    public void clearSelection() {
        // Clears every isSelected flag and the position map, turns the menu ripple back on, and
        // rebinds every row.
        for (int i = 0; i < this.songs.size(); i++) {
            this.songs.get(i).isSelected = false;
        }
        this.selectedItems.clear();
        this.selectionEnabled = true;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        // keyAt walks keys in ascending order, so positions come back sorted: selecting 5 and then
        // 2 gives [2, 5].
        ArrayList arrayList = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            arrayList.add(Integer.valueOf(this.selectedItems.keyAt(i)));
        }
        return arrayList;
    }

    @Override
    public void removeItem(int i) {
        // Lets the base class handle the row first, then removes the song at the same index from
        // the backing list.
        super.removeItem(i);
        this.songs.remove(i);
    }

    public void toggleSelection(int i) {
        // A -1 position from a holder that is not laid out is ignored.
        if (i > -1) {
            // A selected row is deleted from the map rather than stored as false, so size() stays
            // equal to the count.
            if (this.selectedItems.get(i, false)) {
                this.selectedItems.delete(i);
                this.songs.get(i).isSelected = false;
            } else {
                this.songs.get(i).isSelected = true;
                this.selectedItems.put(i, true);
            }
            // Normally only the toggled row is redrawn. On the first selection, every row is
            // rebound as well, to drop the menu ripple and clickability.
            notifyItemChanged(i);
            if (this.selectionEnabled) {
                this.selectionEnabled = false;
                notifyDataSetChanged();
            }
        }
    }
}
