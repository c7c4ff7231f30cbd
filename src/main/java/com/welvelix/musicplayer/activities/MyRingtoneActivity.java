/*
 * Lists the ringtones returned by RingtoneLoader, previews them through one reused MediaPlayer,
 * and offers search, multi-select and per-row actions (assign to a contact, edit, set as ringtone,
 * share, delete). allSongs holds the full load and songs holds what the adapter shows. The search
 * TextWatcher calls filterSongs, which rebuilds songs and records each match range on the Song.
 * Playback starts only in playFromPath, which resets the player, prepares the file and only then
 * requests audio focus and starts; focus loss, onPause and onStop pause or stop it. Multi-select
 * runs through an action mode that toggleSelection starts and showConnectionLostDialog ends.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.RingtoneAdapter;
import com.welvelix.musicplayer.core.ActionModeCallback;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.FileSearchBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.media.RingtoneLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.ringdroid.RingdroidEditActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MyRingtoneActivity extends ShareOverlayActivity implements View.OnClickListener {
    private AudioManager audioManager;
    private ActionModeCallback actionModeCallback;
    private Dialog permissionDialog;
    private MediaPlayer mediaPlayer;
    /**
     * Rebuilt from allSongs by loadSongs, filterSongs and the search-close handler, then handed to
     * the adapter with setSongs.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Song> allSongs = new ArrayList<>();
    public RingtoneAdapter songAdapter;
    /**
     * Row chosen by chooseContact; it stays -1 until then, so openChooseContact must only run
     * after chooseContact has set it.
     */
    int selectedPosition = -1;
    private FileSearchBinding binding;
    private Handler handler;
    /**
     * Last scroll state seen, so that the change to idle is acted on once per scroll rather than
     * on every repeated idle report.
     */
    private int scrollState = 0;
    /**
     * True only after prepareSong has set a data source and prepared it; tested before isPlaying
     * so an unprepared or null player is not queried.
     */
    private boolean isPrepared = false;
    /**
     * Makes the fast scroller INVISIBLE, not GONE, unless the user is still dragging it; posted
     * 2000 ms after scrolling stops or the thumb is released.
     */
    private Runnable hideFastScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (!MyRingtoneActivity.this.binding.fastScroller.isDragging) {
                MyRingtoneActivity.this.binding.fastScroller.setVisibility(4);
            }
        }
    };

    private Uri ringtoneUri;
    public ActionMode actionMode;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient loss with ducking (-3) is ignored, so the preview keeps playing; transient
            // or permanent loss (-2, -1) pauses a prepared, playing preview and redraws the rows
            // so the play state updates.
            switch (focusChange) {
                case -3:
                    return;
                case -2:
                case -1:
                    if (MyRingtoneActivity.this.isPrepared && MyRingtoneActivity.this.mediaPlayer.isPlaying()) {
                        MyRingtoneActivity.this.mediaPlayer.pause();
                        MyRingtoneActivity.this.refreshAdapter();
                        return;
                    }
                    return;
            }
        }
    };

    /**
     * Gives up audio focus first, then pauses and stops only if playing; a player in an illegal
     * state throws IllegalStateException, which is caught and printed. Called from onStop.
     */
    private void stopPlayback() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player ready for a new data source. The first call creates it with wake mode 1, a
     * partial wake lock that keeps the CPU awake during playback. Later calls stop it if playing
     * and then reset it, because setDataSource needs the reset state.
     */
    private void preparePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(activity, 1);
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads from RingtoneLoader and drops any filter, so songs again holds the whole list. An
     * empty result swaps the list for the empty-text view and returns without notifying the
     * adapter.
     */
    private void loadSongs() {
        allSongs.clear();
        songs.clear();
        allSongs.addAll(RingtoneLoader.loadRingtones(activity));
        if (allSongs.isEmpty()) {
            binding.rvList.setVisibility(8);
            binding.tvEmpty.setVisibility(0);
            return;
        }
        binding.rvList.setVisibility(0);
        binding.tvEmpty.setVisibility(8);
        songs.addAll(allSongs);
        songAdapter.setSongs(songs);

        songAdapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the title, storing the match range on each matching
     * Song. Example: the filter "bell" on "Morning Bell" gives startPos 8 and endPos 12. An empty
     * filter matches every title with 0..0. Does nothing when the adapter is missing or nothing
     * was loaded. A null title throws, the exception is caught, and that song is left out.
     */
    private void filterSongs(String filterString) {
        if (songAdapter != null && !allSongs.isEmpty()) {
            songs.clear();
            for (int i = 0; i < allSongs.size(); i++) {
                Song song = allSongs.get(i);
                String song_name = song.title;
                try {
                    if (song_name.toLowerCase().contains(filterString.toLowerCase())) {
                        int index = song_name.toLowerCase().indexOf(filterString.toLowerCase());
                        int endIndex = index + filterString.length();
                        if (index != -1) {
                            song.startPos = index;
                            song.endPos = endIndex;
                        } else {
                            song.startPos = 0;
                            song.endPos = 0;
                        }
                        songs.add(song);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            songAdapter.setSongs(songs);

            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects preparePlayer to have run. Prepares synchronously on the music stream (3). On a bad
     * path it shows a toast and returns with isPrepared still false, which makes playFromPath skip
     * start. Completion sets the adapter's currentPosition to -1 so no row stays marked as
     * playing. The error listener only shows a toast and returns true, so the completion listener
     * is not called as well.
     */
    private void prepareSong(String song_path) {
        try {
            mediaPlayer.setDataSource(song_path);
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (MyRingtoneActivity.this.songAdapter != null) {
                    MyRingtoneActivity.this.songAdapter.currentPosition = -1;
                }
                MyRingtoneActivity.this.refreshAdapter();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                Toast.makeText(activity, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        isPrepared = true;
    }

    /**
     * isPrepared is tested first, so a player that was never created is not queried.
     */
    public boolean showStopSharingDialog() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    /**
     * Builds a MediaStore audio content URI from the id of the song at selectedPosition; that
     * index refers to the adapter's current list, which may be filtered.
     */
    public void openChooseContact() {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.putExtra("ringtoneUri", ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songAdapter.songs.get(selectedPosition).id));
        startActivity(intent);
        overridePendingTransition(17432576, 17432577);
    }

    /**
     * Unlike loadSongs, this refreshes only allSongs and the empty/list visibility. The displayed
     * songs and the adapter stay as they were until the next filter or search reset.
     */
    public void reloadSongs() {
        allSongs.clear();
        allSongs.addAll(RingtoneLoader.loadRingtones(activity));
        if (allSongs.isEmpty()) {
            binding.rvList.setVisibility(8);
            binding.tvEmpty.setVisibility(0);
            return;
        }
        binding.rvList.setVisibility(0);
        binding.tvEmpty.setVisibility(8);
    }

    /**
     * Shown when the contacts permission is denied. The dialog cannot be cancelled; its positive
     * button asks again with code 101, which leads back to onRequestPermissionsResult, so each
     * denial brings this dialog back.
     */
    public void showPermissionDialog() {
        permissionDialog = new Dialog(activity);
        permissionDialog.requestWindowFeature(1);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        RateUsLayoutBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false);
        permissionDialog.setContentView(dialogBinding.getRoot());

        dialogBinding.messageText.setText(getString(R.string.contact_permission_explanation));
        permissionDialog.setCancelable(false);
        dialogBinding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 101);
            }
        });

        dialogBinding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });

        permissionDialog.show();
    }

    /**
     * Passes the selected songs in ascending list order together with the lowest selected
     * position. With no selection, get(0) throws, and like any failure here the exception is only
     * printed.
     */
    public void setAsRingtone() {
        try {
            List<Integer> selectedPositions = songAdapter.getSelectedPositions();
            Collections.sort(selectedPositions);
            ArrayList<Song> ringtoneList = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                ringtoneList.add(songAdapter.songs.get(selectedPositions.get(i)));
            }
            AppUtils.shareRingtones(activity, ringtoneList, selectedPositions.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the file paths of the selected rows, in position order, under the tag "rt";
     * afterwards the action mode is ended whether or not sharing started.
     */
    public void pickSelectedFiles() {
        try {
            List<Integer> selectedPos = songAdapter.getSelectedPositions();
            Collections.sort(selectedPos);

            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < selectedPos.size(); i++) {
                paths.add(songAdapter.songs.get(selectedPos.get(i)).data);
            }
            ((ShareOverlayActivity) activity).startShare("rt", paths, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppCompatActivity host = activity;
        if (host != null) {
            ((MyRingtoneActivity) host).showConnectionLostDialog();
        }
    }

    public void refreshAdapter() {
        RecyclerView.Adapter adapter = songAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isPrepared is cleared first, so a failed prepare leaves it false and start is skipped. Focus
     * is requested on the music stream (3) with full gain (1) only after preparation succeeds.
     */
    public void playFromPath(String filePath) {
        isPrepared = false;
        preparePlayer();
        prepareSong(filePath);
        if (!isPrepared) {
            return;
        }
        audioManager.requestAudioFocus(audioFocusListener, 3, 1);
        mediaPlayer.start();
    }

    /**
     * Starts the action mode on the first selection. Example: with 2 rows selected, toggling a
     * third sets the title to "3 selected". Toggling off the last selected row ends the action
     * mode, and the final check clears the adapter's selection state.
     */
    public void toggleSelection(int index) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        int selectedCount = selectItem(index);
        if (selectedCount == 0) {
            showConnectionLostDialog();
        } else {
            actionMode.setTitle(String.format("%d " + getResources().getString(R.string.selected), new Object[]{Integer.valueOf(selectedCount)}));
            actionMode.invalidate();
        }
        if (songAdapter.getSelectedCount() == 0) {
            songAdapter.clearSelection();
        }
    }

    /**
     * Both contact permissions are needed (0 is PERMISSION_GRANTED). If either is missing, both
     * are requested with code 101 and the picker opens from onRequestPermissionsResult instead.
     */
    public void chooseContact(int index) {
        selectedPosition = index;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != 0 || ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_CONTACTS") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 101);
        } else {
            openChooseContact();
        }
    }

    /**
     * Sends the song's file path as the intent data and the Song itself as an extra; a RESULT_OK
     * return for code 101 makes onActivityResult reload the list.
     */
    public void editRingtone(int index) {
        Intent intent = new Intent(activity, RingdroidEditActivity.class);
        intent.putExtra("from_screen", "edit");
        intent.setData(Uri.parse(songAdapter.songs.get(index).data));
        intent.putExtra("song", songAdapter.songs.get(index));
        startActivityForResult(intent, 101);
        overridePendingTransition(17432576, 17432577);
    }

    /**
     * The URI is kept in a field because onActivityResult later hands it to
     * handleWriteSettingsResult; the rows are redrawn only when setAsRingtone returns true.
     */
    public void setRingtone(int index) {
        Song song = songAdapter.songs.get(index);
        ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        if (AppUtils2.setAsRingtone(activity, ringtoneUri)) {
            RecyclerView.Adapter adapter = songAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The returned count tells toggleSelection whether to end the action mode.
     */
    public int selectItem(int position) {
        songAdapter.toggleSelection(position);
        return songAdapter.getSelectedCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == -1) {
            loadSongs();
        }
        if (AppUtils2.handleWriteSettingsResult(activity, requestCode, ringtoneUri)) {
            RecyclerView.Adapter adapter = songAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.rlSearchBar.getVisibility() == 8) {
            binding.etSearch.setText("");
            binding.rlSearchBar.setVisibility(0);
            binding.rlBody.setVisibility(8);
            InputMethodManager mgr = Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            mgr.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        } else {
            super.onBackPressed();
            overridePendingTransition(17432576, 17432577);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager mgr = Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                        mgr.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
                        binding.etSearch.setText("");
                        binding.rlSearchBar.setVisibility(0);
                        binding.rlBody.setVisibility(8);
                        songs.clear();
                        songs.addAll(allSongs);

                        songAdapter.setSongs(songs);
                        songAdapter.notifyDataSetChanged();
                    }
                }, 200);
                return;
            case R.id.btn_search_close:
                binding.etSearch.setText("");
                return;
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivSearch:
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.rlSearchBar.setVisibility(8);
                        binding.rlBody.setVisibility(0);
                        binding.etSearch.requestFocus();
                        Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
                    }
                }, 200);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any helper below that takes activity.
        activity = this;
        getWindow().getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_my_ringtone, null, false);
        setContentView(binding.getRoot());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AppUtils.applyThemeBackground(activity, binding.ivBack);
        AppUtils.mirrorForRtl(activity, binding.ivSearch);
        AppUtils.mirrorForRtl(activity, binding.ivClear);
        binding.ivClear.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.ivSearch.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.ivClose.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.tvEmpty.setTextColor(AppUtils.getSubTitleColor(activity));
        binding.rvList.setLayoutManager(new MyLinearLayoutManager(activity));
        binding.ivClose.setOnClickListener(this);
        binding.ivSearch.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivSearchIcon.setOnClickListener(this);
        // The adapter has to exist before loadSongs runs, since loadSongs calls setSongs on it.
        songAdapter = new RingtoneAdapter(this, songs);
        binding.rvList.setAdapter(songAdapter);

        binding.rvList.addItemDecoration(new ListDividerDecoration(activity, 1));
        handler = new Handler();
        binding.fastScroller.setRecyclerView(binding.rvList);
        binding.fastScroller.setVisibility(8);
        binding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollState != newState && newState == 0 && !binding.fastScroller.isDragging && binding.fastScroller.getVisibility() == 0) {
                    handler.removeCallbacks(hideFastScrollerTask);
                    handler.postDelayed(hideFastScrollerTask, 2000);
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement shows the scroller, but only when the list has more than
                // 10 songs.
                if (dy != 0 && songAdapter != null && songAdapter.songs != null && songAdapter.songs.size() > 10) {
                    binding.fastScroller.setVisibility(0);
                }
            }
        });

        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                if (binding.fastScroller.getVisibility() == 0) {
                    handler.removeCallbacks(hideFastScrollerTask);
                    handler.postDelayed(hideFastScrollerTask, 2000);
                }
            }
        });
        loadSongs();
        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter key-down (keyCode 66, action 0) is consumed, to hide the keyboard;
                // other keys reach the field.
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                InputMethodManager mgr = Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                mgr.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
                return true;
            }
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text, and every edit refilters, so each
                // keystroke rebuilds songs.
                binding.ivSearchIcon.setVisibility(binding.etSearch.getText().toString().length() > 0 ? 0 : 4);
                filterSongs(binding.etSearch.getText().toString());
            }
        });
        // toggleSelection needs this callback to start the action mode.
        actionModeCallback = new ActionModeCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Resetting currentPosition to -1 means no row is shown as playing when the screen
            // returns.
            if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                if (songAdapter != null) {
                    songAdapter.currentPosition = -1;
                }
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only grantResults[0], the READ_CONTACTS result, decides: an empty or denied result
            // shows the explanation dialog, and a grant opens the picker for selectedPosition.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                showPermissionDialog();
            } else {
                openChooseContact();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback and releases audio focus.
        stopPlayback();
    }

    /**
     * Collects the ids of the selected songs, skipping the row at the adapter's currentPosition,
     * and passes them to the delete dialog. Example: selected rows [1, 4] with currentPosition 4
     * give only the id of row 1.
     */
    public void registerShareReceiver() {
        ArrayList<Long> songIdList = new ArrayList<>();
        for (int i = 0; i < songAdapter.getSelectedCount(); i++) {
            int position = ((Integer) songAdapter.getSelectedPositions().get(i)).intValue();
            RingtoneAdapter adapter = songAdapter;
            if (position != adapter.currentPosition) {
                songIdList.add(Long.valueOf(adapter.songs.get(((Integer) adapter.getSelectedPositions().get(i)).intValue()).id));
            }
        }
        AppUtils2.showDeleteRingtonesDialog(activity, songIdList, songAdapter);
    }

    /**
     * Ends the action mode if one is open and clears the field so the next toggleSelection starts
     * a new one; with none open it does nothing.
     */
    public void showConnectionLostDialog() {
        ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
            this.actionMode = null;
        }
    }
}
