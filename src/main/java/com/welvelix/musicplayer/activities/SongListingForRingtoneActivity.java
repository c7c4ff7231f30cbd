/*
 * Lists the device's songs so one can be picked for ringtone editing. SongLoadTask queries all
 * songs off the main thread, keeps files with an .aac, .amr, .mp3 or .wav extension, and builds
 * the adapter, which is attached to the list when loading ends. Typing in the search field
 * rebuilds the adapter's displayed list by case-insensitive title match. A tap opens
 * RingdroidEditActivity for the displayed song, and this screen passes the editor's result code
 * back before finishing. A fast scroller appears while scrolling lists of more than ten songs and
 * hides two seconds after scrolling or dragging stops.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.RingtoneSongAdapter;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.FastScrollerListBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.ringdroid.RingdroidEditActivity;

import java.util.ArrayList;
import java.util.Objects;

public class SongListingForRingtoneActivity extends ShareOverlayActivity implements View.OnClickListener, ItemClickListener {

    private FastScrollerListBinding screenBinding;
    /**
     * Created in SongLoadTask's background step, so it is null until loading ends;
     * showUserStoppedDialog and onScrolled check for that.
     */
    private RingtoneSongAdapter adapter;
    /**
     * Created on the main thread in onCreate, so hideScrollerRunnable runs there too.
     */
    private Handler handler;
    /**
     * Last scroll state seen, so a hide is scheduled only on a change into the idle state.
     */
    private int scrollState = 0;

    /**
     * Hides the fast scroller unless its thumb is still being dragged. INVISIBLE keeps its space
     * in the layout, unlike the GONE set in onCreate.
     */
    private Runnable hideScrollerRunnable = new Runnable() {
        public void run() {
            if (!screenBinding.fastScroller.isDragging)
                screenBinding.fastScroller.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Rebuilds adapter.displayedSongs from adapter.songs by case-insensitive substring match on
     * the title, stores the match start and end on each kept song, then refreshes the list. An
     * empty query matches every title with start and end 0. Example: title "Hello World" with
     * query "wor" gives startPos 6 and endPos 9. A song whose title throws, such as a null title,
     * is logged and left out while the loop continues. Before loading finishes, adapter is null
     * and nothing happens.
     */
    private void showUserStoppedDialog(String textToBeSearched) {
        if (adapter != null) {
            adapter.displayedSongs.clear();
            for (int j = 0; j < adapter.songs.size(); j++) {
                Song song = adapter.songs.get(j);
                String title = song.title;
                try {
                    if (title.toLowerCase().contains(textToBeSearched.toLowerCase())) {

                        int startPosition = title.toLowerCase().indexOf(textToBeSearched.toLowerCase());
                        int endPosition = startPosition + textToBeSearched.length();

                        if(startPosition != -1){
                            song.startPos = startPosition;
                            song.endPos = endPosition;
                        }else{
                            song.startPos = 0;
                            song.endPos = 0;
                        }

                        adapter.displayedSongs.add(song);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // position indexes displayedSongs, so a tap in a filtered list opens the song actually
        // shown. The song's data string becomes the intent's Uri, and the whole Song travels as
        // the "song" extra.
        Intent intent = new Intent(activity, RingdroidEditActivity.class);
        intent.putExtra("from_screen", "add");
        intent.setData(Uri.parse(adapter.displayedSongs.get(position).data));
        intent.putExtra("song", adapter.displayedSongs.get(position));
        startActivityForResult(intent, 101);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the editor launched in onItemClick. Whatever its result code, that code
        // is passed to this screen's caller and this screen closes; only the code is passed on.
        if (requestCode == 101) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Runs the media query and filtering in doInBackground, then attaches the adapter in
     * onPostExecute on the main thread, where views may be touched.
     */
    @SuppressLint("StaticFieldLeak")
    private class SongLoadTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<Song> songs = MediaQueries.getAllSongs(activity);
            ArrayList<Song> songs_actual = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                String fileExtension = MediaFileUtils.getFileExtension(songs.get(i).data);

                // A file with an empty extension is skipped before the type check.
                if (!fileExtension.isEmpty()) {

                    if (isAudioFile(fileExtension)) {

                        songs_actual.add(songs.get(i));
                    }
                }
            }
            // Built here off the main thread but attached to the list only in onPostExecute.
            adapter = new RingtoneSongAdapter(activity, songs_actual, SongListingForRingtoneActivity.this);
            return "Executed";
        }

        /**
         * Case-insensitive match on four extensions that include the leading dot, so ".MP3" passes
         * and "mp3" without the dot does not.
         */
        private boolean isAudioFile(String extn) {
            if (extn.toLowerCase().equals(".aac")) {
                return true;
            } else if (extn.toLowerCase().equals(".amr")) {
                return true;
            } else if (extn.toLowerCase().equals(".mp3")) {
                return true;
            } else if (extn.toLowerCase().equals(".wav")) {
                return true;
            }
            return false;
        }

        protected void onPostExecute(String result) {
            screenBinding.recyclerList.setAdapter(adapter);
            screenBinding.recyclerList.addItemDecoration(new ListDividerDecoration(activity, 1));
        }
    }

    @Override
    public void onBackPressed() {
        // layoutSearch being GONE marks search mode, which the ivSearch click sets. Back then
        // leaves search mode instead of the screen, and clearing the text fires the TextWatcher,
        // which refilters with an empty query and so shows every song again.
        if (screenBinding.layoutSearch.getVisibility() == View.GONE) {
            screenBinding.etSearch.setText("");
            screenBinding.layoutSearch.setVisibility(View.VISIBLE);
            screenBinding.layoutEmpty.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSearch:
                // After 200 ms, enters search mode by hiding layoutSearch, showing layoutEmpty and
                // focusing the field, which is the reverse of what onBackPressed undoes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenBinding.layoutSearch.setVisibility(View.GONE);
                        screenBinding.layoutEmpty.setVisibility(View.VISIBLE);
                        screenBinding.etSearch.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
                        inputMethodManager.toggleSoftInput(2, 0);
                    }
                }, 200);
                break;
            case R.id.btnBack:
                // Leaves search mode the same way onBackPressed does, then restores the full list
                // through adapter.updateSongs(adapter.songs).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
                        inputMethodManager.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                        screenBinding.etSearch.setText("");
                        screenBinding.layoutSearch.setVisibility(View.VISIBLE);
                        screenBinding.layoutEmpty.setVisibility(View.GONE);
                        adapter.updateSongs(adapter.songs);
                    }
                }, 200);
                break;
            case R.id.btn_search_close:
                // Emptying the field refilters through the TextWatcher and shows all songs.
                screenBinding.etSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_song_listing_for_ringtone, null, false);
        setContentView(screenBinding.getRoot());

        screenBinding.ivMenu.setOnClickListener(this);
        screenBinding.ivSearchIcon.setOnClickListener(this);

        screenBinding.ivViewIcon.setOnClickListener(this);

        screenBinding.ivClearIcon.setOnClickListener(this);

        AppUtils.applyThemeBackground((Context) activity, (View) screenBinding.ivBack);
        AppUtils.applyThemeBackground(activity, screenBinding.ivMenu);
        AppUtils.applyThemeBackground(activity, screenBinding.ivSearchIcon);

        screenBinding.ivMenu.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivSortIcon.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivViewIcon.setImageTintList(AppUtils.getSubTitleColorStateList(activity));

        screenBinding.tvEmpty.setTextColor(AppUtils.getSubTitleColor(activity));

        handler = new Handler();

        screenBinding.fastScroller.setRecyclerView(screenBinding.recyclerList);
        // Starts GONE; only vertical scrolling in onScrolled makes it visible.
        screenBinding.fastScroller.setVisibility(View.GONE);
        screenBinding.recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Schedules a hide only on a change into state 0, RecyclerView.SCROLL_STATE_IDLE,
                // while the scroller is shown and not being dragged. removeCallbacks first keeps a
                // single pending hide and restarts the 2000 ms wait.
                if ((scrollState != newState) && (newState == 0) && (!screenBinding.fastScroller.isDragging) && (screenBinding.fastScroller.getVisibility() == View.VISIBLE)) {
                    handler.removeCallbacks(hideScrollerRunnable);
                    handler.postDelayed(hideScrollerRunnable, 2000L);
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement shows the scroller, but only when more than ten songs are
                // displayed, so lists of ten or fewer never reveal it.
                if (dy != 0) {
                    if(adapter != null && adapter.displayedSongs != null){
                        if(adapter.displayedSongs.size() > 10){
                            screenBinding.fastScroller.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        screenBinding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {

            @Override
            public void onTouchUp() {
                // Releasing the scroller thumb restarts the same 2-second hide countdown.
                if (screenBinding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideScrollerRunnable);
                    handler.postDelayed(hideScrollerRunnable, 2000L);
                }
            }
        });

        screenBinding.recyclerList.setLayoutManager(new MyLinearLayoutManager(activity));

        screenBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the keyboard, and returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
                    inputMethodManager.hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        screenBinding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text; INVISIBLE keeps its place
                // in the layout.
                if (screenBinding.etSearch.getText().toString().length() > 0) {
                    screenBinding.ivClearIcon.setVisibility(View.VISIBLE);
                } else {
                    screenBinding.ivClearIcon.setVisibility(View.INVISIBLE);
                }
                // Every edit refilters from the full song list.
                showUserStoppedDialog(screenBinding.etSearch.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Starts loading; until it finishes, the list has no adapter.
        new SongLoadTask().execute();
    }
}
