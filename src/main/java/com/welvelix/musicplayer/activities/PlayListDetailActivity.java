/*
 * Shows the songs of one playlist, chosen by the launching intent's action: a user playlist read
 * from PlaylistDatabase, or the last-added, recent or top-tracks list. onCreate maps each action
 * string to a Runnable that starts a background task. The task builds a PlaylistSongAdapter and
 * then calls setupSongList, which fills the header, enables drag reordering for user playlists (id
 * above zero) and loads the header artwork. Selecting rows starts an action mode, and the public
 * play, share, ringtone and remove methods act on the adapter's selected positions. Album-art
 * changes go through a chooser, then camera, gallery, search or crop activities, whose results all
 * come back to onActivityResult. A playing bar, a queue bottom sheet and a rebuilt bottom
 * navigation bar follow playback through onMetaChanged.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter;
import com.welvelix.musicplayer.adapter.QueueAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.PlaylistActionModeCallback;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.MainContentBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.ConfirmDialog;
import com.welvelix.musicplayer.dialogs.EditSongDialog;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.RecentSongQuery;
import com.welvelix.musicplayer.media.SmartPlaylists;
import com.welvelix.musicplayer.media.SongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to two adapters at once: PlaylistSongAdapter for the main song list, and QueueAdapter
 * for the list inside the bottom sheet opened from the playing bar. onItemSwiped tells them apart
 * by view holder type.
 */
