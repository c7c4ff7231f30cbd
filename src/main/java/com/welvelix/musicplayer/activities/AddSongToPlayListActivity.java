/*
 * Lets the user pick songs from one source (the whole library, a folder list, albums, artists or a
 * genre) and hand the chosen ids on. onCreate reads the "from_screen" extra and starts one
 * AsyncTask loader, which builds a SongAdapter in the background and attaches it in onPostExecute;
 * the "PlayList" load then chains into LoadPlaylistSongsTask to lock songs already in the
 * playlist. Search text, the sort popup and select-all all work on songAdapter.displayedSongs. The
 * add button gathers selected ids not in playlistSongs and either appends them to the stored
 * playlist, saves them as audiobooks, or opens AddToPlaylistDialog.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.SongAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ActivityAddSongToPlayListBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.media.ArtistSongLoader;
import com.welvelix.musicplayer.media.GenreQuery;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongSearcher;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Clicks from every view registered with setOnClickListener(this) arrive in onClick below, after
 * MusicActivity's own onClick has run.
 */
public class AddSongToPlayListActivity extends MusicActivity {

    private ActivityAddSongToPlayListBinding screenBinding;
    /**
     * Folder or file entries taken from the "fileList" extra; only LoadFolderSongsTask reads them.
     */
    private ArrayList<Files> files;
    private SongAdapter songAdapter;
    /**
     * Source tag from the "from_screen" extra; every branch calls equals on this field, so the
     * extra must be present before any loader or menu runs.
     */
    private String fromScreen;
    /**
     * MediaStore column name, with " DESC" appended for descending, recording the last sort
     * chosen; in this class it only decides which radio buttons showSortMenu pre-checks.
     */
    private String sortKey = MediaStore.Audio.Media.TITLE;
    /**
     * Read from "selectedPlaylistId" with a default of 0; LoadSourceSongsTask also passes it as
     * the album, artist or genre id.
     */
    private long playlistId;
    /**
     * Songs already in the target: loaded from the database for "PlayList", taken from the
     * "songList" extra for "AudioBook", otherwise left null. Rows matching these ids are locked,
     * and their ids are skipped when adding.
     */
    private List<Song> playlistSongs;
    /**
     * Index passed in by the caller and echoed back in the result intent after a successful
     * playlist add.
     */
    private int position;
    private Handler handler;
    /**
     * Previous RecyclerView scroll state, so the hide timer is scheduled only on a change into
     * IDLE, not on repeated IDLE reports.
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private PopupWindow sortPopup;
    private ArrayList<Album> albums;
    private ArrayList<Artist> artists;
    /**
     * Mirrors the select-all checkbox; recomputed by showStopSharingDialog after each filter and
     * flipped by the select-all clicks.
     */
    private boolean allSelected = false;

