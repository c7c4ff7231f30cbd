/*
 * Shows the audiobook songs stored in PlaylistDatabase as a searchable, sortable list, with a
 * now-playing bar, a queue bottom sheet and a bottom tab bar. The full set is loaded into
 * allSongs, and songs is the working copy the adapter shows: search text filters it, the sort
 * popup reorders it in place, and reloads after editing or adding refill it from allSongs.
 * Playback actions go to PlaybackController, and multi-select runs through an ActionMode whose
 * callback calls the public selection methods. Tapping a bottom tab other than the assistant
 * finishes the screen with RESULT_OK and a "from_screen" extra naming that tab.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.AudioBookSongAdapter;
import com.welvelix.musicplayer.adapter.QueueAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaActionModeCallback;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.SongsFragmentBinding;
import com.welvelix.musicplayer.dialogs.EditSongDialog;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class AudioBookActivity extends MusicActivity implements QueueAdapter.OnItemClickListener, SwipeListener, QueueAdapter.QueueActionListener, QueueAdapter.OnItemLongClickListener {

    /**
     * Suffix added to a base sort key to mark descending order, so sortKey always holds one of
     * eight strings, for example "title" or "title DESC", and the popup's switch matches all
     * eight.
     */
    private static final String ORDER_DESC = " DESC";
    private static final String SORT_TITLE = "title";
    private static final String SORT_PERCENT_LISTEN = "bookmark";
    private static final String SORT_DURATION = "duration";
    private static final String SORT_ARTIST_NAME = "artist";


    /**
     * Working list the adapter is built with and handed again through setSongs; it is cleared and
     * refilled from allSongs rather than replaced, so the same list object stays in use.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private AudioBookSongAdapter songAdapter;
    /**
     * Full set of audiobook songs last read from PlaylistDatabase; every search filters from this
     * list, and reloads after edits or additions refill it before songs is rebuilt.
     */
    private ArrayList<Song> allSongs = new ArrayList<>();
    /**
     * Last ordering chosen in the sort popup, starting as title ascending; it is used only to
     * pre-check the popup's radio buttons when the popup opens again.
     */
    private String sortKey = SORT_TITLE;
    private PopupWindow sortPopup;

    /**
     * Local copy of the play state that decides which icon ivBack shows; togglePlayback flips it
     * right away and updatePlayButton brings it back in line with PlaybackController.
     */
    private boolean playing = false;
    /**
     * Non-null only while multi-select is active: startSelection creates it and finishActionMode
     * finishes it and sets it back to null.
     */
    public ActionMode actionMode;
    private MediaActionModeCallback actionModeCallback;

    private SongsFragmentBinding screenBinding;
    /**
     * Previous RecyclerView scroll state, kept so the hide timer is scheduled only when the state
     * actually changes to idle.
     */
    private int scrollState = 0;
    private Handler handler;
    /**
     * Hides the fast scroller unless the user is still dragging it; it is posted 2000 ms after
     * scrolling settles or after touch-up on the scroller.
     */
    private Runnable hideScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (!screenBinding.fastScroller.isDragging) {
                screenBinding.fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * The queue sheet fields below stay null until showQueueSheet and initPlaylistView create
     * them; playSongAt reads playlistAdapter, so it is called only from the queue adapter's long
     * click.
     */
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView playlistView;
    private BottomSheetDialog queueSheet;
    private QueueAdapter playlistAdapter;
    /**
     * Bottom tab order parsed from preferences, where 0 to 3 stand for My Music, Share, Assistant
     * and More.
     */
    private ArrayList<Integer> selectedPositions;


    /**
     * Converts the adapter's selected positions into song ids. Positions are sorted first so the
     * ids come out in list order; for example a selection of [3, 1] becomes [1, 3] and returns
     * {ids[1], ids[3]}. The temporary List<Long> is then unboxed into a primitive array for
     * PlaybackController.
     */
    private long[] getSelectedSongIds() {
        List<Integer> selectedPositions = songAdapter.getSelectedIds();
        Collections.sort(selectedPositions);
        List<Long> temp = new ArrayList<Long>();
        long[] ids = songAdapter.getAllSongIds();
        for (int i = 0; i < selectedPositions.size(); i++) {
            temp.add(ids[selectedPositions.get(i)]);
        }
        long[] tids = new long[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            tids[i] = temp.get(i);
        }
        return tids;
    }


    /**
     * Opens the sort popup in the top-right corner of the screen and pre-checks its radio groups
     * from sortKey. A change in either group sorts songs synchronously, stores the new key and
     * then refreshes and dismisses after a delay.
     */
    private void showSortPopup() {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.audiobook_song_sort_layout,
                null, false);
        // The popup is _160sdp wide and wraps its content in height; the final true makes it
        // focusable so it takes input while open.
        sortPopup = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen._160sdp),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);
        sortPopup.showAtLocation(screenBinding.getRoot(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        RadioGroup sortBy = (RadioGroup) view.findViewById(R.id.rgSortBy);
        RadioGroup orderBy = (RadioGroup) view.findViewById(R.id.rgOrderBy);

        // Maps the stored key back onto the field group and the direction group. A key with no
        // matching case leaves both groups unchecked.
        switch (sortKey) {
            case SORT_TITLE:
                sortBy.check(R.id.sort_by_title);
                orderBy.check(R.id.sort_order_asc);
                break;
            case SORT_TITLE + ORDER_DESC:
                sortBy.check(R.id.sort_by_title);
                orderBy.check(R.id.sort_order_desc);
                break;
            case SORT_DURATION:
                sortBy.check(R.id.sort_by_duration);
                orderBy.check(R.id.sort_order_asc);
                break;
            case SORT_DURATION + ORDER_DESC:
                sortBy.check(R.id.sort_by_duration);
                orderBy.check(R.id.sort_order_desc);
                break;
            case SORT_ARTIST_NAME:
                sortBy.check(R.id.sort_by_artist);
                orderBy.check(R.id.sort_order_asc);
                break;
            case SORT_ARTIST_NAME + ORDER_DESC:
                sortBy.check(R.id.sort_by_artist);
                orderBy.check(R.id.sort_order_desc);
                break;
            case SORT_PERCENT_LISTEN:
                sortBy.check(R.id.sort_by_percent_listened);
                orderBy.check(R.id.sort_order_asc);
                break;
            case SORT_PERCENT_LISTEN + ORDER_DESC:
                sortBy.check(R.id.sort_by_percent_listened);
                orderBy.check(R.id.sort_order_desc);
                break;
        }

        // Both listeners are attached after the pre-check above, so those check calls do not start
        // a sort. Here the field comes from checkedId and the direction is read from orderBy.
        sortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sort_by_percent_listened:
                        // Only an ascending button counts as ascending; any other state of
                        // orderBy, including no checked button, takes the descending branch.
                        if (orderBy.getCheckedRadioButtonId() ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_PERCENT_LISTEN;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    // Orders by saved listening position, lowest first;
                                    // Long.compare is used so that large millisecond values cannot
                                    // overflow the way subtraction could.
                                    return Long.compare(first.seekPos, second.seekPos);
                                }
                            });

                        } else {
                            sortKey = SORT_PERCENT_LISTEN + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(second.seekPos, first.seekPos);
                                }
                            });
                        }

                        break;
                    case R.id.sort_by_title:
                        if (orderBy.getCheckedRadioButtonId() ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_TITLE;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    // String.compareTo is case-sensitive and compares code points,
                                    // so "Zoo" sorts before "apple" because 'Z' (90) is lower than
                                    // 'a' (97); a null title would throw here.
                                    return first.title.compareTo(second.title);
                                }
                            });

                        } else {
                            sortKey = SORT_TITLE + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return second.title.compareTo(first.title);
                                }
                            });
                        }

                        break;
                    case R.id.sort_by_duration:
                        if (orderBy.getCheckedRadioButtonId() ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_DURATION;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    // Duration ascending, shortest book first; the descending
                                    // branch below swaps the arguments instead of negating the
                                    // result.
                                    return Long.compare(first.duration, second.duration);
                                }
                            });

                        } else {
                            sortKey = SORT_DURATION + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(second.duration, first.duration);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (orderBy.getCheckedRadioButtonId() ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_ARTIST_NAME;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    // Artist names compare the same case-sensitive way as titles,
                                    // and each song needs a non-null artistName.
                                    return first.artistName.compareTo(second.artistName);
                                }
                            });

                        } else {
                            sortKey = SORT_ARTIST_NAME + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return second.artistName.compareTo(first.artistName);
                                }
                            });
                        }
                        break;

                }
                // The sort has already finished at this point; the adapter refresh and the
                // dismissal run 300 ms later on a Handler created on the main thread. If checkedId
                // matched no case, songs stays as it was but the popup still closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter.notifyDataSetChanged();
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });

        // Mirrors the field listener: the direction now comes from checkedId and the field from
        // the currently checked button in sortBy. If no field is checked, nothing is sorted and
        // only the delayed dismiss runs.
        orderBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (sortBy.getCheckedRadioButtonId()) {
                    case R.id.sort_by_percent_listened:
                        if (checkedId ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_PERCENT_LISTEN;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(first.seekPos, second.seekPos);
                                }
                            });

                        } else {
                            sortKey = SORT_PERCENT_LISTEN + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(second.seekPos, first.seekPos);
                                }
                            });
                        }

                        break;

                    case R.id.sort_by_title:
                        if (checkedId ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_TITLE;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    // Same title comparator as in the field listener, so changing
                                    // either group with the same choices gives the same order.
                                    return first.title.compareTo(second.title);
                                }
                            });

                        } else {
                            sortKey = SORT_TITLE + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return second.title.compareTo(first.title);
                                }
                            });
                        }

                        break;
                    case R.id.sort_by_duration:
                        if (checkedId ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_DURATION;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(first.duration, second.duration);
                                }
                            });

                        } else {
                            sortKey = SORT_DURATION + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return Long.compare(second.duration, first.duration);
                                }
                            });
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (checkedId ==
                                R.id.sort_order_asc) {
                            sortKey = SORT_ARTIST_NAME;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return first.artistName.compareTo(second.artistName);
                                }
                            });

                        } else {
                            sortKey = SORT_ARTIST_NAME + ORDER_DESC;
                            Collections.sort(songs, new Comparator<Song>() {
                                @Override
                                public int compare(Song first, Song second) {
                                    return second.artistName.compareTo(first.artistName);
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
                }, 300);
            }
        });
    }


    /**
     * Dispatches clicks by view id after the parent class has handled the click. Cases that return
     * skip the fade transition at the end; only fabAdd and the three tabs that finish the screen
     * break out to it.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            // Closes search mode. Setting empty text runs the TextWatcher, which refilters with
            // "", and songs is then explicitly reset to the full list and pushed to the adapter.
            case R.id.btnBack:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
                screenBinding.etSearch.setText("");
                screenBinding.rlList.setVisibility(View.VISIBLE);
                screenBinding.rlContainer.setVisibility(View.GONE);
                songs.clear();
                songs.addAll(allSongs);
                songAdapter.setSongs(songs);
                songAdapter.notifyDataSetChanged();
                return;

            case R.id.llPlayingBarDetails:
                Navigator.openNowPlaying(activity);
                return;

            // The now-playing bar is made visible before toggling, so it shows even if no track
            // metadata has arrived yet.
            case R.id.ivHomePlay:
                if (screenBinding.rlTop.getVisibility() == View.GONE) {
                    screenBinding.rlTop.setVisibility(View.VISIBLE);
                }
                togglePlayback();
                return;
            case R.id.ivHomeQueue:
                // showQueueSheet builds a new dialog and a new queue adapter on every tap, and the
                // new dialog is then shown.
                showQueueSheet();
                queueSheet.show();
                return;

            case R.id.ivSort:
                showTopMenu(view);
                return;

            case R.id.btn_search_close:
                screenBinding.etSearch.setText("");
                return;
            case R.id.ivSearch:
                // Swaps the list container for the search container, focuses the field and forces
                // the soft keyboard open.
                screenBinding.rlList.setVisibility(View.GONE);
                screenBinding.rlContainer.setVisibility(View.VISIBLE);
                screenBinding.etSearch.requestFocus();

                InputMethodManager imm22 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm22).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case R.id.ivBack: {
                onBackPressed();
                return;
            }
            case R.id.fabAdd: {
                // Opens the song picker with request code 301; onActivityResult handles that code.
                // The picker receives all audiobook songs, a playlist id of -1L and "AudioBook" as
                // its source.
                Intent i = new Intent(activity, AddSongToPlayListActivity.class);
                i.putExtra("selectedPlaylistId", -1L);
                i.putExtra("songList", allSongs);
                i.putExtra("from_screen", "AudioBook");
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 301);
                break;
            }
            case R.id.rlMyMusic: {
                // rlMyMusic, rlShare and rlMore each return RESULT_OK with a "from_screen" value
                // naming the tab and then finish; rlAssistant opens the voice assistant and leaves
                // this screen open.
                intent = new Intent();
                intent.putExtra("from_screen", "MyMusic");
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.rlShare: {
                intent = new Intent();
                intent.putExtra("from_screen", "Share");
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.rlAssistant: {
                Navigator.openVoiceAssistant(activity);
                return;
            }
            case R.id.rlMore: {
                intent = new Intent();
                intent.putExtra("from_screen", "More");
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                return;
        }
        // Only the cases that end in break reach this line, so the fade runs for the picker launch
        // and for the three finishing tabs.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared activity reference must be set before any of the helpers below use it.
        activity = this;
        // Lets the layout draw behind the status bar; on API 21 and later the status bar colour is
        // set to 0, which is fully transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(0);
        }

        // The binding is inflated without a parent and then installed as the content view, so the
        // view lookups in setupBottomBar can find views added under it.
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_audio_book,
                null, false);
        setContentView(screenBinding.getRoot());
        screenBinding.etSearch.setText("");
        screenBinding.rvSongs.setLayoutManager(new MyLinearLayoutManager(activity));

        screenBinding.ivSort.setOnClickListener(this);
        screenBinding.ivMore.setOnClickListener(this);
        screenBinding.fabAdd.setOnClickListener(this);
        screenBinding.ivBackground.setOnClickListener(this);
        screenBinding.ivEmptyState.setOnClickListener(this);
        screenBinding.ivClose.setOnClickListener(this);

        screenBinding.ivBackground.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivSort.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivClose.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivMore.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.tvCount.setTextColor(AppUtils.getSubTitleColor(activity));
        // allSongs is filled from the database and songs starts as a full copy of it; the adapter
        // is built over songs.
        allSongs.addAll(PlaylistDatabase.getInstance(activity).getAudioBookSongs());
        songs.addAll(allSongs);
        songAdapter = new AudioBookSongAdapter(activity, songs);
        screenBinding.rvSongs.setAdapter(songAdapter);
        screenBinding.rvSongs.addItemDecoration(new ListDividerDecoration(activity, 1));
        handler = new Handler();
        screenBinding.fastScroller.setRecyclerView(screenBinding.rvSongs);
        // The fast scroller starts hidden and is shown by onScrolled only when the list has more
        // than 10 songs.
        screenBinding.fastScroller.setVisibility(View.GONE);

        screenBinding.rvSongs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles to idle and the scroller is visible but not being
                // dragged, any pending hide is cancelled and a new one is posted 2000 ms later, so
                // at most one hide task is queued.
                if (scrollState != newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!screenBinding.fastScroller.isDragging) {
                            if (screenBinding.fastScroller.getVisibility() == View.VISIBLE) {
                                handler.removeCallbacks(hideScrollerTask);
                                handler.postDelayed(hideScrollerTask, 2000);
                            }
                        }
                    }
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only vertical movement counts. A list of 11 songs shows the scroller, while a
                // list of 10 never does.
                if (dy != 0) {
                    if (songAdapter != null && songAdapter.songs != null && songAdapter.songs.size() > 10) {
                        screenBinding.fastScroller.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Releasing the fast scroller restarts the 2000 ms hide timer, so the scroller stays
        // visible for two seconds after the finger lifts.
        screenBinding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                if (screenBinding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideScrollerTask);
                    handler.postDelayed(hideScrollerTask, 2000);
                }
            }
        });


        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.ivSearch.setOnClickListener(this);
        screenBinding.llBottom.setOnClickListener(this);
        AppUtils.applyThemeBackground(activity, screenBinding.rlSearch);
        AppUtils.mirrorForRtl(activity, screenBinding.ivSort);
        AppUtils.mirrorForRtl(activity, screenBinding.ivBackground);
        screenBinding.rlTop.setBackgroundColor(AppUtils.getPlayingBarColor(activity));


        // The empty-state header is shown at start only when the database returned no audiobook
        // songs.
        if (songs.isEmpty()) {
            screenBinding.rlHeader.setVisibility(View.VISIBLE);
        }

        actionModeCallback = new MediaActionModeCallback(this);

        screenBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard and consumes the key-down event; filtering happens
                // in the TextWatcher on every change, not on Enter.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm).hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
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

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-text icon is INVISIBLE rather than GONE when the field is empty, so
                // the layout does not shift as the user types.
                if (screenBinding.etSearch.getText().toString().length() > 0) {
                    screenBinding.ivEmptyState.setVisibility(View.VISIBLE);
                } else {
                    screenBinding.ivEmptyState.setVisibility(View.INVISIBLE);
                }
                // Every edit rebuilds songs from allSongs with the current text, so the displayed
                // order follows allSongs and not the last sort chosen.
                showUserStoppedDialog(screenBinding.etSearch.getText().toString());
            }
        });

        // The tab views must exist before their click listeners are attached, so this runs after
        // setContentView.
        setupBottomBar();
    }

    /**
     * Flips the icon at once for feedback and asks PlaybackController to play or pause 200 ms
     * later on the main thread.
     */
    private void togglePlayback() {
        if (!playing) {
            playing = true;
            screenBinding.ivBack.setImageResource(R.drawable.ic_round_pause);
        } else {
            playing = false;
            screenBinding.ivBack.setImageResource(R.drawable.play_home_blue);
        }

        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                PlaybackController.playOrPause(activity);
            }
        }, 200);

    }


    /**
     * Filters allSongs into songs by case-insensitive substring match on the title and stores the
     * match range on each matching Song. For example, the keyword "ell" in "Hello" gives start 1
     * and end 4. An empty keyword matches every title, with start and end both 0. A song whose
     * title throws, such as a null title, is logged and left out.
     */
    private void showUserStoppedDialog(String keyWord) {

        if (songAdapter != null) {
            songs.clear();
            for (int i = 0; i < allSongs.size(); i++) {
                Song song = allSongs.get(i);
                String title = song.title;
                try {
                    if (title.toLowerCase().contains(keyWord.toLowerCase())) {
                        int start = title.toLowerCase().indexOf(keyWord.toLowerCase());
                        // The end is start plus the keyword's own length, so the range covers
                        // exactly the matched characters in the lower-cased title.
                        int end = start + keyWord.length();
                        if (start != -1) {
                            song.startPos = start;
                            song.endPos = end;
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
            // Nothing happens before the adapter exists, because the watcher can fire during
            // setup.
            songAdapter.setSongs(songs);
            songAdapter.notifyDataSetChanged();
        }
    }

    private void showTopMenu(View view) {
        // The theme wrapper applies PopupMenuOverlapAnchor to the menu anchored on the sort icon;
        // applyFontToMenu restyles the items before the menu is shown.
        final Context wrapper = new ContextThemeWrapper(activity, R.style.PopupMenuOverlapAnchor);

        final PopupMenu popup = new PopupMenu(wrapper, view);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.audiobook_top_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                int itemId = item.getItemId();
                // Each known item dismisses the menu and returns true; an unknown id returns false
                // so the event is not treated as consumed.
                if (itemId == R.id.mnuShareLocally) {
                    Navigator.openSharing(activity);
                    return true;
                } else if (itemId == R.id.mnuAssistant) {
                    Navigator.openVoiceAssistant(activity);
                    return true;
                } else if (itemId == R.id.menu_sort_by) {
                    showSortPopup();
                    return true;

                } else {
                    return false;
                }
            }
        });
        applyFontToMenu(popup.getMenu(), activity);
        popup.show();
    }


    /**
     * Wires the queue list inside the sheet: this activity is the click, long-click and swipe
     * listener; ItemTouchHelper with SwipeDragCallback handles drag and swipe; the songs are
     * loaded in the background by LoadSongsTask.
     */
    private void initPlaylistView(View view) {
        playlistView = view.findViewById(R.id.playlist_view);
        playlistAdapter = new QueueAdapter(this, new ArrayList<>(), this, this);
        playlistAdapter.setItemClickListener(this);
        playlistAdapter.setItemLongClickListener(this);
        playlistView.setAdapter(playlistAdapter);
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(this, playlistAdapter);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(playlistView);
        playlistView.setLayoutManager(new MyLinearLayoutManager(this));
        playlistView.setItemAnimator(new DefaultItemAnimator());
        new LoadSongsTask().execute("");
    }

    @Override
    public void onSongRemoved(int position) {

    }

    /**
     * Drag reordering in the sheet is forwarded to the playback queue so the service order matches
     * what the user sees.
     */
    @Override
    public void onSongMoved(int fromPosition, int toPosition) {
        PlaybackController.moveQueueItem(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag and then a swipe on the same holder through the ItemTouchHelper built in
        // initPlaylistView.
        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    @Override
    public void onSongDeselected(int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The queue position is set 100 ms later on the main thread; position is captured from the
        // click.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                PlaybackController.setQueuePosition(position);
            }
        }, 100);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press plays that queue item at once through playSongAt.
        playSongAt(position);
    }


    /**
     * Loads the playback queue with SongLoader off the main thread and, on success, puts it into
     * the queue adapter and scrolls to the current queue position. Its songs field is separate
     * from the activity's songs list.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadSongsTask extends AsyncTask<String, Void, String> {

        private List<Song> songs;

        public LoadSongsTask() {
            songs = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // With no activity the task returns null, and onPostExecute then does nothing.
            if (activity != null) {
                songs = SongLoader.loadSongs(activity);
                return "Executed";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                playlistAdapter.updateSongs(songs);
                playlistView.scrollToPosition(PlaybackController.getQueuePosition());
            }
        }
    }

    /**
     * Copies the controller's current seek position into the row the adapter marks as playing and
     * redraws only that row; -1 means no row is playing.
     */
    @Override
    public void onPlaylistChanged() {
        super.onPlaylistChanged();
        if (songAdapter != null) {
            if (songAdapter.playingPosition > -1) {
                songs.get(songAdapter.playingPosition).seekPos = PlaybackController.getSeekPosition();
                songAdapter.notifyItemChanged(songAdapter.playingPosition);
            }
        }
    }

    /**
     * Runs 100 ms after a metadata change: allSongs is reloaded and the current search text is
     * applied again so an active filter survives. If a track name is available, the now-playing
     * bar shows the track and artist, the play icon is synced and an open queue list is redrawn.
     */
    @Override
    public void onMetaChanged() {
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                if (songAdapter != null) {
                    allSongs.clear();
                    allSongs.addAll(PlaylistDatabase.getInstance(activity).getAudioBookSongs());
                    showUserStoppedDialog(screenBinding.etSearch.getText().toString());
                }
                if (screenBinding != null) {
                    String songName = PlaybackController.getTrackName(activity);
                    if (songName != null) {
                        screenBinding.rlTop.setVisibility(View.VISIBLE);
                        screenBinding.tvEmpty.setText(PlaybackController.getTrackName(activity));
                        screenBinding.tvTitle.setText(PlaybackController.getArtistName());
                        screenBinding.llBottom.setFocusable(true);
                        screenBinding.llBottom.setFocusableInTouchMode(true);
                        updatePlayButton();
                        if (playlistView != null && playlistView.getAdapter() != null) {
                            playlistView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }, 100);
    }


    /**
     * Changes the icon only when the controller's state differs from the local flag, so repeated
     * metadata callbacks do not reset the drawable.
     */
    private void updatePlayButton() {
        if (PlaybackController.isPlaying()) {
            if (!playing) {
                playing = true;
                screenBinding.ivBack.setImageResource(R.drawable.ic_round_pause);
            }
        } else {
            if (playing) {
                playing = false;
                screenBinding.ivBack.setImageResource(R.drawable.play_home_blue);
            }
        }
    }

    /**
     * Builds a new bottom sheet whose queue list is 65 percent of the screen height, for example
     * 1300 px on a 2000 px screen. The cast requires the list's layout params to be RelativeLayout
     * params.
     */
    private void showQueueSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_song_list, null);
        AppUtils.applyThemeBackground(activity, view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.playlist_view).getLayoutParams();
        layoutParams.height = (int) (AppUtils.getScreenHeight(activity) * 0.65);
        queueSheet = new BottomSheetDialog(activity);
        queueSheet.setContentView(view);
        initPlaylistView(view);
    }

    /**
     * Rebuilds the tab bar from the stored order: each value from 0 to 3 adds one tab in list
     * order and other values add nothing. Click listeners are then attached by id, and those
     * lookups are used directly, so all four values are expected in the stored list.
     */
    private void setupBottomBar() {
        Integer[] selected = AppUtils.parseIntegerList(AppPreferences.getInstance(activity).getMainFragmentPositions());
        selectedPositions = new ArrayList<>(Arrays.asList(selected));
        // Existing tabs are removed first, so calling this again does not add duplicates.
        screenBinding.llEmpty.removeAllViews();
        for (int i = 0; i < selectedPositions.size(); i++) {
            switch (selectedPositions.get(i)) {
                case 0:
                    addBottomItem(R.id.rlMyMusic, R.id.tvMyMusic,
                            R.id.ivMyMusic, R.drawable.bottom_my_music_selector, getString(R.string.my_music));

                    break;
                case 1:
                    addBottomItem(R.id.rlShare, R.id.tvShare, R.id.ivShare, R.drawable.bottom_share_selector, getString(R.string.share));

                    break;
                case 2:
                    addBottomItem(R.id.rlAssistant, R.id.tvAssistant, R.id.ivAssistant, R.drawable.bottom_assistant_selector,
                            getString(R.string.assistant));

                    break;
                case 3:
                    addBottomItem(R.id.rlMore, R.id.tvMore, R.id.ivMore, R.drawable.bottom_more_selector,
                            getString(R.string.more));

                    break;
            }
        }

        RelativeLayout rlMyMusic = activity.findViewById(R.id.rlMyMusic);
        RelativeLayout rlShare = activity.findViewById(R.id.rlShare);
        RelativeLayout rlAssistant = activity.findViewById(R.id.rlAssistant);
        RelativeLayout rlMore = activity.findViewById(R.id.rlMore);

        rlMyMusic.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlAssistant.setOnClickListener(this);
        rlMore.setOnClickListener(this);
    }


    /**
     * Builds one tab: a padded RelativeLayout with an icon above a one-line label, added with
     * width 0 and weight 1 so every tab gets an equal share of the bar. The ids passed in let
     * setupBottomBar find the tab and let onClick dispatch on it.
     */
    private void addBottomItem(int rlId, int tvId, int ivId, int drawableId, String title) {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        layoutParam.gravity = Gravity.CENTER;
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setPadding(getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp));
        relativeLayout.setId(rlId);
        RelativeLayout.LayoutParams layoutParamMyMusic = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ABOVE rule names the label's id, and it is resolved at layout time, so it still
        // works even though the label is added after the icon.
        layoutParamMyMusic.addRule(RelativeLayout.ABOVE, tvId);
        layoutParamMyMusic.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(new ContextThemeWrapper(activity, R.style.SelectableItemBackgroundBorderLess));
        imageView.setId(ivId);
        imageView.setImageResource(drawableId);
        imageView.setPadding(0, getResources().getDimensionPixelSize(R.dimen._4sdp), 0, getResources().getDimensionPixelSize(R.dimen._4sdp));
        relativeLayout.addView(imageView, layoutParamMyMusic);
        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView tvMyMusic = new TextView(activity);
        tvMyMusic.setText(title);
        tvMyMusic.setEllipsize(TextUtils.TruncateAt.END);
        tvMyMusic.setLetterSpacing(0.04f);
        tvMyMusic.setMaxLines(1);
        tvMyMusic.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
        tvMyMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        // The label uses roboto_regular.ttf from assets with bold style requested on top of it.
        tvMyMusic.setTypeface(Typeface.createFromAsset(activity.getAssets(), "roboto_regular.ttf"), Typeface.BOLD);
        tvMyMusic.setId(tvId);
        relativeLayout.addView(tvMyMusic, layoutParam2);
        screenBinding.llEmpty.addView(relativeLayout, layoutParam);
    }


    /**
     * Reloads allSongs and toggles the empty header, and tells FolderBrowserFragment to reload its
     * paths; songs and the adapter are left as they are.
     */
    public void refreshSongs() {
        FolderBrowserFragment.pendingPathReload = true;
        allSongs.clear();
        allSongs.addAll(PlaylistDatabase.getInstance(activity).getAudioBookSongs());
        if (allSongs.isEmpty()) {
            screenBinding.rlHeader.setVisibility(View.VISIBLE);
        } else {
            screenBinding.rlHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 301 is the song picker started from fabAdd. On RESULT_OK the static flags are
        // raised, the list is unhidden if updateEmptyView hid it, both lists are reloaded, the
        // excluded-id filter and album and artist counts are rebuilt, and the header is toggled.
        if (requestCode == 301) {

            if (resultCode == RESULT_OK) {

                MainActivity.needsRefresh = true;
                FolderBrowserFragment.pendingPathReload = true;
                MainActivity.adShown = true;
                MainActivity.appStarted = true;

                if (screenBinding.rvSongs.getVisibility() == View.GONE) {
                    screenBinding.rvSongs.setVisibility(View.VISIBLE);
                }

                allSongs.clear();
                allSongs.addAll(PlaylistDatabase.getInstance(activity).getAudioBookSongs());
                songs.clear();
                songs.addAll(allSongs);
                songAdapter.setSongs(songs);
                songAdapter.notifyDataSetChanged();
                ((MyBitsApp) getApplication()).buildExcludedIdFilter();
                MediaQueries.countAlbumsAndArtists(activity);
                if (songs.isEmpty()) {
                    screenBinding.rlHeader.setVisibility(View.VISIBLE);
                } else {
                    screenBinding.rlHeader.setVisibility(View.GONE);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled result that carries an "isAdd" extra opens the database-issue
                // dialog; a plain cancel does nothing.
                if (data != null && data.hasExtra("isAdd")) {
                    AppUtils.showDatabaseIssueDialog(activity);
                }
            }
        }
    }


    /**
     * Clears the selection first. If the list is empty, it shows the header and hides the list.
     */
    public void updateEmptyView() {
        // The list itself is hidden as well as the header being shown; onActivityResult makes it
        // visible again after songs are added.
        songAdapter.clearSelection();
        if (songAdapter != null) {
            if (songAdapter.songs.isEmpty()) {
                screenBinding.rlHeader.setVisibility(View.VISIBLE);
                screenBinding.rvSongs.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Queues the selected songs to play next and ends multi-select.
     */
    public void playSelectedNext() {
        PlaybackController.playNext(activity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        finishActionMode();
    }

    /**
     * Replaces playback with the selected songs starting from index 0, opens the now-playing
     * screen, and then ends multi-select.
     */
    public void playSelectedNow() {
        PlaybackController.playAll(getSelectedSongIds(), 0, -1, AppUtils2.ListCategory.NA, false);
        Navigator.openNowPlaying(activity);
        finishActionMode();
    }

    /**
     * Collects the selected Song objects in list order and passes them with the smallest selected
     * position. An empty selection makes get(0) throw, which is caught and logged.
     */
    public void openSelectedSongs() {
        try {
            List<Integer> selectedPositions = songAdapter.getSelectedIds();
            Collections.sort(selectedPositions);
            ArrayList<Song> itemsToOpen = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                itemsToOpen.add(songAdapter.songs.get(selectedPositions.get(i)));
            }
            AppUtils.shareSongsChooser(activity, itemsToOpen, selectedPositions.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the data field of each selected song in list order and starts sharing through
     * ShareOverlayActivity. A failed cast or lookup is logged, and multi-select ends in either
     * case.
     */
    public void shareSelectedSongs() {

        try {

            List<Integer> selectedPositions = songAdapter.getSelectedIds();
            Collections.sort(selectedPositions);
            ArrayList<String> itemsToShare = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {

                itemsToShare.add(songAdapter.songs.get(selectedPositions.get(i)).data);
            }
            ((ShareOverlayActivity) activity).startShare("aB", itemsToShare, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs whether or not sharing threw, so the action mode never stays open after a share
        // attempt.
        if (activity != null) {
            ((AudioBookActivity) activity).finishActionMode();
        }
    }

    /**
     * Opens the tag editor for the song at this adapter position. After an update, both lists are
     * reloaded, so any search filter is dropped, and the list scrolls to the song if indexOf finds
     * it by equality.
     */
    public void editSongTags(int position) {


        final EditSongDialog dialog = EditSongDialog.newInstance(songAdapter.songs.get(position));
        dialog.setListener(new EditSongDialog.EditSongListener() {
            @Override
            public void onSongUpdated(Song song) {
                MainActivity.needsRefresh = true;
                MainActivity.appStarted = true;
                MainActivity.adShown = true;
                allSongs.clear();
                allSongs.addAll(PlaylistDatabase.getInstance(activity).getAudioBookSongs());
                songs.clear();
                songs.addAll(allSongs);
                songAdapter.setSongs(songs);
                songAdapter.notifyDataSetChanged();
                int position = songAdapter.songs.indexOf(song);
                if (position > -1) {
                    screenBinding.rvSongs.scrollToPosition(position);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "EditTags");
    }




    public void showStopSharingDialog() {
        // Gathers the ids of selected songs, leaving out the one currently playing. If any remain,
        // the remove dialog takes them; if the only selection is the current song, multi-select
        // ends and a toast explains why.
        ArrayList<Long> songList = new ArrayList<>();
        for (int i = 0; i < songAdapter.getSelectedCount(); i++) {
            if (songAdapter.songs.get(songAdapter.getSelectedIds().get(i)).id != PlaybackController.getCurrentAudioId(activity)) {
                songList.add(songAdapter.songs.get(songAdapter.getSelectedIds().get(i)).id);
            }
        }

        if (!songList.isEmpty()) {
            AppUtils2.showRemoveFromPlaylistDialog(activity, songList, songAdapter);
        } else {

            // Since onCreate sets activity to this instance, the AudioBookActivity branch is the
            // one that ends multi-select here.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showStopSharingDialog();
            } else if (activity instanceof AudioBookActivity) {
                ((AudioBookActivity) activity).finishActionMode();
            }
            Toast.makeText(activity, getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // While search is open, Back closes it instead of leaving: clearing the text runs the
        // watcher, which refills songs with every song, and the keyboard is hidden.
        if (screenBinding.rlList.getVisibility() == View.GONE) {
            screenBinding.etSearch.setText("");
            screenBinding.rlList.setVisibility(View.VISIBLE);
            screenBinding.rlContainer.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).hideSoftInputFromWindow(screenBinding.etSearch.getWindowToken(), 0);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // The adapter's clickLocked flag is cleared each time the screen returns to the
        // foreground.
        if (songAdapter != null) {
            songAdapter.clickLocked = false;
        }
    }

    public void showConnectionLostDialog()
    {
        // Appends the selected songs to the end of the playback queue and ends multi-select.
        PlaybackController.addToQueue(activity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        finishActionMode();

    }


    /**
     * The action mode is created only on the first selection; later calls just toggle the given
     * row.
     */
    public void startSelection(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);

    }

    /**
     * Setting the field back to null lets the next startSelection open a new action mode.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }

    }

    /**
     * Toggles one row and updates the action mode. When the count drops to 0 the mode ends;
     * otherwise the title shows the count, for example "3 " followed by the localized "selected"
     * string, and invalidate refreshes the menu.
     */
    private void toggleSelection(int position) {
        songAdapter.toggleSelection(position);

        int count = songAdapter.getSelectedCount();
        if (count == 0) {
            finishActionMode();
        } else {

            // The localized string becomes part of the format pattern, so it must not contain a %
            // character.
            actionMode.setTitle(String.format("%d " + getResources().getString(R.string.selected), count));
            actionMode.invalidate();
        }

    }

    /**
     * Does nothing if the position is already the current queue item. Otherwise it plays the queue
     * item by its id and position, then reloads the queue so the sheet shows the new state;
     * playlistAdapter must already exist.
     */
    public void playSongAt(int position) {

        if (PlaybackController.getQueuePosition() == position) return;
        PlaybackController.playQueueItem(playlistAdapter.getSongs().get(position).id, position);
        new LoadSongsTask().execute("");

    }
}
