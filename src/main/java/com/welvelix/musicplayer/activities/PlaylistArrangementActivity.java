/*
 * Lets the user reorder playlists by dragging and save that order. Playlists come from
 * PlaylistQuery in their stored order and feed a PlaylistArrangeAdapter attached to an
 * ItemTouchHelper. The adapter reports swaps through onItemSwapped, which only sets orderChanged.
 * Saving writes the ids, comma-joined in the order of the playlists list, to AppPreferences and
 * finishes with RESULT_OK. Backing out after any swap asks for confirmation first.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.PlaylistArrangeAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ConfirmExitDialogBinding;
import com.welvelix.musicplayer.databinding.PlaylistLayoutBinding;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;

public class PlaylistArrangementActivity extends MusicActivity implements SwipeListener, PlaylistArrangeAdapter.OnItemMoveListener {
    private ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * Set on the first swap and never cleared; once it is true, back shows the discard dialog
     * instead of leaving.
     */
    private boolean orderChanged = false;
    Dialog discardDialog;
    private PlaylistLayoutBinding binding;
    private PlaylistArrangeAdapter playlistAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Builds the discard dialog on the first call and reuses it afterwards; the isShowing check
     * stops repeated back presses from stacking it. Cancel only closes the dialog, while OK closes
     * it and finishes without saving.
     */
    private void showConnectionLostDialog() {
        if (discardDialog == null) {
            discardDialog = new Dialog(activity);
            // Feature 1 removes the title bar, and it must be requested before setContentView.
            discardDialog.getWindow().requestFeature(1);
            discardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ConfirmExitDialogBinding dialogBinding = ConfirmExitDialogBinding.inflate(getLayoutInflater(), null, false);
            discardDialog.setContentView(dialogBinding.getRoot());
            // Back and outside touches cannot close it; only its buttons can.
            discardDialog.setCancelable(false);
            dialogBinding.tvConfirm.setText(getString(R.string.playlist_arrangement));
            dialogBinding.tvTitle.setText(getString(R.string.discard));
            dialogBinding.tvMessage.setText(getString(R.string.playlist_arrangement_warning));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnCancel:
                            discardDialog.dismiss();
                            return;
                        case R.id.btnOK:
                            discardDialog.dismiss();
                            finish();
                            overridePendingTransition(17432576, 17432577);
                            return;
                        default:
                            return;
                    }
                }
            };
            dialogBinding.llConfirm.setOnClickListener(clickListener);
            dialogBinding.llCancel.setOnClickListener(clickListener);
            dialogBinding.ivIcon.setPadding(2, 2, 2, 2);
            dialogBinding.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_discard_white));
        }
        if (!discardDialog.isShowing()) {
            discardDialog.show();
        }
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        orderChanged = true;
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    @Override
    public void onBackPressed() {
        if (orderChanged) {
            showConnectionLostDialog();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(17432576, 17432577);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flSaveRearrangement:
                // A comma is written before every id and the first one is removed afterwards: ids
                // 7, 3, 9 give ",7,3,9" and then "7,3,9". With no playlists the builder stays
                // empty, the length check skips the removal, and an empty string is saved.
                StringBuilder positions = new StringBuilder();
                for (int i = 0; i < playlists.size(); i++) {
                    positions.append(",");
                    positions.append(playlists.get(i).id);
                }
                if (positions.length() > 0) {
                    positions.deleteCharAt(0);
                }
                AppPreferences.getInstance(activity).setPlaylistPositions(positions.toString());
                Toast.makeText(this, getString(R.string.saved_poitions), Toast.LENGTH_SHORT).show();
                // RESULT_OK (-1) tells the caller that a new order was saved.
                setResult(-1);
                finish();
                overridePendingTransition(17432576, 17432577);
                return;
            case R.id.ivBack:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        activity = this;
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_playlist_arrangement, null, false);
        setContentView(binding.getRoot());
        AppUtils.applyThemeBackground(activity, binding.ivImage);
        AppUtils.mirrorForRtl(activity, binding.ivBack);
        binding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.ivSearch.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.tvTitle.setTextColor(AppUtils.getSubTitleColor(activity));
        binding.rvPlayList.setLayoutManager(new MyLinearLayoutManager(this));
        binding.rvPlayList.setItemAnimator(new DefaultItemAnimator());
        binding.rvPlayList.addItemDecoration(new ListDividerDecoration(this, 1));
        playlists.clear();
        playlists.addAll(PlaylistQuery.getOrderedPlaylists(activity));
        playlistAdapter = new PlaylistArrangeAdapter(activity, playlists, this, this);
        binding.rvPlayList.setAdapter(playlistAdapter);
        SwipeDragCallback callback = new SwipeDragCallback(this, playlistAdapter);
        // Kept in a field because onItemSwiped uses it to start drags and swipes.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.rvPlayList);
        binding.ivBack.setOnClickListener(this);
        binding.flSaveRearrangement.setOnClickListener(this);
    }
}
