/*
 * Shows the songs of one album, artist or genre, with a header cover image, a mini playing bar, a
 * bottom tab bar and a queue bottom sheet. onCreate maps the intent action to one of three loader
 * Runnables in navigationCallbacks, and runNavigationCallback runs the matching one; it builds a
 * fresh PlaylistSongAdapter and hands it to updateSongList, which rebinds counts, cover art and
 * the list. Sorting and tag edits reload through that same callback. Cover changes run through
 * onActivityResult across request codes 4000, 1002, 1001, 1003 and 1004, and each one that saves
 * or removes art clears the image caches, sets a static refresh flag for the calling screen and
 * calls loadCoverArt. The fields fromScreen and the three ids, set once in onCreate, decide which
 * id, preference and flag every later step uses.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.SongListActionCallback;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.custom.SongDividerDecoration;
import com.welvelix.musicplayer.databinding.MainBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.EditSongDialog;
import com.welvelix.musicplayer.fragments.GenreFragment;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.media.ArtistSongLoader;
import com.welvelix.musicplayer.media.GenreQuery;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommonSongListActivity extends MusicActivity implements PlaylistSongAdapter.ItemMenuListener, ItemClickListener, QueueAdapter.OnItemClickListener, SwipeListener, QueueAdapter.QueueActionListener, QueueAdapter.OnItemLongClickListener {

    /**
     * Replaced by a new instance each time a navigation Runnable runs, so it is null until the
     * first one has run, and any reference taken before a reload or re-sort points at the old
     * list.
     */
    public PlaylistSongAdapter songAdapter;
    MainBinding screenBinding;
    /**
     * Created only in setupPlaylistSheet when the queue bottom sheet is built; playSongAt and
     * SongLoadTask read it, so both expect the sheet to have been opened at least once.
     */
    private QueueAdapter queueAdapter;
    private AppPreferences appPreferences;
    /**
     * Kept in a field so the delayed Runnable posted from either radio group listener can dismiss
     * the popup that showSortPopup opened.
     */
    private PopupWindow sortPopup;
    /**
     * Queue index of the current track as last read from PlaybackController in onMetaChanged; -1
     * until the first meta change. playSongAt skips a request for this index, and SongLoadTask
     * scrolls the queue sheet to it.
     */
    private int playingPosition = -1;
    /**
     * Title from the "name" extra; shown as the subtitle, sent as the search title to
     * SearchAlbumArtActivity, used as the shortcut label and put into the shortcut-created toast.
     */
    private String name = "";
    /**
     * Only the id matching fromScreen is read from the extras in onCreate; the other two stay -1.
     * Each method that needs "the current id" picks one of the three with the same fromScreen
     * chain.
     */
    private long albumId = -1;
    private long artistId = -1;
    private long genreId = -1;
    /**
     * Read from the "position" extra (default 0), sent back to the caller in onBackPressed, and
     * used modulo the length of StoragePaths.defaultAlbumArtRes to pick the placeholder cover;
     * with 5 entries, position 7 would give index 2.
     */
    private int position;
    /**
     * Intent action, used as the key into navigationCallbacks and passed on when a home-screen
     * shortcut is created, so a shortcut reopens the same kind of list.
     */
    private String action;
    /**
     * Filled once by loadCoverBitmap, which loads only while this is null, so the first cover
     * loaded stays for the life of the activity; it is the icon image handed to createSongShortcut
     * and can still be null if loading has not finished.
     */
    private Bitmap coverBitmap;
    /**
     * Used only for the scroller hide timer, so removeCallbacks can cancel the hide that was
     * already pending before posting a new one.
     */
    private Handler handler;
    /**
     * Non-null only while multi-select is active; finishActionMode sets it back to null so the
     * next onSelectionToggled starts a new action mode.
     */
    public ActionMode actionMode;
    private SongListActionCallback songListActionCallback;
    /**
     * Local copy of the play state that decides which icon ivMenu1 shows; togglePlayPause flips it
     * before the controller acts, and syncPlayState brings it back in line with
     * PlaybackController.isPlaying.
     */
    private boolean isPlaying = false;
    /**
     * One of "Album", "Artist" or "Genre" in the branches below; it chooses the id, the sort
     * preference, the search screen and which static refresh flag gets set. The "" start value is
     * replaced in onCreate.
     */
    private String fromScreen = "";
    public MenuItem menuItem1, menuItem2, menuItem3, menuItem4;
    /**
     * Set by updateSelectionFlags: with more than one song selected, canPlay and canShare turn
     * false and multiSelected true; with exactly one selected, the reverse.
     */
    public boolean canPlay = true, canShare = true, multiSelected = true;
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView playlistView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the camera output or picked image URI between startActivityForResult and
     * onActivityResult, where it is turned into a file path for the crop screen.
     */
    private Uri photoUri;
    /**
     * Song URI from the last ringtone request, kept so the fallback branch of onActivityResult can
     * pass it to AppUtils2.handleWriteSettingsResult.
     */
    private Uri songUri;

    /**
     * Collects the ids of the selected rows in list order rather than tap order: the selected
     * positions are sorted, then each is looked up in the adapter's id array. If rows 4 then 1
     * were selected with ids 50 and 20, the result is [20, 50]; no selection gives an empty array.
     */
    private long[] getSelectedSongIds() {
        List<Integer> selectedPositions = songAdapter.getSelectedPositions();
        Collections.sort(selectedPositions);
        List<Long> ids = new ArrayList<Long>();
        long[] songIds = songAdapter.getSongIds();
        for (int i = 0; i < selectedPositions.size(); i++) {
            ids.add(songIds[selectedPositions.get(i)]);
        }
        long[] selectedSongForPlaylist = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            selectedSongForPlaylist[i] = ids.get(i).longValue();
        }
        return selectedSongForPlaylist;
    }

    @Override
    public void onBackPressed() {
        // If any of the three static flags is set, finish with RESULT_OK and the "position" extra
        // so the calling screen gets a result; otherwise the default back handling runs. The fade
        // transition is applied in both branches.
        if (MainActivity.adShown == true || MainActivity.appStarted == true || GenreFragment.pendingUpdate == true) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Handles the binding views and the bottom tabs built by setupBottomBar, whose ids are
     * assigned in addBottomItem. The My Music, Share and More tabs do not open anything here; they
     * return RESULT_OK with a "from_screen" extra naming the tab and finish.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlMyMusic:
                Intent intentMyMusic = new Intent();
                intentMyMusic.putExtra("from_screen", "MyMusic");
                setResult(RESULT_OK, intentMyMusic);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlShare:
                Intent intentShare = new Intent();
                intentShare.putExtra("from_screen", "Share");
                setResult(RESULT_OK, intentShare);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlAssistant:
                Navigator.openVoiceAssistant(activity);
                break;
            case R.id.rlMore:
                Intent intentMore = new Intent();
                intentMore.putExtra("from_screen", "More");
                setResult(RESULT_OK, intentMore);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            // The sheet, its adapter and its touch helper are rebuilt on every tap, and each
            // rebuild starts a new background load of the song list.
            case R.id.ivHomeQueue:
                showBottomSheet();
                bottomSheetDialog.show();
                break;
            case R.id.btnMenu:
                showTopMenu(view);
                break;
            // Genre lists open the song search; a fromScreen value outside the three cases does
            // nothing.
            case R.id.ivSearch:
                if (fromScreen.equals("Album")) {
                    Navigator.openSearch(activity, "Album");
                } else if (fromScreen.equals("Artist")) {
                    Navigator.openSearch(activity, "Artist");
                } else if (fromScreen.equals("Genre")) {
                    Navigator.openSearch(activity, "Song");
                }
                break;
            case R.id.llShufflePlay:
                // Plays the adapter's shuffled ids from index 0. The row redraw is posted 50 ms
                // later so it runs after playQueue has returned and currentPosition can point at
                // the new row.
                if (songAdapter.getSongs() != null && !songAdapter.getSongs().isEmpty()) {
                    songAdapter.playQueue(CommonSongListActivity.this, songAdapter.getShuffledSongIds(true), 0, -1, AppUtils2.ListCategory.NA, false, null, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songAdapter.notifyItemChanged(songAdapter.currentPosition);
                        }
                    }, 50);
                } else {
                    Toast.makeText(activity, getString(R.string.no_songs_to_play), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llPlayingBarDetails:
                Navigator.openNowPlaying(activity);
                break;
            case R.id.ivHomePlay:
                // The playing bar may still be hidden if no track has been reported yet, so it is
                // shown before the state is toggled.
                if (screenBinding.rlItem2.getVisibility() == View.GONE) {
                    screenBinding.rlItem2.setVisibility(View.VISIBLE);
                }
                togglePlayPause();
                break;
        }
    }

    /**
     * Switches the icon right away and sends the real play/pause command to PlaybackController 200
     * ms later, so a wrong guess is only corrected by syncPlayState on the next meta change.
     */
    private void togglePlayPause() {
        if (!isPlaying) {
            isPlaying = true;
            screenBinding.ivMenu1.setImageResource(R.drawable.ic_round_pause);
        } else {
            isPlaying = false;
            screenBinding.ivMenu1.setImageResource(R.drawable.play_home_blue);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.playOrPause(activity);
            }
        }, 200);

    }

    /**
     * Inserts a MediaStore image row titled with a timestamped file name so the camera app gets a
     * content URI to write into, and grants read access on it; the result comes back to
     * onActivityResult under request code 1002.
     */
    private void captureImage() {
        try {
            String filename = "HASH_IMG_CAPTURE_" + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When AppUtils.hasActivityFor returns false, the output switches to a file URI in
            // StoragePaths.hashTempDir, and the directory is created first if it is missing.
            if (!AppUtils.hasActivityFor(activity, takePictureIntent)) {
                File dir = new File(StoragePaths.hashTempDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                photoUri = Uri.fromFile(new File(StoragePaths.hashTempDir, filename));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
            startActivityForResult(takePictureIntent, 1002);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.cant_access_camera), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!AppUtils.hasActivityFor(activity, intent)) {
            Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getImageIntent.setType("image/*");
            intent = Intent.createChooser(getImageIntent, getString(R.string.select_image));
        }
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onSongDeselected(int i) {

    }

    @Override
    public void onItemMenuClick(View foc, final int i) {
        showSongMenu(foc, i);
    }

    /**
     * Handles a tap in the queue sheet: i is a queue index, and the jump is posted 100 ms later on
     * a new Handler.
     */
    @Override
    public void onItemClick(View foc, final int i) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.setQueuePosition(i);
            }
        }, 100);
    }

    /**
     * A long press on a queue row plays that row through playSongAt, which ignores the row already
     * playing.
     */
    @Override
    public void onItemLongClick(View foc, int i) {
        playSongAt(i);
    }

    /**
     * The action mode starts on the first toggle. The count after toggling sets the title, for
     * example "2 selected"; a count of 0 closes the action mode and clears the adapter's
     * selection, and updateSelectionFlags then leaves the flags as they were.
     */
    public void onSelectionToggled(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(songListActionCallback);
        }
        int s = toggleSelection(position);
        if (s == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.format("%d " + getResources().getString(R.string.selected), s));
            actionMode.invalidate();
        }
        if (songAdapter.getSelectedCount() == 0) {
            songAdapter.clearSelection();
        }
        updateSelectionFlags();
    }

    /**
     * After the dialog saves, the list is reloaded through the navigation callback, which builds a
     * new adapter. 200 ms later album and artist counts are recalculated, the refresh flags are
     * set and the list scrolls to the edited song; indexOf gives -1 if the updated Song is not
     * equal to any entry in the new list, and then no scroll happens.
     */
    public void editTags(int position) {
        EditSongDialog dialog = EditSongDialog.newInstance(songAdapter.songs.get(position));
        dialog.setListener(new EditSongDialog.EditSongListener() {
            @Override
            public void onSongUpdated(final Song song) {
                runNavigationCallback();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaQueries.countAlbumsAndArtists(activity);

                        MainActivity.needsRefresh = true;
                        MainActivity.appStarted = true;
                        MainActivity.adShown = true;
                        int index = songAdapter.songs.indexOf(song);
                        if (index > -1) {
                            screenBinding.rvList.scrollToPosition(index);
                        }

                        songAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "EditTags");
    }

    /**
     * Compares queue indexes, not song ids: if the index differs from playingPosition, the song id
     * at that queue row is played and the queue sheet is reloaded in the background.
     */
    public void playSongAt(int position) {
        if (playingPosition != position) {
            PlaybackController.playQueueItem(queueAdapter.getSongs().get(position).id, position);
            new SongLoadTask().execute("");
        }
    }

    /**
     * Builds the content URI from the song id and keeps it in songUri, because a write-settings
     * flow that returns later through onActivityResult needs it again.
     */
    public void setRingtone(int position) {
        Song song = songAdapter.songs.get(position);
        songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(activity, songUri, song);
    }

    /**
     * Returns the selection count after toggling, which onSelectionToggled uses to title or close
     * the action mode.
     */
    public int toggleSelection(int position) {
        songAdapter.toggleSelection(position);
        return songAdapter.getSelectedCount();
    }

    /**
     * Waits 100 ms and then reads the new track from PlaybackController; the bar, marquee text,
     * play icon and queue list update only when a track name is available, while the song list
     * redraws whenever an adapter exists.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (screenBinding != null && PlaybackController.getTrackName(activity) != null) {
                    playingPosition = PlaybackController.getQueuePosition();
                    screenBinding.rlItem2.setVisibility(View.VISIBLE);
                    screenBinding.tvEmpty.setText(PlaybackController.getTrackName(activity));
                    screenBinding.tvTitle.setText(PlaybackController.getArtistName());
                    screenBinding.tvEmpty.setFocusable(true);
                    // setSelected(true) together with focus makes the track title scroll as a
                    // marquee in the playing bar.
                    screenBinding.tvEmpty.setSelected(true);
                    screenBinding.llTab2.setFocusable(true);
                    screenBinding.llTab2.setFocusableInTouchMode(true);
                    syncPlayState();
                    if (playlistView != null && playlistView.getAdapter() != null) {
                        playlistView.getAdapter().notifyDataSetChanged();
                    }
                }
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                    updateNowPlayingTitle();
                }
            }
        }, 100);
    }

    /**
     * Cover art flow: 4000 is the chooser from openAlbumArtChooser, whose returned action leads to
     * the camera (1002), gallery (1001) or online search (1003); the camera and gallery lead to
     * the crop screen (1004). A cancelled step returns without changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // photo taken with the camera
            if (resultCode != RESULT_OK) {
                return;
            }
            // MediaFileUtils.getPath turns the content URI into a file path for CropActivity; any
            // failure is only logged and no crop opens.
            try {
                startCrop(MediaFileUtils.getPath(activity, photoUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1001) {
            // image picked from the gallery
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                // The picked image's URI comes from the result intent and replaces photoUri before
                // it is turned into a path.
                photoUri = data.getData();
                startCrop(MediaFileUtils.getPath(activity, photoUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1003) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The search screen can also return camera or gallery actions, which are handled
            // exactly as in the 4000 branch; "action_result" means new art was saved there.
            String action = data.getAction();
            switch (action) {
                case "com.welvelix.musicplayer.action_camera": {
                    // The camera also needs storage write permission because the photo is written
                    // to shared storage; without both, they are requested under code 501 and
                    // nothing is opened yet.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 501);
                        return;
                    }
                    captureImage();
                }
                break;
                case "com.welvelix.musicplayer.action_gallery": {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                        return;
                    }
                    pickImage();
                }
                break;
                case "com.welvelix.musicplayer.action_result":
                    // Both image caches are cleared so the old cover is not shown again from
                    // memory or disk under the same URI.
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();

                    // Only the static flag matching the calling screen is set, so onBackPressed
                    // returns a result and that screen reloads its covers.
                    if (fromScreen.equals("Album")) {
                        MainActivity.adShown = true;
                    } else if (fromScreen.equals("Artist")) {
                        MainActivity.appStarted = true;
                    } else if (fromScreen.equals("Genre")) {
                        GenreFragment.pendingUpdate = true;
                    }

                    loadCoverArt();
                    break;
            }

        } else if (requestCode == 1004) {
            // cropped cover art saved
            if (resultCode != RESULT_OK) {
                return;
            }
            // Same refresh as after a search result: clear the caches, flag the calling screen,
            // reload the header cover.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();

            if (fromScreen.equals("Album")) {
                MainActivity.adShown = true;
            } else if (fromScreen.equals("Artist")) {
                MainActivity.appStarted = true;
            } else if (fromScreen.equals("Genre")) {
                GenreFragment.pendingUpdate = true;
            }

            loadCoverArt();
        } else if (requestCode == 4000) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Reads the action of the intent chosen from the chooser; "action_remove" and
            // "action_google_search" are only offered by openAlbumArtChooser, depending on whether
            // a custom image file exists.
            String action = data.getAction();
            switch (action) {
                case "com.welvelix.musicplayer.action_camera": {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 501);
                        return;
                    }
                    captureImage();
                }
                break;
                case "com.welvelix.musicplayer.action_gallery": {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                        return;
                    }
                    pickImage();
                }
                break;
                case "com.welvelix.musicplayer.action_google_search": {
                    // The online search needs a connection; without one only a toast is shown. The
                    // id sent under "songId" is the album, artist or genre id, not a song id.
                    if (AppUtils.isNetworkConnected(activity)) {
                        Intent intent = new Intent(activity, SearchAlbumArtActivity.class);
                        intent.putExtra("title", name);
                        long id = -1;
                        if (fromScreen.equals("Album")) {
                            id = albumId;
                        } else if (fromScreen.equals("Artist")) {
                            id = artistId;
                        } else if (fromScreen.equals("Genre")) {
                            id = genreId;
                        }
                        intent.putExtra("songId", id);
                        intent.putExtra("from_screen", fromScreen);
                        startActivityForResult(intent, 1003);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.Please_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case "com.welvelix.musicplayer.action_remove": {
                    long id = -1;
                    if (fromScreen.equals("Album")) {
                        id = albumId;
                    } else if (fromScreen.equals("Artist")) {
                        id = artistId;
                    } else if (fromScreen.equals("Genre")) {
                        id = genreId;
                    }
                    // When MediaStoreHelper.deleteAlbumArt reports failure, nothing is cleared or
                    // reloaded.
                    boolean b = MediaStoreHelper.deleteAlbumArt(activity, id, fromScreen);
                    if (!b) return;

                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();

                    if (fromScreen.equals("Album")) {
                        MainActivity.adShown = true;
                    } else if (fromScreen.equals("Artist")) {
                        MainActivity.appStarted = true;
                    } else if (fromScreen.equals("Genre")) {
                        GenreFragment.pendingUpdate = true;
                    }

                    loadCoverArt();
                }
                break;
            }

        } else {
            // Any other request code goes to AppUtils2.handleWriteSettingsResult with the ringtone
            // song URI kept in songUri.
            AppUtils2.handleWriteSettingsResult(activity, requestCode, songUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before the helpers below, which all receive it.
        activity = this;

        // The content is laid out under the status bar, so the views below are pushed down by the
        // status bar height by hand.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPlayingBar));
        }

        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_common_song_list_new, null, false);
        setContentView(screenBinding.getRoot());

        action = getIntent().getAction();
        // When opened from a home-screen shortcut while MyBitsApp.baseSelection is still empty,
        // the app-level filters and folder lists are loaded before any songs are queried.
        if (getIntent().hasExtra("open"))
            if (getIntent().getStringExtra("open").equals("Shortcut"))
                if (MyBitsApp.baseSelection.equals("")) {
                    ((MyBitsApp) getApplication()).updateFilters();
                    ((MyBitsApp) getApplication()).getFolders();
                    ((MyBitsApp) getApplication()).getExcludedFolders();
                }

        AppUtils.applyThemeBackground((Context) activity, (View) screenBinding.rlItem4);
        screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivSearch.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivCover.setImageTintList(AppUtils.getSubTitleColorStateList(activity));

        ((RelativeLayout.LayoutParams) screenBinding.rlItem6.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);
        ((RelativeLayout.LayoutParams) screenBinding.rlItem7.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);

        // In portrait rlItem1 sits half this width below the status bar; in landscape the cover
        // column sits a full width below it.
        int arrowWidth = getResources().getDimensionPixelSize(R.dimen._40sdp);

        if (AppUtils.isPortrait(activity)) {
            setSupportActionBar(screenBinding.toolbar);

            getSupportActionBar().setTitle("");

            ((CollapsingToolbarLayout.LayoutParams) screenBinding.toolbar.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);
            ((RelativeLayout.LayoutParams) screenBinding.rlItem1.getLayoutParams()).setMargins(0, AppUtils2.getStatusBarHeight(activity) + (arrowWidth / 2), 0, 0);
        } else {
            // Landscape splits the width left after the navigation bar into 30% cover and 70%
            // list; with a 2000 px screen and a 100 px bar, 1900 px gives 570 px and 1330 px, and
            // rlRoot takes the list width.
            int finalWidth = AppUtils.getScreenWidth(activity) - AppUtils.getNavigationBarHeight(activity);
            LinearLayout.LayoutParams paramImage = (LinearLayout.LayoutParams) screenBinding.rlItem3.getLayoutParams();
            paramImage.width = (int) (0.3f * finalWidth);
            paramImage.setMargins(0, AppUtils2.getStatusBarHeight(activity) + arrowWidth, 0, 0);

            LinearLayout.LayoutParams paramList = (LinearLayout.LayoutParams) screenBinding.coordinator.getLayoutParams();
            paramList.width = (int) (0.7f * finalWidth);
            paramList.setMargins(0, AppUtils2.getStatusBarHeight(activity), 0, 0);

            RelativeLayout.LayoutParams paramsCollapse = ((RelativeLayout.LayoutParams) screenBinding.rlRoot.getLayoutParams());
            paramsCollapse.width = paramList.width;
        }

        position = getIntent().getIntExtra("position", 0);

        name = getIntent().getStringExtra("name");
        // The keys are intent action strings; an action missing from this map means
        // runNavigationCallback loads nothing and songAdapter stays null.
        navigationCallbacks.put("navigate_album", navigateAlbum);
        navigationCallbacks.put("navigate_artist", navigateArtist);
        navigationCallbacks.put("navigate_genre", navigateGenre);
        // The ids must be read before runNavigationCallback, because the loader Runnables read
        // albumId, artistId and genreId.
        fromScreen = getIntent().getStringExtra("from_screen");
        if (fromScreen.equals("Album")) {
            albumId = getIntent().getExtras().getLong("album_id");
        } else if (fromScreen.equals("Artist")) {
            artistId = getIntent().getExtras().getLong("artist_id");
        } else if (fromScreen.equals("Genre")) {
            genreId = getIntent().getExtras().getLong("genre_id");
        }

        // The layout manager is set before the first load so the adapter set in updateSongList has
        // one to lay out with.
        screenBinding.rvList.setLayoutManager(new MyLinearLayoutManager(this));
        runNavigationCallback();

        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.ivSearch.setOnClickListener(this);
        AppUtils.mirrorForRtl(activity, screenBinding.ivBack);
        screenBinding.ivMenu1.setOnClickListener(this);
        screenBinding.ivMenu2.setOnClickListener(this);
        screenBinding.llTab2.setOnClickListener(this);
        screenBinding.llTab3.setOnClickListener(this);
        screenBinding.ivCover.setOnClickListener(this);

        screenBinding.scroller.setRecyclerView(screenBinding.rvList);
        handler = new Handler();
        screenBinding.scroller.setVisibility(View.GONE);

        // The fast scroller appears only while a list of more than 10 songs is scrolling; each
        // scroll event resets a 2-second timer, so it hides 2 s after the last movement.
        screenBinding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0 && songAdapter != null && songAdapter.songs != null) {
                    if (songAdapter.songs.size() > 10) {
                        screenBinding.scroller.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hideScrollerTask);
                        handler.postDelayed(hideScrollerTask, 2000);
                    }
                }
            }
        });

        songListActionCallback = new SongListActionCallback(this);

        appPreferences = AppPreferences.getInstance(activity);

        if (AppUtils.isPortrait(activity)) {
            // Fades rlItem1 as the app bar collapses: with a 400 px scroll range and the bar at y
            // = -100, alpha is 1 - 0.25 = 0.75, and at y = -400 it reaches 0. The listener is
            // added only in portrait, where the toolbar is used.
            screenBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    float appbarTotalScrollRangeFloat = appBarLayout.getY() / screenBinding.appBar.getTotalScrollRange();
                    float changeAlpha = appbarTotalScrollRangeFloat * -1;
                    screenBinding.rlItem1.setAlpha(1.0f - changeAlpha);
                }
            });
        }

        // The receiver registered here is unregistered in onDestroy; it only shows a toast when
        // the shortcut-added broadcast arrives.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED");
        registerReceiver(shortcutReceiver, mIntentFilter);

        setupBottomBar();

        screenBinding.flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeCoverClicked();
            }
        });
    }

    /**
     * The chooser opens only when AppUtils.hasEnoughFreeSpace allows it, because the chosen image
     * is written to storage later on.
     */
    public void onChangeCoverClicked() {
        if (AppUtils.hasEnoughFreeSpace()) {
            openAlbumArtChooser();
        } else {
            AppUtils.showLowStorageDialog(activity);
        }
    }

    /**
     * Sets the general refresh flag plus the flag for the album or artist screen; no genre flag is
     * set here, unlike the cover art branches.
     */
    public void markListsChanged() {
        MainActivity.needsRefresh = true;
        if (fromScreen.equals("Album")) {
            MainActivity.adShown = true;
        } else if (fromScreen.equals("Artist")) {
            MainActivity.appStarted = true;
        }
    }

    /**
     * The local albumId holds whichever of the three ids matches fromScreen. If a custom image
     * file already exists for it, the main choice is "remove" and search moves to the extra
     * entries; otherwise the main choice is search. Setting the package keeps the main intent
     * inside this app.
     */
    private void openAlbumArtChooser() {
        long albumId = -1;
        final Intent intent = new Intent();

        Intent cameraIntent = new Intent("com.welvelix.musicplayer.action_camera");
        Intent galleryIntent = new Intent("com.welvelix.musicplayer.action_gallery");
        Intent searchAlbumIntent;

        if (fromScreen.equals("Album")) {
            albumId = this.albumId;
        } else if (fromScreen.equals("Artist")) {
            albumId = artistId;
        } else if (fromScreen.equals("Genre")) {
            albumId = genreId;
        }

        File image = new File(AppUtils.buildHashImagePath(activity, albumId, fromScreen));

        intent.setPackage(getPackageName());
        if (image.exists()) {
            intent.setAction("com.welvelix.musicplayer.action_remove");
        } else {
            intent.setAction("com.welvelix.musicplayer.action_google_search");
        }

        Intent chooserIntent = Intent.createChooser(intent, "Album Art");

        if (image.exists()) {
            searchAlbumIntent = new Intent("com.welvelix.musicplayer.action_google_search");
            // The camera entry is offered only when AppUtils.hasCamera is true; gallery is always
            // offered.
            if (AppUtils.hasCamera((Context) activity)) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent, galleryIntent, searchAlbumIntent});
            } else {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent, searchAlbumIntent});
            }
        } else {
            if (AppUtils.hasCamera((Context) activity)) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent, galleryIntent});
            } else {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});
            }
        }

        // Whatever is picked comes back under request code 4000, where the returned action decides
        // the next step.
        startActivityForResult(chooserIntent, 4000);

    }

    /**
     * Passes the current id and screen with isFromSearch false so the crop screen saves the image
     * for this list; the result returns under 1004.
     */
    private void startCrop(String imagePath) {
        long id = -1;
        if (fromScreen.equals("Album")) {
            id = albumId;
        } else if (fromScreen.equals("Artist")) {
            id = artistId;
        } else if (fromScreen.equals("Genre")) {
            id = genreId;
        }
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("from_screen", fromScreen);
        intent.putExtra("songId", id);
        intent.putExtra("isFromSearch", false);
        intent.putExtra("imagePath", imagePath);
        startActivityForResult(intent, 1004);
    }

    /**
     * Top menu for the whole list. Adding to a playlist needs at least one song and sends the
     * list's id under "selectedPlaylistId"; search maps Genre to the song search; the shortcut
     * gets the column name and id of the current list together with position, action and
     * coverBitmap.
     */
    private void showTopMenu(View foc) {
        final PopupMenu menu = new PopupMenu(activity, foc);
        menu.inflate(R.menu.popup_menu_common_top);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menu.dismiss();
                switch (item.getItemId()) {
                    case R.id.action_add_songs_to_play_list:
                        if (songAdapter == null || songAdapter.songs == null || songAdapter.songs.size() <= 0) {
                            Toast.makeText(activity, "No song to add to playlist", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // Unlike the other id choices, this one starts at 0, so a fromScreen
                        // outside the three cases sends 0.
                        long id = 0;
                        if (fromScreen.equals("Album")) {
                            id = albumId;
                        } else if (fromScreen.equals("Artist")) {
                            id = artistId;
                        } else if (fromScreen.equals("Genre")) {
                            id = genreId;
                        }
                        Intent intent = new Intent(activity, AddSongToPlayListActivity.class);
                        intent.putExtra("selectedPlaylistId", id);
                        intent.putExtra("from_screen", fromScreen);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        return true;
                    case R.id.action_search:
                        String screen = fromScreen.equals("Genre") ? "Song" : fromScreen;
                        Navigator.openSearch(activity, screen);
                        return true;
                    case R.id.menu_sort_by:
                        showSortPopup();
                        return true;
                    case R.id.mnuShortcut:
                        long itemId = -1;
                        String column = "";
                        if (fromScreen.equals("Album")) {
                            itemId = albumId;
                            column = "album_id";
                        } else if (fromScreen.equals("Artist")) {
                            itemId = artistId;
                            column = "artist_id";
                        } else if (fromScreen.equals("Genre")) {
                            itemId = genreId;
                            column = "genre_id";
                        }
                        // The shortcut targets this activity's class, so launching it reopens this
                        // screen with the same action and id.
                        AppCompatActivity shortcutActivity = activity;
                        AppUtils.createSongShortcut(shortcutActivity, shortcutActivity.getClass(), name, column, itemId, position, action, coverBitmap, fromScreen);
                        return true;
                    default:
                        return false;
                }
            }
        });

        MusicActivity.applyFontToMenu(menu.getMenu(), activity);

        menu.show();
    }

    /**
     * Opens the sort popup at the top right, or top left in right-to-left layouts, and preselects
     * both radio groups from the stored order of the current screen. The album screen hides
     * sorting by album and the artist screen hides sorting by artist, since every row would share
     * that value.
     */
    private void showSortPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.common_song_sort_layout, null, false);
        sortPopup = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen._160sdp), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            sortPopup.showAtLocation(screenBinding.getRoot(), Gravity.TOP | Gravity.LEFT, 0, 0);
        else
            sortPopup.showAtLocation(screenBinding.getRoot(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final RadioGroup sortBy = (RadioGroup) popupView.findViewById(R.id.rgSortBy);
        final RadioGroup orderBy = (RadioGroup) popupView.findViewById(R.id.rgOrderBy);

        String sortOrder = "";

        if (fromScreen.equals("Album")) {
            sortOrder = appPreferences.getAlbumSongSortOrder();
            View view = popupView.findViewById(R.id.sort_by_album);
            view.setVisibility(View.GONE);
        } else if (fromScreen.equals("Artist")) {
            sortOrder = appPreferences.getArtistSongSortOrder();
            View view = popupView.findViewById(R.id.sort_by_artist);
            view.setVisibility(View.GONE);
        } else if (fromScreen.equals("Genre")) {
            sortOrder = appPreferences.getGenreSongSortOrder();
        }

        // Each stored order is a MediaStore column name, optionally followed by " DESC"; a stored
        // value outside these eight leaves both groups unchecked.
        switch (sortOrder) {
            case MediaStore.Audio.AudioColumns.TITLE:
                sortBy.check(R.id.sort_by_title);
                orderBy.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.AudioColumns.TITLE + " DESC":
                sortBy.check(R.id.sort_by_title);
                orderBy.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.AudioColumns.ALBUM:
                sortBy.check(R.id.sort_by_album);
                orderBy.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.AudioColumns.ALBUM + " DESC":
                sortBy.check(R.id.sort_by_album);
                orderBy.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.AudioColumns.ARTIST:
                sortBy.check(R.id.sort_by_artist);
                orderBy.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.AudioColumns.ARTIST + " DESC":
                sortBy.check(R.id.sort_by_artist);
                orderBy.check(R.id.sort_order_desc);
                break;
            case MediaStore.Audio.AudioColumns.DATE_ADDED:
                sortBy.check(R.id.sort_by_date_added);
                orderBy.check(R.id.sort_order_asc);
                break;
            case MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC":
                sortBy.check(R.id.sort_by_date_added);
                orderBy.check(R.id.sort_order_desc);
                break;
        }

        // A change in either group rebuilds the full order string from both groups, defaulting to
        // the title column if nothing matches; choosing album while descending is checked stores
        // "album DESC". After saving to the screen's preference, the list reloads and the popup
        // closes 300 ms later.
        sortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sortOrder = MediaStore.Audio.AudioColumns.TITLE;
                switch (checkedId) {
                    case R.id.sort_by_title:
                        if (orderBy.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.TITLE;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.TITLE + " DESC";
                        }
                        break;
                    case R.id.sort_by_album:
                        if (orderBy.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.ALBUM;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " DESC";
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (orderBy.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.ARTIST;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.ARTIST + " DESC";
                        }
                        break;
                    case R.id.sort_by_date_added:
                        if (orderBy.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC";
                        }
                        break;
                }

                if (fromScreen.equals("Album")) {
                    appPreferences.setAlbumSongSortOrder(sortOrder);
                } else if (fromScreen.equals("Artist")) {
                    appPreferences.setArtistSongSortOrder(sortOrder);
                } else if (fromScreen.equals("Genre")) {
                    appPreferences.setGenreSongSortOrder(sortOrder);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runNavigationCallback();
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });
        // Same mapping as the sort-by listener, but the direction comes from the new checkedId and
        // the column from the other group.
        orderBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sortOrder = MediaStore.Audio.AudioColumns.TITLE;
                switch (sortBy.getCheckedRadioButtonId()) {
                    case R.id.sort_by_title:
                        if (checkedId == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.TITLE;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.TITLE + " DESC";
                        }
                        break;
                    case R.id.sort_by_album:
                        if (checkedId == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.ALBUM;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " DESC";
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (checkedId == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.ARTIST;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.ARTIST + " DESC";
                        }
                        break;
                    case R.id.sort_by_date_added:
                        if (checkedId == R.id.sort_order_asc) {
                            sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED;
                        } else {
                            sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC";
                        }
                        break;
                }

                if (fromScreen.equals("Album")) {
                    appPreferences.setAlbumSongSortOrder(sortOrder);
                } else if (fromScreen.equals("Artist")) {
                    appPreferences.setArtistSongSortOrder(sortOrder);
                } else if (fromScreen.equals("Genre")) {
                    appPreferences.setGenreSongSortOrder(sortOrder);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runNavigationCallback();
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Per-song menu. Play next and add to queue pass a single id; deleting the song that is
     * currently playing is refused with a toast; local sharing casts activity to
     * ShareOverlayActivity, so it only works while that cast holds.
     */
    private void showSongMenu(View v, final int position) {
        final PopupMenu menu = new PopupMenu(activity, v);
        menu.getMenuInflater().inflate(R.menu.popup_menu_common, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_play_next:
                        long[] idsNext = new long[]{songAdapter.getSongs().get(position).id};
                        PlaybackController.playNext(activity, idsNext, -1, AppUtils2.ListCategory.NA);
                        return false;
                    case R.id.action_add_to_queue:
                        long[] idsQueue = new long[]{songAdapter.getSongs().get(position).id};
                        PlaybackController.enqueue(activity, idsQueue, -1, AppUtils2.ListCategory.NA);
                        break;
                    case R.id.action_add_to_playlist:
                        AddToPlaylistDialog.newInstance(songAdapter.getSongs().get(position)).show(getSupportFragmentManager(), "ADD_PLAYLIST");
                        break;
                    case R.id.action_set_ringtone:
                        setRingtone(position);
                        break;
                    case R.id.action_edit_tags:
                        editTags(position);
                        break;
                    case R.id.action_song_delete:
                        // Compares against PlaybackController.getCurrentAudioId so the track being
                        // played is never offered for removal.
                        if (songAdapter.songs.get(position).id == PlaybackController.getCurrentAudioId(activity)) {
                            Toast.makeText(activity, activity.getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            long[] ids = new long[]{songAdapter.songs.get(position).id};
                            AppUtils2.showRemoveAudioBookTracksDialog(activity, songAdapter.songs.get(position).title, ids, songAdapter, position);
                        }
                        break;
                    case R.id.mnu_share_locally:
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(songAdapter.songs.get(position).data);
                        ((ShareOverlayActivity) activity).startShare("a", paths, null, false);
                        break;
                    case R.id.action_share_track:
                        ArrayList<Song> songList = new ArrayList<Song>();
                        songList.add(songAdapter.songs.get(position));
                        AppUtils.shareSongsChooser(activity, songList, position);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
    }

    /**
     * Queues the selected songs in list order and closes the action mode.
     */
    public void addSelectedToQueue() {
        PlaybackController.enqueue(activity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        if (activity != null) {
            finishActionMode();
        }
    }

    /**
     * Leaves the action mode open; only the dialog is shown.
     */
    public void addSelectedToPlaylist() {
        AddToPlaylistDialog.newInstance(getSelectedSongIds()).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
    }

    /**
     * Collects selected ids except the current track. If 3 songs are selected and one is playing,
     * 2 ids go to the dialog; if the only selected song is playing, the action mode closes and a
     * toast explains why.
     */
    public void deleteSelected() {
        ArrayList<Long> songIdS = new ArrayList<Long>();
        for (int i = 0; i < songAdapter.getSelectedCount(); i++) {
            if (songAdapter.songs.get(songAdapter.getSelectedPositions().get(i)).id != PlaybackController.getCurrentAudioId(activity)) {
                songIdS.add(songAdapter.songs.get(songAdapter.getSelectedPositions().get(i)).id);
            }
        }
        if (!songIdS.isEmpty()) {
            AppUtils2.showDeleteSongsDialog(activity, songIdS, songAdapter);
        } else {
            ((CommonSongListActivity) activity).finishActionMode();
            Toast.makeText(activity, getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the field after finish lets onSelectionToggled start a new action mode next time.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Each loader Runnable queries on the calling thread, replaces songAdapter and rebinds the
     * screen through updateSongList; only the genre query receives the sort order as an argument.
     */
    private Runnable navigateAlbum = new Runnable() {
        @Override
        public void run() {
            ArrayList<Song> albumSongList = AlbumSongLoader.getSongsByAlbum(activity, albumId);
            songAdapter = new PlaylistSongAdapter(activity, albumSongList, false);
            updateSongList();
        }
    };

    private Runnable navigateArtist = new Runnable() {
        @Override
        public void run() {
            ArrayList<Song> artistSongList = ArtistSongLoader.getSongsByArtist(activity, artistId);
            songAdapter = new PlaylistSongAdapter(activity, artistSongList, false);
            updateSongList();
        }
    };

    private Runnable navigateGenre = new Runnable() {
        @Override
        public void run() {
            ArrayList<Song> genreSongList = GenreQuery.getSongsByGenre(activity, genreId, AppPreferences.getInstance(activity).getGenreSongSortOrder());
            songAdapter = new PlaylistSongAdapter(activity, genreSongList, false);
            updateSongList();
        }
    };

    /**
     * Pairs with registerReceiver in onCreate so the receiver is not left registered after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shortcutReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the adapter's playRequested flag each time the screen returns to the front.
        if (songAdapter != null) {
            songAdapter.playRequested = false;
        }
    }

    /**
     * Looks up the Runnable for the intent action; an unknown action runs nothing and leaves the
     * current adapter unchanged.
     */
    private void runNavigationCallback() {
        Runnable action = navigationCallbacks.get(this.action);
        if (null != action) {
            action.run();
        }
    }

    /**
     * Rebinds the screen after each load: the scroller shows above 10 songs, the count reads for
     * example "12 Tracks", and an empty list hides the header content and shows rlRoot. The item
     * decoration is added only once because the RecyclerView is reused while adapters are swapped.
     */
    private void updateSongList() {
        if (songAdapter.songs != null && songAdapter.songs.size() > 10) {
            screenBinding.scroller.setVisibility(View.VISIBLE);
        }
        if (songAdapter.songs != null && songAdapter.songs.size() >= 1) {
            screenBinding.rlItem5.setVisibility(View.VISIBLE);
            screenBinding.flContent.setVisibility(View.VISIBLE);
            screenBinding.tvCount.setText(songAdapter.songs.size() + " Tracks");
        } else {
            screenBinding.flContent.setVisibility(View.GONE);
            screenBinding.rlItem5.setVisibility(View.INVISIBLE);
            screenBinding.tvCount.setText("0 Tracks");
        }
        loadCoverArt();
        screenBinding.tvSubtitle.setText(name);
        screenBinding.rvList.setAdapter(songAdapter);
        songAdapter.setMenuListener(this);
        if (screenBinding.rvList.getItemDecorationCount() == 0) {
            screenBinding.rvList.addItemDecoration(new SongDividerDecoration(activity, 1));
        }
        updateNowPlayingTitle();
        if (songAdapter.getSongs() != null && !songAdapter.getSongs().isEmpty()) {
            screenBinding.rlRoot.setVisibility(View.GONE);
        } else {
            screenBinding.rlRoot.setVisibility(View.VISIBLE);
        }
        runLayoutAnimation(screenBinding.rvList);
    }

    /**
     * The layout animation is set, the new data is announced and the animation is scheduled, so
     * the rows drop in again on every reload.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_fall_down));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Skipped on the artist screen. Picks the row whose id matches the current track, or row 0 if
     * none matches; if the current song sits at index 3, that row's album image is used. An empty
     * list passes the literal "nosong" to the loader.
     */
    private void updateNowPlayingTitle() {
        if (!fromScreen.equals("Artist")) {
            String coverBitmapUri;
            if (!songAdapter.getSongs().isEmpty()) {
                int selectedPosition = 0;
                for (int i = 0; i < songAdapter.getSongs().size(); i++) {
                    if (PlaybackController.getCurrentAudioId(activity) == songAdapter.getSongs().get(i).id) {
                        selectedPosition = i;
                        break;
                    }
                }
                coverBitmapUri = AppUtils2.getSongFileUri(activity, songAdapter.getSongs().get(selectedPosition).albumId, songAdapter.getSongs().get(selectedPosition).id);
            } else {
                coverBitmapUri = "nosong";
            }
            loadCoverBitmap(coverBitmapUri);
        }
    }

    /**
     * Loads asynchronously and only while no bitmap is stored, so later calls do nothing; on
     * failure a random default bitmap from AppUtils is stored instead.
     */
    public void loadCoverBitmap(String url) {
        if (coverBitmap == null) {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    coverBitmap = loadedImage;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    coverBitmap = AppUtils.getRandomDefaultBitmap((Context) activity);
                }
            });
        }
    }

    /**
     * Field initializers run before onCreate, so the three Runnables already exist when onCreate
     * puts them into this map.
     */
    private HashMap<String, Runnable> navigationCallbacks = new HashMap<String, Runnable>();

    /**
     * Hides with INVISIBLE, unlike the GONE set in onCreate, so the scroller keeps its space after
     * the first scroll.
     */
    private Runnable hideScrollerTask = new Runnable() {
        public void run() {
            screenBinding.scroller.setVisibility(View.INVISIBLE);
        }
    };

    private BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = String.format(activity.getString(R.string.created_shortcut_for_named_list), name);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * With zero selected the flags keep their previous values; with 2 or more selected, play and
     * share are turned off.
     */
    public void updateSelectionFlags() {
        if (songAdapter.getSelectedCount() > 1) {
            canPlay = false;
            canShare = false;
            multiSelected = true;
        } else if (songAdapter.getSelectedCount() > 0) {
            canPlay = true;
            canShare = true;
            multiSelected = false;
        }
    }

    /**
     * Shares the selected songs in list order and passes the first sorted position to the chooser;
     * an empty selection throws at get(0), which is only logged. The action mode stays open.
     */
    public void shareSelectedSongs() {
        try {
            List<Integer> selectedPositions = songAdapter.getSelectedPositions();
            Collections.sort(selectedPositions);
            ArrayList<Song> shareSongs = new ArrayList<Song>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                shareSongs.add(songAdapter.songs.get(selectedPositions.get(i)));
            }
            AppUtils.shareSongsChooser(activity, shareSongs, selectedPositions.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file paths of the selected songs in list order to startShare; the action mode
     * closes even when building the list fails.
     */
    public void shareSelectedPaths() {

        try {
            List<Integer> selectedPositions = songAdapter.getSelectedPositions();
            Collections.sort(selectedPositions);
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                paths.add(songAdapter.songs.get(selectedPositions.get(i)).data);
            }
            ((ShareOverlayActivity) activity).startShare("a", paths, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finishActionMode();
    }

    /**
     * Uses the first entry of the selected positions as returned, without sorting, then closes the
     * action mode.
     */
    public void setSelectedAsRingtone() {
        List<Integer> selectedPositions = songAdapter.getSelectedPositions();
        Song song = songAdapter.songs.get(selectedPositions.get(0));
        songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(activity, songUri, song);
        finishActionMode();
    }

    /**
     * Inserts the selected songs after the current track in list order and closes the action mode.
     */
    public void playNextSelected() {
        PlaybackController.playNext(activity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        if (activity != null) {
            finishActionMode();
        }
    }

    /**
     * Plays the selected songs in list order, or shuffled when shuffle is true, starting at index
     * 0, then opens the now-playing screen; selecting rows 5 and 2 plays row 2 first unless
     * shuffled.
     */
    public void playAll(boolean shuffle) {
        List<Integer> playPositions = songAdapter.getSelectedPositions();
        Collections.sort(playPositions);
        List<Long> ids = new ArrayList<Long>();

        List<Song> selectedSongList = new ArrayList<Song>();
        for (int i = 0; i < playPositions.size(); i++) {
            selectedSongList.add(songAdapter.songs.get(playPositions.get(i)));
        }

        for (int i = 0; i < selectedSongList.size(); i++) {
            ids.add(selectedSongList.get(i).id);
        }

        if (shuffle) {
            Collections.shuffle(ids);
        }

        long[] selectedSongForPlaylist = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            selectedSongForPlaylist[i] = ids.get(i);
        }

        PlaybackController.playAll(selectedSongForPlaylist, 0, -1, AppUtils2.ListCategory.NA, false);
        if (activity != null) {
            finishActionMode();
        }
        Navigator.openNowPlaying(activity);
    }

    /**
     * Changes the icon only when the controller's state differs from isPlaying, so repeated meta
     * changes do not reset the drawable.
     */
    public void syncPlayState() {
        if (PlaybackController.isPlaying()) {
            if (!isPlaying) {
                isPlaying = true;
                screenBinding.ivMenu1.setImageResource(R.drawable.ic_round_pause);
            }
        } else {
            if (isPlaying) {
                isPlaying = false;
                screenBinding.ivMenu1.setImageResource(R.drawable.play_home_blue);
            }
        }
    }

    /**
     * Chooses the header cover in this order: the cached custom image for the current id, then the
     * first song's album image, then a placeholder picked by position. Each path feeds the shown
     * bitmap to applyPaletteColor; a fromScreen outside the three cases leaves the id at -1 and
     * nothing loads.
     */
    public void loadCoverArt() {
        long songOrAlbumId = -1;

        if (fromScreen.equals("Album")) {
            songOrAlbumId = albumId;
        } else if (fromScreen.equals("Artist")) {
            songOrAlbumId = artistId;
        } else if (fromScreen.equals("Genre")) {
            songOrAlbumId = genreId;
        }

        if (songOrAlbumId > -1) {
            String coverUriString = AppUtils2.getCachedSongUri(activity, songOrAlbumId, fromScreen);
            // An empty string from getCachedSongUri means no custom cover is stored, so the
            // fallbacks below are used.
            if (coverUriString.equals("")) {
                List<Song> songList = songAdapter.songs;
                if (songList == null || songList.size() < 1) {
                    screenBinding.ivFav.setImageResource(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]);
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]);
                    applyPaletteColor(bitmap);
                } else {
                    coverUriString = AppUtils2.getSongFileUri(activity, songAdapter.songs.get(0).albumId, songAdapter.songs.get(0).id);
                    ImageLoader.getInstance().displayImage(coverUriString, screenBinding.ivFav, new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length])
                            .considerExifParams(true).build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]);
                            applyPaletteColor(bitmap);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            applyPaletteColor(loadedImage);
                        }
                    });
                }
            } else {
                ImageLoader.getInstance().displayImage(coverUriString, screenBinding.ivFav, new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length])
                        .considerExifParams(true).build(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), StoragePaths.defaultAlbumArtRes[position % StoragePaths.defaultAlbumArtRes.length]);
                        applyPaletteColor(bitmap);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        applyPaletteColor(loadedImage);
                    }
                });
            }
        }
    }

    // tints the background with a colour taken from the cover art, only for the first theme
    private void applyPaletteColor(Bitmap bitmap) {
        // If the palette's vibrant colour equals the shuffle_btn fallback, it counts as missing
        // and the muted colour is tried; a real vibrant colour equal to that fallback is treated
        // the same way.
        if (AppPreferences.getInstance(activity).getThemeValue().equals(StoragePaths.themeNames[0])) {

            Palette p = AppUtils.extractPalette(bitmap);
            int playingBar = p.getVibrantColor(ContextCompat.getColor(activity, R.color.shuffle_btn));
            if (playingBar == ContextCompat.getColor(activity, R.color.shuffle_btn)) {
                playingBar = p.getMutedColor(ContextCompat.getColor(activity, R.color.shuffle_btn));
            }

            ViewCompat.setBackground(screenBinding.rlItem4, AppUtils.createGradientBackground(playingBar));
        }
    }

    /**
     * Builds a new sheet each time, with the list at 65% of the screen height (1300 px on a 2000
     * px screen), then fills it through setupPlaylistSheet; the caller shows it.
     */
    private void showBottomSheet() {
        View modalBottomSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_song_list, null);
        AppUtils.applyThemeBackground((Context) activity, modalBottomSheet);

        RelativeLayout.LayoutParams playlistParams = (RelativeLayout.LayoutParams) modalBottomSheet.findViewById(R.id.playlist_view).getLayoutParams();
        playlistParams.height = (int) (AppUtils.getScreenHeight(activity) * 0.65);

        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(modalBottomSheet);

        setupPlaylistSheet(modalBottomSheet);
    }

    /**
     * Builds the tabs in the order stored in preferences, where 0 to 3 map to My Music, Share,
     * Assistant and More and any other number is skipped. All four ids must appear in that order,
     * because each view is looked up by id and given this activity as its click listener.
     */
    private void setupBottomBar() {
        Integer[] positionArray = AppUtils.parseIntegerList(AppPreferences.getInstance(activity).getMainFragmentPositions());
        List<Integer> fragmentPosition = new ArrayList<>(Arrays.asList(positionArray));

        screenBinding.llTab1.removeAllViews();

        for (int i = 0; i < fragmentPosition.size(); i++) {
            int layoutId;
            int textId;
            int imageId;
            int iconRes;
            String tabText;

            switch (fragmentPosition.get(i)) {
                case 0:
                    layoutId = R.id.rlMyMusic;
                    textId = R.id.tvMyMusic;
                    imageId = R.id.ivMyMusic;
                    iconRes = R.drawable.bottom_my_music_selector;
                    tabText = getString(R.string.my_music);
                    break;
                case 1:
                    layoutId = R.id.rlShare;
                    textId = R.id.tvShare;
                    imageId = R.id.ivShare;
                    iconRes = R.drawable.bottom_share_selector;
                    tabText = getString(R.string.share);
                    break;
                case 2:
                    layoutId = R.id.rlAssistant;
                    textId = R.id.tvAssistant;
                    imageId = R.id.ivAssistant;
                    iconRes = R.drawable.bottom_assistant_selector;
                    tabText = getString(R.string.assistant);
                    break;
                case 3:
                    layoutId = R.id.rlMore;
                    textId = R.id.tvMore;
                    imageId = R.id.ivMore;
                    iconRes = R.drawable.bottom_more_selector;
                    tabText = getString(R.string.more);
                    break;
                default:
                    continue;
            }

            addBottomItem(layoutId, textId, imageId, iconRes, tabText);
        }

        RelativeLayout rlMyMusic = activity.findViewById(R.id.rlMyMusic);
        RelativeLayout rlShare = activity.findViewById(R.id.rlShare);
        RelativeLayout rlAssistant = activity.findViewById(R.id.rlAssistant);
        RelativeLayout rlMore = activity.findViewById(R.id.rlMore);
        rlMyMusic.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlAssistant.setOnClickListener(this);
        rlMore.setOnClickListener(this);

        screenBinding.llTab1.setBackgroundColor(AppUtils.getThemeBarColor((Context) activity));
        screenBinding.rlItem2.setBackgroundColor(AppUtils.getPlayingBarColor(activity));
    }

    /**
     * A width of 0 with weight 1 gives each tab an equal share of the bar. The icon is placed
     * above the label by id, and the ids given here are the ones onClick switches on.
     */
    private void addBottomItem(int layoutId, int tvId, int imageId, int imageRes, String text) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams.weight = 1;
        linearLayoutParams.gravity = Gravity.CENTER;

        RelativeLayout view = new RelativeLayout(activity);

        int padding = getResources().getDimensionPixelSize(R.dimen._4sdp);
        view.setPadding(padding, padding, padding, padding);

        view.setId(layoutId);

        RelativeLayout.LayoutParams ivMyMusic = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        ivMyMusic.addRule(RelativeLayout.ABOVE, tvId);
        ivMyMusic.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(new ContextThemeWrapper(activity, R.style.SelectableItemBackgroundBorderLess));
        imageView.setId(imageId);
        imageView.setImageResource(imageRes);
        imageView.setPadding(0, getResources().getDimensionPixelSize(R.dimen._4sdp), 0, getResources().getDimensionPixelSize(R.dimen._4sdp));
        view.addView(imageView, ivMyMusic);

        RelativeLayout.LayoutParams tvMyMusic = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        tvMyMusic.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvMyMusic.addRule(RelativeLayout.CENTER_HORIZONTAL);

        final TextView textView1 = new TextView(activity);
        textView1.setText(text);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setLetterSpacing(0.04f);
        textView1.setMaxLines(1);
        textView1.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        // Style 1 is Typeface.BOLD, applied on top of the regular Roboto asset.
        textView1.setTypeface(Typeface.createFromAsset(activity.getAssets(), "roboto_regular.ttf"), 1);
        textView1.setId(tvId);

        view.addView(textView1, tvMyMusic);
        screenBinding.llTab1.addView(view, linearLayoutParams);
    }

    /**
     * A drag in the queue sheet moves the same item in the playback queue, so the list and the
     * player keep the same order.
     */
    @Override
    public void onSongMoved(int fromPosition, int toPosition) {
        PlaybackController.moveQueueItem(fromPosition, toPosition);
    }

    @Override
    public void onSongRemoved(int position) {

    }

    /**
     * The queue adapter starts empty and is filled when SongLoadTask finishes; the ItemTouchHelper
     * is attached so rows can be dragged and swiped through SwipeDragCallback.
     */
    private void setupPlaylistSheet(final View sheetView) {

        playlistView = sheetView.findViewById(R.id.playlist_view);
        queueAdapter = new QueueAdapter(this, new ArrayList<>(), this, this);
        queueAdapter.setItemClickListener(this);
        queueAdapter.setItemLongClickListener(this);
        playlistView.setAdapter(queueAdapter);
        SwipeDragCallback stc = new SwipeDragCallback(this, queueAdapter);
        itemTouchHelper = new ItemTouchHelper(stc);
        itemTouchHelper.attachToRecyclerView(playlistView);
        playlistView.setLayoutManager(new MyLinearLayoutManager(this));
        playlistView.setItemAnimator(new DefaultItemAnimator());
        new SongLoadTask().execute("");
    }

    public void onSongClick(View view, int position) {

    }

    /**
     * Hands the row to the touch helper as both a drag and a swipe.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    /**
     * Loads songs off the main thread with SongLoader.loadSongs and, on the main thread, puts them
     * into the queue adapter and scrolls to playingPosition. A null activity makes doInBackground
     * return null, and then the adapter is left untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private class SongLoadTask extends AsyncTask<String, Void, String> {
        private List<Song> songs = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            AppCompatActivity currentActivity = activity;
            if (currentActivity != null) {
                songs = SongLoader.loadSongs(currentActivity);
                return "Executed";
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                queueAdapter.updateSongs(songs);
                playlistView.scrollToPosition(playingPosition);
            }
        }
    }
}
