/*
 * Drives the contextual action bar for the ringtone screen: creating the mode inflates a menu
 * whose list item carries a custom view, a tap on that view opens a popup of actions, and each
 * chosen action is forwarded to the owning activity. Ending the mode clears the adapter's
 * selection and drops the activity's reference to the mode, so the activity can tell that no mode
 * is active.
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
import com.welvelix.musicplayer.activities.MyRingtoneActivity;

public class ActionModeCallback implements ActionMode.Callback {

    /**
     * Owning activity; it supplies the inflaters and receives every action, and its songAdapter
     * and actionMode fields are reset when the mode ends.
     */
    private MyRingtoneActivity activity;

    public ActionModeCallback(MyRingtoneActivity activity) {
        this.activity = activity;
    }

    public void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(com.welvelix.musicplayer.R.menu.popup_ringtone);
        // Two items of the shared popup menu resource are hidden, so this popup offers only the
        // remaining entries.
        popup.getMenu().findItem(R.id.edit).setVisible(false);
        popup.getMenu().findItem(R.id.action_set_default).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each recognised id calls one activity method and returns true to consume the
                // click; any other id returns false.
                switch (item.getItemId()) {

                    case R.id.popup_song_share:
                        activity.setAsRingtone();
                        return true;

                    case R.id.popup_song_delete:
                        activity.registerShareReceiver();
                        return true;

                    case R.id.action_share_locally:
                        activity.pickSelectedFiles();
                        return true;

                    default:
                        return false;
                }

            }
        });

        // The font is applied after the menu is inflated and trimmed and before show, so every
        // visible item gets it.
        MusicActivity.applyFontToMenu(popup.getMenu(), activity);
        popup.show();
    }

    // Called when the action mode is created; startActionMode() was called
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.test_menu, menu);

        RelativeLayout imageView = (RelativeLayout) activity.getLayoutInflater().inflate(
                R.layout.action_menu_layout, null, false);
        // The inflated layout replaces the item's normal icon, so taps land on the layout itself,
        // hence the click listener set on it below.
        menu.findItem(R.id.mnuList).setActionView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed on refresh.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.showConnectionLostDialog();
                return true;
            default:
                return false;
        }
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.songAdapter.clearSelection();
        activity.actionMode = null;
    }
}
