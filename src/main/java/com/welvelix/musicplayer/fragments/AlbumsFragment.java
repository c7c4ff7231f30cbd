/*
 * Shows the device's albums in a grid and lets the user act on a selection of them: play, add to a
 * playlist, share, or rename one album. Loaders fill the albums list on a background thread, and
 * the main thread then hands it to an AlbumAdapter. Selection, rename lookup and state saving all
 * read the adapter's albums list. That list is also stored on the application object, so a
 * fragment recreated with saved state can skip the query. The sort popup and the rename dialog
 * each write a new value (a sort-order string in AppPreferences, or a new album title through
 * MediaStoreHelper) and then reload; a rename reload also scrolls to the renamed album. One
 * Handler carries the delayed reloads and the fast-scroller hide task, and onDestroyView clears
 * it.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.adapter.AlbumAdapter;
import com.welvelix.musicplayer.adapter.PlaylistSongAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.MyGridLayoutManager;
import com.welvelix.musicplayer.databinding.FragmentAlbumBinding;
import com.welvelix.musicplayer.media.AlbumLoader;
import com.welvelix.musicplayer.media.AlbumSongLoader;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Album;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment gets the album item-menu callback through setEditListener(this). It also gets the
 * rename dialog's button clicks through the onClick it overrides.
 */
public class AlbumsFragment extends BaseFragment implements PlaylistSongAdapter.ItemMenuListener {

    private FragmentAlbumBinding binding;
    private AlbumAdapter albumAdapter;

    /**
     * Scroll state seen on the previous onScrollStateChanged call, so the hide timer is only set
     * when the state changes into idle.
     */
    private int lastScrollState = 0;
    private AppPreferences sortPrefs;

    /**
     * Filled by loadAlbums and LoadAlbumsTask on a background thread. It is cleared and refilled
     * in place and never replaced.
     */
    private List<Album> albums = new ArrayList<>();

    /**
     * This field, editAlbumId and editAlbumName hold a rename in progress. A reload only searches
     * for the renamed album while editAlbumId is above zero and this field is non-null.
     */
    private EditText albumNameEdit;
    private Dialog editDialog;
    private long editAlbumId;
    private String editAlbumName;
    /**
     * True from onResume until onPause.
     */
    private boolean isResumed = false;
    /**
     * Created in onViewCreated. It carries the delayed fast-scroller hide and the delayed sort
     * reloads.
     */
    private Handler handler;
    private PopupWindow sortPopup;