    // Hides the fast scroller once scrolling has settled, unless it is being dragged
    private Runnable hideScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (!screenBinding.fastScroller.isDragging){
                screenBinding.fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Writes allSelected into isSelected for each enabled row in displayedSongs, so disabled rows
     * (already in the playlist, or single files picked from a folder) keep their checked state.
     * With a search filter active, rows hidden by the filter are not changed.
     */
    private void applySelectAll(){
        for (int i = 0; i < songAdapter.displayedSongs.size(); i++) {
            if (songAdapter.displayedSongs.get(i).isEnabled) {
                songAdapter.displayedSongs.get(i).isSelected = allSelected;
            }
        }
        songAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadFolderSongsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<Song> temp=new ArrayList<>();
            // Walks each entry from the intent in order; a file entry that yields null or no songs
            // is skipped with continue, so nothing is added for it.
            for (int i = 0; i < files.size(); i++) {
                Files files1 = files.get(i);
                File filePath = new File(files1.getFolderPath());
                ArrayList<Song> tempList;
                if (filePath.isDirectory()) {
                    String path = files1.getFolderPath();
                    tempList = SongSearcher.getSongs(activity, path, true);
                } else {
                    tempList = SongSearcher.getSongs(activity, filePath.getPath(), true);
                    // Songs from an explicitly chosen file are set selected and disabled, so
                    // select-all and the row toggle cannot uncheck them while they still count
                    // toward the add.
                    if (tempList != null && !tempList.isEmpty()) {
                        for (int j = 0; j < tempList.size(); j++) {
                            tempList.get(j).isSelected = true;
                            tempList.get(j).isEnabled = false;
                        }
                    }else {
                        continue;
                    }
                }
                temp.addAll(tempList);
            }
            if (!temp.isEmpty()) {
                // Orders by the file name after the last "/" ignoring case, so "/b/alpha.mp3"
                // comes before "/a/Zed.mp3" even though their folders sort the other way.
                Collections.sort(temp, new Comparator<Song>() {
                    @Override
                    public int compare(final Song song1, final Song song2) {
                        String tempSongName1 = song1.data;
                        String tempSongName2 = song2.data;
                        String songName1 = tempSongName1.substring(tempSongName1.lastIndexOf("/")+1);
                        String songName2 = tempSongName2.substring(tempSongName2.lastIndexOf("/")+1);
                        return songName1.compareToIgnoreCase(songName2);
                    }
                });
            }
            // The adapter is created here on the background thread but only attached to the
            // RecyclerView in onPostExecute, which runs on the main thread.
            songAdapter = new SongAdapter(activity, temp,fromScreen);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            // Each loader adds a fresh divider decoration when it attaches its adapter; the bottom
            // add bar appears only when the source produced at least one song.
            screenBinding.rvList.setAdapter(songAdapter);
            screenBinding.rvList.addItemDecoration(new ListDividerDecoration(activity, 1));
            if (!songAdapter.songs.isEmpty()){
                screenBinding.llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the sort popup anchored top-right. For "AudioBook" the album option is hidden,
     * duration is shown and the artist option is relabelled as author. Radio buttons are
     * pre-checked from sortKey before either listener is attached, so those initial check calls do
     * not trigger a sort.
     */
    private void showSortMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View menu = layoutInflater.inflate(R.layout.common_song_sort_layout, null, false);

        if (fromScreen.equals("AudioBook")){
            menu.findViewById(R.id.sort_by_album).setVisibility(View.GONE);
            menu.findViewById(R.id.sort_by_duration).setVisibility(View.VISIBLE);
            ((AppCompatRadioButton)menu.findViewById(R.id.sort_by_artist)).setText(getString(R.string.author));
        }

        // Fixed width from a dimension resource and wrap-content height; the focusable flag lets
        // the popup take key and touch events, and the outside-touch setting with a background
        // drawable lets a tap outside dismiss it.
        sortPopup = new PopupWindow(menu, getResources().getDimensionPixelSize(R.dimen._160sdp), WindowManager.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);
        sortPopup.showAtLocation(this.screenBinding.getRoot(), Gravity.TOP|Gravity.RIGHT, 0, 0);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RadioGroup sortGroup = menu.findViewById(R.id.rgSortBy);
        RadioGroup orderGroup = menu.findViewById(R.id.rgOrderBy);

        // A sortKey not matching any case leaves both groups unchecked, which changes how the
        // listeners below pick a branch.
        switch (sortKey) {
            case MediaStore.Audio.Media.TITLE:
                sortGroup.check(R.id.sort_by_title);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.Media.TITLE + " DESC":
                sortGroup.check(R.id.sort_by_title);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.Media.ALBUM:
                sortGroup.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.Media.ALBUM + " DESC":
                sortGroup.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.Media.ARTIST:
                sortGroup.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.Media.ARTIST + " DESC":
                sortGroup.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.Media.DATE_ADDED:
                sortGroup.check(R.id.sort_by_date_added);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.Media.DATE_ADDED + " DESC":
                sortGroup.check(R.id.sort_by_date_added);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.Media.DURATION:
                sortGroup.check(R.id.sort_by_duration);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.Media.DURATION + " DESC":
                sortGroup.check(R.id.sort_by_duration);
                orderGroup.check(R.id.sort_order_desc);
                break;
        }

        // Choosing a sort field reads the order group's current choice; if no order button is
        // checked, getCheckedRadioButtonId returns -1, which is not the ascending id, so the
        // descending branch runs.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sort_by_title: {
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.TITLE;
                            // String.compareTo is case-sensitive, so uppercase sorts first:
                            // "Zebra" precedes "apple" because 'Z' (90) is below 'a' (97).
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.title;
                                    final String songName2 = song2.title;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.TITLE + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song2, final Song song1) {
                                    final String songName1 = song1.title;
                                    final String songName2 = song2.title;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_album: {
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.ALBUM;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.albumName;
                                    final String songName2 = song2.albumName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.ALBUM + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    // Descending is produced by reading song2's album before
                                    // song1's inside the body; the title case gets the same effect
                                    // by swapping the parameter names instead.
                                    final String songName1 = song2.albumName;
                                    final String songName2 = song1.albumName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_artist: {
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.ARTIST;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.artistName;
                                    final String songName2 = song2.artistName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.ARTIST + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song2.artistName;
                                    final String songName2 = song1.artistName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_date_added: {
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.DATE_ADDED;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                // Long.compare returns the sign directly, avoiding the overflow a
                                // subtraction of two large longs could cause when cast to int.
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song1.dateAdded;
                                    final long songName2 = song2.dateAdded;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song2.dateAdded;
                                    final long songName2 = song1.dateAdded;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_duration: {
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.DURATION;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song1.duration;
                                    final long songName2 = song2.duration;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.DURATION + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song2.duration;
                                    final long songName2 = song1.duration;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        }
                        break;
                    }
                }
                // A Handler made on the main thread posts back to it; after 300 ms the adapter
                // redraws the reordered list and the popup closes. The sort itself has already
                // happened synchronously above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter.notifyDataSetChanged();
                        sortPopup.dismiss();
                    }
                },300);
            }
        });

        // Changing ascending or descending re-sorts by whichever field is checked; if no field is
        // checked, no case matches and only the delayed refresh and dismiss run.
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (sortGroup.getCheckedRadioButtonId()) {
                    case R.id.sort_by_title: {
                        if (checkedId == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.TITLE;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.title;
                                    final String songName2 = song2.title;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.TITLE + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                // Same swapped-parameter trick as the field listener: the first
                                // argument is bound to song2, so the result is reversed.
                                @Override
                                public int compare(final Song song2, final Song song1) {
                                    final String songName1 = song1.title;
                                    final String songName2 = song2.title;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_album: {
                        if (checkedId == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.ALBUM;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.albumName;
                                    final String songName2 = song2.albumName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.ALBUM + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song2.albumName;
                                    final String songName2 = song1.albumName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_artist: {
                        if (checkedId == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.ARTIST;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song1.artistName;
                                    final String songName2 = song2.artistName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.ARTIST + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final String songName1 = song2.artistName;
                                    final String songName2 = song1.artistName;
                                    return songName1.compareTo(songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_date_added: {
                        if (checkedId == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.DATE_ADDED;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song1.dateAdded;
                                    final long songName2 = song2.dateAdded;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song2.dateAdded;
                                    final long songName2 = song1.dateAdded;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        }
                        break;
                    }
                    case R.id.sort_by_duration: {
                        if (checkedId == R.id.sort_order_asc) {
                            sortKey = MediaStore.Audio.Media.DURATION;
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song1.duration;
                                    final long songName2 = song2.duration;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        } else {
                            sortKey = MediaStore.Audio.Media.DURATION + " DESC";
                            Collections.sort(songAdapter.displayedSongs, new Comparator<Song>() {
                                @Override
                                public int compare(final Song song1, final Song song2) {
                                    final long songName1 = song2.duration;
                                    final long songName2 = song1.duration;
                                    return Long.compare(songName1, songName2);
                                }
                            });
                        }
                        break;
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter.notifyDataSetChanged();
                        sortPopup.dismiss();
                    }
                },300);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadPlaylistSongsTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Replaces playlistSongs with the playlist's current songs, looked up by playlistId.
            playlistSongs= PlaylistDatabase.getInstance(activity).getPlaylistSongs(playlistId);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            // With an empty playlist, the rows keep whatever flags the adapter was built with and
            // updateSongs is not called.
            if (!playlistSongs.isEmpty()){
                // Songs already in the playlist are shown checked and cannot be toggled
                for (int i = 0; i < songAdapter.songs.size(); i++) {
                    Song temp = songAdapter.songs.get(i);
                    boolean isAdded=false;
                    for (int j = 0; j < playlistSongs.size(); j++) {
                        if (playlistSongs.get(j).id == temp.id){
                            isAdded = true;
                            break;
                        }
                    }
                    songAdapter.songs.get(i).isSelected = isAdded;
                    songAdapter.songs.get(i).isEnabled = !isAdded;
                }
                songAdapter.updateSongs(songAdapter.songs);
            }
            if (!songAdapter.songs.isEmpty()){
                screenBinding.llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadAllSongsTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Loads the full library through MediaQueries for both the "PlayList" and "AudioBook"
            // sources.
            songAdapter=new SongAdapter(activity, MediaQueries.getAllSongs(activity),fromScreen);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            screenBinding.rvList.setAdapter(songAdapter);
            screenBinding.rvList.addItemDecoration(new ListDividerDecoration(activity, 1));
            // "PlayList" fetches its existing songs in a second task; "AudioBook" already has
            // playlistSongs from the intent, set in onCreate before this task started, so it marks
            // rows right away.
            if (fromScreen.equals("PlayList")) {
                new LoadPlaylistSongsTask().execute("");
            }else {
                // Same locking as LoadPlaylistSongsTask, but it runs even when playlistSongs is
                // empty, so every row is reset to unselected and enabled.
                for (int i = 0; i < songAdapter.songs.size(); i++) {
                    Song temp = songAdapter.songs.get(i);
                    boolean isAdded=false;
                    for (int j = 0; j < playlistSongs.size(); j++) {
                        if (playlistSongs.get(j).id == temp.id){
                            isAdded = true;
                            break;
                        }
                    }
                    songAdapter.songs.get(i).isSelected = isAdded;
                    songAdapter.songs.get(i).isEnabled = !isAdded;
                }
                songAdapter.updateSongs(songAdapter.songs);
                if (!songAdapter.songs.isEmpty()){
                    screenBinding.llBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadSourceSongsTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts empty, so a source tag matching no branch yields an adapter with no songs and
            // the bottom bar stays hidden.
            ArrayList<Song> data=new ArrayList<>();
            if(fromScreen.equals("Album")){
                // For single-item sources playlistId carries the album, artist or genre id; genre
                // songs use the sort order saved in AppPreferences.
                data= AlbumSongLoader.getSongsByAlbum(activity,playlistId);
            }else if (fromScreen.equals("Artist")){
                data= ArtistSongLoader.getSongsByArtist(activity,playlistId);
            }else if (fromScreen.equals("Genre")){
                data=GenreQuery.getSongsByGenre(activity,playlistId,AppPreferences.getInstance(activity).getGenreSongSortOrder());
            } else if (fromScreen.equals("AlbumMultiple")){
                // Multiple albums or artists are fetched one after another and concatenated in
                // list order; repeated songs are not removed.
                for (int i = 0; i < albums.size(); i++) {
                    data.addAll(AlbumSongLoader.getSongsByAlbum(activity,albums.get(i).id));
                }
            }else if (fromScreen.equals("ArtistMultiple")){
                for (int i = 0; i < artists.size(); i++) {
                    data.addAll(ArtistSongLoader.getSongsByArtist(activity,artists.get(i).id));
                }
            }
            songAdapter=new SongAdapter(activity,data,fromScreen);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            screenBinding.rvList.setAdapter(songAdapter);
            screenBinding.rvList.addItemDecoration(new ListDividerDecoration(activity, 1));
            if (!songAdapter.songs.isEmpty()){
                screenBinding.llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Filters songAdapter.songs into displayedSongs by a case-insensitive substring of the title
     * and stores the match span for each hit. Example: title "Hello World" with "wor" gives
     * startPos 6 and endPos 9. An empty constraint matches every title with span 0 to 0. Before a
     * loader has set songAdapter this does nothing, so earlier text is not applied until the next
     * edit.
     */
    private void showUserStoppedDialog(String constraint) {
        if (songAdapter !=null ) {
            songAdapter.displayedSongs.clear();
            for (int i = 0; i < songAdapter.songs.size(); i++) {
                Song song = songAdapter.songs.get(i);
                String colText = song.title;
                // A song whose title throws inside the check is logged and left out of the
                // filtered list; the loop carries on with the next song.
                try {
                    if (colText.toLowerCase().contains(constraint.toLowerCase())) {
                        int startPos = colText.toLowerCase().indexOf(constraint.toLowerCase());
                        int endPos = startPos + constraint.length();
                        if (startPos != -1) {
                            song.startPos = startPos;
                            song.endPos = endPos;
                        }else {
                            song.startPos = 0;
                            song.endPos = 0;
                        }
                        songAdapter.displayedSongs.add(song);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // After the redraw, the select-all state is recomputed for the new visible set, and
            // the bottom bar becomes invisible when nothing matches.
            songAdapter.notifyDataSetChanged();
            showStopSharingDialog();
            screenBinding.llBottom.setVisibility(songAdapter.displayedSongs.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Sets allSelected true only if every displayed row is selected; an empty displayed list
     * leaves it true, so the checkbox shows checked when nothing matches.
     */
    public void showStopSharingDialog() {
        boolean select = true;
        for (int i = 0; i < songAdapter.displayedSongs.size(); i++) {
            if (!songAdapter.displayedSongs.get(i).isSelected) {
                select = false;
                break;
            }
        }
        allSelected =select;
        screenBinding.cbSelectAll.setChecked(allSelected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity=this;
        View decorView = getWindow().getDecorView();
        // Lays content out under the status bar; on API 21 and above the status bar itself is made
        // transparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Inflated through DataBindingUtil without a parent, and the binding root then becomes the
        // content view.
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_add_song_to_play_list, null, false);
        setContentView(screenBinding.getRoot());

        fromScreen=getIntent().getStringExtra("from_screen");

        playlistId=getIntent().getLongExtra("selectedPlaylistId",0);

        position = getIntent().getIntExtra("position",0);
        AppUtils.applyThemeBackground(activity, screenBinding.ivBack);
        AppUtils.applyThemeBackground(activity, screenBinding.ivSearchIcon);


        // These views route to onClick; the views whose ids onClick handles get there only through
        // listeners set up here or by MusicActivity.
        screenBinding.ivClose.setOnClickListener(this);
        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.flContainer.setOnClickListener(this);
        screenBinding.ivSearchIcon.setOnClickListener(this);

        screenBinding.rvList.setLayoutManager(new MyLinearLayoutManager((activity)));
        screenBinding.ivSearchIcon.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivClose.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivSearch.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.tvTitle.setTextColor(AppUtils.getSubTitleColor(activity));
        screenBinding.llBottom.setOnClickListener(this);
        screenBinding.cbSelectAll.setOnClickListener(this);

        // The bottom button text depends on the source: the named playlist for "PlayList", the
        // fixed name "AudioBook" for audiobooks, and a plain continue label for everything else.
        if(fromScreen.equals("PlayList")){
            String selectedPlaylistName=getIntent().getStringExtra("selectedPlaylistName");
            String string = String.format(getString(R.string.add_to_named_playlist), selectedPlaylistName);
            screenBinding.tvEmpty.setText(string);
            screenBinding.tvEmpty.setBackground(getDrawable(R.drawable.add_to_playlist_continue_bt_backround));
        }else if(fromScreen.equals("AudioBook")){
            String string = String.format(getString(R.string.add_to_named_playlist), "AudioBook");
            screenBinding.tvEmpty.setText(string);
            screenBinding.tvEmpty.setBackground(getDrawable(R.drawable.add_audiobooks_btn_backround));
        }else {
            screenBinding.tvEmpty.setText(getResources().getString(R.string.Continue_));
        }

        screenBinding.ivSearch.setOnClickListener(this);
        screenBinding.ivClear.setOnClickListener(this);
        // Enter in the search box only hides the keyboard and consumes the key; filtering already
        // happens on each text change.
        screenBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        screenBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit: the clear icon shows only for non-empty text, and the list is
            // refiltered, so clearing the text restores every loaded song.
            @Override
            public void afterTextChanged(Editable s) {
                if ((screenBinding.etSearch.getText().toString().length())>0){
                    screenBinding.ivClear.setVisibility(View.VISIBLE);
                }else {
                    screenBinding.ivClear.setVisibility(View.INVISIBLE);
                }
                showUserStoppedDialog(screenBinding.etSearch.getText().toString());
            }
        });

        AppUtils.applyThemeBackground((Context) activity, (View) screenBinding.rlToolbar);

        // Exactly one loader starts, chosen by source; "AudioBook" reads "songList" before
        // LoadAllSongsTask so its onPostExecute can match against it.
        if (fromScreen.equals("PlayList") || fromScreen.equals(("AudioBook"))) {
            if (fromScreen.equals("AudioBook")){
                 playlistSongs = (List<Song>) getIntent().getSerializableExtra("songList");
            }
            new LoadAllSongsTask().execute();
        }else if (fromScreen.equals("Folder")){
            files = (ArrayList<Files>) getIntent().getSerializableExtra("fileList");
            new LoadFolderSongsTask().execute();
        }else {
            if (fromScreen.equals("AlbumMultiple")) {
                albums = (ArrayList<Album>) getIntent().getSerializableExtra("selectedAlbumList");
            }else if(fromScreen.equals("ArtistMultiple")){
                artists = (ArrayList<Artist>) getIntent().getSerializableExtra("selectedArtistList");
            }
            new LoadSourceSongsTask().execute();
        }
        // The handler is created after the loader starts; that ordering works because it is used
        // only from scroll and touch callbacks, which come later on the main thread.
        handler = new Handler();
        screenBinding.fastScroller.setRecyclerView(screenBinding.rvList);
        // The fast scroller starts GONE and is made visible on vertical scrolling only when more
        // than 10 songs are displayed.
        screenBinding.fastScroller.setVisibility(View.GONE);
        screenBinding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On entering IDLE while the scroller is visible and not being dragged, any
                // pending hide is cancelled and a new one is posted for 2000 ms.
                if (lastScrollState != newState){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if (!screenBinding.fastScroller.isDragging && screenBinding.fastScroller.getVisibility() == View.VISIBLE){
                            handler.removeCallbacks(hideScrollerTask);
                            handler.postDelayed(hideScrollerTask, 2000);
                        }
                    }
                }
                lastScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if ( dy!=0 && songAdapter!=null && songAdapter.displayedSongs!=null && songAdapter.displayedSongs.size()> 10 ) {
                    screenBinding.fastScroller.setVisibility(View.VISIBLE);
                }
            }
        });
        // Releasing the scroller restarts the same 2000 ms hide timer, because dragging it does
        // not produce the list's own IDLE transition.
        screenBinding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                if (screenBinding.fastScroller.getVisibility() == View.VISIBLE){
                    handler.removeCallbacks(hideScrollerTask);
                    handler.postDelayed(hideScrollerTask, 2000);
                }
            }
        });

    }


    /**
     * Closes the screen with RESULT_OK and no result data, using a fade transition.
     */
    public void showConnectionLostDialog() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // A GONE search-bar row means search mode is open (ivSearch hides it). Back then leaves
        // search mode: it clears the text, which refilters to the full list, restores the toolbar
        // and hides the keyboard, instead of closing the screen.
        if (screenBinding.rlSearchBar.getVisibility() == View.GONE) {
            screenBinding.etSearch.setText("");
            screenBinding.rlSearchBar.setVisibility(View.VISIBLE);
            screenBinding.rlBody.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        // MusicActivity's handler runs first for every click; the switch below only adds this
        // screen's actions.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Leaves search mode like back does, then also calls updateSongs with the full song
            // list.
            case R.id.btnBack:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                screenBinding.etSearch.setText("");
                screenBinding.rlSearchBar.setVisibility(View.VISIBLE);
                screenBinding.rlBody.setVisibility(View.GONE);
                songAdapter.updateSongs(songAdapter.songs);
                break;
            case R.id.ivBack:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ivSearch:
                // Enters search mode by hiding the toolbar row, showing the search body and
                // forcing the keyboard open on the focused field.
                screenBinding.rlSearchBar.setVisibility(View.GONE);
                screenBinding.rlBody.setVisibility(View.VISIBLE);
                screenBinding.etSearch.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.btn_search_close:
                screenBinding.etSearch.setText("");
                break;
            case R.id.ivSort:
                showSortMenu();
                break;
            case R.id.cbSelect:
                // Reads the checkbox after its own toggle, then applies that state to the enabled
                // displayed rows.
                allSelected = screenBinding.cbSelectAll.isChecked();
                applySelectAll();
                break;

            case R.id.llSelect:
                // A tap on the row flips allSelected and syncs the checkbox by hand before
                // applying the change.
                if(allSelected){
                    allSelected = false;
                    screenBinding.cbSelectAll.setChecked(false);
                }else {
                    allSelected = true;
                    screenBinding.cbSelectAll.setChecked(true);
                }
                applySelectAll();
                break;
            case R.id.flAdd:
                // Only rows in displayedSongs are considered, so a selected song hidden by the
                // current search filter is not added.
                if (songAdapter != null && songAdapter.displayedSongs != null) {
                    // Collect the selected songs that are not already part of the playlist
                    ArrayList<Song> newSongsList = new ArrayList<>();
                    for (int i = 0; i < songAdapter.displayedSongs.size(); i++) {
                        Song song = songAdapter.displayedSongs.get(i);
                        if (song.isSelected) {
                            boolean isAlreadyAdded=false;
                            // For sources with no playlistSongs (null), every selected row is
                            // kept; otherwise ids already present are dropped, which also drops
                            // the locked rows.
                            if (playlistSongs != null && !playlistSongs.isEmpty()) {
                                for (int j = 0; j < playlistSongs.size(); j++) {
                                    if (playlistSongs.get(j).id == song.id){
                                        isAlreadyAdded =true;
                                        break;
                                    }
                                }
                            }
                            if (!isAlreadyAdded){
                                newSongsList.add(song);
                            }
                        }
                    }
                    // Nothing new to add shows a toast and returns, leaving the activity open.
                    if (newSongsList.isEmpty()) {
                        Toast.makeText(this, getResources().getString(R.string.single_song_to_add), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long[] trackIds =new long[newSongsList.size()];
                    for (int i = 0; i < newSongsList.size(); i++) {
                        trackIds[i]=newSongsList.get(i).id;
                    }

                    if (fromScreen.equals("PlayList")){
                        // The new ids are joined and appended to the stored string with a comma
                        // between: a stored "3,7" becomes "3,7," followed by the joined new ids,
                        // written with updatePlaylistSongs.
                        String toSavePlaylist = AppUtils.joinLongs(trackIds);
                        String savedPlaylist = PlaylistDatabase.getInstance(activity).getPlaylistSongList(playlistId);

                        long inserCount=0;

                        // With no stored string (null or empty), a fresh row is inserted instead
                        // of updated.
                        if (savedPlaylist!=null && !savedPlaylist.isEmpty()){
                            String finalSongsId=savedPlaylist+","+toSavePlaylist;
                            inserCount = PlaylistDatabase.getInstance(activity).updatePlaylistSongs(playlistId,finalSongsId);
                        }else {
                            inserCount = PlaylistDatabase.getInstance(activity).insertPlaylistSongs(playlistId, toSavePlaylist);
                        }

                        intent = new Intent();
                        // A count above zero is treated as success; the result carries
                        // "addedCount" and the caller's "position", and the plural resource picks
                        // its wording from trackIds.length.
                        if (inserCount >0) {
                            String tracks;
                            if (trackIds.length == 1) {
                                tracks =getResources().getQuantityString(R.plurals.NNNtrackstoplaylist, trackIds.length, trackIds.length);
                            } else {
                                tracks = getResources().getQuantityString(R.plurals.NNNtrackstoplaylist, trackIds.length, trackIds.length);
                            }
                            Toast.makeText(activity, tracks, Toast.LENGTH_SHORT).show();

                            intent.putExtra("addedCount", trackIds.length);
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // On failure the low-storage message is shown, and the result is
                            // RESULT_CANCELED with "isAdd" set to "failed".
                            Toast.makeText(activity, getString(R.string.low_storage_error_content), Toast.LENGTH_SHORT).show();
                            intent.putExtra("isAdd", "failed");
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }else if (!fromScreen.equals("AudioBook")) {
                        AddToPlaylistDialog.newInstance(trackIds).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                    }else {
                        // Audiobook ids are saved in one call; success returns RESULT_OK without
                        // data, and failure returns RESULT_CANCELED with "isAdd" set to "failed".
                        boolean isSaved =  PlaylistDatabase.getInstance(activity).addAudioBooks(trackIds);
                        intent = new Intent();
                        if (isSaved) {
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            intent.putExtra("isAdd", "failed");
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
                break;
        }
    }
}