public class PlayListDetailActivity extends MusicActivity implements PlaylistSongAdapter.ItemMenuListener, QueueAdapter.OnItemClickListener,
        SwipeListener, QueueAdapter.QueueActionListener, QueueAdapter.OnItemLongClickListener {

    /**
     * Drag and swipe helper for the bottom-sheet list. It is created in setupRecyclerView, so it
     * stays null until the queue sheet has been opened at least once.
     */
    private ItemTouchHelper playlistTouchHelper;
    /**
     * Non-null only while rows are selected. toggleSelection starts it on the first selection, and
     * finishActionMode ends it and sets it back to null so the next selection starts a fresh mode.
     */
    public ActionMode actionMode;

    /**
     * Adapter of the bottom-sheet list. It is created empty in setupRecyclerView and filled by
     * LoadDeviceSongsTask.
     */
    private QueueAdapter playlistAdapter;

    /**
     * Read from the "playlist_id" extra, where a missing extra gives 0. A value above zero marks a
     * user playlist: it enables dragging, the add-songs menu item and the add button. It is also
     * the database key and the key for the custom artwork file.
     */
    private long playlistId;
    /**
     * Bitmap handed to the home-screen shortcut. loadCoverArt sets it only once and it stays null
     * until that load completes.
     */
    private Bitmap albumArt;
    /**
     * Content uri of the song most recently set as ringtone. It is kept in a field so the default
     * branch of onActivityResult can pass it to handleWriteSettingsResult.
     */
    private Uri songUri;
    private RecyclerView playlistView;
    /**
     * Created in setupSongList only when playlistId is above zero.
     */
    private ItemTouchHelper songTouchHelper;
    /**
     * Replaced on every load by createSongAdapter, so references to an older adapter do not see
     * later reloads.
     */
    public PlaylistSongAdapter songAdapter;
    private MainContentBinding screenBinding;
    /**
     * Divider added once, in runNavigationAction. Later reloads call the Runnable directly and do
     * not add it again.
     */
    private ListDividerDecoration itemDecoration;
    /**
     * Maps the four navigate_playlist action strings to their loader Runnables. Looking up
     * playlistAction here reloads the current list, and custom sort, bulk removal and tag editing
     * all do that.
     */
    private HashMap<String, Runnable> navigationActions = new HashMap<>();
    private PlaylistActionModeCallback playlistHelper;
    /**
     * Stays "" unless the "from_screen" extra is "PlayList". The header subtitle, the search title
     * and the shortcut all show it.
     */
    private String playlistName = "";
    /**
     * The intent action. It selects both the loader and the popup menu, and a null value sends
     * onCreate to the splash screen.
     */
    private String playlistAction;
    /**
     * Local copy of the playback state, used only for the play/pause icon. togglePlayPause flips
     * it ahead of the actual call, and syncPlayState later aligns it with PlaybackController.
     */
    private boolean isPlaying = false;
    /**
     * Set from the selected row count by updateSelectionState.
     */
    public boolean canPlay = true, canPlayNext = true, canPlayPrevious = true;
    /**
     * Checked by onItemSwiped before a main-list drag starts. updateSelectionState turns it off
     * while any row is selected.
     */
    boolean isDragEnabled = false;
    private BottomSheetDialog bottomSheet;
    /**
     * One of "Custom", "title", "album", "artist" or "date_added", each field optionally followed
     * by " DESC". "Custom" means the order the loader returned, and a drag resets the value to it.
     */
    String sortMode = "Custom";
    private PopupWindow sortPopup;

    /**
     * Returns the ids of the selected rows in list order, whatever order they were selected in.
     * For example, selected positions [4, 1] over ids [10, 11, 12, 13, 14] give [11, 14].
     */
    private long[] getSelectedSongIds() {
        List<Integer> selectedPositions = songAdapter.getSelectedPositions();
        // Sorting before the lookup is what puts the ids in list order instead of selection order.
        Collections.sort(selectedPositions);
        ArrayList<Long> selectedSongs = new ArrayList<>();

        long[] songIds = songAdapter.getSongIds();

        for (int i = 0; i < selectedPositions.size(); i++)
            selectedSongs.add(songIds[selectedPositions.get(i)]);

        // Unboxes the ids into the primitive long[] that the PlaybackController and dialog calls
        // take.
        long[] selectedIds = new long[selectedSongs.size()];
        for (int i = 0; i < selectedSongs.size(); i++)
            selectedIds[i] = selectedSongs.get(i);

        return selectedIds;
    }

    /**
     * Where the captured or picked image is. launchCamera sets it to the camera output target, and
     * the 1001 result overwrites it with the gallery uri. onActivityResult turns it into a file
     * path for cropping.
     */
    private Uri cameraImageUri;

    /**
     * Asks a camera app to write a photo into a new MediaStore image row. When no app can take
     * that intent, the output is pointed at a file in the temp folder instead. The result comes
     * back as request code 1002.
     */
    private void launchCamera() {
        try {
            // The millisecond timestamp gives each capture its own title and file name.
            String str = "HASH_IMG_CAPTURE_" + System.currentTimeMillis() + ".jpg";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.TITLE, str);
            // insert returns the uri of the new, still empty image row. The camera writes into it
            // through EXTRA_OUTPUT.
            cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Fall back to a file in the app's temp folder when no camera app takes the content uri
            if (!AppUtils.hasActivityFor(activity, intent)) {
                // The temp folder is created when absent so the fallback file has a parent
                // directory to go in.
                File file = new File(StoragePaths.hashTempDir);
                if (!file.exists())
                    file.mkdirs();
                cameraImageUri = Uri.fromFile(new File(StoragePaths.hashTempDir, str));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }
            // Request code 1002 is handled in onActivityResult, which sends the image path to
            // CropActivity.
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.cant_access_camera), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers ACTION_PICK on the external image table. When nothing handles that, it falls back to
     * a GET_CONTENT chooser for any image type. The result comes back as request code 1001.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!AppUtils.hasActivityFor(activity, intent)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent = Intent.createChooser(intent, getString(R.string.select_image));
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Builds a new sort popup on every call and anchors it to the top corner on the end side:
     * top-left in right-to-left layouts, top-right otherwise. The radio buttons are set to reflect
     * sortMode before any listener is attached, so opening the popup does not itself trigger a
     * sort.
     */
    private void showSortPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.playlist_song_sort_layout, null, false);

        sortPopup = new PopupWindow(layout, getResources().getDimensionPixelSize(R.dimen._160sdp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            sortPopup.showAtLocation(screenBinding.getRoot(), Gravity.TOP | Gravity.LEFT, 0, 0);
        else
            sortPopup.showAtLocation(screenBinding.getRoot(), Gravity.TOP | Gravity.RIGHT, 0, 0);

        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RadioGroup group = (RadioGroup) layout.findViewById(R.id.rgSortBy);
        RadioGroup orderGroup = (RadioGroup) layout.findViewById(R.id.rgOrderBy);
        RadioButton ascSort = (RadioButton) layout.findViewById(R.id.sort_order_asc);
        RadioButton descSort = (RadioButton) layout.findViewById(R.id.sort_order_desc);

        // Custom order has no direction, so the ascending and descending buttons are greyed out
        // and disabled while it is active.
        if (sortMode.equals("Custom")) {
            ascSort.setTextColor(ContextCompat.getColor(activity, R.color.colorDisabled));
            descSort.setTextColor(ContextCompat.getColor(activity, R.color.colorDisabled));
            ascSort.setEnabled(false);
            descSort.setEnabled(false);
        } else {
            ascSort.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
            descSort.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
            ascSort.setEnabled(true);
            descSort.setEnabled(true);
        }

        // Turns sortMode into an index from 0 to 8, then the switch below turns the index into the
        // checked field and direction. For example, "album DESC" gives 4, which checks album and
        // descending. An unknown value leaves -1 and nothing is checked.
        int sortOrder = -1;
        switch (sortMode) {
            case "title":
                sortOrder = 1;
                break;
            case "title DESC":
                sortOrder = 2;
                break;
            case "album":
                sortOrder = 3;
                break;
            case "album DESC":
                sortOrder = 4;
                break;
            case "artist":
                sortOrder = 5;
                break;
            case "artist DESC":
                sortOrder = 6;
                break;
            case "date_added":
                sortOrder = 7;
                break;
            case "date_added DESC":
                sortOrder = 8;
                break;
            case "Custom":
                sortOrder = 0;
                break;
        }

        switch (sortOrder) {
            case 0:
                group.check(R.id.sort_by_custom);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case 1:
                group.check(R.id.sort_by_title);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case 2:
                group.check(R.id.sort_by_title);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case 3:
                group.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case 4:
                group.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case 5:
                group.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case 6:
                group.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case 7:
                group.check(R.id.sort_by_date_added);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case 8:
                group.check(R.id.sort_by_date_added);
                orderGroup.check(R.id.sort_order_desc);
                break;
        }

        // A field change sorts the adapter's list in place by that field, using whichever
        // direction button is currently checked, and records the matching sortMode. Choosing
        // Custom does not sort: it reloads the list from its source and returns before the
        // direction buttons are re-enabled.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.sort_by_artist:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortMode = "artist";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    // String.compareTo compares UTF-16 code units, so the order is
                                    // case-sensitive and uppercase names come before lowercase
                                    // ones: "Zed" sorts before "abba".
                                    return song.artistName.compareTo(t1.artistName);
                                }
                            });
                        } else {
                            sortMode = "artist DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    // Descending order is made by swapping the arguments, not by
                                    // reversing the sorted list afterwards.
                                    return t1.artistName.compareTo(song.artistName);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_album:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortMode = "album";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return song.albumName.compareTo(t1.albumName);
                                }
                            });
                        } else {
                            sortMode = "album DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return t1.albumName.compareTo(song.albumName);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_title:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortMode = "title";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return song.title.compareTo(t1.title);
                                }
                            });
                        } else {
                            sortMode = "title DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return t1.title.compareTo(song.title);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_custom:
                        sortMode = "Custom";

                        ascSort.setTextColor(ContextCompat.getColor(activity, R.color.colorDisabled));
                        descSort.setTextColor(ContextCompat.getColor(activity, R.color.colorDisabled));
                        ascSort.setEnabled(false);
                        descSort.setEnabled(false);

                        // Reloads the list in its stored order through the loader for the current
                        // action. The popup closes 300 ms later.
                        navigationActions.get(playlistAction).run();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sortPopup.dismiss();
                            }
                        }, 300L);
                        return;
                    case R.id.sort_by_date_added:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortMode = "date_added";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    // Long.compare orders dateAdded values without the overflow
                                    // that subtracting two longs could cause.
                                    return Long.compare(song.dateAdded, t1.dateAdded);
                                }
                            });
                        } else {
                            sortMode = "date_added DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return Long.compare(t1.dateAdded, song.dateAdded);
                                }
                            });
                        }
                        break;
                }

                // Every field sort reaches this point, so the direction buttons become usable once
                // a field is picked.
                ascSort.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                descSort.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                ascSort.setEnabled(true);
                descSort.setEnabled(true);

                // The adapter refresh and the dismissal happen together, 300 ms after the
                // selection.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter.notifyDataSetChanged();
                        sortPopup.dismiss();
                    }
                }, 300L);
            }
        });

        // A direction change re-sorts by the field currently checked in the other group. With
        // Custom checked no case matches, so the list is left as is but the popup still refreshes
        // and closes.
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.sort_by_album:
                        if (i == R.id.sort_order_asc) {
                            sortMode = "album";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return song.albumName.compareTo(t1.albumName);
                                }
                            });
                        } else {
                            sortMode = "album DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return t1.albumName.compareTo(song.albumName);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (i == R.id.sort_order_asc) {
                            sortMode = "artist";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return song.artistName.compareTo(t1.artistName);
                                }
                            });
                        } else {
                            sortMode = "artist DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return t1.artistName.compareTo(song.artistName);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_title:
                        if (i == R.id.sort_order_asc) {
                            sortMode = "title";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return song.title.compareTo(t1.title);
                                }
                            });
                        } else {
                            sortMode = "title DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return t1.title.compareTo(song.title);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_date_added:
                        if (i == R.id.sort_order_asc) {
                            sortMode = "date_added";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return Long.compare(song.dateAdded, t1.dateAdded);
                                }
                            });
                        } else {
                            sortMode = "date_added DESC";
                            Collections.sort(songAdapter.getSongs(), new Comparator<Song>() {
                                @Override
                                public int compare(Song song, Song t1) {
                                    return Long.compare(t1.dateAdded, song.dateAdded);
                                }
                            });
                        }
                        break;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter.notifyDataSetChanged();
                        sortPopup.dismiss();
                    }
                }, 300L);
            }
        });
    }

    /**
     * Inner, non-static task that loads songs with SongLoader.loadSongs off the main thread. It
     * then fills the bottom-sheet adapter and scrolls to playingPosition. A null result, when
     * activity is null, skips the update.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadDeviceSongsTask extends AsyncTask<String, Void, String> {

        private List<Song> songs = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            if (activity != null) {
                songs = SongLoader.loadSongs(activity);
                return "Executed";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only the "Executed" path updates the views. This runs on the main thread, as
            // RecyclerView requires.
            if (s != null) {
                playlistAdapter.updateSongs(songs);
                playlistView.scrollToPosition(playingPosition);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Flips the icon and isPlaying at once, then calls playOrPause 200 ms later. onMetaChanged
     * later calls syncPlayState, which corrects the icon if playback ends up in another state.
     */
    private void togglePlayPause() {
        if (!isPlaying) {
            isPlaying = true;
            screenBinding.ivFilter.setImageResource(R.drawable.ic_round_pause);
        } else {
            isPlaying = false;
            screenBinding.ivFilter.setImageResource(R.drawable.play_home_blue);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.playOrPause(activity);
            }
        }, 200L);
    }

    /**
     * Inflates a new sheet each time and sets its list to 65% of the screen height, so a 2000 px
     * tall screen gives a 1300 px list. The caller is responsible for showing the dialog.
     */
    private void showQueueSheet() {
        View sheetLayout = getLayoutInflater().inflate(R.layout.bottom_sheet_song_list, null);
        AppUtils.applyThemeBackground(activity, sheetLayout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sheetLayout.findViewById(R.id.playlist_view).getLayoutParams();
        params.height = (int) (AppUtils.getScreenHeight(activity) * 0.65);

        bottomSheet = new BottomSheetDialog(activity);
        bottomSheet.setContentView(sheetLayout);

        setupRecyclerView(sheetLayout);
    }

    /**
     * Header artwork in priority order: the playlist's cached custom image, else the first song's
     * artwork, else a default drawable. Every path passes the bitmap it shows to applyArtworkTint
     * so the header gradient matches the image.
     */
    private void loadAlbumArt() {
        String songUri = AppUtils2.getCachedSongUri(activity, playlistId, "PlayList");
        if (songUri.equals("")) {
            if (songAdapter.songs == null || songAdapter.songs.size() < 1) {
                // The default drawable is chosen by initialPosition modulo the array length. For
                // example, position 7 with 5 defaults uses index 2, so neighbouring playlists get
                // different images.
                screenBinding.ivShuffle.setImageResource(StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]);
                applyArtworkTint(BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]));
                return;
            }

            // Only the first song's art is used, so after a sort the header image changes to match
            // the new first row.
            songUri = AppUtils2.getSongFileUri(activity, songAdapter.songs.get(0).albumId, songAdapter.songs.get(0).id);

            // Caches in memory, shows the same default drawable when loading fails, and applies
            // EXIF rotation to the image.
            final DisplayImageOptions albumArtOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build();

            ImageLoader.getInstance().displayImage(songUri, screenBinding.ivShuffle, albumArtOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    applyArtworkTint(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Decodes the same default resource that showImageOnFail displays, so the tint
                    // is computed from the image actually on screen.
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]);
                    applyArtworkTint(bitmap);
                }
            });
        } else {

            // Same display and tint handling as above, applied to the cached custom image uri.
            final DisplayImageOptions albumArtOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]).considerExifParams(true).build();

            ImageLoader.getInstance().displayImage(songUri, screenBinding.ivShuffle, albumArtOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    applyArtworkTint(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[initialPosition % StoragePaths.defaultAlbumArtRes.length]);
                    applyArtworkTint(bitmap);
                }
            });
        }
    }

    /**
     * Read from the "position" extra. It only selects the default artwork, through the modulo
     * above.
     */
    private int initialPosition = 0;
    /**
     * Posts and cancels hideScrollbarTask for the fast scroller.
     */
    private Handler uiHandler;

    /**
     * Final step of every loader task, always run just after createSongAdapter. It sets the
     * header, the visibility of the empty and content views, touch handling and listeners, then
     * reveals the screen in place of the progress bar.
     */
    private void setupSongList() {
        // The fast scroller appears only for lists longer than 10 songs: 11 songs show it and 10
        // do not.
        if (songAdapter.songs != null && songAdapter.songs.size() > 10)
            screenBinding.fastScroller.setVisibility(View.VISIBLE);

        if (songAdapter.songs != null && songAdapter.songs.size() >= 1) {
            screenBinding.flContainer.setVisibility(View.VISIBLE);
            screenBinding.rlSettings.setVisibility(View.VISIBLE);
            // The count is the adapter's size at load time. Single removals do not change this
            // text.
            screenBinding.tvDuration.setText(songAdapter.songs.size() + " Tracks");
        } else {
            screenBinding.flContainer.setVisibility(View.GONE);
            screenBinding.rlSettings.setVisibility(View.INVISIBLE);
            screenBinding.tvDuration.setText("0 Tracks");
        }
        // loadAlbumArt reads songAdapter.songs, so the new adapter must already be in place, which
        // createSongAdapter ensures.
        loadAlbumArt();
        screenBinding.tvSubtitle.setText(playlistName);
        screenBinding.rvList.setAdapter(songAdapter);

        // Only user playlists can be reordered. Smart lists have no stored order to write back to.
        if (playlistId > 0) {
            isDragEnabled = true;
            SwipeDragCallback songDragCallback = new SwipeDragCallback(this, songAdapter);
            songTouchHelper = new ItemTouchHelper(songDragCallback);
            songTouchHelper.attachToRecyclerView(screenBinding.rvList);
        }

        songAdapter.setMenuListener(this);
        songAdapter.setListeners(this, new PlaylistSongAdapter.ItemEventListener() {
            @Override
            public void onItemDismissed(int position) {

            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                if (playlistId > 0)
                    PlaylistDatabase.getInstance(activity)
                            .updatePlaylistSongs(playlistId, AppUtils.joinLongs(songAdapter.getSongIds()));
                updateNowPlaying();
                sortMode = "Custom";
            }

            @Override
            public void onItemToggled(int active) {

            }
        });

        updateNowPlaying();

        // Shows the empty-state container when the list is null or has no songs.
        if (songAdapter.getSongs() != null && !songAdapter.getSongs().isEmpty()) {
            screenBinding.rlContainer.setVisibility(View.GONE);
        } else {
            screenBinding.rlContainer.setVisibility(View.VISIBLE);
        }

        // Replays the fall-down animation over the newly set adapter.
        runLayoutAnimation(screenBinding.rvList);

        screenBinding.progressBar.setVisibility(View.GONE);
        screenBinding.coordinatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the bottom bar from the saved main-fragment order. Each index from 0 to 3 adds its
     * item in the saved order, and any other index is skipped. The lookups below expect all four
     * indices to be in the saved list.
     */
    private void setupBottomBar() {
        Integer[] fragmentOrder = AppUtils.parseIntegerList(AppPreferences.getInstance(activity).getMainFragmentPositions());
        ArrayList<Integer> bottomPositions = new ArrayList<>(Arrays.asList(fragmentOrder));

        // Clearing first keeps a rebuild from appending a second set of items.
        screenBinding.llBottomSheet.removeAllViews();
        for (int i = 0; i < bottomPositions.size(); i++) {
            switch (bottomPositions.get(i)) {
                case 0:
                    addBottomItem(R.id.rlMyMusic, R.id.tvMyMusic, R.id.ivMyMusic, R.drawable.bottom_my_music_selector, getString(R.string.my_music));
                    break;
                case 1:
                    addBottomItem(R.id.rlShare, R.id.tvShare, R.id.ivShare, R.drawable.bottom_share_selector, getString(R.string.share));
                    break;
                case 2:
                    addBottomItem(R.id.rlAssistant, R.id.tvAssistant, R.id.ivAssistant, R.drawable.bottom_assistant_selector, getString(R.string.assistant));
                    break;
                case 3:
                    addBottomItem(R.id.rlMore, R.id.tvMore, R.id.ivMore, R.drawable.bottom_more_selector, getString(R.string.more));
                    break;
            }
        }

        // The items are found by the ids addBottomItem assigned, and all of them are routed to
        // this activity's onClick.
        RelativeLayout rlMyMusic = (RelativeLayout) activity.findViewById(R.id.rlMyMusic);
        RelativeLayout rlShare = (RelativeLayout) activity.findViewById(R.id.rlShare);
        RelativeLayout rlAssistant = (RelativeLayout) activity.findViewById(R.id.rlAssistant);
        RelativeLayout rlMore = (RelativeLayout) activity.findViewById(R.id.rlMore);

        rlMyMusic.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlAssistant.setOnClickListener(this);
        rlMore.setOnClickListener(this);

        screenBinding.llBottomSheet.setBackgroundColor(AppUtils.getThemeBarColor(activity));
        screenBinding.rlEmpty.setBackgroundColor(AppUtils.getPlayingBarColor(activity));
    }

    /**
     * Runs the loader registered for the current action and adds the divider. An unknown action
     * loads nothing and adds no divider.
     */
    private void runNavigationAction() {
        Runnable action = navigationActions.get(playlistAction);
        if (action != null) {
            action.run();
            screenBinding.rvList.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Picks the row whose id matches the current audio id and falls back to row 0 when none
     * matches. An empty list passes "nosong". The chosen song's art uri goes to loadCoverArt.
     */
    private void updateNowPlaying() {
        String songUri = "nosong";

        if (!songAdapter.getSongs().isEmpty()) {
            int nowPlayingIndex = 0;
            for (int i = 0; i < songAdapter.getSongs().size(); i++)
                if (PlaybackController.getCurrentAudioId(activity) == songAdapter.getSongs().get(i).id) {
                    nowPlayingIndex = i;
                    break;
                }

            songUri = AppUtils2.getSongFileUri(activity,
                    songAdapter.getSongs().get(nowPlayingIndex).albumId,
                    songAdapter.getSongs().get(nowPlayingIndex).id);
        }

        loadCoverArt(songUri);
    }

    // Loads the artwork used for the home screen shortcut, once
    private void loadCoverArt(String imageUri) {
        // Once albumArt is set, later calls return at once, so the shortcut keeps the first art
        // resolved even after the track changes. A failed load stores the app's default album art.
        if (albumArt == null) {
            ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    albumArt = loadedImage;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    albumArt = AppUtils.getDefaultAlbumArt(activity);
                }
            });
        }
    }

    /**
     * Queue position of the playing track, -1 until the first onMetaChanged. playSongAt compares
     * against it to skip replaying the current item.
     */
    private int playingPosition = -1;

    /**
     * Hides the fast scroller. It is posted 2 s after scrolling, and each new scroll event cancels
     * and reposts it.
     */
    private Runnable hideScrollbarTask = new Runnable() {
        @Override
        public void run() {
            screenBinding.fastScroller.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Each loader Runnable creates a new task on every run, because an AsyncTask can be executed
     * only once.
     */
    private Runnable lastAddedLoader = new Runnable() {
        @Override
        public void run() {
            new LoadAllSongsTask(PlayListDetailActivity.this).execute("");
        }
    };
    private Runnable recentLoader = new Runnable() {
        @Override
        public void run() {
            new RecentSongsTask(PlayListDetailActivity.this).execute("");
        }
    };
    private Runnable topTracksLoader = new Runnable() {
        @Override
        public void run() {
            new TopTracksTask(PlayListDetailActivity.this).execute("");
        }
    };
    private Runnable userPlaylistLoader = new Runnable() {
        @Override
        public void run() {
            new PlaylistSongsTask(PlayListDetailActivity.this, playlistId).execute("");
        }
    };
    /**
     * Registered in onCreate for the SHORTCUT_ADDED action and removed in onDestroy. It shows a
     * toast that includes playlistName.
     */
    private BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = String.format(activity.getString(R.string.created_shortcut_for_named_list), playlistName);
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the album-art chooser. Its main entry is "remove" when a custom art file exists and
     * "search" otherwise. The initial intents add camera (only if the device has one), gallery,
     * and search as well when the file exists, so search is always offered once. The chosen action
     * comes back as request code 4000. For example, an existing file on a device without a camera
     * offers remove, gallery and search.
     */
    private void showAlbumArtChooser() {
        Intent intent = new Intent();

        Intent cameraIntent = new Intent("com.welvelix.musicplayer.action_camera");
        Intent galleryIntent = new Intent("com.welvelix.musicplayer.action_gallery");

        File file = new File(AppUtils.buildHashImagePath(activity, playlistId, "PlayList"));

        // The main intent is limited to this app's own package, so only its handlers for these
        // actions can answer.
        intent.setPackage(getPackageName());
        if (file.exists()) {
            intent.setAction("com.welvelix.musicplayer.action_remove");
        } else {
            intent.setAction("com.welvelix.musicplayer.action_google_search");
        }

        Intent destroyIntent = Intent.createChooser(intent, "Album Art");

        if (file.exists()) {
            Intent searchIntent = new Intent("com.welvelix.musicplayer.action_google_search");
            if (AppUtils.hasCamera(activity)) {
                destroyIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent, galleryIntent, searchIntent});
            } else {
                destroyIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent, searchIntent});
            }
        } else {
            if (AppUtils.hasCamera(activity)) {
                destroyIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent, galleryIntent});
            } else {
                destroyIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});
            }
        }

        startActivityForResult(destroyIntent, 4000);
    }

    /**
     * Adds one bottom-bar item. Width 0 with weight 1 makes every item an equal share of the bar,
     * and the icon sits above the label. The ids given here are what the layout rules and
     * setupBottomBar's lookups resolve against.
     */
    private void addBottomItem(int rlId, int mLabelId, int mIconId, int iconRes, String label) {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        itemParams.gravity = Gravity.CENTER;

        RelativeLayout bottomItem = new RelativeLayout(activity);
        bottomItem.setPadding(
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp)
        );
        bottomItem.setId(rlId);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves ABOVE at layout time, so the label id can be referenced before
        // the label view is added.
        imgParams.addRule(RelativeLayout.ABOVE, mLabelId);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The themed context gives the icon the SelectableItemBackgroundBorderLess style.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.SelectableItemBackgroundBorderLess);
        ImageView mIcon = new ImageView(context);
        mIcon.setId(mIconId);
        mIcon.setImageResource(iconRes);
        mIcon.setPadding(0, getResources().getDimensionPixelSize(R.dimen._4sdp),
                0, getResources().getDimensionPixelSize(R.dimen._4sdp));
        bottomItem.addView(mIcon, imgParams);

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView label_title = new TextView(activity);
        label_title.setText(label);
        label_title.setEllipsize(TextUtils.TruncateAt.END);
        label_title.setLetterSpacing(0.04f);
        label_title.setMaxLines(1);
        label_title.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
        label_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        // The typeface is created from the asset again for every item.
        label_title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "roboto_regular.ttf"), Typeface.BOLD);
        label_title.setId(mLabelId);
        bottomItem.addView(label_title, textParam);

        screenBinding.llBottomSheet.addView(bottomItem, itemParams);
    }

    /**
     * Appends the selected songs, in list order, to the end of the playback queue, then closes the
     * selection mode.
     */
    public void showStopSharingDialog() {
        PlaybackController.addToQueue(activity, getSelectedSongIds(), -1L, AppUtils2.ListCategory.NA);

        if (activity != null)
            finishActionMode();
    }

    /**
     * After confirmation, removes the selected rows and writes the remaining ids back to the
     * playlist in database order. The list is reloaded once the write succeeds.
     */
    public void removeSelectedSongs() {
        ConfirmDialog dialog = ConfirmDialog.newInstance();
        dialog.setListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

                List<Integer> selectedSongsList = songAdapter.getSelectedPositions();
                ArrayList<Song> allSongsList = new ArrayList<>(songAdapter.getSongs());

                // Removal runs from the highest index down so earlier removals do not shift later
                // targets. Selected [1, 3] in [A, B, C, D] removes D and then B, leaving [A, C].
                // Ascending order would remove B and then find index 3 out of range in [A, C, D].
                Collections.sort(selectedSongsList);
                for (int i = selectedSongsList.size() - 1; i >= 0; i--)
                    allSongsList.remove(selectedSongsList.get(i).intValue());

                // Keeps stored entries whose id still appears in the remaining rows, in their
                // stored order. Matching is by id, so when one id appears twice and only one copy
                // is removed, both stored copies are kept.
                ArrayList<Song> playlistSongs = PlaylistDatabase.getInstance(activity).getPlaylistSongs(playlistId);

                if (!playlistSongs.isEmpty()) {
                    ArrayList<Long> updatedIds = new ArrayList<>();

                    for (int i = 0; i < playlistSongs.size(); i++) {
                        for (int j = 0; j < allSongsList.size(); j++) {
                            if (playlistSongs.get(i).id == allSongsList.get(j).id) {
                                updatedIds.add(playlistSongs.get(i).id);
                                break;
                            }
                        }
                    }

                    // A count above zero means rows were updated, and only then does the adapter
                    // change. Otherwise the database issue dialog is shown.
                    long update = PlaylistDatabase.getInstance(activity).updatePlaylistSongs(playlistId, TextUtils.join(",", updatedIds));
                    if (update > 0) {
                        songAdapter.setSongs(allSongsList);

                        songAdapter.notifyDataSetChanged();

                        // About 100 ms after the refresh, this shows the empty view if needed,
                        // ends the selection mode and reloads from the database.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (songAdapter.getSongs() == null || songAdapter.getSongs().isEmpty())
                                    screenBinding.rlContainer.setVisibility(View.VISIBLE);

                                finishActionMode();
                                navigationActions.get(playlistAction).run();
                            }
                        }, 100L);
                    } else {
                        AppUtils.showDatabaseIssueDialog(activity);
                    }
                } else {
                    // An empty stored playlist makes no write and only shows a toast.
                    Toast.makeText(activity, getString(R.string.low_storage_error_content), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "RemoveSongs");
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Opens the art chooser only when AppUtils reports enough free space, otherwise shows the
     * low-storage dialog.
     */
    public void onAlbumArtClick() {
        if (AppUtils.hasEnoughFreeSpace()) {
            showAlbumArtChooser();
        }else {
            AppUtils.showLowStorageDialog(activity);
        }
    }

    /**
     * Inserts the selected songs to play next, in list order, then closes the selection mode.
     */
    public void playSelectedNext() {
        PlaybackController.playNext(activity, getSelectedSongIds(), -1L, AppUtils2.ListCategory.NA);

        if (activity != null)
            finishActionMode();
    }

    /**
     * Uses the first entry of getSelectedPositions, builds its audio content uri from the song id,
     * and keeps the uri in songUri for the write-settings result.
     */
    public void setSelectedAsRingtone() {
        Song song = songAdapter.songs.get(songAdapter.getSelectedPositions().get(0));

        songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(activity, songUri, song);
        finishActionMode();
    }

    // Dragging is only allowed while nothing is selected
    public void updateSelectionState() {
        // With more than one row selected, play next is disabled and play previous enabled. With
        // exactly one, it is the reverse. Any selection turns dragging off, and with none the
        // flags are left untouched.
        if (songAdapter.getSelectedCount() > 1) {
            canPlay = true;
            canPlayNext = false;
            canPlayPrevious = true;
        } else if (songAdapter.getSelectedCount() > 0) {
            canPlay = true;
            canPlayNext = true;
            canPlayPrevious = false;
        } else {
            isDragEnabled = true;
            return;
        }
        isDragEnabled = false;
    }

    /**
     * Shares the selected songs in list order and passes the first sorted position along with
     * them. Any exception, including an empty selection failing at get(0), is only logged.
     */
    public void shareSelectedSongs() {
        try {
            List<Integer> selectedSongsList = songAdapter.getSelectedPositions();
            Collections.sort(selectedSongsList);

            ArrayList<Song> allSongsList = new ArrayList<>();

            for (int i = 0; i < selectedSongsList.size(); i++)
                allSongsList.add(songAdapter.songs.get(selectedSongsList.get(i)));

            // selectedSongsList.get(0) is the lowest selected position because of the sort above.
            AppUtils.shareSongsChooser(activity, allSongsList, selectedSongsList.get(0));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Collects the file paths (the data field) of the selected songs in list order and starts a
     * local share through the ShareOverlayActivity cast. The selection mode ends even when this
     * throws.
     */
    public void shareSelectedLocally() {
        try {
            List<Integer> selectedSongsList = songAdapter.getSelectedPositions();
            Collections.sort(selectedSongsList);

            ArrayList<String> songsToShare = new ArrayList<>();
            for (int i = 0; i < selectedSongsList.size(); i++)
                songsToShare.add(songAdapter.songs.get(selectedSongsList.get(i)).data);

            ((ShareOverlayActivity) activity).startShare("a", songsToShare, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishActionMode();
    }

    /**
     * Changes the icon only when isPlaying disagrees with PlaybackController, so repeated meta
     * callbacks do not reset the image.
     */
    public void syncPlayState() {
        if (PlaybackController.isPlaying()) {
            if (isPlaying) {
                return;
            } else {
                isPlaying = true;
                screenBinding.ivFilter.setImageResource(R.drawable.ic_round_pause);
            }
        } else {
            if (isPlaying) {
                isPlaying = false;
                screenBinding.ivFilter.setImageResource(R.drawable.play_home_blue);
            } else {
                return;
            }
        }
    }

    @Override
    public void onSongRemoved(int position) {

    }

    @Override
    public void onSongMoved(int positionFrom, int positionTo) {
        // A reorder in the bottom-sheet list is applied to the playback queue by position.
        PlaybackController.moveQueueItem(positionFrom, positionTo);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // Queue rows always start a drag and swipe. Main-list rows do so only while isDragEnabled
        // is true.
        if (viewHolder instanceof QueueAdapter.SongViewHolder) {
            playlistTouchHelper.startDrag(viewHolder);
            playlistTouchHelper.startSwipe(viewHolder);
            return;
        }
        if (viewHolder instanceof PlaylistSongAdapter.PlaylistViewHolder) {
            if (isDragEnabled) {
                songTouchHelper.startDrag(viewHolder);
                songTouchHelper.startSwipe(viewHolder);
                return;
            }
        }
    }

    private void createSongAdapter(List<Song> songs, boolean showOverlay) {
        // showOverlay is true only when PlaylistSongsTask passes playlistId above zero, meaning
        // only for user playlists.
        songAdapter = new PlaylistSongAdapter(activity, songs, showOverlay);
    }

    /**
     * Plays only the selected rows, not the whole list, in list order or shuffled, starting from
     * the first of them. It then ends the selection mode and opens the now-playing screen.
     */
    public void playAllSongs(boolean shuffle) {
        List<Integer> selectedSongsList = songAdapter.getSelectedPositions();
        Collections.sort(selectedSongsList);

        ArrayList<Long> songsIds = new ArrayList<>();
        List<Song> songs = new ArrayList<>();

        for (int i = 0; i < selectedSongsList.size(); i++)
            songs.add(songAdapter.songs.get(selectedSongsList.get(i)));

        for (int i = 0; i < songs.size(); i++)
            songsIds.add(songs.get(i).id);

        if (shuffle) {
            // Shuffling the ids after collecting them makes the start index 0 a random one of the
            // selected songs.
            Collections.shuffle(songsIds);
        }

        long[] selectedIds = new long[songsIds.size()];
        for (int i = 0; i < songsIds.size(); i++)
            selectedIds[i] = songsIds.get(i);

        PlaybackController.playAll(selectedIds, 0, -1L, AppUtils2.ListCategory.NA, false);

        if (activity != null)
            finishActionMode();

        Navigator.openNowPlaying(activity);
    }

    @Override
    public void onSongDeselected(int position) {

    }

    @Override
    public void onItemMenuClick(View view, int position) {
        showSongMenu(view, position);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The queue position is set 100 ms after the click. position is final so the Runnable can
        // capture it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.setQueuePosition(position);
            }
        }, 100L);
    }

    @Override
    public void onItemLongClick(View view, int i) {
        // A long click plays that row, through the same path as playSongAt.
        playSongAt(i);
    }

    /**
     * Wires the bottom-sheet list with a queue adapter that starts empty, a drag and swipe helper,
     * and a layout manager. LoadDeviceSongsTask then fills it in the background.
     */
    private void setupRecyclerView(View sheetLayout) {
        playlistView = (RecyclerView) sheetLayout.findViewById(R.id.playlist_view);
        playlistAdapter = new QueueAdapter(this, new ArrayList<Song>(), this, this);
        playlistAdapter.setItemClickListener(this);
        playlistAdapter.setItemLongClickListener(this);
        playlistView.setAdapter(playlistAdapter);

        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(this, playlistAdapter);
        playlistTouchHelper = new ItemTouchHelper(swipeDragCallback);
        playlistTouchHelper.attachToRecyclerView(playlistView);

        playlistView.setLayoutManager(new MyLinearLayoutManager(this));
        playlistView.setItemAnimator(new DefaultItemAnimator());

        new LoadDeviceSongsTask().execute("");
    }

    /**
     * notifyDataSetChanged before scheduling makes every visible row lay out again, so each one
     * plays the fall-down animation.
     */
    private void runLayoutAnimation(RecyclerView rvList) {
        Context context = rvList.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_fall_down);
        rvList.setLayoutAnimation(controller);
        rvList.getAdapter().notifyDataSetChanged();
        rvList.scheduleLayoutAnimation();
    }

    /**
     * Starts the action mode on the first toggle and sets its title to the count followed by the
     * "selected" string, for example "3 selected". When the count drops to zero the mode ends and
     * the adapter's selection is cleared, and updateSelectionState then restores dragging.
     */
    public void toggleSelection(int position) {

        if (actionMode == null)
            actionMode = startSupportActionMode(playlistHelper);

        int itemCount = selectSongAt(position);
        if (itemCount == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.format("%d " + getResources().getString(R.string.selected), itemCount));
            actionMode.invalidate();
        }

        if (songAdapter.getSelectedCount() == 0)
            songAdapter.clearSelection();

        updateSelectionState();
    }

    /**
     * Opens the tag editor for one row. After a save it reloads the list, and 200 ms later it
     * recounts albums and artists, raises MainActivity's refresh flags and scrolls to the edited
     * song.
     */
    public void editSongTags(final int position) {
        EditSongDialog dialog = EditSongDialog.newInstance(songAdapter.songs.get(position));
        dialog.setListener(new EditSongDialog.EditSongListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSongUpdated(final Song song) {
                Runnable action = navigationActions.get(playlistAction);

                if (action != null)
                    action.run();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaQueries.countAlbumsAndArtists(activity);
                        MainActivity.needsRefresh = true;
                        MainActivity.appStarted = true;
                        MainActivity.adShown = true;

                        // indexOf gives -1 when the song is not in the current list, and then no
                        // scroll happens.
                        int position = songAdapter.songs.indexOf(song);
                        if (position > -1)
                            screenBinding.rvList.scrollToPosition(position);

                        songAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
        dialog.show(getSupportFragmentManager(), "EditTags");
    }

    /**
     * Ignores a tap on the item that is already playing. Otherwise it plays the queue item by id
     * and position, then reloads the sheet list.
     */
    public void playSongAt(int position) {
        if (playingPosition == position)
            return;

        PlaybackController.playQueueItem(playlistAdapter.getSongs().get(position).id, position);
        new LoadDeviceSongsTask().execute("");
    }

    /**
     * Single-row version of setSelectedAsRingtone. It keeps the uri in songUri for the
     * write-settings result in the same way.
     */
    public void setSongAsRingtone(int position) {
        Song song = songAdapter.songs.get(position);
        songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(activity, songUri, song);
    }

    /**
     * Toggles one row and returns the new selected count, which toggleSelection uses to decide
     * whether to end the mode.
     */
    public int selectSongAt(int position) {
        songAdapter.toggleSelection(position);
        return songAdapter.getSelectedCount();
    }

    /**
     * Opens CropActivity with the image path and this playlist's id. The crop result comes back as
     * 1004, which clears the image caches and reloads the header art.
     */
    private void showUserStoppedDialog(String albumArt) {
        final Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("from_screen", "PlayList");
        intent.putExtra("songId", playlistId);
        intent.putExtra("isFromSearch", false);
        intent.putExtra("imagePath", albumArt);
        startActivityForResult(intent, 1004);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Static task holding the activity through a WeakReference, so a pending load does not keep a
     * closed screen alive. It reads the playlist's songs from PlaylistDatabase off the main
     * thread.
     */
    private static class PlaylistSongsTask extends AsyncTask<String, Void, String> {

        private List<Song> songs;
        private WeakReference<PlayListDetailActivity> activityRef;
        private long playlistId;

        PlaylistSongsTask(PlayListDetailActivity context, long playlistId) {
            activityRef = new WeakReference<>(context);
            this.playlistId = playlistId;
        }

        @Override
        protected String doInBackground(String... strings) {
            songs = new ArrayList<>(PlaylistDatabase.getInstance(activityRef.get()).getPlaylistSongs(playlistId));

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips the UI update when the activity is gone or finishing.
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;

            activityRef.get().createSongAdapter(songs, playlistId > 0);
            activityRef.get().setupSongList();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Creates a SmartPlaylists for TopTracks, then turns the cursor from the static
     * queryCurrentTracks(false) into songs. The result is copied into a new ArrayList.
     */
    private static class TopTracksTask extends AsyncTask<String, Void, String> {
        private List<Song> songs;
        private WeakReference<PlayListDetailActivity> activityRef;

        TopTracksTask(PlayListDetailActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            new SmartPlaylists(activityRef.get(), SmartPlaylists.ListType.TopTracks);
            songs = new ArrayList<>(MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(false)));

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;

            activityRef.get().createSongAdapter(songs, false);
            activityRef.get().setupSongList();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Same flow as TopTracksTask, using the RecentSongs list type.
     */
    private static class RecentSongsTask extends AsyncTask<String, Void, String> {
        private List<Song> songs;
        private WeakReference<PlayListDetailActivity> activityRef;

        RecentSongsTask(PlayListDetailActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            new SmartPlaylists(activityRef.get(), SmartPlaylists.ListType.RecentSongs);
            songs = new ArrayList<>(MediaQueries.songsFromCursor(SmartPlaylists.queryCurrentTracks(false)));

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;

            activityRef.get().createSongAdapter(songs, false);
            activityRef.get().setupSongList();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Runs for the last-added action and loads its songs with RecentSongQuery.getRecentSongs.
     */
    private static class LoadAllSongsTask extends AsyncTask<String, Void, String> {

        private List<Song> songs;
        private WeakReference<PlayListDetailActivity> activityRef;

        LoadAllSongsTask(PlayListDetailActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            songs = RecentSongQuery.getRecentSongs(activityRef.get(), false);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;

            activityRef.get().createSongAdapter(songs, false);
            activityRef.get().setupSongList();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * 100 ms after a track change, this fills the playing bar when the binding exists and an
     * artist name is available. It records the queue position, syncs the play icon and refreshes
     * both lists. The main list's artwork lookup runs as well.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (screenBinding != null && PlaybackController.getArtistName(activity) != null) {
                    playingPosition = PlaybackController.getQueuePosition();
                    screenBinding.rlEmpty.setVisibility(View.VISIBLE);
                    screenBinding.tvArtist.setText(PlaybackController.getArtistName(activity));
                    screenBinding.tvTitle.setText(PlaybackController.getTrackName());
                    screenBinding.llPlayerControls.setFocusable(true);
                    screenBinding.llPlayerControls.setFocusableInTouchMode(true);

                    syncPlayState();

                    if (playlistView != null && playlistView.getAdapter() != null)
                        playlistView.getAdapter().notifyDataSetChanged();
                }

                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                    updateNowPlaying();
                }
            }
        }, 100L);
    }

    /**
     * Routes results by request code: 103 adding songs, 1001 gallery, 1002 camera, 1003 art
     * search, 1004 crop and 4000 the art chooser. Any other code goes to the write-settings
     * handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 103:
                // After songs are added the playlist is reloaded from the database. A cancel that
                // carries the "isAdd" extra shows the database issue dialog.
                if (resultCode == RESULT_OK) {
                    new PlaylistSongsTask(this, playlistId).execute("");
                } else if (resultCode == RESULT_CANCELED && data != null && data.hasExtra("isAdd")) {
                    AppUtils.showDatabaseIssueDialog(activity);
                }
                break;
            case 1002:
                // The camera wrote to cameraImageUri, which is turned into a file path and passed
                // on to cropping.
                if (resultCode != RESULT_OK) return;
                try {
                    showUserStoppedDialog(MediaFileUtils.getPath(activity, cameraImageUri));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 1001:
                if (resultCode != RESULT_OK) return;
                try {
                    // The gallery uri replaces cameraImageUri before it is resolved to a path for
                    // cropping.
                    cameraImageUri = data.getData();
                    showUserStoppedDialog(MediaFileUtils.getPath(activity, cameraImageUri));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 1003:
                if (resultCode != RESULT_OK) return;
                // Results from the art search carry an action: camera and gallery are started
                // after their permission checks, and action_result means new art was saved.
                switch (data.getAction()) {
                    case "com.welvelix.musicplayer.action_camera":
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    501);
                        } else {
                            launchCamera();
                        }
                        break;
                    case "com.welvelix.musicplayer.action_gallery":
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    502);
                        } else {
                            pickImageFromGallery();
                        }
                        break;
                    case "com.welvelix.musicplayer.action_result":
                        PlaylistFragment.needsAdapterRefresh = true;
                        // Both image caches are cleared before reloading so the old artwork under
                        // the same uri is not shown again.
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        loadAlbumArt();
                        break;
                }
                break;
            case 1004:
                if (resultCode != RESULT_OK) return;
                PlaylistFragment.needsAdapterRefresh = true;
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                loadAlbumArt();
                break;
            case 4000:
                if (resultCode != RESULT_OK) return;
                switch (data.getAction()) {
                    case "com.welvelix.musicplayer.action_camera":
                        // Camera capture needs both camera and storage permission. If either is
                        // missing, both are requested with code 501 and the camera is not started
                        // here.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    501);
                        } else {
                            launchCamera();
                        }
                        break;
                    case "com.welvelix.musicplayer.action_gallery":
                        // Gallery picking needs storage permission, which is requested with code
                        // 502 when missing.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    502);
                        } else {
                            pickImageFromGallery();
                        }
                        break;
                    case "com.welvelix.musicplayer.action_google_search":
                        // Art search needs a network connection. Without one the method returns
                        // after a toast.
                        if (!AppUtils.isNetworkConnected(activity)) {
                            Toast.makeText(activity, activity.getString(R.string.Please_check_internet_connection), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent searchIntent = new Intent(activity, SearchAlbumArtActivity.class);
                        searchIntent.putExtra("title", playlistName);
                        searchIntent.putExtra("songId", playlistId);
                        searchIntent.putExtra("from_screen", "PlayList");
                        startActivityForResult(searchIntent, 1003);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case "com.welvelix.musicplayer.action_remove":
                        // The header art is reloaded and the playlists screen flagged for refresh
                        // only when deletion succeeds.
                        if (MediaStoreHelper.deleteAlbumArt(activity, playlistId, "PlayList")) {
                            PlaylistFragment.needsAdapterRefresh = true;
                            loadAlbumArt();
                        }
                        break;
                }
                break;
            default:
                // Every request code not matched above, including those from ringtone setting,
                // goes here together with songUri.
                AppUtils2.handleWriteSettingsResult(activity, requestCode, songUri);
        }
    }

    /**
     * Inflates the smart-list menu for the last-added, recent and top-tracks actions and the
     * user-playlist menu for navigate_playlist. Any other action leaves the menu empty. Each item
     * acts on the tapped row only.
     */
    private void showSongMenu(View itemView, final int position) {
        final PopupMenu popupMenu = new PopupMenu(activity, itemView);
        if (playlistAction.equals("com.welvelix.musicplayer.navigate_playlist_lastadded")
                || playlistAction.equals("com.welvelix.musicplayer.navigate_playlist_recent")
                || playlistAction.equals("com.welvelix.musicplayer.navigate_playlist_toptracks")) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_default_playlist_detail, popupMenu.getMenu());
        } else if (playlistAction.equals("com.welvelix.musicplayer.navigate_playlist")) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_user_playlist_detail, popupMenu.getMenu());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_to_queue:
                        // Single-row versions of the queue calls, using the same -1 id and NA
                        // category as the bulk actions.
                        long[] selectedSongIds = new long[]{songAdapter.getSongs().get(position).id};

                        PlaybackController.addToQueue(activity, selectedSongIds, -1L, AppUtils2.ListCategory.NA);

                        return true;
                    case R.id.action_play_next:
                        long[] selectedIds = new long[]{songAdapter.getSongs().get(position).id};

                        PlaybackController.playNext(activity, selectedIds, -1L, AppUtils2.ListCategory.NA);

                        return true;
                    case R.id.action_share_track:
                        ArrayList<Song> selectedSong = new ArrayList<>();
                        selectedSong.add(songAdapter.songs.get(position));

                        AppUtils.shareSongsChooser(activity, selectedSong, position);

                        return true;
                    case R.id.mnu_share_locally:
                        ArrayList<String> selectedSongs = new ArrayList<>();
                        selectedSongs.add(songAdapter.songs.get(position).data);

                        ((ShareOverlayActivity) activity).startShare("a", selectedSongs, null, false);

                        return true;
                    case R.id.action_edit_tags:
                        editSongTags(position);

                        return true;
                    case R.id.action_set_ringtone:
                        setSongAsRingtone(position);

                        return true;
                    // Removes one row using the same stored-order rebuild as removeSelectedSongs.
                    // It then updates the adapter with a single-item removal instead of reloading
                    // the list.
                    case R.id.action_delete:
                        ArrayList<Song> allSongsList = new ArrayList<>(songAdapter.getSongs());
                        allSongsList.remove(position);

                        ArrayList<Song> playlistSongs = PlaylistDatabase.getInstance(activity).getPlaylistSongs(playlistId);

                        if (!playlistSongs.isEmpty()) {
                            ArrayList<Long> updatedIds = new ArrayList<>();
                            for (int i = 0; i < playlistSongs.size(); i++) {
                                for (int j = 0; j < allSongsList.size(); j++) {
                                    if (playlistSongs.get(i).id == allSongsList.get(j).id) {
                                        updatedIds.add(playlistSongs.get(i).id);
                                        break;
                                    }
                                }
                            }

                            long update = PlaylistDatabase.getInstance(activity).updatePlaylistSongs(playlistId, TextUtils.join(",", updatedIds));
                            if (update > 0) {
                                songAdapter.removeItem(position);
                                songAdapter.notifyItemRemoved(position);

                                if (songAdapter.getSongs() == null || songAdapter.getSongs().isEmpty())
                                    screenBinding.rlContainer.setVisibility(View.VISIBLE);

                                // Removing from the favourites playlist also refreshes
                                // PlaybackController's favourites.
                                if (playlistId == AppUtils2.SmartPlaylist.FavouriteTracks.id)
                                    PlaybackController.refreshFavourites();
                            } else {
                                AppUtils.showDatabaseIssueDialog(activity);
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.low_storage_error_content), Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    default:
                        return false;
                }
            }
        });
        applyFontToMenu(popupMenu.getMenu(), activity);
        popupMenu.show();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then this switch handles the ids owned by this screen.
        super.onClick(v);

        Intent intent;
        switch (v.getId()) {
            case R.id.ivHomePlay:
                // Playing makes the playing bar visible if it was hidden.
                if (screenBinding.rlEmpty.getVisibility() == View.GONE) {
                    screenBinding.rlEmpty.setVisibility(View.VISIBLE);
                }
                togglePlayPause();
                break;
            case R.id.ivHomeQueue:
                // A new sheet is built before each show, so the list is reloaded every time it
                // opens.
                showQueueSheet();
                bottomSheet.show();
                break;
            case R.id.llPlayingBarDetails:
                Navigator.openNowPlaying(activity);
                break;
            case R.id.ivSearch:
                Navigator.openSearch(activity, "Song");
                break;
            // The My Music, Share and More items close this screen with RESULT_OK and a
            // "from_screen" value naming the chosen tab.
            case R.id.rlMyMusic:
                intent = new Intent();
                intent.putExtra("from_screen", "MyMusic");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlShare:
                intent = new Intent();
                intent.putExtra("from_screen", "Share");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlAssistant:
                Navigator.openVoiceAssistant(activity);
                break;
            case R.id.rlMore:
                intent = new Intent();
                intent.putExtra("from_screen", "More");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btnMenu:
                showOverflowMenu(v);
                break;
            case R.id.llShufflePlay:
                // Plays the whole list shuffled from index 0. The row at currentPosition is
                // refreshed 50 ms later so its playing state shows. An empty list only shows a
                // toast.
                if (songAdapter != null && songAdapter.getSongs() != null && !songAdapter.getSongs().isEmpty()) {
                    songAdapter.playQueue(PlayListDetailActivity.this, songAdapter.getShuffledSongIds(true),
                            0, -1L, AppUtils2.ListCategory.NA, false, null, true);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songAdapter.notifyItemChanged(songAdapter.currentPosition);
                        }
                    }, 50L);
                } else {
                    Toast.makeText(activity, getString(R.string.no_songs_to_play), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            // Opens the add-songs screen for this playlist. Its result comes back as request code
            // 103, which reloads the list.
            case R.id.ivAddMoreSong:
                Intent addMore;
                addMore = new Intent(activity, AddSongToPlayListActivity.class);
                addMore.putExtra("from_screen", "PlayList");
                addMore.putExtra("selectedPlaylistId", playlistId);
                addMore.putExtra("selectedPlaylistName", playlistName);
                startActivityForResult(addMore, 103);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Inflates the shared top menu. The add-songs item is made visible only for user playlists.
     */
    private void showOverflowMenu(View itemView) {
        final PopupMenu popupMenu = new PopupMenu(activity, itemView);
        popupMenu.inflate(R.menu.common_song_top_menu);

        if (playlistId > 0)
            popupMenu.getMenu().findItem(R.id.add_more_songs).setVisible(true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popupMenu.dismiss();
                switch (item.getItemId()) {
                    case R.id.action_search:
                        Navigator.openSearch(PlayListDetailActivity.this.activity, "Song");
                        return true;

                    case R.id.menu_sort_by:
                        showSortPopup();
                        return true;

                    case R.id.action_equalizer:
                        Navigator.openEqualizer(PlayListDetailActivity.this.activity);
                        return true;

                    case R.id.add_more_songs:
                        Intent add;
                        add = new Intent(activity, AddSongToPlayListActivity.class);
                        add.putExtra("from_screen", "PlayList");
                        add.putExtra("selectedPlaylistId", playlistId);
                        add.putExtra("selectedPlaylistName", playlistName);
                        startActivityForResult(add, 103);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;

                    case R.id.mnuShortcut:
                        // albumArt is passed as is, so a shortcut created before loadCoverArt
                        // finishes receives null.
                        AppUtils.createPlaylistShortcut(activity, activity.getClass(), playlistName, playlistId, playlistAction, albumArt);
                        return true;
                }
                return false;
            }
        });
        applyFontToMenu(popupMenu.getMenu(), activity);
        popupMenu.show();
    }

    /**
     * Setup order matters. The binding and action are read first, and a null action leaves for the
     * splash screen before anything else runs. The layout is set up for the orientation, the
     * extras are read, and navigationActions is filled before runNavigationAction starts the load.
     * Listeners, the action mode callback, the shortcut receiver and the bottom bar come after.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout is drawn under the status bar, which is why the margins below add the status
        // bar height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPlayingBar));
        }
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_play_list_detail_new, null, false);
        setContentView(screenBinding.getRoot());

        playlistAction = getIntent().getAction();

        // Opening from a shortcut while MyBitsApp.baseSelection is "" first loads the app's
        // filters and folder lists.
        if (getIntent().hasExtra("open"))
            if (getIntent().getStringExtra("open").equals("Shortcut"))
                if (MyBitsApp.baseSelection.equals("")) {
                    ((MyBitsApp) getApplication()).updateFilters();
                    ((MyBitsApp) getApplication()).getFolders();
                    ((MyBitsApp) getApplication()).getExcludedFolders();
                }

        // Without an action there is no loader to run, so the screen restarts at the splash
        // activity with CLEAR_TOP and finishes.
        if (playlistAction == null) {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        AppUtils.applyThemeBackground(activity, screenBinding.rlSearch);
        screenBinding.ivBackdrop.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivRepeat.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivCover.setImageTintList(AppUtils.getSubTitleColorStateList(activity));


        itemDecoration = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);

        ((RelativeLayout.LayoutParams) screenBinding.rlError.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);
        ((RelativeLayout.LayoutParams) screenBinding.rlLoading.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen._40sdp);
        // In portrait the toolbar sits below the status bar, and the now-playing block is offset
        // by the status bar height plus half of the 40sdp action bar height.
        if (AppUtils.isPortrait(activity)) {
            setSupportActionBar(screenBinding.toolbar);
            getSupportActionBar().setTitle("");

            ((CollapsingToolbarLayout.LayoutParams) screenBinding.toolbar.getLayoutParams())
                    .setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);
            ((RelativeLayout.LayoutParams) screenBinding.rlNowPlaying.getLayoutParams())
                    .setMargins(0, AppUtils2.getStatusBarHeight(activity) + actionBarHeight / 2, 0, 0);
        } else {
            // In landscape the usable width, screen width minus navigation bar height, is split
            // 30/70 between header and list. For example, 1000 px gives a 300 px header and a 700
            // px list.
            int screenWidth = AppUtils.getScreenWidth(activity) - AppUtils.getNavigationBarHeight(activity);

            LinearLayout.LayoutParams llCollection = (LinearLayout.LayoutParams) screenBinding.rlHeader.getLayoutParams();
            int width = (int) (screenWidth * 0.3f);
            llCollection.width = width;
            llCollection.setMargins(0, AppUtils2.getStatusBarHeight(activity) + actionBarHeight, 0, 0);

            LinearLayout.LayoutParams collToolbar = (LinearLayout.LayoutParams) screenBinding.coordinatorLayout.getLayoutParams();
            int f = (int) (screenWidth * 0.7f);
            collToolbar.width = f;
            collToolbar.setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);

            ((RelativeLayout.LayoutParams) screenBinding.rlContainer.getLayoutParams()).width = f;
        }

        initialPosition = getIntent().getIntExtra("position", 0);

        // getExtras() must be non-null here. A missing id reads as 0, which is treated as a smart
        // list.
        playlistId = getIntent().getExtras().getLong("playlist_id");
        if (playlistId > 0)
            screenBinding.fabAdd.setVisibility(View.VISIBLE);

        // These entries must exist before runNavigationAction below, otherwise the lookup finds
        // nothing and no list loads.
        navigationActions.put("com.welvelix.musicplayer.navigate_playlist_lastadded", lastAddedLoader);
        navigationActions.put("com.welvelix.musicplayer.navigate_playlist_recent", recentLoader);
        navigationActions.put("com.welvelix.musicplayer.navigate_playlist_toptracks", topTracksLoader);
        navigationActions.put("com.welvelix.musicplayer.navigate_playlist", userPlaylistLoader);

        // The "from_screen" extra must be present, since equals is called on it directly.
        if (getIntent().getStringExtra("from_screen").equals("PlayList"))
            playlistName = getIntent().getExtras().getString("playlist_name");

        AppUtils.mirrorForRtl(activity, screenBinding.ivBackdrop);
        screenBinding.rvList.setLayoutManager(new MyLinearLayoutManager(this));
        runNavigationAction();

        screenBinding.ivBackdrop.setOnClickListener(this);
        screenBinding.ivRepeat.setOnClickListener(this);
        screenBinding.ivFilter.setOnClickListener(this);
        screenBinding.ivSort.setOnClickListener(this);
        screenBinding.llPlayerControls.setOnClickListener(this);
        screenBinding.llQueue.setOnClickListener(this);

        screenBinding.fastScroller.setRecyclerView(screenBinding.rvList);
        uiHandler = new Handler();
        screenBinding.fastScroller.setVisibility(View.GONE);
        screenBinding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Show the fast scroller briefly while long lists are scrolled
                if (dy != 0 && songAdapter != null && songAdapter.songs != null && songAdapter.songs.size() > 10) {
                    screenBinding.fastScroller.setVisibility(View.VISIBLE);
                    // Removing the pending hide before posting leaves at most one queued, so the
                    // scroller hides 2 s after the last scroll.
                    uiHandler.removeCallbacks(hideScrollbarTask);
                    uiHandler.postDelayed(hideScrollbarTask, 2000L);
                }
            }
        });

        screenBinding.ivCover.setOnClickListener(this);
        screenBinding.fabAdd.setOnClickListener(this);

        // The action mode callback receives playlistId along with the activity.
        playlistHelper = new PlaylistActionModeCallback(this, playlistId);

        if (AppUtils.isPortrait(activity))
            screenBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    float y = appBarLayout.getY();
                    // getY is zero when expanded and goes negative while collapsing, so the ratio
                    // runs from 0 to -1 and the alpha from 1 to 0. For example, y = -150 with a
                    // 300 range gives -0.5 and alpha 0.5.
                    float totalScrollRange = y / screenBinding.appBarLayout.getTotalScrollRange();

                    screenBinding.rlNowPlaying.setAlpha(1 - (totalScrollRange * -1));
                }
            });

        IntentFilter f = new IntentFilter();
        f.addAction("com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED");
        // Matches the unregister in onDestroy. Both happen only when playlistAction is non-null,
        // because a null action returns before this line.
        registerReceiver(shortcutReceiver, f);

        setupBottomBar();

        screenBinding.flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlbumArtClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playlistAction != null)
            unregisterReceiver(shortcutReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the adapter's playRequested flag whenever the screen comes back to the
        // foreground.
        if (songAdapter != null)
            songAdapter.playRequested = false;
    }

    /**
     * Opens the add-to-playlist dialog with the selected ids in list order, then closes the
     * selection mode.
     */
    public void showConnectionLostDialog() {
        AddToPlaylistDialog.newInstance(getSelectedSongIds()).show(getSupportFragmentManager(), "ADD_PLAYLIST");

        if (activity != null)
            finishActionMode();
    }

    /**
     * Applies only with the first theme in StoragePaths.themeNames. It uses the vibrant swatch and
     * falls back to the muted one when the result equals the shuffle_btn default, then sets a
     * gradient from that color on the header.
     */
    private void applyArtworkTint(Bitmap bitmap) {
        String themeName = AppPreferences.getInstance(activity).getThemeValue();
        if (themeName.equals(StoragePaths.themeNames[0])) {
            Palette p = AppUtils.extractPalette(bitmap);
            int color = p.getVibrantColor(ContextCompat.getColor(activity, R.color.shuffle_btn));
            // A result equal to the default means no vibrant swatch was found. An image whose
            // vibrant color really is that default also goes to the muted swatch.
            if (color == ContextCompat.getColor(activity, R.color.shuffle_btn))
                color = p.getMutedColor(ContextCompat.getColor(activity, R.color.shuffle_btn));

            ViewCompat.setBackground(screenBinding.rlSearch, AppUtils.createGradientBackground(color));
        }
    }
}
