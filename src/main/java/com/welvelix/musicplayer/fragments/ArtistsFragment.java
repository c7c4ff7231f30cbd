/*
 * Shows the device's artists in a list that can be sorted, refreshed, renamed and acted on in
 * bulk. Artists load on a background AsyncTask into the shared artists list. The ArtistAdapter
 * renders that list, and it is also stored on the MyBitsApp application object so a recreated view
 * can reuse it. The sort popup writes a sort key to AppPreferences and reloads. The rename dialog
 * keeps the edited artist in three fields, which loadArtists uses to scroll to the renamed row and
 * then clears. Bulk actions read the adapter's selected positions in ascending order and gather
 * each artist's songs through ArtistSongLoader.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.adapter.ArtistAdapter;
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
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.FragmentArtistBinding;
import com.welvelix.musicplayer.media.ArtistLoader;
import com.welvelix.musicplayer.media.ArtistSongLoader;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Artist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ArtistsFragment extends BaseFragment implements PlaylistSongAdapter.ItemMenuListener {
    /**
     * True between onResume and onPause. It decides whether setupAdapter plays the layout
     * animation and whether the sort menu may open.
     */
    private boolean isResumed = false;
    private FragmentArtistBinding binding;
    private AppPreferences sortPrefs;
    /**
     * Last scroll state seen by the listener, so the fast-scroller logic reacts only when the
     * state changes to idle (0).
     */
    private int scrollState = 0;
    private ArtistAdapter artistAdapter;
    /**
     * Shared backing list: the adapter is built on this object, and loaders clear and refill it in
     * place rather than replacing the reference.
     */
    private List<Artist> artists = new ArrayList<>();
    /**
     * Hides the fast scroller unless it is being dragged. It is posted on handler with a 2000 ms
     * delay after scrolling settles or a touch on the scroller ends.
     */
    private Runnable hideFastScrollerRunnable;
    private Handler handler;
    private PopupWindow sortPopupWindow;
    private Dialog editDialog;
    private EditText editArtistNameView;
    /**
     * editArtistId, editArtistNameView and editArtistName hold the rename in progress. A positive
     * id with a non-null view tells loadArtists to scroll to the new name, and all three are reset
     * on cancel, on a failed rename or after that scroll.
     */
    private long editArtistId;
    private String editArtistName;

    /**
     * The runnable is created here but reads binding only when it runs, which happens only from
     * handlers posted after onViewCreated.
     */
    public ArtistsFragment() {
        hideFastScrollerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!binding.fastScroller.isDragging) {
                    binding.fastScroller.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Replays the fall-down animation after a data change. The controller is set first, then the
     * rebind and scheduleLayoutAnimation let the next layout animate. Throws NullPointerException
     * if the RecyclerView has no adapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_fall_down);

        recyclerView.setLayoutAnimation(controller);
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Reloads all artists and refreshes the list. When isSwipeRefresh is true, the pull-to-refresh
     * spinner is stopped once the new data arrives.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadArtists(final boolean isSwipeRefresh) {
        new AsyncTask<Void, Void, List<Artist>>() {
            @Override
            protected List<Artist> doInBackground(Void... Unit) {
                // The query result is copied here and the shared list is replaced on the main
                // thread, so if the loader throws, the previous artists stay in place.
                return new ArrayList<>(ArtistLoader.getAllArtists(appCompatActivity));
            }

            @Override
            protected void onPostExecute(List<Artist> newArtists) {
                // Clearing and refilling keeps the same list object the adapter was created with.
                artists.clear();
                artists.addAll(newArtists);

                if (isSwipeRefresh) {
                    binding.swipeRefresh.setRefreshing(false);
                }

                // The adapter's list is then stored on the application object, so onViewCreated
                // can restore it after recreation without querying again.
                artistAdapter.setArtists(artists);
                ((MyBitsApp) appCompatActivity.getApplication()).setArtists(artistAdapter.artists);

                runLayoutAnimation(binding.recyclerView);
                // After a rename, scroll to the artist with the new name
                if (editArtistId > 0 && editArtistNameView != null) {
                    // Matching is by exact name against the text still in the dialog's EditText,
                    // so renaming to Band scrolls to the first row named Band. If no row matches,
                    // the rename fields stay set and the next load tries again.
                    for (int i = 0; i < artistAdapter.artists.size(); i++) {
                        if (artistAdapter.artists.get(i).name.equals(editArtistNameView.getText().toString())) {
                            binding.recyclerView.scrollToPosition(i);
                            editArtistId = 0;
                            editArtistNameView = null;
                            editArtistName = null;
                            break;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds a flat array of song ids for the selected artists. Positions are sorted ascending so
     * artists keep list order, each artist's songs are appended as ArtistSongLoader returns them,
     * and the whole list is shuffled only when asked. Example: selected positions [4, 1] become
     * [1, 4], so artist 1's songs come first. With nothing selected the result is an empty array.
     */
    private long[] getSongIds(boolean isShuffleSongs) {
        List<Integer> selected = artistAdapter.getSelectedPositions();
        Collections.sort(selected);

        List<Long> songIdList = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {

            long artistID = artistAdapter.artists.get(selected.get(i)).id;

            List<Song> songList = ArtistSongLoader.getSongsByArtist(appCompatActivity, artistID);
            for (int j = 0; j < songList.size(); j++) {
                songIdList.add(songList.get(j).id);
            }

        }
        if (isShuffleSongs) {
            Collections.shuffle(songIdList);
        }
        // Unboxes into a primitive array because callers pass the result straight to
        // PlaybackController.playAll.
        long[] songIds = new long[songIdList.size()];
        for (int i = 0; i < songIdList.size(); i++) {
            songIds[i] = songIdList.get(i);
        }
        return songIds;
    }

    /**
     * Factory with an empty argument Bundle; nothing in this fragment reads its arguments.
     */
    public static ArtistsFragment newInstance() {
        ArtistsFragment fragment = new ArtistsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a popup with two radio groups, one for the sort field and one for the direction,
     * preselected from the stored sort key. Changing either group writes the combined key, then
     * reloads and closes the popup.
     */
    @SuppressLint({"InflateParams", "RtlHardcoded"})
    @SuppressWarnings({"RedundantCast", "ConstantConditions"})
    private void showSortMenu() {
        LayoutInflater inflate = Objects.requireNonNull((LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflate.inflate(R.layout.artist_menu_layout, null, false);
        sortPopupWindow = new PopupWindow(view,
                getResources().getDimensionPixelSize(R.dimen._190sdp),
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        sortPopupWindow.setAnimationStyle(R.style.dialog_animation_fade);
        // The popup is pinned to the top end side: top-left in right-to-left layouts, top-right
        // otherwise. The cast throws ClassCastException unless getParentFragment() returns a MainFragment.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            sortPopupWindow.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.LEFT, 0, 0);
        } else {
            sortPopupWindow.showAtLocation(((MainFragment) getParentFragment()).binding.coordinatorLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RadioGroup sortGroup = view.findViewById(R.id.rgSortBy);
        final RadioGroup sortOrder = view.findViewById(R.id.rgOrderBy);

        // Maps the stored key back onto the two radio groups; a key not listed here leaves both
        // groups unchecked.
        String order = AppPreferences.getInstance(getContext()).getArtistSortOrder();
        switch (order) {
            case "artist_key":
                sortGroup.check(R.id.sort_by_artist);
                sortOrder.check(R.id.sort_order_asc);
                break;
            case "artist_key DESC":
                sortGroup.check(R.id.sort_by_artist);
                sortOrder.check(R.id.sort_order_desc);
                break;
            case "number_of_tracks":
                sortGroup.check(R.id.sort_by_tracks);
                sortOrder.check(R.id.sort_order_asc);
                break;

            case "number_of_tracks DESC":
                sortGroup.check(R.id.sort_by_tracks);
                sortOrder.check(R.id.sort_order_desc);
                break;
            case "number_of_albums":
                sortGroup.check(R.id.sort_by_album);
                sortOrder.check(R.id.sort_order_asc);
                break;
            case "number_of_albums DESC":
                sortGroup.check(R.id.sort_by_album);
                sortOrder.check(R.id.sort_order_desc);
                break;
        }

        // Listeners are attached only after the preselection above, so checking the stored values
        // neither writes a preference nor reloads. The key joins the field picked here with the
        // direction checked in the other group: by tracks with descending checked stores
        // number_of_tracks DESC. If no direction is checked, the else branches store the DESC
        // variant.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.sort_by_artist:
                        if (sortOrder.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("artist_key");
                        } else {
                            sortPrefs.setArtistSortOrder("artist_key DESC");
                        }

                        break;
                    case R.id.sort_by_tracks:

                        if (sortOrder.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("number_of_tracks");
                        } else {
                            sortPrefs.setArtistSortOrder("number_of_tracks DESC");
                        }

                        break;
                    case R.id.sort_by_album:
                        if (sortOrder.getCheckedRadioButtonId() == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("number_of_albums");
                        } else {
                            sortPrefs.setArtistSortOrder("number_of_albums DESC");
                        }
                        break;
                    default:
                        break;
                }

                // Reloads and dismisses the popup 300 ms after the change, through a new Handler
                // created on the calling thread for each change.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadArtists(false);
                        sortPopupWindow.dismiss();
                    }
                }, 300);

            }
        });
        sortOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Here the direction comes from the event and the field from the other group. If
                // no field is checked, the default branch writes nothing, but the delayed reload
                // and dismiss below still run.
                switch (sortGroup.getCheckedRadioButtonId()) {
                    case R.id.sort_by_artist:

                        if (checkedId == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("artist_key");
                        } else {
                            sortPrefs.setArtistSortOrder("artist_key DESC");
                        }
                        break;
                    case R.id.sort_by_tracks:
                        if (checkedId == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("number_of_tracks");
                        } else {
                            sortPrefs.setArtistSortOrder("number_of_tracks DESC");
                        }
                        break;
                    case R.id.sort_by_album:
                        if (checkedId == R.id.sort_order_asc) {
                            sortPrefs.setArtistSortOrder("number_of_albums");
                        } else {
                            sortPrefs.setArtistSortOrder("number_of_albums DESC");
                        }
                        break;
                    default:
                        break;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadArtists(false);
                        sortPopupWindow.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Creates a new adapter over the shared artists list, wires row menu clicks back to this
     * fragment and adds a divider decoration. The fall-down animation is set and scheduled only
     * while resumed.
     */
    private void setupAdapter() {
        if (isResumed) {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(appCompatActivity, R.anim.layout_anim_fall_down);
            binding.recyclerView.setLayoutAnimation(animation);
        }
        artistAdapter = new ArtistAdapter(appCompatActivity, artists);
        artistAdapter.setMenuListener(this);
        binding.recyclerView.setAdapter(artistAdapter);
        if (isResumed) {
            binding.recyclerView.scheduleLayoutAnimation();
        }

        binding.recyclerView.addItemDecoration(new ListDividerDecoration(appCompatActivity, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the rename dialog from staying on screen after the fragment's view
        // is gone.
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Reloads only on the first resume after MainActivity.appStarted is set, or when
     * FolderBrowserFragment has flagged a library change. Otherwise it returns early and keeps the
     * current rows. Nothing runs before the view and adapter exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (binding != null) {
            binding.swipeRefresh.setEnabled(true);
            AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(2);

            if (artistAdapter != null) {
                artistAdapter.isNavigating = false;
                if (MainActivity.appStarted) {
                    // appStarted is a one-shot flag that is consumed here.
                    MainActivity.appStarted = false;
                } else {
                    if (!FolderBrowserFragment.libraryChanged) {
                        return;
                    }
                    FolderBrowserFragment.libraryChanged = false;
                    // Recycled row views are discarded on a library change so none from before the
                    // reload are reused.
                    binding.recyclerView.getRecycledViewPool().clear();
                }
                loadArtists(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentArtistBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 102 with RESULT_OK and a position extra, only that row is redrawn, and
        // only while MainActivity.appStarted is set. The flag is cleared once the row is updated,
        // and positions past the end of the list are ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("position") && MainActivity.appStarted) {
                int position = data.getIntExtra("position", 0);
                if (artistAdapter != null && artistAdapter.artists.size() > position) {
                    artistAdapter.notifyItemChanged(position);
                    MainActivity.appStarted = false;
                }
            }
        }
    }

    /**
     * Shows a title-less rename dialog prefilled with the current name and records which artist is
     * being edited. The TextWatcher makes Done non-clickable while the text is empty or
     * whitespace, but only after the first edit. Both buttons are handled in this fragment's
     * onClick.
     */
    public void showEditDialog(long artistId, String artistName) {

        editDialog = new Dialog(appCompatActivity);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editDialog.setContentView(R.layout.edit_artistname_layout);

        editArtistNameView = editDialog.findViewById(R.id.et_artist_name);
        editArtistNameView.setText(artistName);
        editArtistNameView.requestFocus();

        editArtistId = artistId;
        editArtistName = artistName;

        editArtistNameView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The trimmed length also catches text such as three spaces, which
                // TextUtils.isEmpty alone would accept.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
                    editDialog.findViewById(R.id.btn_Edit_done).setClickable(false);
                } else {
                    editDialog.findViewById(R.id.btn_Edit_done).setClickable(true);
                }

            }
        });
        editDialog.findViewById(R.id.btn_Edit_cancel).setOnClickListener(this);
        editDialog.findViewById(R.id.btn_Edit_done).setOnClickListener(this);
        editDialog.show();

    }

    /**
     * Sets up the list, the fast scroller's auto-hide, swipe refresh and the first load. A fresh
     * start runs LoadArtistsTask. After recreation, the artists cached on MyBitsApp are reused if
     * present; otherwise it loads again.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(appCompatActivity));
        binding.fastScroller.setRecyclerView(binding.recyclerView);
        binding.recyclerView.setEmptyView(appCompatActivity, view.findViewById(R.id.list_empty),getString(R.string.no_artists_found));

        handler = new Handler();
        binding.fastScroller.setVisibility(View.GONE);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles to idle while the scroller is visible and not dragged,
                // the hide is rescheduled for 2000 ms later. Removing the pending callback first
                // keeps only one hide queued.
                if (scrollState != newState) {
                    if (newState == 0) {
                        if (!binding.fastScroller.isDragging && binding.fastScroller.getVisibility() == View.VISIBLE) {
                            handler.removeCallbacks(hideFastScrollerRunnable);
                            handler.postDelayed(hideFastScrollerRunnable, 2000);
                            binding.swipeRefresh.setEnabled(true);
                        }
                    }
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Movement with no vertical change is ignored. The fast scroller appears only for
                // more than 10 artists, so 11 rows show it and 10 do not.
                if (dy == 0) {
                    return;
                }
                if (artistAdapter != null && (artistAdapter.artists != null && artistAdapter.artists.size() > 10)) {
                    binding.fastScroller.setVisibility(View.VISIBLE);
                }
            }
        });

        // Releasing the fast scroller restarts the same 2000 ms hide timer and turns
        // pull-to-refresh back on.
        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideFastScrollerRunnable);
                    handler.postDelayed(hideFastScrollerRunnable, 2000);
                }
                binding.swipeRefresh.setEnabled(true);
            }
        });

        if (appCompatActivity != null) {
            if (savedInstanceState == null) {
                new LoadArtistsTask().execute("");
            } else if (((MyBitsApp) appCompatActivity.getApplication()).getArtists() != null) {

                artists.clear();
                artists.addAll(((MyBitsApp) appCompatActivity.getApplication()).getArtists());
                setupAdapter();

            } else {
                new LoadArtistsTask().execute("");
            }
        }

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // MediaQueries.countAlbumsAndArtists runs before the reload, just as it does after
                // a successful rename in onClick.
                MediaQueries.countAlbumsAndArtists(appCompatActivity);
                loadArtists(true);
            }
        });

        binding.fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Pull-to-refresh is off while a finger is down or moving on the fast scroller, so
                // a drag there does not start a refresh. Returning false lets the scroller still
                // handle the event.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    binding.swipeRefresh.setEnabled(false);
                } else {
                    binding.swipeRefresh.setEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Row menu clicks open the rename dialog for the artist at that adapter position.
     */
    @Override
    public void onItemMenuClick(View view, int position) {
        showEditDialog(artistAdapter.artists.get(position).id, artistAdapter.artists.get(position).name);
    }

    /**
     * The sort item reports itself handled even when the menu is not opened because the fragment
     * is not resumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_sort_by:
                if (isResumed) {
                    showSortMenu();
                }
                return true;
            case R.id.action_equalizer:
                Navigator.openEqualizer(appCompatActivity);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sort listeners write through this instance, while showSortMenu reads the key through
        // AppPreferences.getInstance(getContext()).
        sortPrefs = AppPreferences.getInstance(appCompatActivity);
    }

    /**
     * Toggles the row's selection instead of deleting anything, and returns how many rows are now
     * selected; turning on a third row returns 3.
     */
    public int removeArtistAt(int position) {
        artistAdapter.toggleSelection(position);
        return artistAdapter.getSelectedCount();
    }

    /**
     * Caches the adapter's artists on the application object for the restore path in
     * onViewCreated. Nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (artistAdapter != null) {
            ((MyBitsApp) appCompatActivity.getApplication()).setArtists(artistAdapter.artists);
        }
    }

    /**
     * Plays the selected artists' songs from index 0, shuffled if requested. It then calls
     * showStopSharingDialog, which requires the host to be a MainActivity, and opens the
     * now-playing screen.
     */
    public void playArtists(boolean isShuffleSongs) {
        PlaybackController.playAll(getSongIds(isShuffleSongs),0,-1,AppUtils2.ListCategory.NA,false);
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
        Navigator.openNowPlaying(appCompatActivity);
    }

    /**
     * Done rejects a blank name with a toast and leaves the dialog open. An unchanged name only
     * closes the dialog. A changed name is written through MediaStoreHelper: on success
     * MainActivity.needsRefresh is set and the list reloads; on failure the edit fields are
     * cleared and a toast is shown.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_Edit_done: {
                if (TextUtils.isEmpty(editArtistNameView.getText()) || editArtistNameView.getText().toString().trim().length() <= 0) {
                    Toast.makeText(appCompatActivity, getString(R.string.Please_enter_artist_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                editDialog.dismiss();
                // The comparison is exact and untrimmed, so a case change or an added trailing
                // space counts as a rename.
                if (!editArtistName.equals(editArtistNameView.getText().toString())) {
                    if (MediaStoreHelper.setArtistForSongs(appCompatActivity, editArtistId, editArtistNameView.getText().toString())) {
                        MediaQueries.countAlbumsAndArtists(appCompatActivity);
                        MainActivity.needsRefresh = true;
                        // editArtistId and editArtistNameView stay set here so that loadArtists
                        // can find the renamed row and scroll to it.
                        loadArtists(false);
                    } else {
                        editArtistId = 0;
                        editArtistNameView = null;
                        editArtistName = null;
                        Toast.makeText(appCompatActivity, getString(R.string.Edit_Not_Supported_by_Device), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.btn_Edit_cancel:
                editDialog.dismiss();
                editArtistId = 0;
                editArtistNameView = null;
                editArtistName = null;
                break;
        }
    }

    /**
     * Sends the selected artists, in list order, to AddSongToPlayListActivity as a Serializable
     * list, with from_screen ArtistMultiple and playlist id 0. Fade transitions replace the
     * default activity animation.
     */
    public void addToPlaylist() {
        List<Artist> items = new ArrayList<>();

        List<Integer> selected = artistAdapter.getSelectedPositions();
        Collections.sort(selected);
        for (int i = 0; i < selected.size(); i++) {
            items.add(artistAdapter.artists.get(selected.get(i)));
        }

        Intent intent = new Intent(appCompatActivity, AddSongToPlayListActivity.class);
        intent.putExtra("selectedPlaylistId", 0);
        intent.putExtra("selectedArtistList", (Serializable) items);
        intent.putExtra("from_screen", "ArtistMultiple");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        appCompatActivity.startActivity(intent);
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
    }

    /**
     * Needs artistAdapter to exist, so it can only be used after setupAdapter has run.
     */
    public void clearSelection() {
        artistAdapter.clearSelection();
    }

    /**
     * First load used by onViewCreated. It fills the shared list in the background and builds the
     * adapter only afterwards, so the adapter starts with the loaded rows. The string argument and
     * result are not read.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadArtistsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            if (appCompatActivity != null) {
                artists.clear();
                artists.addAll(ArtistLoader.getAllArtists(appCompatActivity));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (appCompatActivity != null) {
                setupAdapter();
                // The fast scroller is shown at once for more than 10 artists; its hide timer
                // starts only after a scroll settles or a touch on it ends.
                if (artistAdapter != null && (artistAdapter.artists != null && artistAdapter.artists.size() > 10)) {
                    binding.fastScroller.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Collects every song of the selected artists, in list order, and passes them with the first
     * selected position to AppUtils.shareSongsChooser. Any exception, including the one from
     * selected.get(0) when nothing is selected, is printed and swallowed.
     */
    public void addToQueue() {
        try {
            List<Integer> selected = artistAdapter.getSelectedPositions();
            Collections.sort(selected);

            List<Song> songList = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                long artistID = artistAdapter.artists.get(selected.get(i)).id;
                songList.addAll(ArtistSongLoader.getSongsByArtist(appCompatActivity, artistID));
            }
            AppUtils.shareSongsChooser(appCompatActivity, new ArrayList<>(songList), selected.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the file paths of the selected artists' songs and starts a share through the host
     * ShareOverlayActivity, or shows a toast when there are none. Errors are printed and
     * swallowed. Afterwards showStopSharingDialog runs whenever the activity is set, which
     * requires the host to be a MainActivity.
     */
    public void shareArtists() {
        try {
            List<Integer> selected = artistAdapter.getSelectedPositions();
            Collections.sort(selected);

            ArrayList<String> songPathList = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                long artistID = artistAdapter.artists.get(selected.get(i)).id;
                songPathList.addAll(ArtistSongLoader.getSongPathsByArtist(appCompatActivity, artistID));
            }
            if (!songPathList.isEmpty()) {
                ((ShareOverlayActivity) this.appCompatActivity).startShare("a", songPathList, null, false);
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
}
