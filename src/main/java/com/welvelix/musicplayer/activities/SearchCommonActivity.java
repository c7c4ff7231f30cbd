/*
 * Search screen over songs, artists, albums and folders. In onCreate, the "FROM" extra fixes the
 * order of the categories list. loadNextCategory then runs one loader task per category in that
 * order; each task fills its list, calls applyFilter with the current text and starts the next
 * task. applyFilter rebuilds searchResults, the list shared with SearchResultsAdapter, as section
 * header rows (types 101 to 104) followed by item rows (types 1 to 4). Every click and menu
 * handler indexes into that list. Song, album and artist edits store pending state and rerun the
 * loaders so that applyFilter can scroll to the edited row. A popup lists saved recent queries
 * from the suggestion provider, and folder changes are reported back to the caller through
 * folderChanged.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter;
import com.welvelix.musicplayer.adapter.RecentQueryAdapter;
import com.welvelix.musicplayer.adapter.SearchResultsAdapter;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyGridLayoutManager;
import com.welvelix.musicplayer.databinding.BlacklistFolderConfirmBinding;
import com.welvelix.musicplayer.databinding.SearchFragmentBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.EditSongDialog;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.media.AlbumLoader;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.media.ArtistLoader;
import com.welvelix.musicplayer.media.ArtistSongLoader;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongSearcher;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.RecentQueryModel;
import com.welvelix.musicplayer.models.SearchModel;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SearchCommonActivity extends MusicActivity implements ItemClickListener, PlaylistSongAdapter.ItemMenuListener {

    /**
     * Request code for the add-to-playlist screen opened from a folder; onActivityResult does not
     * compare against it and forwards every result to handleWriteSettingsResult.
     */
    private static final int REQ_CHANGE_FOLDER = 101;

    private SearchFragmentBinding binding;
    /**
     * Read from the "FROM" extra and switched on in onCreate, so it must be present, because a
     * switch on a null String throws NullPointerException. An unknown value leaves categories
     * empty.
     */
    private String fromScreen;

    /**
     * First segment of the external storage path; it is the stopping point for the parent-folder
     * walk and the parent at which the shortcut menu item stays hidden.
     */
    private String rootPath;
    /**
     * Set by the pin, unpin, block and unblock actions; sent back to the caller as
     * "isFolderChange" on back press or on a folder click.
     */
    boolean folderChanged;
    SearchResultsAdapter adapter;
    /**
     * Set by setAsRingtone and handed to handleWriteSettingsResult when a result comes back.
     */
    private Uri mediaUri;
    /**
     * While artistId is above zero and artistEditText is non-null, applyFilter treats an artist
     * rename as pending and looks for the new name.
     */
    private Dialog artistEditDialog;
    private EditText artistEditText;
    private long artistId;
    private String artistEditOriginal;
    /**
     * Public album edit state; applyFilter uses albumId above zero together with a non-null
     * albumEditText as the signal that an album rename is pending.
     */
    public Dialog albumEditDialog;
    public EditText albumEditText;
    public long albumId;
    private String albumEditOriginal;
    /**
     * Directories that directly hold a pending file, and the same set plus every ancestor below
     * rootPath; both are rebuilt by FolderScanTask on its background thread.
     */
    private HashSet<String> folderPaths = new HashSet<>();
    private HashSet<String> allFolderPaths = new HashSet<>();
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Artist> artists = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * Only folders that are not blocked are loaded here; FileMenuListener and the block dialog
     * edit this list in place.
     */
    ArrayList<Files> folders = new ArrayList<>();
    /**
     * Flat list of header and item rows in display order, shared with the adapter; every position
     * passed to a click or menu handler indexes into it.
     */
    ArrayList<SearchModel> searchResults = new ArrayList<>();
    /**
     * Holds the category codes 1 to 4 in section order; it drives both the loader chain and the
     * order of sections in applyFilter.
     */
    private ArrayList<Integer> categories = new ArrayList<>();
    /**
     * Set on the first item click and cleared only in onResume, so further taps are ignored until
     * the activity resumes.
     */
    private boolean clickLocked = false;
    PopupWindow recentQueryPopup;
    /**
     * Reused by getFolderSongIds on each call; FileMenuListener reads its first entry right after
     * that call.
     */
    ArrayList<Song> folderSongs;
    /**
     * Grid width in cells: 2 in portrait and 3 in landscape; only album rows take a single cell.
     */
    private int spanCount = 2;
    /**
     * Song returned by the tag editor; applyFilter scrolls to the row with the same id and then
     * clears this field.
     */
    private Song pendingSong = null;
    /**
     * Index into categories of the next loader to start; it is reset to 0 once every loader has
     * run.
     */
    private int taskIndex = 0;

    /**
     * Every saved query as read from the suggestion provider; refilled only by loadRecentQueries.
     */
    private ArrayList<RecentQueryModel> recentQueries = new ArrayList<>();

    /**
     * The queries currently shown in the popup, serving as the data of its list adapter; positions
     * from item clicks index into it.
     */
    private ArrayList<RecentQueryModel> recentQueryResults = new ArrayList<>();

    /**
     * Reads every saved query row into recentQueries, using the "_id" and "suggest_intent_query"
     * columns. The list is cleared first, so it ends up empty when the provider returns a null
     * cursor.
     */
    private void loadRecentQueries() {
        Uri uri = Uri.parse("content://com.welvelix.musicplayer.MySuggestionProvider/search_suggest_query");
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, new String[]{""}, null);
        recentQueries.clear();
        if (cursor != null) {
            String countText = "count = " + cursor.getCount();
            //Setting the cursor to start
            cursor.moveToFirst();
            //Looping through all items
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String query = cursor.getString(cursor.getColumnIndex("suggest_intent_query"));
                RecentQueryModel tempQueryModel = new RecentQueryModel(id, query);
                recentQueries.add(tempQueryModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Invoked through ThumbnailListener once the thumbnail load ends; the bitmap is null when
     * loading failed, and position indexes searchResults.
     */
    void addFolderShortcut(Bitmap bitmap, int position) {
        Files song = searchResults.get(position).files;
        AppUtils.createFolderShortcut(activity, MainActivity.class, song.getFolderName(), song.getFolderPath(), bitmap);
    }

    /**
     * Builds the popup on the first call and reopens it on later calls if it is hidden. On every
     * call it refills the visible list with the saved queries that start with child. When more
     * than four match, only the first four are shown, along with a "more" row that expands to
     * every match. For example, six saved queries starting with "ro" show four rows plus "more";
     * tapping "more" shows all six.
     */
    private void showRecentQueries(final View parent, final String child) {

        if (recentQueryPopup == null) {
            final int dispWidth = AppUtils.getScreenWidth(activity);
            // The popup spans the screen width minus 16sdp.
            int width = dispWidth - getResources().getDimensionPixelSize(R.dimen._16sdp);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final View content = View.inflate(activity, R.layout.recent_query_list_layout, null);
            // Created non-focusable so keystrokes keep going to the search box while the popup is
            // open.
            recentQueryPopup = new PopupWindow(content, width, height, false);
            recentQueryPopup.showAsDropDown(parent, 0, 0);
            recentQueryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            recentQueryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            recentQueryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Saved queries are loaded only here and after a search is submitted, not on every
            // keystroke.
            loadRecentQueries();

            content.findViewById(R.id.rlMoreClick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recentQueryResults.clear();
                    // Reads the search box directly rather than child, so the expanded list
                    // matches the text at the moment of the tap.
                    if (binding.searchInput.getText().toString().equals("")) {
                        recentQueryResults.addAll(recentQueries);
                    } else {
                        for (int i = 0; i < recentQueries.size(); i++) {
                            // startsWith is case-sensitive, unlike the result filters, which
                            // lowercase both sides.
                            if (recentQueries.get(i).getQuery().startsWith(binding.searchInput.getText().toString())) {
                                recentQueryResults.add(recentQueries.get(i));
                            }
                        }
                    }

                    // Drops the bottom padding that made room for the "more" row, which is now
                    // hidden.
                    content.findViewById(R.id.rvPresetList).setPadding(0, 0, 0, 0);
                    content.findViewById(R.id.rlMoreClick).setVisibility(View.GONE);

                    RecentQueryAdapter recentQueryAdapter = new RecentQueryAdapter(activity, R.layout.recent_query_item_layout, recentQueryResults);
                    ((ListView) content.findViewById(R.id.rvPresetList)).setAdapter(recentQueryAdapter);

                }
            });

            ((ListView) content.findViewById(R.id.rvPresetList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setText fires afterTextChanged synchronously, which refilters the results
                    // and calls back into this method before the popup is dismissed.
                    binding.searchInput.setText(recentQueryResults.get(position).getQuery());
                    recentQueryPopup.dismiss();
                }
            });

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT);

        } else if (!recentQueryPopup.isShowing()) {
            recentQueryPopup.showAsDropDown(parent, 0, 0);
            recentQueryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            recentQueryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }

        recentQueryResults.clear();
        ArrayList<RecentQueryModel> tempList = new ArrayList<>();
        // An empty query matches every saved query.
        if (child.equals("")) {
            tempList.addAll(recentQueries);
        } else {
            for (int i = 0; i < recentQueries.size(); i++) {
                if (recentQueries.get(i).getQuery().startsWith(child)) {
                    tempList.add(recentQueries.get(i));
                }
            }
        }

        RecentQueryAdapter recentQueryAdapter;
        if (tempList.size() > 4) {
            // The bottom padding keeps the fourth row clear of the "more" row overlaid below it.
            recentQueryPopup.getContentView().findViewById(R.id.rvPresetList).setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen._28sdp));
            recentQueryPopup.getContentView().findViewById(R.id.rlMoreClick).setVisibility(View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                recentQueryResults.add(tempList.get(i));
            }
            recentQueryAdapter = new RecentQueryAdapter(activity, R.layout.recent_query_item_layout, recentQueryResults);
        } else {

            recentQueryPopup.getContentView().findViewById(R.id.rvPresetList).setPadding(0, 0, 0, 0);
            recentQueryPopup.getContentView().findViewById(R.id.rlMoreClick).setVisibility(View.GONE);
            recentQueryResults.addAll(tempList);
            recentQueryAdapter = new RecentQueryAdapter(activity, R.layout.recent_query_item_layout, recentQueryResults);
        }
        ((ListView) recentQueryPopup.getContentView().findViewById(R.id.rvPresetList)).setAdapter(recentQueryAdapter);
    }

    /**
     * Appends the album section to searchResults. With no query, it adds a header and every album
     * with its highlight range reset to zero. Otherwise it keeps titles that contain the query,
     * ignoring case, and records where the match sits for highlighting. For example, title "Blue
     * Train" with query "tra" gives startPos 5 and endPos 8.
     */
    private void filterAlbums(String child) {

        if (!albums.isEmpty()) {
            if (child == null || child.isEmpty()) {
                // 102: albums section header, 2: album item
                SearchModel model = new SearchModel(102, getString(R.string.albums));
                searchResults.add(model);
                for (int i = 0; i < albums.size(); i++) {
                    albums.get(i).startPos = 0;
                    albums.get(i).endPos = 0;
                    SearchModel model1 = new SearchModel(2, albums.get(i));
                    searchResults.add(model1);
                }
            } else {
                // Remembers where this section starts, so the header can be inserted in front of
                // the matches only when at least one album matched.
                int size = searchResults.size();
                boolean isAlbumAdded = false;
                for (int i = 0; i < albums.size(); i++) {
                    Album song = albums.get(i);
                    if (song.title.toLowerCase().contains(child.toLowerCase())) {
                        int startPos = song.title.toLowerCase().indexOf(child.toLowerCase());
                        int endPos = startPos + child.length();
                        if (startPos != -1) {
                            song.startPos = startPos;
                            song.endPos = endPos;
                        } else {
                            song.startPos = 0;
                            song.endPos = 0;
                        }
                        isAlbumAdded = true;
                        SearchModel model = new SearchModel(2, albums.get(i));
                        searchResults.add(model);
                    }
                }
                if (isAlbumAdded) {
                    SearchModel model = new SearchModel(102, getString(R.string.albums));
                    // Inserting at the saved index places the header before this section's items
                    // and after any earlier sections.
                    searchResults.add(size, model);
                }
            }

        }
    }

    /**
     * Opens the add-to-playlist screen in folder mode with playlist id 0 and the given folders; it
     * is started for a result under REQ_CHANGE_FOLDER.
     */
    void addFolderToPlaylist(ArrayList<Files> listOfFiles) {
        Intent intent = new Intent(activity, AddSongToPlayListActivity.class);
        intent.putExtra("selectedPlaylistId", 0L);
        intent.putExtra("from_screen", "Folder");
        intent.putExtra("fileList", listOfFiles);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQ_CHANGE_FOLDER);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens a rename dialog for an album. The id, text field and original name are stored in
     * fields so that applyFilter can scroll to the renamed album after the reload. Blank text
     * shows a toast and leaves the dialog open. An unchanged name only closes it. A successful
     * MediaStore update reruns the loaders and keeps the edit state for applyFilter. Failure or
     * cancel clears the state.
     */
    private void showAlbumEditDialog(long id, String name) {
        albumEditDialog = new Dialog(activity);
        albumEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        albumEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        albumEditDialog.setContentView(R.layout.edit_albumname_layout);
        albumEditText = albumEditDialog.findViewById(R.id.et_album_name);
        albumEditText.setText(name);
        albumId = id;
        albumEditOriginal = name;
        albumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text makes the done button unclickable; the done
                // handler checks the same condition again.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
                    albumEditDialog.findViewById(R.id.btn_Edit_done).setClickable(false);
                } else {
                    albumEditDialog.findViewById(R.id.btn_Edit_done).setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_Edit_done:
                        if (TextUtils.isEmpty(albumEditText.getText()) || albumEditText.getText().toString().trim().length() <= 0) {
                            Toast.makeText(activity, activity.getString(R.string.Please_enter_album_name), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        albumEditDialog.dismiss();
                        // Comparing with the original avoids a MediaStore write when the name did
                        // not change; the edit state then stays set until a later applyFilter
                        // clears it.
                        if (!albumEditOriginal.equals(albumEditText.getText().toString())) {
                            if (MediaStoreHelper.setAlbumForSongs(activity, albumId, albumEditText.getText().toString())) {
                                MediaQueries.countAlbumsAndArtists(activity);
                                MainActivity.needsRefresh = true;
                                MainActivity.adShown = true;
                                // Once the first chain has finished, taskIndex is back at 0, so
                                // this reruns every loader, and applyFilter looks for the new
                                // title after each one.
                                loadNextCategory();
                            } else {
                                albumId = 0;
                                albumEditText = null;
                                albumEditOriginal = null;
                                Toast.makeText(activity, activity.getString(R.string.Edit_Not_Supported_by_Device), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.btn_Edit_cancel:
                        albumEditDialog.dismiss();
                        albumId = 0;
                        albumEditText = null;
                        albumEditOriginal = null;
                        break;
                }
            }
        };
        albumEditDialog.findViewById(R.id.btn_Edit_cancel).setOnClickListener(listener);
        albumEditDialog.findViewById(R.id.btn_Edit_done).setOnClickListener(listener);
        albumEditDialog.show();
    }

    /**
     * Same as filterAlbums, but it matches on the artist name and uses header type 103 and item
     * type 3.
     */
    private void filterArtists(String child) {
        if (!artists.isEmpty()) {
            if (child == null || child.isEmpty()) {
                // 103: artists section header, 3: artist item
                SearchModel model = new SearchModel(103, getString(R.string.artists));
                searchResults.add(model);
                for (int i = 0; i < artists.size(); i++) {
                    artists.get(i).startPos = 0;
                    artists.get(i).endPos = 0;
                    SearchModel model1 = new SearchModel(3, artists.get(i));
                    searchResults.add(model1);
                }
            } else {
                // Start index of this section in searchResults; the header goes here only if some
                // artist matched.
                int size = searchResults.size();
                boolean isArtistAdded = false;
                for (int i = 0; i < artists.size(); i++) {
                    Artist song = artists.get(i);
                    if (song.name.toLowerCase().contains(child.toLowerCase())) {
                        int startPos = song.name.toLowerCase().indexOf(child.toLowerCase());
                        int endPos = startPos + child.length();
                        if (startPos != -1) {
                            song.startPos = startPos;
                            song.endPos = endPos;
                        } else {
                            song.startPos = 0;
                            song.endPos = 0;
                        }
                        isArtistAdded = true;
                        SearchModel model = new SearchModel(3, artists.get(i));
                        searchResults.add(model);
                    }
                }
                if (isArtistAdded) {
                    SearchModel model = new SearchModel(103, getString(R.string.artists));
                    searchResults.add(size, model);
                }
            }
        }
    }

    /**
     * Rebuilds the search results for the given query, one section per category.
     */
    private void applyFilter(String child) {
        // Every call starts from an empty list, and each filter method appends its own section in
        // category order.
        searchResults.clear();
        for (int i = 0; i < categories.size(); i++) {
            switch (categories.get(i)) {
                case 2: // albums
                    filterAlbums(child);
                    break;
                case 3: // artists
                    filterArtists(child);
                    break;
                case 1: // songs
                    filterSongs(child);
                    break;
                case 4: // folders
                    filterFolders(child);
                    break;
            }
        }
        // A full refresh is used because both the rows and their count may have changed.
        adapter.notifyDataSetChanged();

        int pos;
        int i;
        // After a reload caused by an edit, this scrolls to the edited row 200 ms later. Only one
        // kind of edit is handled per call. pendingSong is cleared only once its row is found,
        // the album edit state once its row is found or the last loader has finished, and the
        // artist edit state is cleared even when no row matched.
        if (pendingSong != null) {
            pos = -1;
            i = 0;
            for (; i < searchResults.size(); i++) {
                // Song rows are matched by id, because a tag edit can change the title.
                if (searchResults.get(i).type == 1) {
                    if (pendingSong.id == searchResults.get(i).song.id) {
                        pos = i;
                        pendingSong = null;
                        break;
                    }
                }
            }
            if (pos > -1) {
                int position = pos;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.recyclerView.scrollToPosition(position);
                    }
                }, 200);
            }
        } else if (albumId > 0 && albumEditText != null) {
            pos = -1;
            for (i = 0; i < searchResults.size(); i++) {
                if (searchResults.get(i).type == 2) {
                    // Album rows are matched by exact title against the text now in the rename
                    // field.
                    if (searchResults.get(i).album.title.equals(albumEditText.getText().toString())) {
                        pos = i;
                        break;
                    }
                }
            }
            if (pos > -1) {
                int position = pos;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.recyclerView.scrollToPosition(position);
                    }
                }, 200);
            }
            // In the last loader's onPostExecute, taskIndex already equals categories.size(). For
            // example, with four categories, applyFilter runs with taskIndex at 4, so the album
            // state is cleared even if no row matched.
            if (pos > -1 || taskIndex >= categories.size()) {
                albumId = 0;
                albumEditText = null;
                albumEditOriginal = null;
            }
        } else if (artistId > 0 && artistEditText != null) {
            pos = -1;
            for (i = 0; i < searchResults.size(); i++) {
                if (searchResults.get(i).type == 3) {
                    if (searchResults.get(i).artist.name.equals(artistEditText.getText().toString())) {
                        pos = i;
                        break;
                    }
                }
            }
            if (pos > -1) {
                int position = pos;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.recyclerView.scrollToPosition(position);
                    }
                }, 200);
            }
            artistId = 0;
            artistEditText = null;
            artistEditOriginal = null;
        }
    }

    /**
     * Collects the songs under the folder row at position into folderSongs through SongSearcher,
     * sorts them by file name ignoring case, and returns their ids. The ids are shuffled when
     * requested. Shuffling touches only the returned array, so folderSongs keeps name order either
     * way. An empty folder yields an empty array.
     */
    final long[] getFolderSongIds(int position, boolean shuffle) {
        if(folderSongs == null) {
            folderSongs = new ArrayList<>();
        } else {
            folderSongs.clear();
        }
        // Reads the folder from searchResults, so position must point at a folder row.
        Files folder = searchResults.get(position).files;
        File file = new File(folder.getFolderPath());
        if (file.isDirectory()) {
            folderSongs.addAll(SongSearcher.searchSongs(activity, folder.getFolderPath()));
        } else {
            ArrayList<Song> songList = SongSearcher.searchSongs(activity, file.getPath());
            if(songList != null && !songList.isEmpty()) {
                folderSongs.addAll(songList);
            }
        }
        if(!folderSongs.isEmpty()) {
            Collections.sort(folderSongs, new Comparator<Song>() {
                @Override
                public int compare(Song first, Song second) {
                    // The sort key is the part after the last "/". For example, "/m/Alpha.mp3"
                    // comes before "/m/beta.mp3" because "Alpha.mp3" is less than "beta.mp3" when
                    // case is ignored.
                    String firstName = first.data.substring(first.data.lastIndexOf("/") + 1);
                    String secondName = second.data.substring(second.data.lastIndexOf("/") + 1);
                    return firstName.compareToIgnoreCase(secondName);
                }
            });
        }
        List<Long> songIdWithDuplicates = new ArrayList<>();
        for(int i = 0; i < folderSongs.size(); i++) {
            songIdWithDuplicates.add(folderSongs.get(i).id);
        }
        if(shuffle) {
            Collections.shuffle(songIdWithDuplicates);
        }
        // Copies the boxed ids into the primitive array that PlaybackController takes.
        long[] songIds = new long[songIdWithDuplicates.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = songIdWithDuplicates.get(i);
        }
        return songIds;
    }

    /**
     * Builds the folder section the same way filterAlbums does, matching on the folder name with
     * header type 104 and item type 4.
     */
    private void filterFolders(String child) {
        if (!folders.isEmpty()) {
            if (child == null || child.isEmpty()) {
                // 104: folders section header, 4: folder item
                SearchModel model = new SearchModel(104, getString(R.string.folders));
                searchResults.add(model);
                for (int i = 0; i < folders.size(); i++) {
                    folders.get(i).startPos = 0;
                    folders.get(i).endPos = 0;
                    SearchModel model1 = new SearchModel(4, folders.get(i));
                    searchResults.add(model1);
                }
            } else {
                int size = searchResults.size();
                boolean isFolderAdded = false;
                for (int i = 0; i < folders.size(); i++) {
                    Files song = folders.get(i);
                    String name = song.getFolderName();
                    // An exception while testing one folder, such as a null name, is printed and
                    // that folder is skipped, so the rest of the section still builds.
                    try {
                        if (name.toLowerCase().contains(child.toLowerCase())) {
                            int startPos = name.toLowerCase().indexOf(child.toLowerCase());
                            int endPos = startPos + child.length();
                            if (startPos != -1) {
                                song.startPos = startPos;
                                song.endPos = endPos;
                            } else {
                                song.startPos = 0;
                                song.endPos = 0;
                            }
                            isFolderAdded = true;
                            SearchModel model = new SearchModel(4, folders.get(i));
                            searchResults.add(model);
                            isFolderAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isFolderAdded) {
                    SearchModel model = new SearchModel(104, getString(R.string.folders));
                    searchResults.add(size, model);
                }
            }
        }
    }

    /**
     * Builds the song section, matching on the title with header type 101 and item type 1; the try
     * block skips a song whose test throws, such as one with a null title.
     */
    private void filterSongs(String child) {
        if (!songs.isEmpty()) {
            if (child == null || child.isEmpty()) {
                // 101: songs section header, 1: song item
                SearchModel model = new SearchModel(101, getString(R.string.songs));
                searchResults.add(model);
                for (int i = 0; i < songs.size(); i++) {
                    songs.get(i).startPos = 0;
                    songs.get(i).endPos = 0;
                    SearchModel model1 = new SearchModel(1, songs.get(i));
                    searchResults.add(model1);
                }
            } else {
                // Index where the song section begins; the header is inserted here only after at
                // least one title matched.
                int size = searchResults.size();
                boolean isSongAdded = false;
                for (int i = 0; i < songs.size(); i++) {
                    Song song = songs.get(i);
                    String name = song.title;
                    try {
                        if (name.toLowerCase().contains(child.toLowerCase())) {
                            int startPos = name.toLowerCase().indexOf(child.toLowerCase());
                            int endPos = startPos + child.length();
                            if (startPos != -1) {
                                song.startPos = startPos;
                                song.endPos = endPos;
                            } else {
                                song.startPos = 0;
                                song.endPos = 0;
                            }
                            isSongAdded = true;
                            SearchModel model = new SearchModel(1, songs.get(i));
                            searchResults.add(model);
                            isSongAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isSongAdded) {
                    SearchModel model = new SearchModel(101, getString(R.string.songs));
                    searchResults.add(size, model);
                }
            }
        }
    }

    /**
     * Popup for an album row; every action resolves the album through searchResults at position
     * when the item is tapped.
     */
    private void showAlbumMenu(final View view, final int position) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.inflate(R.menu.item_menu_album);
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.editInfo:
                        showAlbumEditDialog(searchResults.get(position).album.id, searchResults.get(position).album.title);
                        break;
                    case R.id.mnuPlay:
                        PlaybackController.play(getAlbumSongIds(position, false), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;
                    case R.id.mnuAddToQueue:
                    // Both the queue item and the play-next item call playNext.
                    case R.id.popup_song_play_next:
                        PlaybackController.playNext(activity, getAlbumSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                        break;
                    case R.id.mnuAddTopPlaylist:
                        Intent addToPlaylistIntent = new Intent(activity, AddSongToPlayListActivity.class);
                        // Passes the album id in the selectedPlaylistId extra with from_screen
                        // "Album"; this launch is not started for a result.
                        addToPlaylistIntent.putExtra("selectedPlaylistId", searchResults.get(position).album.id);
                        addToPlaylistIntent.putExtra("from_screen", "Album");
                        addToPlaylistIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(addToPlaylistIntent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case R.id.mnuShare:
                        ArrayList<Song> songs = new ArrayList<>();
                        songs.addAll(AlbumSongLoader.getSongsByAlbum(activity, searchResults.get(position).album.id));
                        AppUtils.shareSongsChooser(activity, songs, 0);
                        break;
                    case R.id.mnuShuffle:
                        PlaybackController.play(getAlbumSongIds(position, true), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;

                }
                // Returns false for every item, including the ones handled above.
                return false;
            }
        });
    }

    /**
     * Uses the same item_menu_album resource as the album popup, but it acts on the artist in the
     * row through getArtistSongIds and ArtistSongLoader.
     */
    private void showArtistMenu(final View view, final int position) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.inflate(R.menu.item_menu_album);
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.editInfo:
                        showArtistEditDialog(searchResults.get(position).artist.id, searchResults.get(position).artist.name);
                        break;
                    case R.id.mnuPlay:
                        PlaybackController.play(getArtistSongIds(position, false), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;
                    case R.id.mnuAddToQueue:
                    case R.id.popup_song_play_next:
                        PlaybackController.playNext(activity, getArtistSongIds(position, false), -1, AppUtils2.ListCategory.NA);
                        break;
                    case R.id.mnuAddTopPlaylist:
                        Intent addToPlaylistIntent = new Intent(activity, AddSongToPlayListActivity.class);
                        addToPlaylistIntent.putExtra("selectedPlaylistId", searchResults.get(position).artist.id);
                        addToPlaylistIntent.putExtra("from_screen", "Artist");
                        addToPlaylistIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(addToPlaylistIntent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case R.id.mnuShare:
                        ArrayList<Song> songs = new ArrayList<>();
                        songs.addAll(ArtistSongLoader.getSongsByArtist(activity, searchResults.get(position).artist.id));
                        AppUtils.shareSongsChooser(activity, songs, 0);
                        break;
                    case R.id.mnuShuffle:
                        PlaybackController.play(getArtistSongIds(position, true), 0, -1, AppUtils2.ListCategory.NA, false);
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Asks the user to confirm blocking the folder at position. llPositive only closes the dialog,
     * while llNegative writes the block. After a successful write, the folder is dropped from
     * folders and its row from searchResults, and the adapter is told about the removal. The
     * folder-browser flags are set, and folders, the excluded filter and the album/artist counts
     * are reloaded. A failed write shows the database issue dialog instead.
     */
    final void showBlockFolderDialog(final int position) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        BlacklistFolderConfirmBinding dialogBinding = BlacklistFolderConfirmBinding.inflate(getLayoutInflater(), null, false);
        alertDialog.setContentView(dialogBinding.getRoot());
        // The folder is captured when the dialog opens; position is still used later to remove the
        // row.
        Files folder = searchResults.get(position).files;
        dialogBinding.llPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialogBinding.llNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlaylistDatabase.getInstance(activity).addBlackListFolder(folder)) {
                    // Finds the first entry with the same name and path and removes it; the loop
                    // stops right after the removal, so no index is skipped.
                    for (int i = 0; i < folders.size(); i++) {
                        if (folder.getFolderName().equals(folders.get(i).getFolderName())) {
                            if (folder.getFolderPath().equals(folders.get(i).getFolderPath())) {
                                folders.get(i).isBlocked = true;
                                folders.remove(i);
                                break;
                            }
                        }
                    }
                    searchResults.get(position).files.isBlocked = true;
                    searchResults.remove(position);
                    adapter.notifyItemRemoved(position);
                    folderChanged = true;
                    FolderBrowserFragment.dataChanged = true;
                    FolderBrowserFragment.playlistChanged = true;
                    FolderBrowserFragment.libraryChanged = true;
                    ((MyBitsApp) activity.getApplication()).loadFolders();
                    ((MyBitsApp) activity.getApplication()).buildExcludedFolderFilter();
                    MediaQueries.countAlbumsAndArtists(activity);
                } else {
                    AppUtils.showDatabaseIssueDialog(activity);
                }
                alertDialog.dismiss();
            }
        });
        dialogBinding.tvTitle.setText(getString(R.string.warning));
        // The confirm text is formatted with the folder's name.
        String title = String.format(getString(R.string.block_folder_confirm_text), folder.getFolderName());
        dialogBinding.tvMessage.setText(title);
        alertDialog.show();
    }

    /**
     * Popup for a song row. The song is read from searchResults at click time, so position must
     * still point at a song row when an item is chosen.
     */
    private void showSongMenu(final View view, final int position) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Song song = searchResults.get(position).song;
                switch (item.getItemId()) {
                    case R.id.popup_song_play_next:
                        long[] ids = {song.id};
                        PlaybackController.playNext(activity, ids, -1, AppUtils2.ListCategory.NA);
                        break;
                    case R.id.popup_song_addto_queue:
                        long[] ids2 = {song.id};
                        PlaybackController.addToQueue(activity, ids2, -1, AppUtils2.ListCategory.NA);
                        break;
                    case R.id.popup_song_addto_playlist:
                        AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(song);
                        dialog.show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                        break;
                    case R.id.popup_song_goto_album:
                        // The row position in the search list is passed through to openAlbum, and
                        // to openArtist below, unchanged.
                        Navigator.openAlbum(activity, song.albumId, position, song.albumName);
                        break;
                    case R.id.popup_song_goto_artist:
                        Navigator.openArtist(activity, song.artistId, position, song.artistName);
                        break;
                    case R.id.popup_song_share:
                        ArrayList<Song> songs = new ArrayList<>();
                        songs.add(song);
                        AppUtils.shareSongsChooser(activity, songs, position);
                        break;
                    case R.id.editInfo:
                        editSongTags(position);
                        break;
                    case R.id.action_set_ringtone:
                        setAsRingtone(position);
                        // This item returns true; every other item returns false.
                        return true;
                    case R.id.popup_song_play:
                        // Queues every song row currently listed, in display order, and starts at
                        // the chosen one. For example, rows [header, A, B, C] with B tapped give
                        // ids [A, B, C] and a start index of 1.
                        ArrayList<Long> songList = new ArrayList<>();
                        for(int i = 0; i < searchResults.size(); i++) {
                            if(searchResults.get(i).type == 1) {
                                songList.add(searchResults.get(i).song.id);
                            }
                        }
                        long setPos = 0;
                        long[] songIds = new long[songList.size()];
                        for (int i = 0; i < songIds.length; i++) {
                            songIds[i] = songList.get(i);
                            if(song.id == songIds[i]) {
                                setPos = i;
                            }
                        }
                        PlaybackController.play(songIds, (int) setPos, -1, AppUtils2.ListCategory.NA, false);
                        break;
                    case R.id.popup_song_delete:
                        // The song that is playing now cannot be deleted; a toast is shown and
                        // nothing else happens.
                        if(song.id == PlaybackController.getCurrentSongId(activity)) {
                            Toast.makeText(activity, activity.getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        long[] songId = {song.id};
                        // The adapter and position are handed to the dialog, which is given what
                        // it needs to update the row.
                        AppUtils2.showRemoveAudioBookTracksDialog(activity, song.title, songId, SearchCommonActivity.this.adapter, position);

                        break;
                }
                return false;
            }
        });
        menu.inflate(R.menu.popup_song);
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
    }

    /**
     * Starts the loader for the next category; once all are loaded, focuses the search box.
     */
    private void loadNextCategory() {
        if (taskIndex < categories.size()) {
            // Starts the loader for categories[taskIndex]. Its onPostExecute calls back here, so
            // only one loader runs at a time. For example, the Folder screen runs the folder scan,
            // then songs, then artists, then albums.
            switch (categories.get(taskIndex)) {
                case 2: // albums
                    new AlbumLoadTask().execute();
                    break;
                case 3: // artists
                    new ArtistLoadTask().execute();
                    break;
                case 1: // songs
                    new SongLoadTask().execute();
                    break;
                case 4: // folders
                    new FolderScanTask().execute();
                    break;
            }
            taskIndex++;
        } else {
            // The reset lets a later edit rerun the whole chain from the first category.
            taskIndex = 0;
            binding.searchInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Rename dialog for an artist that works like showAlbumEditDialog, except that it stores
     * artist state and sets appStarted where the album path sets adShown.
     */
    public void showArtistEditDialog(long id, String name) {
        artistEditDialog = new Dialog(activity);
        artistEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        artistEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        artistEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        artistEditDialog.setContentView(R.layout.edit_artistname_layout);
        artistEditText = artistEditDialog.findViewById(R.id.et_artist_name);
        artistEditText.setText(name);
        artistId = id;
        artistEditOriginal = name;
        artistEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
                    artistEditDialog.findViewById(R.id.btn_Edit_done).setClickable(false);
                } else {
                    artistEditDialog.findViewById(R.id.btn_Edit_done).setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_Edit_done:
                        if (TextUtils.isEmpty(artistEditText.getText()) || artistEditText.getText().toString().trim().length() <= 0) {
                            Toast.makeText(activity, activity.getString(R.string.Please_enter_artist_name), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        artistEditDialog.dismiss();
                        // The MediaStore write is skipped when the name is unchanged; the stored
                        // artist state then stays until applyFilter next clears it.
                        if (!artistEditOriginal.equals(artistEditText.getText().toString())) {
                            if (MediaStoreHelper.setArtistForSongs(activity, artistId, artistEditText.getText().toString())) {
                                MediaQueries.countAlbumsAndArtists(activity);
                                MainActivity.needsRefresh = true;
                                MainActivity.appStarted = true;
                                // Reloads every category; the first applyFilter after a loader
                                // finishes clears the artist state whether or not the renamed row
                                // was found.
                                loadNextCategory();
                            } else {
                                artistId = 0;
                                artistEditText = null;
                                artistEditOriginal = null;
                                Toast.makeText(activity, activity.getString(R.string.Edit_Not_Supported_by_Device), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.btn_Edit_cancel:
                        artistEditDialog.dismiss();
                        artistId = 0;
                        artistEditText = null;
                        artistEditOriginal = null;
                        break;
                }
            }
        };
        artistEditDialog.findViewById(R.id.btn_Edit_cancel).setOnClickListener(listener);
        artistEditDialog.findViewById(R.id.btn_Edit_done).setOnClickListener(listener);
        artistEditDialog.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The lock is set before the type check, so it applies to every row type, headers
        // included, until onResume clears it.
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        switch (searchResults.get(position).type) {
            case 1: // song
                // Builds the queue from the song rows currently shown, in display order, and
                // starts at the tapped song's index among them.
                ArrayList<Long> songList = new ArrayList<>();
                Song song = searchResults.get(position).song;
                for(int i = 0; i < searchResults.size(); i++) {
                    if(searchResults.get(i).type == 1) {
                        songList.add(searchResults.get(i).song.id);
                    }
                }
                long setPos = 0;
                long[] songIds = new long[songList.size()];
                for (int i = 0; i < songIds.length; i++) {
                    songIds[i] = songList.get(i);
                    if(song.id == songIds[i]) {
                        setPos = i;
                    }
                }
                PlaybackController.play(songIds, (int) setPos, -1, AppUtils2.ListCategory.NA, false);
                // Refreshes the tapped row 50 ms after playback starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SearchCommonActivity.this.adapter.notifyItemChanged(position);
                    }
                }, 50);
                Navigator.openNowPlaying(activity);
                break;
            case 2: // album
                // Opens the album detail with 0 as the position argument; the artist branch below
                // does the same.
                Navigator.openAlbum(activity, searchResults.get(position).album.id, 0, searchResults.get(position).album.title);
                break;
            case 3: // artist
                Navigator.openArtist(activity, searchResults.get(position).artist.id, 0, searchResults.get(position).artist.name);
                break;
            case 4: // folder
                // Returns the folder path and folderChanged to the caller with RESULT_OK, then
                // closes the search screen.
                Intent intent = new Intent();
                intent.putExtra("isFolderChange", folderChanged);
                intent.putExtra("path", searchResults.get(position).files.getFolderPath());
                this.setResult(RESULT_OK, intent);
                this.finish();
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Loads the album's songs for the row at position and, if asked, shuffles that list in place
     * before copying the ids out.
     */
    public long[] getAlbumSongIds(int position, boolean shuffle) {
        List<Song> songList = AlbumSongLoader.getSongsByAlbum(activity, searchResults.get(position).album.id);
        if (shuffle) {
            Collections.shuffle(songList);
        }
        long[] songIds = new long[songList.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = songList.get(i).id;
        }
        return songIds;
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        // Opens the popup that matches the row type; header rows (101 to 104) get no menu.
        switch (searchResults.get(position).type) {
            case 4:
                showFolderMenu(view, position);
                break;
            case 2:
                showAlbumMenu(view, position);
                break;
            case 3:
                showArtistMenu(view, position);
                break;
            case 1:
                showSongMenu(view, position);
                break;
            default:
                break;
        }
    }

    /**
     * Same as getAlbumSongIds, but for the artist in the row at position.
     */
    public long[] getArtistSongIds(int position, boolean shuffle) {
        List<Song> songList = ArtistSongLoader.getSongsByArtist(activity, searchResults.get(position).artist.id);
        if (shuffle) {
            Collections.shuffle(songList);
        }
        long[] songIds = new long[songList.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = songList.get(i).id;
        }
        return songIds;
    }

    /**
     * Builds the folder popup from popup_menu_folder and only ever switches items to visible,
     * never hides them. The shortcut item appears unless the folder's parent is rootPath, compared
     * ignoring case. For example, with rootPath "/storage", "/storage/emulated" gets no shortcut.
     * Pin and unpin appear only for folders that are not blocked, and block and unblock only for
     * folders that are not pinned.
     */
    public void showFolderMenu(final View view, final int position) {
        PopupMenu menu = new PopupMenu(activity, view);
        final Files file = searchResults.get(position).files;
        menu.getMenuInflater().inflate(R.menu.popup_menu_folder, menu.getMenu());

        if (!new File(file.getFolderPath()).getParent().equalsIgnoreCase(rootPath)) {
            menu.getMenu().findItem(R.id.mnuShortcut).setVisible(true);
        }

        if (file.isPinned) {
            if (!file.isBlocked) {
                menu.getMenu().findItem(R.id.action_unpin).setVisible(true);
            }
        } else {
            if (!file.isBlocked) {
                menu.getMenu().findItem(R.id.action_pin).setVisible(true);
            }
        }
        if (file.isBlocked) {
            if (!file.isPinned) {
                menu.getMenu().findItem(R.id.action_unblacklist_folder).setVisible(true);
            }
        } else {
            if (!file.isPinned) {
                menu.getMenu().findItem(R.id.action_blacklist_folder).setVisible(true);
            }
        }
        // Menu actions are handled by FileMenuListener, which receives this activity, the row
        // index and the folder.
        menu.setOnMenuItemClickListener(new FileMenuListener(this, position, file));
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
    }

    /**
     * Opens the UI for editing tags in an audio file.
     */
    public void editSongTags(int position) {
        EditSongDialog editSongDialog = EditSongDialog.newInstance(searchResults.get(position).song);
        editSongDialog.setListener(new EditSongDialog.EditSongListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSongUpdated(Song song) {
                // After a tag edit, the changed song is stored for applyFilter to scroll to, and
                // the loaders are rerun so that the new tags appear.
                MainActivity.needsRefresh = true;
                MainActivity.appStarted = true;
                MainActivity.adShown = true;
                pendingSong = song;
                loadNextCategory();
            }
        });
        editSongDialog.show(activity.getSupportFragmentManager(), "EditTags");
    }

    public void setAsRingtone(int position) {
        Song song = searchResults.get(position).song;
        // The MediaStore URI for the song id is kept in mediaUri so that onActivityResult can hand
        // it to handleWriteSettingsResult.
        mediaUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(activity, mediaUri, song);
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        // Redraws the rows 100 ms after the metadata change; the null check skips the redraw when
        // no adapter has been created yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with the last ringtone URI, regardless of request code.
        AppUtils2.handleWriteSettingsResult(activity, requestCode, mediaUri);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open recent-query popup and keeps the activity open.
        if (recentQueryPopup != null && recentQueryPopup.isShowing()) {
            recentQueryPopup.dismiss();
        } else if (folderChanged) {
            Intent intent = new Intent();
            intent.putExtra("isFolderChange", folderChanged);
            this.setResult(RESULT_OK, intent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this.finish();
        } else {
            super.onBackPressed();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set to this before anything else, because the binding, dialogs and loaders
        // below all go through it.
        activity = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_search_common, null, false);
        setContentView(binding.getRoot());
        AppUtils.applyThemeBackground(activity, binding.middleIcon);
        binding.leftIcon.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        fromScreen = getIntent().getStringExtra("FROM");
        categories.clear();
        // Section order depends on the screen the search was opened from
        // (1: songs, 2: albums, 3: artists, 4: folders)
        switch (fromScreen) {
            case "Song":
                categories.add(1);
                categories.add(3);
                categories.add(2);
                categories.add(4);
                break;
            case "Artist":
                categories.add(3);
                categories.add(1);
                categories.add(2);
                categories.add(4);
                break;
            case "Album":
                categories.add(2);
                categories.add(1);
                categories.add(3);
                categories.add(4);
                break;
            case "Folder":
                categories.add(4);
                categories.add(1);
                categories.add(3);
                categories.add(2);
                break;
        }
        rootPath = Environment.getExternalStorageDirectory().toString();
        // Keeps only the first path segment: "/storage/emulated/0" splits into ["", "storage",
        // "emulated", "0"], so rootPath becomes "/storage".
        String[] splitLevel = rootPath.split("/");
        rootPath = "/" + splitLevel[1];
        binding.recyclerView.setHasFixedSize(true);
        if (AppUtils.isPortrait(activity)) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        GridLayoutManager layoutManager = new MyGridLayoutManager(activity, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // albums are laid out in a grid, everything else takes the full row
                if (searchResults.get(position).type == 2) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultsAdapter(activity, searchResults, this, this);
        binding.recyclerView.setAdapter(adapter);

        binding.searchInput.setHint(getResources().getString(R.string.search));
        AppUtils.applyThemeBackground(activity, binding.leftIcon);
        binding.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which rebuilds the unfiltered results.
                binding.searchInput.setText("");
            }
        });

        binding.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The Enter key only hides the keyboard and is consumed, so it inserts nothing
                    // into the box.
                    imm.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable child) {
                // The clear button is shown only while the box has text.
                if (binding.searchInput.getText().toString().length() > 0) {
                    binding.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.rightIcon.setVisibility(View.INVISIBLE);
                }
                applyFilter(child.toString());
                // The popup is shown only while the search box has focus and is attached to a
                // window, and never while the activity is finishing.
                if (!isFinishing() && binding.searchInput.hasFocus()) {
                    if (binding.searchInput.getWindowToken() != null) {
                        showRecentQueries(binding.searchInput, child.toString());
                    }
                }
            }
        });

        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    if (recentQueryPopup != null && recentQueryPopup.isShowing()) {
                        recentQueryPopup.dismiss();
                    }

                    boolean handle = true;
                    String searchTerm = binding.searchInput.getText().toString();


                    // A term is saved only if no saved query matches it exactly; the list is then
                    // reread so that the popup sees the new entry.
                    for (int i = 0; i < recentQueries.size(); i++) {
                        if (recentQueries.get(i).getQuery().equals(searchTerm)) {
                            handle = false;
                            break;
                        }
                    }
                    if (handle) {
                        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity, "com.welvelix.musicplayer.MySuggestionProvider", 1);
                        suggestions.saveRecentQuery(searchTerm, null);
                    }
                    loadRecentQueries();

                    // Returns false so the keyboard still performs its default action.
                    return false;
                }
                return false;
            }
        });

        // Starts the loader chain; the search box gets focus only after the last loader finishes.
        loadNextCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so its window does not outlive the activity, and the keyboard is
        // hidden.
        if (recentQueryPopup != null && recentQueryPopup.isShowing()) {
            recentQueryPopup.dismiss();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
    }

    /**
     * Builds the folder list from StoragePaths.pendingPaths. Each file path gives its directory,
     * and every ancestor below rootPath is added as well. For example,
     * "/storage/emulated/0/Music/a.mp3" yields ".../0/Music", ".../0" and "/storage/emulated".
     * Each folder is flagged pinned if it appears in the excluded list, and is dropped if it
     * appears in the blacklist. The scan runs on a background thread into scannedFolders;
     * onPostExecute copies the result into folders on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class FolderScanTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Files> scannedFolders = new ArrayList<>();

        private void scanFolders() {
            folderPaths.clear();
            allFolderPaths.clear();
            scannedFolders.clear();
            for (String pendingPath : StoragePaths.pendingPaths) {
                // Each pending path must contain a separator, because substring(0, -1) would
                // throw.
                int index = pendingPath.lastIndexOf(File.separator);
                String folderPath = pendingPath.substring(0, index);
                folderPaths.add(folderPath);
            }
            // allFolderPaths starts as a copy of the direct directories, and addParentFolders then
            // adds each one again together with its ancestors; the HashSet drops the duplicates.
            allFolderPaths.addAll(folderPaths);
            for(String path : folderPaths) {
                addParentFolders(path);
            }

            ArrayList<Files> sysExcludedFolders = ((MyBitsApp) activity.getApplication()).getExcludedFolders();
            for (String path : allFolderPaths) {
                int index = path.lastIndexOf(File.separator);
                String name = path.substring(index + 1);
                Files folder = new Files();
                folder.setFolderName(name);
                folder.setFolderPath(path);
                folder.setFolder(true);
                boolean isPinned = false;
                if (sysExcludedFolders != null && !sysExcludedFolders.isEmpty()) {
                    for (int i = 0; i < sysExcludedFolders.size(); i++) {
                        if (sysExcludedFolders.get(i).getFolderName().equals(folder.getFolderName())) {
                            if (sysExcludedFolders.get(i).getFolderPath().equals(folder.getFolderPath())) {
                                isPinned = true;
                                break;
                            }
                        }
                    }
                }

                boolean isBlocked = false;
                ArrayList<Files> blackListFolders = ((MyBitsApp) activity.getApplication()).getFolders();
                if (blackListFolders != null && !blackListFolders.isEmpty()) {
                    for (int i = 0; i < blackListFolders.size(); i++) {
                        if (blackListFolders.get(i).getFolderName().equals(folder.getFolderName())) {
                            if (blackListFolders.get(i).getFolderPath().equals(folder.getFolderPath())) {
                                isBlocked = true;
                                break;
                            }
                        }
                    }
                }

                // Only unblocked folders are kept, so every folder in the list has isBlocked
                // false.
                if (!isBlocked) {
                    folder.isBlocked = isBlocked;
                    folder.isPinned = isPinned;
                    scannedFolders.add(folder);
                }
            }


        }

        /**
         * Adds path and its ancestors, stopping at the first one equal to rootPath. Every path
         * must lie under rootPath; otherwise the walk reaches the empty string, and substring(0,
         * -1) throws there.
         */
        private void addParentFolders(String path) {
            if(!new File(path).getPath().equals(rootPath)) {
                allFolderPaths.add(path);
                int index = path.lastIndexOf(File.separator);
                String parentPath = path.substring(0, index);
                addParentFolders(parentPath);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            scanFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The shared list is replaced only here on the main thread, so applyFilter never sees
            // a partly filled list.
            folders.clear();
            folders.addAll(scannedFolders);
            applyFilter(binding.searchInput.getText().toString());
            loadNextCategory();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Album> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            loaded.addAll(AlbumLoader.getAlbums(activity));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            albums.clear();
            albums.addAll(loaded);
            applyFilter(binding.searchInput.getText().toString());
            loadNextCategory();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ArtistLoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Artist> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            loaded.addAll(ArtistLoader.getArtists(activity));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            artists.clear();
            artists.addAll(loaded);
            applyFilter(binding.searchInput.getText().toString());
            loadNextCategory();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SongLoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Song> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            loaded.addAll(MediaQueries.getAllSongs(activity));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            songs.clear();
            songs.addAll(loaded);
            applyFilter(binding.searchInput.getText().toString());
            loadNextCategory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens item clicks, which onItemClick locked on the previous tap.
        clickLocked = false;
    }

}
