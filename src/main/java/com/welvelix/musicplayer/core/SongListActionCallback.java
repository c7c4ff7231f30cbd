/*
 * Drives the contextual action mode of CommonSongListActivity. Creating the mode puts a custom
 * view into the toolbar menu, and tapping that view opens a popup of song actions whose visibility
 * follows the activity's canPlay, canShare and multiSelected flags. Chosen items are forwarded to
 * the activity's selection methods. Ending the mode clears the adapter selection and the
 * activity's actionMode reference.
 */
package com.welvelix.musicplayer.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ActionMode;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.CommonSongListActivity;

public class SongListActionCallback implements ActionMode.Callback {
    /**
     * The activity is read for its flags and written for its menu item fields and actionMode.
     */
    CommonSongListActivity activity;
    public SongListActionCallback(CommonSongListActivity activity) {
        this.activity = activity;
    }

    /**
     * A new popup is built on each tap, so item visibility reflects the flags at that moment.
     */
    public void showSongActionMenu(View v) {
        PopupMenu popMenu = new PopupMenu(activity, v);
        popMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu a) {
            }
        });
        Menu menu = popMenu.getMenu();
        MenuInflater inflater = popMenu.getMenuInflater();
        inflater.inflate(R.menu.song_action_mode, menu);
        // The found items are stored on the activity, which then holds references to the latest
        // popup's items.
        activity.menuItem1 = menu.findItem(R.id.mnuPlayNext);
        activity.menuItem2 = menu.findItem(R.id.mnuSetAsRingtone);
        activity.menuItem3 = menu.findItem(R.id.mnuPlay);
        activity.menuItem4 = menu.findItem(R.id.mnuAddToPlaylist);
        if (activity.canPlay) {
            activity.menuItem1.setVisible(true);
        } else {
            activity.menuItem1.setVisible(false);

        }
        if (activity.canShare) {
            activity.menuItem2.setVisible(true);
        } else {
            activity.menuItem2.setVisible(false);

        }
        // Play is shown only while multiSelected is set.
        if (activity.multiSelected) {
            activity.menuItem3.setVisible(true);
        } else {
            activity.menuItem3.setVisible(false);

        }

        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each known id runs one activity action and consumes the click; any other id
                // returns false.
                switch (item.getItemId()) {
                    case android.R.id.home:
                        activity.finishActionMode();
                        return true;
                    case R.id.mnuPlay:
                        activity.playAll(false);
                        return true;
                    case R.id.mnuPlayNext:
                        activity.playNextSelected();
                        return true;
                    case R.id.mnuAddToPlaylist:
                        activity.addSelectedToPlaylist();
                        return true;
                    case R.id.mnuSetAsRingtone:
                        activity.setSelectedAsRingtone();
                        return true;
                    case R.id.mnuDelete:
                        activity.deleteSelected();
                        return true;
                    case R.id.mnuShare:
                        activity.shareSelectedSongs();
                        return true;
                    case R.id.mnuShareLocally:
                        activity.shareSelectedPaths();
                        return true;
                    case R.id.mnuAddToQueue:
                        activity.addSelectedToQueue();
                        return true;
                }
                return false;
            }
        });
        // Fonts are applied to the items before the popup is shown.
        MusicActivity.applyFontToMenu(popMenu.getMenu(), activity);
        popMenu.show();
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.songAdapter.clearSelection();
        // Clearing actionMode lets the activity tell that no mode is running.
        activity.actionMode = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The mode's own menu holds mnuList, whose inflated layout replaces the item's view and
        // opens the popup on click; returning true lets the mode start.
        activity.getMenuInflater().inflate(R.menu.test_menu, menu);
        RelativeLayout actionViewLay = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.action_menu_layout, null, false);
        menu.findItem(R.id.mnuList).setActionView(actionViewLay);
        actionViewLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSongActionMenu(v);
            }
        });
        return true;

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.finishActionMode();
                return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False reports that the menu was not changed here.
        return false;
    }
}
