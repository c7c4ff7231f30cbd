/*
 * Handles the choices made in a folder row's popup menu on the search screen, acting on the
 * SearchCommonActivity that built the menu. The stored position indexes that activity's
 * searchResults. It is used to read the folder row, to fetch the folder's song ids through
 * getFolderSongIds, and to update or remove that row. Playback choices pass the ids to
 * PlaybackController. Pin, unpin and unblock write to PlaylistDatabase, then mirror the change in
 * the activity's folders and searchResults lists, set folderChanged and notify the adapter.
 * Blocking goes to the activity's confirm dialog, and shortcut creation is completed by
 * ThumbnailListener once a thumbnail load ends.
 */
package com.welvelix.musicplayer.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;

class FileMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Index into searchActivity.searchResults at the time the menu was built; ThumbnailListener
     * reads it later to find the row for the shortcut.
     */
    final int position;
    final SearchCommonActivity searchActivity;
    /**
     * Used only by the add-to-playlist choice; the pin, unpin and unblock branches re-read the row
     * from searchResults at position instead.
     */
    final Files folder;

    FileMenuListener(SearchCommonActivity activity, int position, Files folder) {
        this.searchActivity = activity;
        this.position = position;
        this.folder = folder;
    }
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_play:
                // Ids come back sorted by file name, so playback starts at the first file by name;
                // unlike the shuffle choice, this one also opens the now-playing screen.
                long[] songIds = searchActivity.getFolderSongIds(position, false);
                PlaybackController.play(songIds, 0, -1, AppUtils2.ListCategory.NA, false);
                Navigator.openNowPlaying(searchActivity.activity);
                return true;
            case R.id.action_add_to_queue:
                long[] songIds2 = searchActivity.getFolderSongIds(position, false);
                PlaybackController.addToQueue(searchActivity.activity, songIds2, -1, AppUtils2.ListCategory.NA);
                return true;
            case R.id.action_play_next:
                long[] songIds3 = searchActivity.getFolderSongIds(position, false);
                PlaybackController.playNext(searchActivity.activity, songIds3, -1, AppUtils2.ListCategory.NA);
                return true;
            case R.id.action_add_to_playlist:
                // addFolderToPlaylist takes a list, so the single folder is wrapped in a
                // one-element list.
                ArrayList<Files> fileList = new ArrayList<>();
                fileList.add(folder);
                searchActivity.addFolderToPlaylist(fileList);
                return true;
            case R.id.mnuShuffle:
                // Only the id array is shuffled, so folderSongs itself stays in name order; this
                // branch does not open the now-playing screen.
                long[] shuffledIds = searchActivity.getFolderSongIds(position, true);
                PlaybackController.play(shuffledIds, 0, -1, AppUtils2.ListCategory.NA, false);
                return true;
            case R.id.action_pin:
                Files folder2 = searchActivity.searchResults.get(position).files;
                PlaylistDatabase db = PlaylistDatabase.getInstance(searchActivity.activity);
                // A false return from addPinnedFolder means nothing in memory changes and only the
                // database issue dialog is shown.
                if(db.addPinnedFolder(folder2)) {
                    // Matches on name and then on path, and stops at the first entry that matches
                    // both; if none matches, only the search row is flagged.
                    for(int i = 0; i < searchActivity.folders.size(); i++) {
                        if (folder2.getFolderName().equals(searchActivity.folders.get(i).getFolderName())) {
                            if (folder2.getFolderPath().equals(searchActivity.folders.get(i).getFolderPath())) {
                                searchActivity.folders.get(i).isPinned = true;
                                break;
                            }
                        }
                    }
                    // The caller receives this as the isFolderChange extra when the search screen
                    // closes.
                    searchActivity.folderChanged = true;
                    ((MyBitsApp) searchActivity.activity.getApplication()).loadExcludedFolders();
                    searchActivity.searchResults.get(position).files.isPinned = true;
                    searchActivity.adapter.notifyItemChanged(position);
                } else {
                    AppUtils.showDatabaseIssueDialog(searchActivity.activity);
                }
                return true;
            case R.id.action_unpin:
                // The folder's stored record is found in this list by path and name, because
                // removePinnedFolder takes the record's _id rather than the Files object.
                ArrayList<Files> sysExcludedFolders = ((MyBitsApp) searchActivity.activity.getApplication()).getExcludedFolders();
                Files folder3 = searchActivity.searchResults.get(position).files;
                if (sysExcludedFolders != null && !sysExcludedFolders.isEmpty()) {
                    int id = -1;
                    for (int i = 0; i < sysExcludedFolders.size(); i++) {
                        if (sysExcludedFolders.get(i).getFolderPath().equals(folder3.getFolderPath())) {
                            if (sysExcludedFolders.get(i).getFolderName().equals(folder3.getFolderName())) {
                                id = i;
                                break;
                            }
                        }
                    }
                    PlaylistDatabase db2 = PlaylistDatabase.getInstance(searchActivity.activity);
                    // The && short-circuits, so the database is touched only when a record was
                    // found; with id at -1, removed stays false.
                    boolean removed = id > -1 && db2.removePinnedFolder(sysExcludedFolders.get(id)._id);
                    // The in-memory flag is cleared either after a successful removal or when no
                    // record was found; a failed removal skips the loop and falls through to the
                    // dialog.
                    for(int i = 0; (removed || id <= -1) && i < searchActivity.folders.size(); i++) {
                        if (folder3.getFolderName().equals(searchActivity.folders.get(i).getFolderName())) {
                            if (folder3.getFolderPath().equals(searchActivity.folders.get(i).getFolderPath())) {
                                searchActivity.folders.get(i).isPinned = false;
                                break;
                            }
                        }
                    }
                    // With no stored record, the row's own isPinned and the adapter are left
                    // unchanged and no dialog is shown.
                    if(id <= -1) {
                        return true;
                    }
                    if (removed) {
                        searchActivity.folderChanged = true;
                        searchActivity.searchResults.get(position).files.isPinned = false;
                        searchActivity.adapter.notifyItemChanged(position);
                        ((MyBitsApp) searchActivity.activity.getApplication()).loadExcludedFolders();
                        return true;
                    }
                }
                // Reached when the list is null or empty, or when removePinnedFolder returned
                // false.
                AppUtils.showDatabaseIssueDialog(searchActivity.activity);
                return true;
            case R.id.action_blacklist_folder:
                searchActivity.showBlockFolderDialog(position);
                return true;
            case R.id.action_unblacklist_folder:
                // The blocked folder's record and its _id are looked up in this list, the same way
                // the unpin branch uses the excluded list.
                ArrayList<Files> folders = ((MyBitsApp) searchActivity.activity.getApplication()).getFolders();
                Files folder1 = searchActivity.searchResults.get(position).files;
                if (folders != null && !folders.isEmpty()) {
                    int id2 = -1;
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getFolderPath().equals(folder1.getFolderPath())) {
                            if (folders.get(i).getFolderName().equals(folder1.getFolderName())) {
                                id2 = i;
                                break;
                            }
                        }
                    }
                    PlaylistDatabase db1 = PlaylistDatabase.getInstance(searchActivity.activity);
                    boolean removed1 = id2 > -1 && db1.removeBlackListFolder(folders.get(id2)._id);
                    for(int i = 0; (removed1 || id2 <= -1) && i < searchActivity.folders.size(); i++) {
                        if (folder1.getFolderName().equals(searchActivity.folders.get(i).getFolderName())) {
                            if (folder1.getFolderPath().equals(searchActivity.folders.get(i).getFolderPath())) {
                                searchActivity.folders.get(i).isBlocked = false;
                                // Removing the entry from folders keeps the folder out of later
                                // filterFolders runs, which rebuild searchResults from this list.
                                searchActivity.folders.remove(i);
                                break;
                            }
                        }
                    }
                    if(id2 <= -1) {
                        return true;
                    }
                    if (removed1) {
                        searchActivity.searchResults.get(position).files.isBlocked = false;
                        // The row itself is dropped and the adapter is told about the removal at
                        // this index, so the positions of later rows shift down by one.
                        searchActivity.searchResults.remove(position);
                        searchActivity.adapter.notifyItemRemoved(position);
                        searchActivity.folderChanged = true;
                        // These static flags, together with the reloads below, follow the same
                        // sequence that the block dialog runs after blacklisting.
                        FolderBrowserFragment.dataChanged = true;
                        FolderBrowserFragment.playlistChanged = true;
                        FolderBrowserFragment.libraryChanged = true;
                        ((MyBitsApp) searchActivity.activity.getApplication()).loadFolders();
                        ((MyBitsApp) searchActivity.activity.getApplication()).buildExcludedFolderFilter();
                        MediaQueries.countAlbumsAndArtists(searchActivity.activity);
                        return true;
                    }
                }
                AppUtils.showDatabaseIssueDialog(searchActivity.activity);
                return true;
            case R.id.mnuShortcut:
                long[] mnuShortcutSongIds = searchActivity.getFolderSongIds(position, false);
                // The thumbnail comes from the first entry of folderSongs, which getFolderSongIds
                // has just refilled in file-name order; an empty folder creates no shortcut.
                if(mnuShortcutSongIds != null && mnuShortcutSongIds.length > 0) {
                    String uri = AppUtils2.getSongFileUri(searchActivity.activity, searchActivity.folderSongs.get(0).albumId, searchActivity.folderSongs.get(0).id);
                    ImageLoader.getInstance().loadImage(uri, new ThumbnailListener(this));
                }
                return true;
            default:
                // Returning false leaves any other menu id unhandled by this listener.
                return false;
        }

    }
}
