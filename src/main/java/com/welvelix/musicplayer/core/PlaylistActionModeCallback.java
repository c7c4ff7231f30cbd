/*
 * Drives the contextual action bar shown while songs of a playlist are selected on the detail
 * screen. onCreateActionMode puts a custom view on the menu's single item, and each tap on that
 * view builds a popup whose items call the activity's methods for the current selection. Which
 * items appear is read from flags on the activity and from the playlist id each time the popup
 * opens. Ending the mode clears the adapter's selection and the activity's actionMode field.
 */
package com.welvelix.musicplayer.core;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ActionMode;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.PlayListDetailActivity;

/**
 * Action-mode callback for the multi-select list of a playlist. The action bar holds one item
 * whose custom view opens a popup menu with the actions for the selected songs.
 */
public class PlaylistActionModeCallback implements ActionMode.Callback {
    /**
     * The screen whose flags, adapter, actionMode field and song actions both menus work on.
     */
    private final PlayListDetailActivity activity;
    /**
     * Only read when the popup is built, to decide whether the remove item appears.
     */
    private final long playlistId;

    public PlaylistActionModeCallback(PlayListDetailActivity activity, long playlistId) {
        this.activity = activity;
        this.playlistId = playlistId;
    }

    private void showSongActionMenu(View v) {
        // A new popup is made on every tap, anchored to the tapped view, so the flags are read
        // again each time.
        PopupMenu popMenu = new PopupMenu(activity, v);
        Menu menu = popMenu.getMenu();
        popMenu.getMenuInflater().inflate(R.menu.song_action_mode, menu);
        // The flags are set by the activity from the selection count when the popup is built.
        menu.findItem(R.id.mnuPlayNext).setVisible(activity.canPlay);
        menu.findItem(R.id.mnuSetAsRingtone).setVisible(activity.canPlayNext);
        menu.findItem(R.id.mnuPlay).setVisible(activity.canPlayPrevious);
        // Only stored lists (user playlists and favourites) can have songs removed.
        menu.findItem(R.id.mnuDelete).setVisible(playlistId > 0
                || playlistId == AppUtils2.SmartPlaylist.FavouriteTracks.id);

        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A handled id consumes the click by returning true; any other id falls through to
                // false.
                switch (item.getItemId()) {
                    case R.id.mnuPlay:
                        activity.playAllSongs(false);
                        return true;
                    case R.id.mnuPlayNext:
                        activity.playSelectedNext();
                        return true;
                    case R.id.mnuAddToQueue:
                        activity.showStopSharingDialog();
                        return true;
                    case R.id.mnuAddToPlaylist:
                        activity.showConnectionLostDialog();
                        return true;
                    case R.id.mnuSetAsRingtone:
                        activity.setSelectedAsRingtone();
                        return true;
                    case R.id.mnuShare:
                        activity.shareSelectedSongs();
                        return true;
                    case R.id.mnuShareLocally:
                        activity.shareSelectedLocally();
                        return true;
                    case R.id.mnuDelete:
                        activity.removeSelectedSongs();
                        return true;
                }
                return false;
            }
        });
        // Applied after inflation and the visibility changes, just before show, so every item
        // carries the app font.
        MusicActivity.applyFontToMenu(popMenu.getMenu(), activity);
        popMenu.show();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // test_menu must hold an item with id mnuList, or findItem returns null and setActionView
        // throws.
        activity.getMenuInflater().inflate(R.menu.test_menu, menu);
        RelativeLayout actionView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.action_menu_layout, null, false);
        menu.findItem(R.id.mnuList).setActionView(actionView);
        actionView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSongActionMenu(v);
            }
        });
        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was left unchanged, so invalidating the mode redraws
        // nothing.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The home button ends the selection through the activity; other items are left unhandled
        // here.
        if (item.getItemId() == android.R.id.home) {
            activity.finishActionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Unchecks the rows and drops the activity's reference to the finished mode.
        activity.songAdapter.clearSelection();
        activity.actionMode = null;
    }
}