    /**
     * Runs 2000 ms after scrolling settles or the finger lifts. If a drag is in progress when it
     * runs, the scroller stays visible.
     */
    private Runnable hideFastScrollerTask = new Runnable() {

        @Override
        public void run() {
            if (!binding.fastScroller.isDragging) {
                binding.fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Builds an untitled dialog with a transparent background and the keyboard shown, and records
     * the album's id and old name for onClick. The done button's clickable state follows the text
     * as the user types, and onClick checks the same condition again.
     */
    private void showEditAlbumDialog(final long albumId, final String albumName) {
        editDialog = new Dialog(appCompatActivity);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        editDialog.setContentView(R.layout.edit_albumname_layout);
        albumNameEdit = (EditText) editDialog.findViewById(R.id.et_album_name);
        albumNameEdit.setText(albumName);
        albumNameEdit.requestFocus();
        editAlbumId = albumId;
        editAlbumName = albumName;
        albumNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input does not count: "  " has length 2 but trims to 0, so the button is
                // disabled, while "a " enables it.
                if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                    editDialog.findViewById(R.id.btn_Edit_done).setClickable(true);
                } else {
                    editDialog.findViewById(R.id.btn_Edit_done).setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both buttons go to this fragment's onClick, which switches on the view id.
        editDialog.findViewById(R.id.btn_Edit_cancel).setOnClickListener(this);
        editDialog.findViewById(R.id.btn_Edit_done).setOnClickListener(this);
        editDialog.show();
    }

    /**
     * Sets the bottom-up layout animation before notifying the adapter, then schedules it, so the
     * rebound grid animates in.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Runs the album query in the background, then hands the result to the adapter, the
     * application object and the layout animation. update is true only from swipe refresh, so only
     * that path stops the refresh spinner.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadAlbums(final boolean update) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The query runs before the clear, so albums is only empty between clear and
                // addAll, not for the whole query.
                ArrayList<Album> temp = new ArrayList<>(AlbumLoader.getAlbums(appCompatActivity));
                albums.clear();
                albums.addAll(temp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (update) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                // The adapter's list, not albums, is stored on the application object and searched
                // below.
                albumAdapter.setAlbums(albums);
                ((MyBitsApp) appCompatActivity.getApplication()).setAlbums(albumAdapter.albums);
                runLayoutAnimation(binding.recyclerView);

                // After a rename, the reloaded list is searched for the album whose title equals
                // the new name, and scrollToPosition(i) is called with its position. The edit fields are then
                // cleared so later reloads skip this search. Only the first matching title is
                // used, and if none matches the fields stay set.
                if (editAlbumId > 0 && albumNameEdit != null) {
                    String data = "Update title:" + albumNameEdit.getText().toString() + " id:" + editAlbumId;
                    for (int i = 0; i < albumAdapter.albums.size(); i++) {
                        data = "title:" + albumAdapter.albums.get(i).title + " id:" + albumAdapter.albums.get(i).id;
                        // The match is exact and case-sensitive against the text still held by the
                        // dismissed dialog's field. After a rename to "Live", a title "Live"
                        // matches but "live" does not.
                        if (albumAdapter.albums.get(i).title.equals(albumNameEdit.getText().toString())) {
                            data = "Found Pos At:" + i;
                            binding.recyclerView.scrollToPosition(i);
                            editAlbumId = 0;
                            albumNameEdit = null;
                            editAlbumName = null;
                            break;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Collects the song ids of every selected album, one album after another, and optionally
     * shuffles the whole list before unboxing it into an array. Example: positions [3, 1] sort to
     * [1, 3]. An album at 1 with two songs and an album at 3 with one song give three ids, with
     * album 1's songs first. An empty selection gives an empty array.
     */
    private long[] getSongIds(boolean isShufle) {
        final List<Integer> list = albumAdapter.getSelectedPositions();
        // Sorting makes playback follow grid order, whatever order getSelectedPositions returns.
        Collections.sort(list);
        final List<Long> ids = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            long id = albumAdapter.albums.get(list.get(i)).id;
            List<Song> temp = AlbumSongLoader.getSongsByAlbum(appCompatActivity, id);
            for (int j = 0; j < temp.size(); j++)
                ids.add(temp.get(j).id);

        }
        if (isShufle) {

            // The shuffle mixes songs across albums, not only the order of the albums.
            Collections.shuffle(ids);
        }

        long[] idsArray = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++)
            idsArray[i] = ids.get(i);


        return idsArray;
    }

    /**
     * Returns the fragment with an empty argument bundle.
     */
    public static AlbumsFragment newInstance() {
        AlbumsFragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the sort popup at the top corner of the parent fragment's coordinator layout: left for
     * right-to-left layouts, right otherwise. The parent fragment must be a MainFragment. It
     * preselects two radio groups from the stored order; a change in either group writes a new
     * order string and reloads.
     */
    private void showSortMenu() {
        LayoutInflater inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.album_menu_layout, null, false);
        sortPopup = new PopupWindow(popup, getResources().getDimensionPixelSize(R.dimen._190sdp), WindowManager.LayoutParams.WRAP_CONTENT, true);
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            sortPopup.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.LEFT, 0, 0);
        } else {
            sortPopup.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(0x0));

        final RadioGroup group = (RadioGroup) popup.findViewById(R.id.rgSortBy);
        final RadioGroup orderGroup = (RadioGroup) popup.findViewById(R.id.rgOrderBy);

