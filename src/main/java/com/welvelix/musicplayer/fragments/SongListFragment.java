/*
 * Shows every song on the device in a RecyclerView and runs the actions a user picks for the songs
 * selected in it: play, shuffle, queue, add to playlist, delete, share, ringtone and tag editing.
 * The list comes from the copy cached on MyBitsApp when one exists, and otherwise from
 * MediaQueries.getSongs on a background task. The songs field is handed to SongAdapter2, and each
 * load clears and refills it in place. reloadSongs runs after a swipe refresh, after a sort
 * change, after a tag edit, and from onResume when MainActivity.needsRefresh or
 * FolderBrowserFragment.dataChanged is set. The sort popup stores a MediaStore column name,
 * optionally followed by " DESC", in AppPreferences before it reloads. A fast scroller appears
 * while lists of more than 10 songs scroll and hides 2000 ms after scrolling stops.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.adapter.SongAdapter2;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.SongFragmentBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.EditSongDialog;
import com.welvelix.musicplayer.dialogs.RatingDialog;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Several actions cast appCompatActivity to MainActivity, and shareSongs casts it to
 * ShareOverlayActivity, so the host activity must be of those types for these actions to run.
 */
public class SongListFragment extends BaseFragment {

    /**
     * Replaced by a new instance on every setupAdapter call and null until the first one. The
     * selection actions, editTags, setAsRingtone and reloadSongs dereference it directly, so they
     * must only run after the list has been set up.
     */
    private SongAdapter2 adapter;
    /**
     * Assigned in onCreate and read by both sort listeners when they store the chosen order.
     */
    private AppPreferences prefs;
    /**
     * Holds the popup from the latest showSortMenu call, so the delayed runnable posted by either
     * radio group can dismiss it after the reload starts.
     */
    private PopupWindow sortPopup;
    /**
     * True only between onResume() and onPause(). It gates the sort menu and whether setupAdapter sets up
     * layout animations.
     */
    private boolean isResumed = false;

    /**
     * Created in onViewCreated. All posting and cancelling of hideScrollerRunnable goes through
     * this one handler, so removeCallbacks can drop a hide that is already pending.
     */
    private Handler handler;
    /**
     * Set in onCreateView. Every view is reached through it, and onResume returns early while it
     * is still null.
     */
    private SongFragmentBinding binding;

    /**
     * The same list object is given to SongAdapter2, so it is never reassigned, only cleared and
     * refilled. SongLoader refills it from its background thread, while reloadSongs refills it on
     * the main thread.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    /**
     * Last state seen by onScrollStateChanged, so the idle branch runs only when the state
     * actually changes to idle, not on repeated idle reports.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Content URI of the song most recently passed to AppUtils2.setRingtone, kept so
     * onActivityResult can hand it to handleWriteSettingsResult when the result arrives.
     */
    private Uri lastUri;


