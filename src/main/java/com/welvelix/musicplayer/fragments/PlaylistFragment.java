/*
 * Shows the stored playlists and smart playlists in a RecyclerView and runs play, shuffle, queue,
 * share, rename and delete actions on one playlist through a popup menu, or on several through the
 * adapter's multi-selection. The first load runs on a background AsyncTask, which creates the
 * adapter when it finishes. Later reloads query on the calling thread: swipe refresh, a RESULT_OK
 * from the arrangement screen, and the static flags checked in onResume. The playlists list is
 * handed to PlaylistAdapter2 when the adapter is built, and each edit to it is followed by a
 * notify call on the adapter. A playlist's songs come from one of three smart-playlist queries
 * when its id matches that smart playlist, and from PlaylistDatabase otherwise.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.PlaylistArrangementActivity;
import com.welvelix.musicplayer.adapter.PlaylistAdapter2;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.DeleteSongConfirmBinding;
import com.welvelix.musicplayer.databinding.PlayListBinding;
import com.welvelix.musicplayer.databinding.SavePlayListBinding;
import com.welvelix.musicplayer.dialogs.CreatePlaylistDialog;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PlaylistFragment extends BaseFragment implements PlaylistAdapter2.OnItemMenuListener {
    /**
     * Static, so other code can ask for a requery without a reference to this fragment. onResume
     * reads and clears it, but only when needsAdapterRefresh is not also set.
     */
    public static boolean needsPlaylistReload;
    /**
     * Checked before needsPlaylistReload and only rebinds the existing rows. If both flags are
     * set, the reload flag stays set until a later resume.
     */
    public static boolean needsAdapterRefresh;
    /**
     * Binding of the rename dialog most recently built by showEditDialog; each call replaces it.
     */
    public SavePlayListBinding saveDialogBinding;
    private PlayListBinding binding;
    private PlaylistAdapter2 playlistAdapter;
    /**
     * After its initializer this list is never reassigned, only cleared and refilled in place or
     * edited by index.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * True between onResume and onPause. It gates the fall-down animation in setupAdapter and the
     * opening of the sort screen.
     */
    private boolean isResumed = false;
    /**
     * Replaced by each showEditDialog call; the click listeners dismiss whichever dialog is stored
     * here when they run.
     */
    private Dialog saveDialog;

    public static PlaylistFragment newInstance() {
        PlaylistFragment fragment = new PlaylistFragment();
        // Arguments are an empty Bundle; nothing in this class reads them.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // intentionally saves no state
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {

        super.onResume();
        isResumed = true;
        AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(0);
        // The adapter stays null until the first LoadPlaylistsTask posts its result, so flags set
        // before then stay pending until a later resume.
        if (playlistAdapter != null) {
            // The adapter's navigating flag is cleared on every resume, before either flag is
            // checked.
            playlistAdapter.navigating = false;
            if (needsAdapterRefresh) {
                playlistAdapter.notifyDataSetChanged();
                needsAdapterRefresh = false;
            } else if (needsPlaylistReload) {
                // This requery runs on the main thread, unlike the first load.
                playlists.clear();
                playlists.addAll(PlaylistQuery.getOrderedPlaylists(appCompatActivity));
                playlistAdapter.notifyDataSetChanged();
                needsPlaylistReload = false;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = PlayListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 108 is the request code used when opening PlaylistArrangementActivity from the sort
        // menu. Only RESULT_OK triggers a reload, so a cancelled arrangement leaves the list as it
        // is.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && playlistAdapter != null) {
            reloadPlaylists();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and divider are attached before the load starts, so the list is ready
        // when onPostExecute sets the adapter.
        binding.playList.setHasFixedSize(true);
        binding.playList.setLayoutManager(new MyLinearLayoutManager(appCompatActivity));
        binding.playList.addItemDecoration(new ListDividerDecoration(appCompatActivity, 1));
        // The adapter is created only when this task completes, so code that uses playlistAdapter
        // before then must null-check it.
        new LoadPlaylistsTask().execute();

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh pulled before the initial load has made the adapter only stops the indicator.
                if (playlistAdapter != null) {
                    reloadPlaylists();
                }
                // reloadPlaylists finishes synchronously, so the indicator can be stopped straight
                // after it.
                binding.refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inner, non-static task: it reaches the fragment's appCompatActivity and playlists fields
     * directly. The lint suppression covers that reference.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadPlaylistsTask extends AsyncTask<Void, Void, List<Playlist>> {
        @Override
        protected List<Playlist> doInBackground(final Void... params) {
            // Runs off the main thread; the query result is copied into a new ArrayList before it
            // is handed over.
            return new ArrayList<>(PlaylistQuery.getOrderedPlaylists(appCompatActivity));
        }
        @Override
        protected void onPostExecute(final List<Playlist> result) {
            // Runs on the main thread, so clearing and refilling playlists and creating the
            // adapter happen on the UI thread.
            super.onPostExecute(result);
            playlists.clear();
            playlists.addAll(result);
            setupAdapter();
        }
    }
    /**
     * Builds a new adapter on every call. If the load completes while the fragment is paused, the
     * list appears without the fall-down animation.
     */
    private void setupAdapter() {
        if (isResumed) {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(appCompatActivity, R.anim.layout_anim_fall_down);
            binding.playList.setLayoutAnimation(animation);
        }
        playlistAdapter = new PlaylistAdapter2(appCompatActivity, playlists, this);
        binding.playList.setAdapter(playlistAdapter);

        if (isResumed) {
            // Scheduled after setAdapter so the animation plays on the first layout of the new
            // rows.
            binding.playList.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onItemMenu(View v, final int position) {

        final PopupMenu menu = new PopupMenu(appCompatActivity, v);
        // The sign of the id picks the menu: a playlist with id -1 gets
        // popup_menu_default_playlist, and one with id 5 gets popup_menu_user_playlist.
        if (playlistAdapter.playlists.get(position).id < 0) {
            menu.getMenuInflater().inflate(R.menu.popup_menu_default_playlist, menu.getMenu());
        } else {
            menu.getMenuInflater().inflate(R.menu.popup_menu_user_playlist, menu.getMenu());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_more_songs:
                        Intent intent1 = new Intent(appCompatActivity, AddSongToPlayListActivity.class);
                        intent1.putExtra("from_screen", "PlayList");
                        // The target playlist's id, name and row position are passed as extras;
                        // the activity is started with request code 103, which onActivityResult
                        // does not match.
                        intent1.putExtra("selectedPlaylistId", playlists.get(position).id);
                        intent1.putExtra("selectedPlaylistName", playlists.get(position).name);
                        intent1.putExtra("position", position);
                        PlaylistFragment.this.startActivityForResult(intent1, 103);
                        return true;

                    case R.id.action_play:
                        // The same helper serves Play and Shuffle; the boolean decides whether the
                        // song ids are shuffled before playback.
                        playPlaylist(playlistAdapter.playlists.get(position).id, false);
                        return true;
                    case R.id.mnuShuffle:
                        playPlaylist(playlistAdapter.playlists.get(position).id, true);
                        return true;

                    case R.id.popup_song_play_next:
                        playNext(playlistAdapter.playlists.get(position).id);
                        return true;
                    case R.id.action_add_to_queue:
                        addToQueue(playlistAdapter.playlists.get(position).id);
                        return true;
                    case R.id.mnuShare:
                        List<Song> playlistSongs = getPlaylistSongs(playlistAdapter.playlists.get(position).id);
                        // The songs are copied into an ArrayList because shareSongsChooser takes
                        // an ArrayList.
                        ArrayList<Song> songsToBeShared = new ArrayList<>(playlistSongs);
                        AppUtils.shareSongsChooser(appCompatActivity, songsToBeShared, 0);
                        return true;
                    case R.id.action_share_locally:
                        // Casts the host activity to ShareOverlayActivity, so this action needs a
                        // host that extends it.
                        ArrayList<String> songPaths = new ArrayList<>(getPlaylistSongPaths(playlistAdapter.playlists.get(position).id));
                        if (!songPaths.isEmpty()) {
                            ((ShareOverlayActivity) appCompatActivity).startShare("a", songPaths, null, false);
                        } else {
                            Toast.makeText(appCompatActivity, getString(R.string.no_song_found_to_be_share), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.action_delete:
                        showDeleteDialog(position);
                        return true;
                    case R.id.action_edit:
                        showEditDialog(position);
                        return true;

                }
                // Reached for any item id not handled above.
                return false;
            }
        });
        // The font is applied before show() so the menu is drawn with it from the start.
        MusicActivity.applyFontToMenu(menu.getMenu(), appCompatActivity);
        menu.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_equalizer) {
            Navigator.openEqualizer(appCompatActivity);
            return true;
        } else if (itemId == R.id.create_new_playlist) {
            // The dialog reloads its target fragment's list once the playlist is created.
            CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstanceForType("Local");
            // The dialog gets this fragment as its target so it can reach this fragment once the
            // playlist is created.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "CREATE_PLAYLIST");
            return true;
        } else if (itemId == R.id.menu_sort_by) {
            // While paused, the tap is consumed without opening the sort screen.
            if (isResumed) {
                Intent intent1 = new Intent(appCompatActivity, PlaylistArrangementActivity.class);
                startActivityForResult(intent1, 108);
                // The fade pair replaces the default activity transition for this launch only.
                appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addToQueue(long id) {
        long[] list = getSongIds(id, false);
        if (list.length > 0) {
            // An empty id array never reaches the playback controller; the user gets a toast
            // instead.
            PlaybackController.enqueue(appCompatActivity, list, -1, AppUtils2.ListCategory.NA);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns song ids in playlist order, or in random order when force_shuffle is set. Example:
     * songs with ids 7, 3 and 9 give [7, 3, 9], and an empty playlist gives a zero-length array,
     * which every caller here checks before acting.
     */
    public long[] getSongIds(long playlistId, boolean force_shuffle) {
        long[] ids;
        List<Song> songList = getPlaylistSongs(playlistId);
        if (force_shuffle) {
            // Shuffles the list returned by getPlaylistSongs in place before the ids are copied
            // out.
            Collections.shuffle(songList);
        }
        ids = new long[songList.size()];
        for (int i = 0; i < songList.size(); i++) {
            ids[i] = songList.get(i).id;
        }
        return ids;
    }

    /**
     * Compares the id against the LastAdded, RecentlyPlayed and TopTracks smart-playlist ids. Any
     * other id, including FavouriteTracks, is read from PlaylistDatabase.
     */
    private List<Song> getPlaylistSongs(long listId) {
        List<Song> list;
        if (listId == AppUtils2.SmartPlaylist.LastAdded.id) {
            list = RecentSongQuery.getRecentSongs(appCompatActivity, false);
        } else if (listId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {

            // sets up the list type read by queryCurrentTracks
            new SmartPlaylists(appCompatActivity, SmartPlaylists.ListType.RecentSongs);
            // queryCurrentTracks is static, so it reads the list type set up by the constructor
            // call just before it.
            list = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(false));
        } else if (listId == AppUtils2.SmartPlaylist.TopTracks.id) {

            // Same pattern as the RecentlyPlayed branch: the constructor selects TopTracks before
            // the static query runs.
            new SmartPlaylists(appCompatActivity, SmartPlaylists.ListType.TopTracks);
            list = MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(false));
        } else {
            list = PlaylistDatabase.getInstance(appCompatActivity).getPlaylistSongs(listId);
        }
        return list;
    }

    private void playPlaylist(long id, boolean shuffle) {
        long[] songList = getSongIds(id, shuffle);
        if (songList.length > 0) {
            // Playback starts at index 0 of the id array, so with shuffle on the first song is
            // random too.
            PlaybackController.playAll(songList, 0, -1, AppUtils2.ListCategory.NA, false);
            // The now-playing screen opens only when something was handed to playback.
            Navigator.openNowPlaying(appCompatActivity);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void playNext(long id) {
        long[] ids = getSongIds(id, false);
        if (ids.length > 0) {
            PlaybackController.playNext(appCompatActivity, ids, -1, AppUtils2.ListCategory.NA);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls getAdapter() without a null check, so the RecyclerView must already have an adapter.
     * In this class reloadPlaylists is only called once playlistAdapter is non-null.
     */
    private void animateRecyclerView(RecyclerView recyclerView) {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_fall_down);
        recyclerView.setLayoutAnimation(animation);
        // The data change is announced before the layout animation is scheduled, so the next
        // layout pass animates the refreshed rows.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Uses the same three-way smart-playlist dispatch as getPlaylistSongs but returns file paths.
     * The database branch returns getPlaylistSongIds, whose result is used as paths for sharing.
     */
    private List<String> getPlaylistSongPaths(long listId) {
        List<String> paths;
        if (listId == AppUtils2.SmartPlaylist.LastAdded.id) {
            paths = RecentSongQuery.getRecentFilePaths(appCompatActivity);
        } else if (listId == AppUtils2.SmartPlaylist.RecentlyPlayed.id) {
            paths = SmartPlaylists.getSongPaths(appCompatActivity, SmartPlaylists.ListType.RecentSongs);
        } else if (listId == AppUtils2.SmartPlaylist.TopTracks.id) {
            paths = SmartPlaylists.getSongPaths(appCompatActivity, SmartPlaylists.ListType.TopTracks);
        } else {
            paths = PlaylistDatabase.getInstance(appCompatActivity).getPlaylistSongIds(listId);
        }
        return paths;
    }

    /**
     * Rename dialog for the playlist at position. A new Dialog and binding are built on every
     * call, and the input is prefilled with the current name.
     */
    private void showEditDialog(final int position) {
        saveDialog = new Dialog(appCompatActivity);
        saveDialog.requestWindowFeature(1);
        saveDialog.getWindow().setSoftInputMode(4);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is inflated with a null parent and then bound, so the binding owns a detached
        // view tree that setContentView attaches.
        saveDialogBinding = SavePlayListBinding.bind(getLayoutInflater().inflate(R.layout.save_play_list, null, false));
        saveDialog.setContentView(saveDialogBinding.getRoot());

        // Tapping contentLayout closes the dialog without saving anything.
        saveDialogBinding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialogBinding.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name sets an error on the field and returns early, so the dialog stays
                // open for another try.
                if (TextUtils.isEmpty(saveDialogBinding.nameInput.getText())) {
                    saveDialogBinding.nameInput.setError(getString(R.string.enter_playlist_name));
                    return;
                }
                String name = saveDialogBinding.nameInput.getText().toString();
                // The rename counts as done only when renamePlaylist returns a value above zero;
                // zero or less shows the database issue dialog.
                boolean created = PlaylistDatabase.getInstance(appCompatActivity)
                        .renamePlaylist(name, playlists.get(position).id) > 0;
                if (created) {
                    // The in-memory name is updated and only that row is rebound, so the list is
                    // not requeried.
                    playlists.get(position).name = name;
                    playlistAdapter.notifyItemChanged(position);
                } else {
                    AppUtils.showDatabaseIssueDialog(appCompatActivity);
                }
                saveDialog.dismiss();
            }
        });
        // The current name is filled in after the listeners are attached, and focus is requested
        // so the field is ready for typing.
        saveDialogBinding.nameInput.setText(this.playlists.get(position).name);
        saveDialogBinding.nameInput.requestFocus();
        saveDialog.show();
    }

    /**
     * Single-playlist delete confirmation. The entry leaves the list only when the storage delete
     * reports success. A failure shows the database issue dialog instead.
     */
    private void showDeleteDialog(int position) {
        Dialog dialog = new Dialog(appCompatActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding deleteSongBinding = DeleteSongConfirmBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(deleteSongBinding.getRoot());
        deleteSongBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        deleteSongBinding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Playlist> toDelete = new ArrayList<>();
                // The single playlist is wrapped in a list so the same deletePlaylists call serves
                // both single and multiple deletes.
                toDelete.add(playlists.get(position));
                if (PlaylistQuery.deletePlaylists(appCompatActivity, toDelete)) {
                    playlists.remove(position);
                    // notifyItemRemoved keeps the positions of the rows below it in step with the
                    // list after the removal.
                    playlistAdapter.notifyItemRemoved(position);
                } else {
                    AppUtils.showDatabaseIssueDialog(appCompatActivity);
                }
                dialog.dismiss();
            }
        });
        deleteSongBinding.tvTitle.setText(getString(R.string.delete_playlist));
        // The confirmation text is the shared alert string, a space, the playlist name and " ?".
        deleteSongBinding.deleteText.setText(getString(R.string.delete_multiple_playlists_confirm_alert_content) + " " + playlists.get(position).name + " ?");
        dialog.show();

    }

    public void updateSelectionState(int currentPos) {
        // currentPos is used only in this guard: any value of -1 or below skips the update. The
        // fragment must be added and its activity not finishing.
        if (currentPos > -1 && (appCompatActivity != null) && (!appCompatActivity.isFinishing()) && (PlaylistFragment.this.isAdded())) {
            boolean isNeedRefresh = true;

            // Scans every selected position. If any selected row is LastAdded, RecentlyPlayed,
            // TopTracks or FavouriteTracks, the pending refresh is turned off. Example: selected
            // rows [0, 4] where row 0 is LastAdded gives false, and two user playlists give true.
            for (int counter = 0; counter < playlistAdapter.getSelectedPositions().size(); counter++) {
                if ((playlistAdapter.playlists.get(playlistAdapter.getSelectedPositions().get(counter)).id
                        == AppUtils2.SmartPlaylist.LastAdded.id)) {
                    isNeedRefresh = false;
                    break;
                } else if ((playlistAdapter.playlists.get(playlistAdapter.getSelectedPositions().get(counter)).id
                        == AppUtils2.SmartPlaylist.RecentlyPlayed.id)) {
                    isNeedRefresh = false;
                    break;
                } else if ((playlistAdapter.playlists.get(playlistAdapter.getSelectedPositions().get(counter)).id
                        == AppUtils2.SmartPlaylist.TopTracks.id)) {
                    isNeedRefresh = false;
                    break;
                } else if ((playlistAdapter.playlists.get(playlistAdapter.getSelectedPositions().get(counter)).id
                        == AppUtils2.SmartPlaylist.FavouriteTracks.id)) {
                    isNeedRefresh = false;
                    break;
                }
            }
            ((MainActivity) appCompatActivity).setPendingRefresh(isNeedRefresh);
        }

    }

    /**
     * Toggles the row, updates the host's pending-refresh state, then returns the count after the
     * toggle.
     */
    public int toggleSelection(int position) {
        playlistAdapter.toggleSelection(position);
        updateSelectionState(position);
        return playlistAdapter.getSelectedCount();
    }

    /**
     * Sorts the selected positions ascending so songs are queued in list order. Ids are then
     * merged without duplicates, and the first occurrence wins. Example: playlist A [1, 2] and
     * playlist B [2, 3] play as [1, 2, 3].
     */
    public void playSelectedSongs(boolean shuffled) {
        List<Integer> selectedList = playlistAdapter.getSelectedPositions();
        // Sorts the list returned by getSelectedPositions in place.
        Collections.sort(selectedList);
        ArrayList<Long> songIds = new ArrayList<>();
        for (int counter = 0; counter < selectedList.size(); counter++) {
            // With shuffled set, each playlist is shuffled on its own; the order between playlists
            // still follows the sorted positions.
            long[] ids = getSongIds(playlistAdapter.playlists.get(selectedList.get(counter)).id, shuffled);
            for (int i = 0; i < ids.length; i++) {
                boolean isSongExist = false;
                // Linear scan over the ids gathered so far; the comparison unboxes the Long, so
                // ids are compared by value.
                for (int j = 0; j < songIds.size(); j++) {
                    if (songIds.get(j) == ids[i]) {
                        isSongExist = true;
                    }
                }
                if (!isSongExist) {
                    songIds.add(ids[i]);
                }
            }
        }
        if (!songIds.isEmpty()) {
            long[] song_ids = new long[songIds.size()];
            for (int i = 0; i < songIds.size(); i++) {
                song_ids[i] = songIds.get(i);
            }
            PlaybackController.playAll(song_ids, 0, -1, AppUtils2.ListCategory.NA, false);
            Navigator.openNowPlaying(appCompatActivity);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found), Toast.LENGTH_SHORT).show();
        }

        // The host's stop-sharing dialog is shown whether or not anything was played.
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
    }

    public void clearSelection() {
        playlistAdapter.clearSelection();
    }

    /**
     * Collects the songs of the selected playlists in sorted row order. A song is added only when
     * no song already collected has the same id.
     */
    public void shareSelectedSongs() {
        ArrayList<Song> songsToBeShared = new ArrayList<>();
        List<Integer> selectedList = playlistAdapter.getSelectedPositions();
        Collections.sort(selectedList);
        for (int counter = 0; counter < selectedList.size(); counter++) {
            List<Song> songList = getPlaylistSongs(playlistAdapter.playlists.get(selectedList.get(counter)).id);

            for (int i = 0; i < songList.size(); i++) {
                // Starts as true and is set to false when a song with the same id is already
                // collected, so true here means the song is new.
                boolean isSongExist = true;
                for (int j = 0; j < songsToBeShared.size(); j++) {
                    if (songsToBeShared.get(j).id == songList.get(i).id) {
                        isSongExist = false;
                    }
                }
                if (isSongExist) {
                    songsToBeShared.add(songList.get(i));
                }
            }
        }
        // Any exception from the share chooser is caught and printed, so a failed share leaves the
        // fragment running.
        try {
            AppUtils.shareSongsChooser(appCompatActivity, songsToBeShared, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers file paths from all selected playlists into a HashSet, which drops duplicate paths
     * but does not keep playlist order.
     */
    public void shareSelectedPlaylists() {
        try {
            HashSet<String> filePaths = new HashSet<>();
            List<Integer> selectedList = playlistAdapter.getSelectedPositions();
            Collections.sort(selectedList);
            for (int i = 0; i < selectedList.size(); i++) {
                List<String> paths = getPlaylistSongPaths(playlistAdapter.playlists.get(selectedList.get(i)).id);
                filePaths.addAll(paths);
            }
            if (!filePaths.isEmpty()) {
                ArrayList<String> songPaths = new ArrayList<>(filePaths);
                ((ShareOverlayActivity) appCompatActivity).startShare("a", songPaths, null, false);
            } else {
                Toast.makeText(appCompatActivity, getString(R.string.no_song_found_to_be_share), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
    }

    /**
     * Confirmation for deleting every selected playlist at once. The list is changed only when
     * deletePlaylists reports success.
     */
    public void showDeleteSelectedDialog() {
        Dialog dialog = new Dialog(appCompatActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding deleteSongConfirmBinding = DeleteSongConfirmBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(deleteSongConfirmBinding.getRoot());
        deleteSongConfirmBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        deleteSongConfirmBinding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Playlist> selectedPlaylists = new ArrayList<>();
                for (int counter = 0; counter < playlistAdapter.getSelectedPositions().size(); counter++) {
                    // The Playlist objects are gathered from the selected positions before any
                    // removal, so the delete call gets the intended playlists.
                    selectedPlaylists.add(playlists.get(playlistAdapter.getSelectedPositions().get(counter)));
                }
                boolean deleted = PlaylistQuery.deletePlaylists(appCompatActivity, selectedPlaylists);
                if (deleted) {
                    // Rows are removed by matching ids, not by position, because positions shift
                    // as entries leave the list.
                    for (int counter = 0; counter < selectedPlaylists.size(); counter++) {
                        for (int counterA = 0; counterA < playlists.size(); counterA++) {
                            if (selectedPlaylists.get(counter).id == playlists.get(counterA).id) {
                                playlists.remove(counterA);
                            }
                        }
                    }
                    // A full refresh is used because several scattered rows may have changed.
                    playlistAdapter.notifyDataSetChanged();

                    if (appCompatActivity != null) {
                        ((MainActivity) appCompatActivity).showStopSharingDialog();
                    }
                } else {
                    // On failure the list and the selection stay as they were.
                    AppUtils.showDatabaseIssueDialog(appCompatActivity);
                }
                dialog.dismiss();
            }
        });
        deleteSongConfirmBinding.tvTitle.setText(getString(R.string.delete_playlist));
        deleteSongConfirmBinding.deleteText.setText(getString(R.string.delete_multiple_playlists_confirm_alert_content));
        dialog.show();
    }

    /**
     * Requeries the ordered playlists on the calling thread, refills the shared list in place, and
     * replays the fall-down animation. The adapter must already exist, because animateRecyclerView
     * calls notifyDataSetChanged on it.
     */
    public void reloadPlaylists() {
        playlists.clear();
        List<Playlist> lists = new ArrayList<>(PlaylistQuery.getOrderedPlaylists(appCompatActivity));
        playlists.addAll(lists);
        animateRecyclerView(binding.playList);
    }
}