        // The part before " DESC" picks the sort-field button, and the suffix picks descending.
        // Any other stored string leaves both groups unchecked.
        switch (AppPreferences.getInstance(getContext()).getAlbumSortOrder()) {
            case "album_key":
                group.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case "album_key DESC":
                group.check(R.id.sort_by_album);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case "numsongs":
                group.check(R.id.sort_by_tracks);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case "numsongs DESC":
                group.check(R.id.sort_by_tracks);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case "minyear":
                group.check(R.id.sort_by_release_year);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case "minyear DESC":
                group.check(R.id.sort_by_release_year);
                orderGroup.check(R.id.sort_order_desc);
                break;
            case "artist":
                group.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_asc);
                break;
            case "artist DESC":
                group.check(R.id.sort_by_artist);
                orderGroup.check(R.id.sort_order_desc);
                break;
            default:
                break;
        }
        // The listeners are attached after the preselection above, so setting the initial checks
        // writes nothing and does not reload.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.sort_by_album:
                        // The direction comes from the other group. If that group has nothing
                        // checked, getCheckedRadioButtonId returns -1, which is not the ascending
                        // id. Picking tracks then stores "numsongs DESC".
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setAlbumSortOrder("album_key");
                        } else {
                            sortPrefs.setAlbumSortOrder("album_key DESC");
                        }
                        break;
                    case R.id.sort_by_artist:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setAlbumSortOrder("artist");
                        } else {
                            sortPrefs.setAlbumSortOrder("artist DESC");
                        }
                        break;
                    case R.id.sort_by_release_year:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setAlbumSortOrder("minyear");
                        } else {
                            sortPrefs.setAlbumSortOrder("minyear DESC");
                        }
                        break;
                    case R.id.sort_by_tracks:
                        if (orderGroup.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setAlbumSortOrder("numsongs");
                        } else {
                            sortPrefs.setAlbumSortOrder("numsongs DESC");
                        }
                        break;
                }


                // The reload and the dismiss wait 300 ms on the shared handler. onDestroyView
                // clears that handler, so they do not run after the view is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAlbums(false);
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The field comes from the other group. If no field is checked, no case matches
                // and nothing is written, but the delayed reload below still runs.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.sort_by_album:
                        sortPrefs.setAlbumSortOrder(i == R.id.sort_order_asc ? "album_key" : "album_key DESC");
                        break;
                    case R.id.sort_by_artist:
                        sortPrefs.setAlbumSortOrder(i == R.id.sort_order_asc ? "artist" : "artist DESC");
                        break;
                    case R.id.sort_by_release_year:
                        sortPrefs.setAlbumSortOrder(i == R.id.sort_order_asc ? "minyear" : "minyear DESC");
                        break;
                    case R.id.sort_by_tracks:
                        sortPrefs.setAlbumSortOrder(i == R.id.sort_order_asc ? "numsongs" : "numsongs DESC");
                        break;
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAlbums(false);
                        sortPopup.dismiss();
                    }
                }, 300);


            }
        });
    }

    /**
     * Makes a new adapter over albums each time it is called. The layout animation is set before
     * setAdapter and scheduled after it, and both steps happen only while resumed, so a setup
     * while paused shows no animation.
     */
    private void setupAdapter() {

        if (isResumed) {
            LayoutAnimationController animationController =
                    AnimationUtils.loadLayoutAnimation(appCompatActivity,
                            R.anim.grid_layout_animation_from_bottom);
            binding.recyclerView.setLayoutAnimation(animationController);
        }
        albumAdapter = new AlbumAdapter(appCompatActivity, albums);
        albumAdapter.setEditListener(this);
        binding.recyclerView.setAdapter(albumAdapter);
        if (isResumed) {
            binding.recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Closes any open dialog or popup. A null token makes removeCallbacksAndMessages drop every
     * pending callback, including the hide task and sort reloads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((editDialog != null) && (editDialog.isShowing())) {
            editDialog.dismiss();
        }
        if ((sortPopup != null) && (sortPopup.isShowing())) {
            sortPopup.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag blocks the sort menu and the setup animation until onResume() sets it again.
        isResumed = false;

    }

    /**
     * Re-enables swipe refresh, records 3 as the last visited fragment and unlocks adapter clicks,
     * but returns early if no adapter exists yet. It reloads only when MainActivity.adShown or
     * FolderBrowserFragment.playlistChanged is set, and clears the flag it saw. adShown is checked
     * first: if both are set, only adShown is cleared and the recycled view pool is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (binding != null) {
            binding.swipeRefresh.setEnabled(true);
            AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(3);
            if (albumAdapter != null) {
                albumAdapter.clickLocked = false;
            } else {
                return;
            }
            if (MainActivity.adShown) {
                MainActivity.adShown = false;
            } else if (FolderBrowserFragment.playlistChanged) {
                FolderBrowserFragment.playlistChanged = false;
                // Emptying the pool makes the reload bind rows on new views instead of reused
                // ones.
                binding.recyclerView.getRecycledViewPool().clear();
            } else {
                return;
            }
            loadAlbums(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because every later method reads its views.
        binding = FragmentAlbumBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setHasFixedSize(true);
        // Two columns in portrait, three otherwise.
        if (AppUtils.isPortrait(appCompatActivity)) {
            binding.recyclerView.setLayoutManager(new MyGridLayoutManager(appCompatActivity, 2));
        } else {
            binding.recyclerView.setLayoutManager(new MyGridLayoutManager(appCompatActivity, 3));
        }
        // The empty view shows the "no albums found" text when the list has no rows.
        binding.recyclerView.setEmptyView(appCompatActivity, view.findViewById(R.id.list_empty), getString(R.string.no_albums_found));
        binding.fastScroller.setRecyclerView(binding.recyclerView);
        handler = new Handler();
        // The scroller starts hidden. It is shown once a vertical scroll happens with more than 10
        // albums.
        binding.fastScroller.setVisibility(View.GONE);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // For a fling going from dragging to settling to idle, only the step into idle
                // runs this block. It also needs the scroller to be visible and not being dragged.
                if (lastScrollState != newState && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !binding.fastScroller.isDragging) {
                    if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(hideFastScrollerTask);
                        handler.postDelayed(hideFastScrollerTask, 2000);
                        binding.swipeRefresh.setEnabled(true);
                    }
                }
                lastScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy != 0 && albumAdapter != null && albumAdapter.albums != null) {

                    // With 11 albums the scroller shows; with 10 it stays hidden.
                    if (albumAdapter.albums.size() > 10)
                        binding.fastScroller.setVisibility(View.VISIBLE);
                }


            }
        });

        // Lifting the finger from the scroller restarts the 2000 ms hide timer and always
        // re-enables swipe refresh.
        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideFastScrollerTask);
                    handler.postDelayed(hideFastScrollerTask, 2000);
                }
                binding.swipeRefresh.setEnabled(true);
            }
        });

        if (appCompatActivity != null) {
            // A fresh creation queries. With saved state, the list stored on the application
            // object is reused when it is non-null, and the query runs otherwise.
            if (savedInstanceState == null) {
                new LoadAlbumsTask().execute("");
            } else {
                if (((MyBitsApp) appCompatActivity.getApplication()).getAlbums() != null) {
                    albums.clear();
                    albums.addAll(((MyBitsApp) appCompatActivity.getApplication()).getAlbums());
                    setupAdapter();
                } else {
                    new LoadAlbumsTask().execute("");
                }
            }
        }

        // With no item animator, adapter changes apply without per-item animations.
        binding.recyclerView.setItemAnimator(null);

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Album and artist counts are recomputed before the reload. update is true so the
                // spinner stops when the reload ends.
                MediaQueries.countAlbumsAndArtists(appCompatActivity);
                loadAlbums(true);

            }
        });


        // Swipe refresh is off while a finger is down or moving on the scroller, so dragging the
        // scroller cannot start a refresh. Returning false leaves the event to the scroller's own
        // handling.
        binding.fastScroller.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.swipeRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        binding.swipeRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        binding.swipeRefresh.setEnabled(true);
                        break;
                }
                return false;
            }
        });


    }

    @Override
    public void onItemMenuClick(View view, int position) {
        // The id and title come from the adapter's list at the tapped position.
        showEditAlbumDialog(albumAdapter.albums.get(position).id, albumAdapter.albums.get(position).title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sort_by:
                // While paused the item is still consumed but no popup opens.
                if (isResumed) {
                    showSortMenu();
                }
                return true;
            case R.id.action_equalizer:
                Navigator.openEqualizer(appCompatActivity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sortPrefs is needed by the sort listeners, so it must be set before showSortMenu runs.
        sortPrefs = AppPreferences.getInstance(appCompatActivity);
    }

    /**
     * Toggles one album's selection and returns how many albums are now selected.
     */
    public int toggleSelection(int currentIndex) {
        albumAdapter.toggleSelection(currentIndex);
        return albumAdapter.getSelectedCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the adapter's current list in the application so the saved-state branch in
        // onViewCreated can restore it without a query.
        if (albumAdapter != null)
            ((MyBitsApp) appCompatActivity.getApplication()).setAlbums(albumAdapter.albums);
    }

    /**
     * Plays the ids from getSongIds and opens the now-playing screen. The activity must be a
     * MainActivity when it is non-null.
     */
    public void playAlbums(boolean isShufle) {

        PlaybackController.playAll(getSongIds(isShufle), 0, -1, AppUtils2.ListCategory.NA, false);

        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
        Navigator.openNowPlaying(appCompatActivity);

    }

    /**
     * Cancel clears the edit fields. Done with non-blank text closes the dialog; a store write
     * happens only if the text differs from the old name. On success the counts are recomputed,
     * MainActivity.needsRefresh is set and albums reload with the edit fields still set, so the
     * reload can scroll to the renamed album. On failure the fields are cleared and a toast is
     * shown.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_Edit_cancel:
                editDialog.dismiss();
                editAlbumId = 0;
                albumNameEdit = null;
                editAlbumName = null;
                break;
            case R.id.btn_Edit_done:
                if (!TextUtils.isEmpty(albumNameEdit.getText()) && albumNameEdit.getText().toString().trim().length() > 0) {
                    editDialog.dismiss();
                    // The comparison is exact, so "Rock " differs from "Rock", and the text is
                    // written with its trailing space.
                    if (!editAlbumName.equals(albumNameEdit.getText().toString())) {
                        if (MediaStoreHelper.setAlbumForSongs(appCompatActivity, editAlbumId, albumNameEdit.getText().toString())) {
                            MediaQueries.countAlbumsAndArtists(appCompatActivity);
                            MainActivity.needsRefresh = true;
                            loadAlbums(false);
                        } else {
                            editAlbumName = null;
                            editAlbumId = 0;
                            albumNameEdit = null;
                            Toast.makeText(getActivity(), "Edit Not Supported by Device", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter album name", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Puts the selected albums, in grid order, into an intent for AddSongToPlayListActivity with
     * playlist id 0 and the "AlbumMultiple" source tag. The no-animation flag, then the fade
     * override, set the transition.
     */
    public void addToPlaylist() {
        List<Integer> selected = albumAdapter.getSelectedPositions();
        Collections.sort(selected);
        ArrayList<Album> list = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            list.add(albumAdapter.albums.get(selected.get(i)));
        }

        Intent intent = new Intent(appCompatActivity, AddSongToPlayListActivity.class);
        intent.putExtra("selectedPlaylistId", 0);
        intent.putExtra("selectedAlbumList", list);
        intent.putExtra("from_screen", "AlbumMultiple");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        appCompatActivity.startActivity(intent);
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
    }

    /**
     * Drops every selection in the adapter.
     */
    public void clearSelection() {
        albumAdapter.clearSelection();

    }

    /**
     * Gathers the songs of the selected albums in grid order and passes them, with the lowest
     * selected position, to AppUtils.shareSongsChooser. With no selection, get(0) throws; the
     * catch prints the error and nothing else happens.
     */
    public void playSelectedAlbums() {
        try {
            final List<Integer> selected = albumAdapter.getSelectedPositions();
            Collections.sort(selected);
            List<Song> songList = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                long id = albumAdapter.albums.get(selected.get(i)).id;
                songList.addAll(AlbumSongLoader.getSongsByAlbum(appCompatActivity, id));
            }
            AppUtils.shareSongsChooser(appCompatActivity, new ArrayList<>(songList), selected.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the file paths of every song in the selected albums and starts a share through the
     * activity, which must be a ShareOverlayActivity. If there are no paths, a toast is shown
     * instead. The stop-sharing dialog below is shown whether the share started, was skipped or
     * threw.
     */
    public void shareSelectedAlbums() {
        try {
            final List<Integer> selected = albumAdapter.getSelectedPositions();
            Collections.sort(selected);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                long id = albumAdapter.albums.get(selected.get(i)).id;
                list.addAll(AlbumSongLoader.getSongPathsByAlbum(appCompatActivity, id));
            }
            if (!list.isEmpty()) {
                ((ShareOverlayActivity) appCompatActivity).startShare("a", list, null, false);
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
     * The first load: it fills albums on a background thread, then builds a new adapter on the
     * main thread and shows the scroller when there are more than 10 albums. Unlike loadAlbums, it
     * creates the adapter and does not store the list on the application object.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAlbumsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            if (appCompatActivity != null) {
                albums.clear();
                albums.addAll(AlbumLoader.getAlbums(appCompatActivity));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (appCompatActivity != null) {
                setupAdapter();
                if (albumAdapter != null && albumAdapter.albums != null) {
                    if (albumAdapter.albums.size() > 10)
                        binding.fastScroller.setVisibility(View.VISIBLE);
                }

            }
        }
    }


}
