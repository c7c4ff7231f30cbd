/*
 * Handles the items of the per-row popup built by FolderBrowserFragment.showItemMenu, acting on
 * the row and position captured then. Add-to-playlist on a song row, and the play, play-next,
 * shuffle, queue, shortcut and share-track items, call the fragment's collectSongIds. That call
 * returns the row's ids and also leaves its songs sorted by file name in the fragment's
 * queuedSongs, which the shortcut and share-track items then read, so it must run first. Pin and
 * unpin edit the playlist database, the application's pinned list and the adapter's rows in place;
 * blacklisting is handed to the fragment.
 */
package com.welvelix.musicplayer.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.media.SongSearcher;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.io.File;
import java.util.ArrayList;

/**
 * Package-private; FolderBrowserFragment creates one for each popup it shows.
 */
class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Row and position at the time the popup was built. The pin, unpin and blacklist items re-read
     * the adapter at position rather than using this row.
     */
    final Files files;
    final int position;
    final FolderBrowserFragment fragment;

    FolderMenuListener(FolderBrowserFragment fragment, final Files file, final int position) {
        this.fragment = fragment;
        this.files = file;
        this.position = position;
    }

    /**
     * Returns true for every handled item, even when nothing was done, and false for any other id.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                // A folder row goes to AddSongToPlayListActivity through the fragment; a song
                // row's ids go straight to AddToPlaylistDialog.
                if (files.isFolder()) {
                    ArrayList<Files> fileList = new ArrayList<Files>();
                    fileList.add(files);
                    fragment.addFilesToPlaylist(fileList);
                } else {
                    AddToPlaylistDialog.newInstance(fragment.collectSongIds(position, false)).show(fragment.appCompatActivity.getSupportFragmentManager(), "ADD_PLAYLIST");

                }
                return true;
            case R.id.action_play_next:
                PlaybackController.playNext(fragment.appCompatActivity, fragment.collectSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                return true;
            case R.id.mnuShuffle:
                // Shuffled ids are played from index 0, then the now-playing screen opens.
                PlaybackController.playAll(fragment.collectSongIds(position, true), 0, -1, AppUtils2.ListCategory.NA, false);
                Navigator.openNowPlaying(fragment.appCompatActivity);

                return true;
            case R.id.action_blacklist_folder:

                fragment.blockFolder(position);
                return true;
            case R.id.action_pin:
                Files filter = fragment.folderAdapter.files.get(position);
                // On a successful insert, the application's pinned list is reloaded and only this
                // row's flag and view are updated, so showItemMenu offers unpin next time.
                if (PlaylistDatabase.getInstance(fragment.appCompatActivity).addPinnedFolder(filter)) {
                    ((MyBitsApp) fragment.appCompatActivity.getApplication()).loadExcludedFolders();
                    fragment.folderAdapter.files.get(position).isPinned = true;
                    fragment.folderAdapter.notifyItemChanged(position);
                } else {
                    AppUtils.showDatabaseIssueDialog(fragment.appCompatActivity);
                }
                return true;
            case R.id.action_unpin:
                // Finds the pinned entry that matches this row by path and name. No match does
                // nothing; a null or empty list shows the database-issue dialog.
                ArrayList<Files> filterList = ((MyBitsApp) fragment.appCompatActivity.getApplication()).getExcludedFolders();
                Files tmpFilter = fragment.folderAdapter.files.get(position);
                if (filterList != null && !filterList.isEmpty()) {
                    int filterIndex = -1;
                    for (int i = 0; i < filterList.size(); i++) {
                        Files idFilter1 = filterList.get(i);
                        if (idFilter1.getFolderPath().equals(tmpFilter.getFolderPath()) && idFilter1.getFolderName().equals(tmpFilter.getFolderName())) {
                            filterIndex = i;
                            break;
                        }
                    }
                    if (filterIndex > -1) {
                        // The last row's parent is the listed folder. Unpin is only offered for
                        // folders not directly under the root. So in the root listing this row is
                        // one of the pinned entries loadFolderContents put in front, and it is
                        // removed. Elsewhere it is an ordinary folder row and only loses its
                        // pinned flag.
                        File lastFile = new File(fragment.folderAdapter.files.get(fragment.folderAdapter.files.size() - 1).getFolderPath());
                        if (PlaylistDatabase.getInstance(fragment.appCompatActivity).removePinnedFolder(filterList.get(filterIndex)._id)) {
                            if (lastFile.getParent().equalsIgnoreCase(fragment.rootPath)) {
                                fragment.folderAdapter.files.remove(position);
                                fragment.folderAdapter.notifyItemRemoved(position);
                            } else {
                                fragment.folderAdapter.files.get(position).isPinned = false;
                                fragment.folderAdapter.notifyItemChanged(position);
                            }
                            ((MyBitsApp) fragment.appCompatActivity.getApplication()).loadExcludedFolders();
                        } else {
                            AppUtils.showDatabaseIssueDialog(fragment.appCompatActivity);
                        }
                    }
                } else {
                    AppUtils.showDatabaseIssueDialog(fragment.appCompatActivity);
                }
                return true;
            case R.id.mnuShortcut:
                // collectSongIds has just filled queuedSongs, so entry 0 is the first song by file
                // name. Its album id and id give the cover URI, and MenuCoverLoadListener then
                // makes the shortcut with or without the image. A folder without songs gets no
                // shortcut.
                long[] trackList = fragment.collectSongIds(position, false);
                if (trackList != null && trackList.length > 0) {

                    String fileURI = AppUtils2.getSongFileUri(fragment.appCompatActivity, fragment.queuedSongs.get(0).albumId, fragment.queuedSongs.get(0).id);

                    ImageLoader.getInstance().loadImage(
                            fileURI,
                            new MenuCoverLoadListener(this));

                }
                return true;
            case R.id.action_set_ringtone:
                fragment.setAsRingtone(position);
                return true;
            case R.id.action_play:
                PlaybackController.playAll(fragment.collectSongIds(position, false), 0, -1, AppUtils2.ListCategory.NA, false);
                Navigator.openNowPlaying(fragment.appCompatActivity);
                return true;
            case R.id.action_add_to_queue:
                PlaybackController.addToQueue(fragment.appCompatActivity, fragment.collectSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                return true;
            case R.id.action_share_locally:
                ArrayList<String> allSongsPath = new ArrayList<String>();
                String shareType = "";
                // A folder is shared, as its own path with type "folder", only if SongSearcher
                // finds song paths under it. A song row is shared as its path with type "a". An
                // empty folder shows the no-song toast instead.
                if (files.isFolder()) {
                    ArrayList<String> songsPath = SongSearcher.getSongPaths(fragment.appCompatActivity, files.getFolderPath());
                    if (!songsPath.isEmpty()) {
                        allSongsPath.add(files.getFolderPath());
                    }
                    shareType = "folder";
                } else {
                    allSongsPath.add(files.getFolderPath());
                    shareType = "a";
                }
                if (!allSongsPath.isEmpty()) {
                    ShareOverlayActivity shareOverlayActivity = (ShareOverlayActivity) fragment.appCompatActivity;
                    shareOverlayActivity.startShare(shareType, allSongsPath, null, false);
                } else {
                    Toast.makeText(fragment.appCompatActivity, fragment.getString(R.string.no_song_found_to_be_share), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_share_track:
                // Called only to fill queuedSongs, which the share chooser then receives.
                fragment.collectSongIds(position, false);

                AppUtils.shareSongsChooser(fragment.appCompatActivity, fragment.queuedSongs, 0);
                return true;
            default:
                break;
        }
        return false;
    }
}