    /**
     * Posted 2000 ms after scrolling goes idle or the fast scroller is released. It checks
     * isDragging again when it runs, because the user may have grabbed the scroller during that
     * delay. INVISIBLE keeps the scroller's layout space, unlike the GONE used at setup.
     */
    private Runnable hideScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!binding.fastScroller.isDragging) {
                binding.fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * Replays the fall-down animation over the whole list. It clears MainActivity.needsRefresh
     * afterwards so onResume() does not reload again for the same change. It throws if the RecyclerView
     * has no adapter yet.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_fall_down);

        recyclerView.setLayoutAnimation(controller);
        // Every row is rebound so the fall-down animation applies to the new items, then
        // scheduleLayoutAnimation runs it on the next layout pass.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

        MainActivity.needsRefresh = false;
    }


    // Collects the ids at the selected positions, in ascending position order, then shuffles
    // them when asked.
    private long[] getSongIds(boolean shuffle) {
        List<Integer> positions = adapter.getSelectedPositions();
        Collections.sort(positions);

        List<Long> ids = new ArrayList<>();

        // The array is indexed by adapter position. For example, selected positions [4, 1] are
        // sorted to [1, 4] and yield {orderedIds[1], orderedIds[4]} before any shuffle.
        long[] orderedIds = adapter.getShuffledSongIds(false);

        for (int i = 0; i < positions.size(); i++) {
            ids.add(orderedIds[positions.get(i)]);
        }
        if (shuffle) Collections.shuffle(ids);

        // Unboxes into the long[] that PlaybackController and AddToPlaylistDialog take.
        long[] songs = new long[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            songs[i] = ids.get(i);
        }
        return songs;
    }


    /**
     * Builds a new SongAdapter2 over the shared songs list and attaches it to the RecyclerView. A
     * layout animation is attached only while the fragment is resumed, and dataReload decides
     * whether that animation starts at once or 240 ms later.
     */
    private void setupAdapter(boolean dataReload) {

        adapter = new SongAdapter2(appCompatActivity, songs, this);

        if (isResumed) {
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(appCompatActivity, R.anim.layout_anim_fall_down);
            binding.recyclerView.setLayoutAnimation(animationController);
        }
        binding.recyclerView.setAdapter(adapter);

        // The else pairs with the inner if. When resumed without a data reload, the animation
        // starts immediately; when not resumed, no animation is scheduled at all.
        if (isResumed) if (dataReload) {
            // With fresh data the animation starts 240 ms later. Activity, isAdded() and binding are
            // checked again because the view may be gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (appCompatActivity != null) if (isAdded()) if (binding != null)
                        binding.recyclerView.scheduleLayoutAnimation();

                }
            }, 240);
        } else {
            binding.recyclerView.scheduleLayoutAnimation();
        }



        binding.recyclerView.addItemDecoration(new ListDividerDecoration(appCompatActivity, 1));
    }

    /**
     * Sets an empty Bundle so getArguments() is never null for this fragment.
     */
    public static SongListFragment newInstance() {
        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Inflates a focusable popup with two radio groups, one for the column and one for the
     * direction, and anchors it to the parent MainFragment's coordinatorLayout. That means
     * getParentFragment() must be a MainFragment. It preselects both groups from the stored order
     * and writes a new order on any change.
     */
    @SuppressLint("RtlHardcoded")
    private void showSortMenu() {
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View popupView = inflater.inflate(R.layout.menu_list_layout, null, false);

        sortPopup = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen._160sdp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);

        // Anchor the menu to the top corner on the side where the toolbar actions are
        if (getResources().getConfiguration().getLayoutDirection() == 1)
            sortPopup.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.LEFT, 0,0);
        else
            sortPopup.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.RIGHT, 0,0);

        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RadioGroup rgSortBy = (RadioGroup) popupView.findViewById(R.id.rgSortBy);
        RadioGroup rgOrderBy = (RadioGroup) popupView.findViewById(R.id.rgOrderBy);


        // Maps the stored value back onto the two groups. For example, DURATION + " DESC" checks
        // sort_by_time and sort_order_desc. A value that matches no case leaves both groups
        // unchecked.
        switch (AppPreferences.getInstance(getContext()).getSongSortOrder()) {
            case MediaStore.Audio.Media.TITLE:
                rgSortBy.check(R.id.sort_by_title);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.TITLE + " DESC":
                rgSortBy.check(R.id.sort_by_title);
                rgOrderBy.check(R.id.sort_order_desc);
                break;

            case MediaStore.Audio.Media.DURATION:
                rgSortBy.check(R.id.sort_by_time);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.DURATION + " DESC":
                rgSortBy.check(R.id.sort_by_time);
                rgOrderBy.check(R.id.sort_order_desc);
                break;

            case MediaStore.Audio.Media.SIZE:
                rgSortBy.check(R.id.sort_by_size);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.SIZE + " DESC":
                rgSortBy.check(R.id.sort_by_size);
                rgOrderBy.check(R.id.sort_order_desc);
                break;

            case MediaStore.Audio.Media.ALBUM:
                rgSortBy.check(R.id.sort_by_album);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.ALBUM + " DESC":
                rgSortBy.check(R.id.sort_by_album);
                rgOrderBy.check(R.id.sort_order_desc);
                break;

            case MediaStore.Audio.Media.ARTIST:
                rgSortBy.check(R.id.sort_by_artist);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.ARTIST + " DESC":
                rgSortBy.check(R.id.sort_by_artist);
                rgOrderBy.check(R.id.sort_order_desc);
                break;

            case MediaStore.Audio.Media.DATE_ADDED:
                rgSortBy.check(R.id.sort_by_date_added);
                rgOrderBy.check(R.id.sort_order_asc);
                break;

            case MediaStore.Audio.Media.DATE_ADDED + " DESC":
                rgSortBy.check(R.id.sort_by_date_added);
                rgOrderBy.check(R.id.sort_order_desc);
                break;


        }


        // Changing the column keeps the current direction. For example, choosing album while
        // sort_order_desc is checked stores ALBUM + " DESC". Any state other than sort_order_asc,
        // including no direction checked, counts as descending.
        rgSortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sort_by_title:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.TITLE);
                        else
                            prefs.setSongSortOrder(Media.TITLE + " DESC");
                        break;
                    case R.id.sort_by_time:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.DURATION);
                        else
                            prefs.setSongSortOrder(Media.DURATION + " DESC");
                        break;
                    case R.id.sort_by_size:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.SIZE);
                        else
                            prefs.setSongSortOrder(Media.SIZE + " DESC");
                        break;
                    case R.id.sort_by_album:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.ALBUM);
                        else
                            prefs.setSongSortOrder(Media.ALBUM + " DESC");
                        break;
                    case R.id.sort_by_artist:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.ARTIST);
                        else
                            prefs.setSongSortOrder(Media.ARTIST + " DESC");
                        break;
                    case R.id.sort_by_date_added:
                        if (rgOrderBy.getCheckedRadioButtonId() == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.DATE_ADDED);
                        else
                            prefs.setSongSortOrder(Media.DATE_ADDED + " DESC");
                        break;
                }

                // Each check change posts its own delayed reload and dismiss. Two quick changes
                // therefore reload twice, and each reload reads whatever order was stored last.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadSongs(false);
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });

        // Mirrors the column listener: the direction comes from checkedId and the column from
        // rgSortBy. If no column is checked, no order is stored, but the delayed reload still
        // runs.
        rgOrderBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgSortBy.getCheckedRadioButtonId()) {
                    case R.id.sort_by_title:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.TITLE);
                        else
                            prefs.setSongSortOrder(Media.TITLE + " DESC");
                        break;
                    case R.id.sort_by_time:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.DURATION);
                        else
                            prefs.setSongSortOrder(Media.DURATION + " DESC");
                        break;
                    case R.id.sort_by_size:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.SIZE);
                        else
                            prefs.setSongSortOrder(Media.SIZE + " DESC");
                        break;
                    case R.id.sort_by_album:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.ALBUM);
                        else
                            prefs.setSongSortOrder(Media.ALBUM + " DESC");
                        break;
                    case R.id.sort_by_artist:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.ARTIST);
                        else
                            prefs.setSongSortOrder(Media.ARTIST + " DESC");
                        break;
                    case R.id.sort_by_date_added:
                        if (checkedId == R.id.sort_order_asc)
                            prefs.setSongSortOrder(Media.DATE_ADDED);
                        else
                            prefs.setSongSortOrder(Media.DATE_ADDED + " DESC");
                        break;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadSongs(false);
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the isResumed gate so the sort menu cannot open, and setupAdapter attaches no
        // animations, while the fragment is paused.
        isResumed = false;
    }

    /**
     * Records fragment 1 as the last visited. If the view exists, it re-enables pull-to-refresh,
     * handles pending refresh flags and counts the visit for the rating prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(1);

        // Returning here also skips the open-count increment, so only visits that have a view are
        // counted.
        if (binding == null) {
            return;
        }

        binding.swipeRefresh.setEnabled(true);

        // MainActivity.needsRefresh wins over FolderBrowserFragment.dataChanged. When both are
        // set, only needsRefresh is cleared here and dataChanged waits for a later pass. Nothing
        // reloads while adapter is null.
        if (!isDetached()) {
            if (adapter != null) {
                // Clears the adapter's playRequested flag each time the fragment returns to the
                // foreground.
                adapter.playRequested = false;

                if (MainActivity.needsRefresh) {
                    MainActivity.needsRefresh = false;

                    reloadSongs(false);

                } else if (FolderBrowserFragment.dataChanged) {
                    FolderBrowserFragment.dataChanged = false;

                    // Drops the cached row views so the reload binds fresh ones instead of reusing
                    // views from before the folder change.
                    binding.recyclerView.getRecycledViewPool().clear();

                    reloadSongs(false);
                }
            }

            // Ask for a rating on every third visit until the app has been reviewed
            AppPreferences.getInstance(appCompatActivity).setOpenCount(AppPreferences.getInstance(appCompatActivity).getOpenCount() + 1);
            // For example, open counts 3, 6 and 9 show the dialog while the app is not reviewed.
            // isAdded() is checked because getChildFragmentManager needs an attached fragment.
            if ((AppPreferences.getInstance(appCompatActivity).getOpenCount() % 3 == 0) && !AppPreferences.getInstance(appCompatActivity).isAppReviewed() && isAdded()) {
                RatingDialog.newInstance().show(getChildFragmentManager(), "RateApp");
            }
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because every later callback reaches the views through
        // it.
        binding = SongFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes lastUri from the most recent setAsRingtone or playSelected call, so the result
        // can be tied back to that song.
        AppUtils2.handleWriteSettingsResult(appCompatActivity, requestCode, lastUri);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the list, fast scroller and swipe refresh, then fills the list either from the
        // application cache or through SongLoader.
        super.onViewCreated(view, savedInstanceState);

        // Adapter changes do not resize the RecyclerView itself, so item changes do not force a
        // full relayout of its parent.
        binding.recyclerView.setHasFixedSize(true);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(appCompatActivity);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.fastScroller.setRecyclerView(binding.recyclerView);
        binding.recyclerView.setEmptyView(appCompatActivity, view.findViewById(R.id.list_empty), getString(R.string.no_songs_found));


        handler = new Handler();

        // The scroller starts GONE and only becomes visible from onScrolled or SongLoader, and
        // only for more than 10 songs.
        binding.fastScroller.setVisibility(View.GONE);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hide the fast scroller a while after scrolling stops
                if (scrollState != newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!binding.fastScroller.isDragging) {
                            if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                                // Removing the pending hide first keeps a single hide queued, so
                                // the 2000 ms delay restarts from the latest idle.
                                handler.removeCallbacks(hideScrollerRunnable);
                                handler.postDelayed(hideScrollerRunnable, 2000);
                                binding.swipeRefresh.setEnabled(true);
                            }
                        }
                    }
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only vertical movement counts. A list of 10 or fewer songs never shows the
                // scroller from scrolling.
                if (dy != 0) {
                    if (adapter != null) {
                        if (adapter.songs != null) {
                            if (adapter.songs.size() > 10) {
                                binding.fastScroller.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                // Releasing the scroller re-arms the same 2000 ms hide as an idle scroll, and
                // swipe refresh is re-enabled even if the scroller was already hidden.
                if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideScrollerRunnable);
                    handler.postDelayed(hideScrollerRunnable, 2000);
                }
                binding.swipeRefresh.setEnabled(true);
            }
        });


        // Reuse the song list cached in the application when there is one
        if (((MyBitsApp) appCompatActivity.getApplication()).getSongs() != null) {
            // The copy is shallow: the Song objects are shared with the application cache, so
            // resetting isSelected also clears it there. This keeps a recreated list from showing
            // a stale selection.
            List<Song> buffer = new ArrayList<>(((MyBitsApp) appCompatActivity.getApplication()).getSongs());
            for (int i = 0; i < buffer.size(); i++) {
                buffer.get(i).isSelected = false;
            }
            songs.clear();
            songs.addAll(buffer);
            // The data is already in memory, so there is no 240 ms delay before the animation.
            setupAdapter(false);

        } else {
            // SongLoader ignores its string argument.
            new SongLoader().execute("");
        }

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadSongs needs an adapter, so before the first load finishes, the spinner is
                // stopped at once instead.
                if (adapter == null) {
                    binding.swipeRefresh.setRefreshing(false);
                    return;
                }
                reloadSongs(true);
            }
        });

        // Keep the pull-to-refresh gesture from firing while the fast scroller is dragged
        binding.fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();
                if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
                    binding.swipeRefresh.setEnabled(false);
                } else {
                    binding.swipeRefresh.setEnabled(true);
                }
                // Returning false leaves the event to the fast scroller's own touch handling. Only
                // the swipe-refresh enable state is changed here.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sort_by:
                if (isResumed) {
                    // The sort popup is shown only while resumed, but the item is still reported
                    // as handled.
                    showSortMenu();
                }
                return true;
            case R.id.mnuShuffle:
                // Shuffle plays the whole list from the adapter, not just the selection, and then
                // opens the now-playing screen.
                PlaybackController.playAll(adapter.getShuffledSongIds(true),
                        0, -1, AppUtils2.ListCategory.NA, false);
                Navigator.openNowPlaying(appCompatActivity);
                return true;

            case R.id.mnuAssistant:
                Navigator.openVoiceAssistant(appCompatActivity);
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
        prefs = AppPreferences.getInstance(appCompatActivity);
    }

    /**
     * Opens the tag editor for the song at this position in the adapter's list. On save, it sets
     * two MainActivity flags, reloads the list and scrolls toward the edited song.
     */
    public void editTags(int position) {
        EditSongDialog dialog = EditSongDialog.newInstance(adapter.songs.get(position));
        dialog.setListener(new EditSongDialog.EditSongListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSongUpdated(Song song) {
                // These MainActivity flags are set to true on every save, before the detached
                // check.
                MainActivity.adShown = true;
                MainActivity.appStarted = true;

                if (!isDetached()) {
                    // reloadSongs only starts a background task. The index lookup below therefore
                    // searches the adapter's list as it is before that reload finishes, and -1
                    // skips the scrollToPosition() call.
                    reloadSongs(false);

                    int index = adapter.songs.indexOf(song);
                    if (index > -1) {
                        binding.recyclerView.scrollToPosition(index);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "EditTags");
    }

    public void setAsRingtone(int position) {
        Song song = adapter.songs.get(position);
        lastUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(appCompatActivity, lastUri, song);
    }


    /**
     * Puts the adapter's current list on the application object, so a recreated fragment can reuse
     * it in onViewCreated instead of querying again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            ((MyBitsApp) appCompatActivity.getApplication()).setSongs(adapter.songs);
        }
    }

    /**
     * Tells MainActivity which set of flags fits the selection size: more than one song selected
     * gives (false, false, true), exactly one gives (true, true, false), and none leaves the flags
     * unchanged. A negative position, a finishing activity or a detached fragment skips the
     * update.
     */
    public void updateAfterRemoval(int position) {
        if (position > -1) {
            if (appCompatActivity != null) if (!appCompatActivity.isFinishing()) if (isAdded()) {
                if (adapter.getSelectedCount() > 1)
                    ((MainActivity) appCompatActivity).setPlaybackFlags(false, false, true);
                else if (adapter.getSelectedCount() > 0)
                    ((MainActivity) appCompatActivity).setPlaybackFlags(true, true, false);
            }
        }
    }

    /**
     * Toggles the row's selection mark; the song itself stays in the list.
     */
    public int removeSong(int position) {
        adapter.toggleSelection(position);

        updateAfterRemoval(position);

        // Returns how many songs are selected after the toggle.
        return adapter.getSelectedCount();
    }

    /**
     * Plays the selected songs from the first id, in list order or shuffled, then shows the
     * stop-sharing dialog and opens the now-playing screen.
     */
    public void playSongs(boolean shuffle) {
        PlaybackController.playAll(getSongIds(shuffle), 0, -1, AppUtils2.ListCategory.NA, false);

        if (appCompatActivity != null)
            ((MainActivity) appCompatActivity).showStopSharingDialog();

        Navigator.openNowPlaying(appCompatActivity);
    }

    /**
     * Reruns the full song query on a background task and swaps the result into the list. When
     * fromRefresh is true, it also stops the swipe spinner.
     */
    @SuppressLint("StaticFieldLeak")
    public void reloadSongs(final boolean fromRefresh) {
        // The adapter must already exist, since updateSongs is called on it after loading. The
        // shared songs list and the application cache are both replaced on the main thread.
        new AsyncTask<Void, Void, Void>() {
            // Stays null when the background step skipped the query. The swap is then skipped, but
            // the animation and spinner reset still run if the activity is still there.
            private ArrayList<Song> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                if (appCompatActivity != null) if (!appCompatActivity.isFinishing()) {
                    // Copies the query result into this task's own list, so the shared songs list
                    // is only touched later on the main thread.
                    loaded = new ArrayList<>(MediaQueries.getSongs(appCompatActivity));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (appCompatActivity != null) if (!appCompatActivity.isFinishing()) {
                    if (loaded != null) {
                        songs.clear();
                        songs.addAll(loaded);
                        adapter.setSongs(songs);
                        ((MyBitsApp) appCompatActivity.getApplication()).setSongs(adapter.songs);
                    }
                    // runLayoutAnimation also clears MainActivity.needsRefresh, so a reload
                    // started here satisfies a pending refresh as well.
                    runLayoutAnimation(binding.recyclerView);
                    if (fromRefresh) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                }
            }
        }.execute();
    }

    /**
     * First load when no cached list exists. Unlike reloadSongs, it refills songs directly inside
     * doInBackground, then builds the adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class SongLoader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... strings) {
            if (appCompatActivity != null) if (!appCompatActivity.isFinishing()) {
                songs.clear();
                songs.addAll(MediaQueries.getSongs(appCompatActivity));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Passing true delays the fall-down animation by 240 ms.
            if (appCompatActivity != null) setupAdapter(true);

            // Shows the scroller right away for more than 10 songs, without waiting for a scroll.
            // The hide timer is armed only by a later idle or touch up.
            if (adapter != null)
                if (adapter.songs.size() > 10) binding.fastScroller.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds every row after 100 ms. It does nothing if the adapter has not been created yet.
     */
    public void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }, 100);
    }


    public void playNext() {
        // Hands the selected ids, in list order, to PlaybackController.playNext, then shows the
        // stop-sharing dialog.
        PlaybackController.playNext(appCompatActivity, getSongIds(false), -1, AppUtils2.ListCategory.NA);
        if (appCompatActivity != null)
            ((MainActivity) appCompatActivity).showStopSharingDialog();
    }

    public void addToQueue() {
        // Same as playNext, except the selected ids go to PlaybackController.enqueue.
        PlaybackController.enqueue(appCompatActivity, getSongIds(false), -1, AppUtils2.ListCategory.NA);
        if (appCompatActivity != null)
            ((MainActivity) appCompatActivity).showStopSharingDialog();
    }

    /**
     * Uses only the first entry that getSelectedPositions returns and sets that song as the
     * ringtone, exactly as setAsRingtone does. At least one song must be selected.
     */
    public void playSelected() {
        Song song = adapter.songs.get(adapter.getSelectedPositions().get(0));
        lastUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        AppUtils2.setRingtone(appCompatActivity, lastUri, song);
        ((MainActivity) Objects.requireNonNull(getActivity())).showStopSharingDialog();
    }

    public void addToPlaylist() {
        // The dialog receives the selected ids in list order and is shown on the activity's
        // fragment manager.
        AddToPlaylistDialog.newInstance(getSongIds(false)).show(appCompatActivity.getSupportFragmentManager(), "ADD_PLAYLIST");
    }

    /**
     * After clearSelection, passing 0 gets past the position check in updateAfterRemoval, and with
     * no songs selected, neither flag update runs.
     */
    public void clearSongs() {
        adapter.clearSelection();
        updateAfterRemoval(0);
    }

    public void deleteSongs() {
        ArrayList<Long> ids = new ArrayList<>();

        // The song that is currently playing is never deleted
        for (int i = 0; i < adapter.getSelectedCount(); i++) {
            if (adapter.songs.get(adapter.getSelectedPositions().get(i)).id != PlaybackController.getCurrentAudioId(appCompatActivity))
                ids.add(adapter.songs.get(adapter.getSelectedPositions().get(i)).id);
        }

        // For example, if positions 2 and 5 are selected and the song at 5 is playing, only the id
        // at 2 goes to the dialog. An empty list, from no selection or only the playing song,
        // shows the toast instead.
        if (!ids.isEmpty()) {
            AppUtils2.showDeleteSongsDialog(appCompatActivity, ids, adapter);
        } else {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
            Toast.makeText(appCompatActivity, getString(R.string.can_not_delete_current_song), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the selected songs in list order and passes them, along with the lowest selected
     * position, to AppUtils.shareSongsChooser. Any exception is printed and swallowed; with no
     * selection, get(0) throws and nothing opens.
     */
    public void showSongInfo() {
        try {
            List<Integer> selPositions = adapter.getSelectedPositions();
            Collections.sort(selPositions);

            ArrayList<Song> selSongs = new ArrayList<>();
            for (int i = 0; i < selPositions.size(); i++)
                selSongs.add(adapter.songs.get(selPositions.get(i)));

            AppUtils.shareSongsChooser(appCompatActivity, selSongs, selPositions.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the data field of each selected song in list order and starts sharing through the
     * host activity. Failures are printed and swallowed, and the stop-sharing dialog is shown
     * whether sharing started or not.
     */
    public void shareSongs() {
        try {
            List<Integer> selPositions = adapter.getSelectedPositions();
            Collections.sort(selPositions);

            ArrayList<String> songPaths = new ArrayList<>();

            for (int i = 0; i < selPositions.size(); i++)
                songPaths.add(adapter.songs.get(selPositions.get(i)).data);

            ((ShareOverlayActivity) appCompatActivity).startShare("a", songPaths, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appCompatActivity != null)
            ((MainActivity) appCompatActivity).showStopSharingDialog();
    }
}
