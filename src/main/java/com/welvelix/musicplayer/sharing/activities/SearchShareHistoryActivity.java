/*
 * Searches the share history by song title and plays a chosen result. On creation, LoadSharesTask
 * reads recent shares from PlaylistDatabase off the main thread and attaches each share's Song
 * found through MediaQueries. It drops repeated files and builds a received section followed by a
 * sent section, each led by a header row of media type 201. That list is copied into allShares,
 * the full set, and into displayedShares, the list the adapter draws. Each text change rebuilds
 * displayedShares from allShares through filterShares, and tapping a row or choosing Play in its
 * menu goes through playItem, which runs the reset, prepare and start cycle of one MediaPlayer
 * under audio focus.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.SearchProgressBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.adapter.RecentShareAdapter;
import com.welvelix.musicplayer.sharing.models.RecentShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SearchShareHistoryActivity extends ShareHostActivity {

    private SearchProgressBinding binding;

    /**
     * Built in onCreate over displayedShares; selectedPosition marks the playing row, and -1 means
     * none.
     */
    private RecentShareAdapter adapter;

    /**
     * Created by resetPlayer on the first playFile call and then reused; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    /**
     * This is true only between a successful preparePlayer call and the next playFile. It keeps isPlaying()
     * and the focus listener off a player that is null or being reset.
     */
    private boolean prepared = false;

    /**
     * allShares is filled only by LoadSharesTask and never filtered. displayedShares is the list
     * passed to the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<RecentShare> allShares = new ArrayList<>();         // get all shares list
    private ArrayList<RecentShare> displayedShares = new ArrayList<>();   // display search List.
    /**
     * Only permanent or transient loss pauses a prepared, playing player and redraws the list;
     * gain and other changes leave playback alone.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (prepared && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        refreshAdapter();
                    }
                    break;
            }
        }
    };


    /**
     * Audio focus is released first, which stops further focus callbacks. The player is paused and
     * stopped only if it is playing, and a state error is logged.
     */
    private void stopPlayback() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player Idle and ready for setDataSource: a new wake-locked instance on first use,
     * otherwise stop and reset, with any throwable logged.
     */
    private void resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(activity2, PowerManager.PARTIAL_WAKE_LOCK);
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
     * On a bad path or unreadable file it shows a toast and returns, leaving prepared false so
     * playFile does not start playback.
     */
    private void preparePlayer(String filePath) {
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException e) {
            Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
            return;
        }

        // When the track ends, the selection is cleared and all rows are redrawn. prepared stays
        // true, so togglePlayback would start the file again from its beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (adapter != null) {
                    adapter.selectedPosition = -1;
                }
                refreshAdapter();
            }
        });

        // Returning true marks the error as handled, so the completion listener is not also
        // called.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        prepared = true;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * Pauses when playing; otherwise it calls start, which resumes a paused file. It relies on
     * playFile having loaded a file.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The row selection is moved by the caller, playItem, after this returns.
     */
    public void playFile(String filePath) {

        // Cleared first so the focus listener and isPlaying keep off the player during reset and
        // loading.
        prepared = false;
        resetPlayer();

        preparePlayer(filePath);
        if (!prepared) {
            return;
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer.start();
    }

    /**
     * Rebuilds displayedShares from allShares, keeping song rows whose title contains mediaName,
     * ignoring case. Matches are grouped as received then sent, each group under a new header row
     * and left out when it has no matches. An empty query matches every song row. While allShares
     * is empty nothing changes.
     */
    private void filterShares(String mediaName) {
        if (!allShares.isEmpty()) {
            displayedShares.clear();

            ArrayList<RecentShare> firstList = new ArrayList<>();
            ArrayList<RecentShare> secondList = new ArrayList<>();

            for (int i = 0; i < allShares.size(); i++) {
                RecentShare share = allShares.get(i);
                // skip section header rows (201) and other non-song rows
                if (share.getMediaType() == 202) {
                    continue;
                }
                if (share.getMediaType() == 201) {
                    continue;
                }

                // A share with no attached Song has no title to match.
                if (share.getSong() == null) {
                    continue;
                }

                // The match bounds are written onto the Song object that allShares also holds. For
                // title "Blue Moon" and query "moon", start is 5 and end is 9; for an empty query,
                // both are 0.
                if (share.getSong().title.toLowerCase().contains(mediaName.toLowerCase())) {

                    int start = share.getSong().title.toLowerCase().indexOf(mediaName.toLowerCase());
                    int end = start + mediaName.length();
                    if (start != -1) {
                        share.getSong().startPos = start;
                        share.getSong().endPos = end;

                    } else {
                        share.getSong().startPos = 0;
                        share.getSong().endPos = 0;
                    }

                    // Any share type other than "Sender" goes to the received group.
                    if (share.getShareType().equals("Sender")) {
                        firstList.add(share);
                    } else {
                        secondList.add(share);
                    }
                }
            }

            // Received rows come before sent rows, in the same layout LoadSharesTask builds.
            if (!secondList.isEmpty()) {
                RecentShare share = new RecentShare();
                share.setMediaType(201);
                share.setMediaName(getString(R.string.received));
                displayedShares.add(share);
                displayedShares.addAll(secondList);
            }

            if (!firstList.isEmpty()) {
                RecentShare share = new RecentShare();
                share.setMediaType(201);
                share.setMediaName(getString(R.string.sent));
                displayedShares.add(share);
                displayedShares.addAll(firstList);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The position is fixed when the menu opens. Add to playlist hands that row's Song to
     * AddToPlaylistDialog, Play takes the same path as tapping the row, and any other item returns
     * false.
     */
    private void showItemMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(activity2, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.mnuAddToPlaylist:
                        AddToPlaylistDialog
                                .newInstance(displayedShares.get(position).getSong())
                                .show(activity2.getSupportFragmentManager(), "ADD_PLAYLIST");
                        return true;

                    case R.id.mnuPlay:
                        playItem(position);
                        return true;
                }
                return false;
            }
        });

        popupMenu.inflate(R.menu.share_history_item_menu);
        // The items must be inflated before their font can be applied.
        MusicActivity.applyFontToMenu(popupMenu.getMenu(), activity2);
        popupMenu.show();
    }

    /**
     * Tapping the already selected row pauses or resumes it and redraws that row. Any other row
     * starts its file if the path exists on disk; otherwise a toast is shown and the selection is
     * kept.
     */
    private void playItem(int position) {
        if (adapter.selectedPosition == position) {
            togglePlayback();

            adapter.notifyItemChanged(position);
        } else {

            File file = new File(displayedShares.get(position).getMediaPath());
            if (file.exists()) {
                playFile(file.getAbsolutePath());

                // The selection moves 50 ms later on a handler of the calling thread. The old row
                // is redrawn if still in range, then the new one, and selectedPosition takes the
                // new value. For example, with row 3 playing and row 6 tapped, rows 3 and 6 are
                // rebound and selectedPosition becomes 6.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A selection made before a filter may point past the shortened list; the
                        // bounds check skips it.
                        if (adapter.selectedPosition > -1 && adapter.selectedPosition < displayedShares.size()) {
                            adapter.notifyItemChanged(adapter.selectedPosition);
                        }

                        if (position > -1) {
                            adapter.notifyItemChanged(position);
                            adapter.selectedPosition = position;
                        }
                    }
                }, 50);
            } else {
                Toast.makeText(activity2, "Can't play track", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * The close-search id empties the field, and the text watcher then refilters with an empty
     * query.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;

            case R.id.btn_search_close:
                binding.etSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        activity2 = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_search_share_history, null, false);
        setContentView(binding.getRoot());
        AppUtils.applyThemeBackground(activity2,binding.rlRoot);
        AppUtils.mirrorForRtl(activity2,binding.ivBack);

        // A row tap and the menu's Play item both reach playItem.
        adapter = new RecentShareAdapter(activity2, displayedShares, new RecentShareAdapter.RecentShareClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playItem(position);
            }

            @Override
            public void onMenuClick(View view, int position) {
                showItemMenu(view, position);
            }
        });

        binding.rvList.setLayoutManager(new LinearLayoutManager(activity2));
        binding.rvList.setAdapter(adapter);


        binding.ivBack.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Until the task finishes, allShares is empty and filterShares leaves the list untouched.
        LoadSharesTask task = new LoadSharesTask();
        task.execute();

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down only hides the keyboard and is consumed, so the field gets no
                // further handling of it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Objects.requireNonNull((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE keeps the clear button's space in the layout. Every change, including
                // clearing the field, refilters.
                if (binding.etSearch.getText().toString().length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.INVISIBLE);
                }

                filterShares(binding.etSearch.getText().toString());
            }
        });
    }

    /**
     * Errors from releasing a player in a bad state are logged.
     */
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

    /**
     * Pauses a prepared, playing player and clears the selected row so nothing shows as playing
     * when the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (mediaPlayer != null) {
                if (prepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();

                        if (adapter != null) {
                            adapter.selectedPosition = -1;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping also abandons audio focus, so playback ends rather than pauses when the screen is
     * hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * An inner class, so onPostExecute can write the activity's lists and views directly.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadSharesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Raw database rows; onPostExecute also checks whether it is empty.
         */
        ArrayList<RecentShare> shares;

        /**
         * The grouped result, handed to the activity only in onPostExecute.
         */
        ArrayList<RecentShare> loadedShares = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            shares = PlaylistDatabase.getInstance(activity2).getSortedRecentShares();

            // Each id is collected once, so shares with ids 5, 9 and 5 give "5,9" for the query.
            ArrayList<Long> ids = new ArrayList<>();

            for (int i = 0; i < shares.size(); i++) {
                if (!ids.contains(shares.get(i).getMediaId())) {
                    ids.add(shares.get(i).getMediaId());
                }
            }

            String idsText = TextUtils.join(",", ids);

            // songList and idList are read as parallel lists: the position of a share's id in
            // idList picks its Song from songList. A share whose id has no song is dropped.
            HashMap<String, ArrayList> map = MediaQueries.getSongsAndIdsByIds(idsText, activity2);

            ArrayList<Song> songList = map.get("songList");
            ArrayList<Long> idList = map.get("idList");

            if (!shares.isEmpty()) {
                loadedShares.clear();

                ArrayList<RecentShare> firstList = new ArrayList<>();
                ArrayList<RecentShare> secondList = new ArrayList<>();
                for (int i = 0; i < shares.size(); i++) {
                    RecentShare share = shares.get(i);
                    int index = idList.indexOf(share.getMediaId());
                    if (index != -1) {

                        share.setSong(songList.get(index));

                        // added only when no listed share has a missing song or the same file
                        boolean exist = false;
                        // The first share of each type is always added. With one sent share whose
                        // song data is "/a.mp3", a new sent share with path "/b.mp3" sets exist
                        // true and is added, while one with path "/a.mp3" breaks out with exist
                        // false and is skipped.
                        if (share.getShareType().equals("Sender")) {
                            if (!firstList.isEmpty()) {
                                for (int j = 0; j < firstList.size(); j++) {
                                    if (firstList.get(j).getSong() == null) {
                                        exist = false;
                                        break;
                                    }
                                    if (firstList.get(j).getSong().data.equals(share.getMediaPath())) {
                                        exist = false;
                                        break;
                                    } else {
                                        exist = true;
                                    }
                                }
                            } else {
                                exist = true;
                            }
                        } else {
                            if (!secondList.isEmpty()) {
                                for (int j = 0; j < secondList.size(); j++) {
                                    if (secondList.get(j).getSong() == null) {
                                        exist = false;
                                        break;
                                    }
                                    if (secondList.get(j).getSong().data.equals(share.getMediaPath())) {
                                        exist = false;
                                        break;
                                    } else {
                                        exist = true;
                                    }
                                }
                            } else {
                                exist = true;
                            }
                        }
                        if (exist) {
                            if (share.getShareType().equals("Sender")) {
                                firstList.add(share);
                            } else {
                                secondList.add(share);
                            }
                        }
                    }
                }

                // Received section first, then sent, each with its header only when it has rows.
                if (!secondList.isEmpty()) {
                    RecentShare share = new RecentShare();
                    share.setMediaType(201);
                    share.setMediaName(getString(R.string.received));
                    loadedShares.add(share);
                    loadedShares.addAll(secondList);
                }

                if (!firstList.isEmpty()) {
                    RecentShare share = new RecentShare();
                    share.setMediaType(201);
                    share.setMediaName(getString(R.string.sent));
                    loadedShares.add(share);
                    loadedShares.addAll(firstList);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            displayedShares.clear();
            displayedShares.addAll(loadedShares);

            allShares.addAll(loadedShares);
            binding.progressBar.setVisibility(View.GONE);

            // The empty-state text shows when the database returned no rows or none had a matching
            // song; otherwise the rows are drawn.
            if (shares.isEmpty() || allShares.isEmpty()) {
                binding.tvTitle.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Focus and the keyboard go to the search field once results are ready.
            binding.etSearch.requestFocus();
            AppUtils.showKeyboard(binding.etSearch);
        }

        @Override
        protected void onPreExecute() {
            // The progress bar stays visible until onPostExecute hides it.
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
