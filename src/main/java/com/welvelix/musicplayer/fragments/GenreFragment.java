/*
 * Shows the device's music genres in a grid and lets the user sort, play, share and select them.
 * GenreQuery loads the genres off the UI thread into the genres list, and GenreAdapter is given
 * that same list. GenreInitTask fills it and builds the adapter on first load. GenreLoadTask later
 * refills the same list in place and only replays the layout animation, so the existing adapter
 * shows the new rows. After a state restore the list is copied from the application object, where
 * onSaveInstanceState stored the adapter's genres, and selection actions map adapter positions to
 * genre ids and query each genre's songs on demand.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.LayoutDirection;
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
import com.welvelix.musicplayer.adapter.GenreAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.MyGridLayoutManager;
import com.welvelix.musicplayer.databinding.GenresFragmentBinding;
import com.welvelix.musicplayer.media.GenreQuery;
import com.welvelix.musicplayer.models.Genre;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GenreFragment extends BaseFragment {
    /**
     * Static flag read by onActivityResult: a returned position is reset only while it is set, and
     * it is cleared once a matching row has been updated.
     */
    public static boolean pendingUpdate;
    public GenreAdapter adapter;
    private GenresFragmentBinding binding;
    private Handler handler;
    /**
     * True between onResume and onPause; setupAdapter animates the grid only while it is set.
     */
    private boolean resumed;
    private PopupWindow sortPopup;

    private ArrayList<Genre> genres = new ArrayList<>();
    /**
     * Last scroll state seen, so the hide timer is armed only on a change into idle, not on every
     * idle callback.
     */
    private int scrollState = 0;

    /**
     * Hides the fast scroller once scrolling has settled, unless the user is dragging its thumb;
     * both the scroll listener and the touch-up listener post it with a 2000 ms delay.
     */
    private Runnable hideScrollerTask = new Runnable() {
        public void run() {
            if (!GenreFragment.this.binding.fastScroller.isDragging) {
                GenreFragment.this.binding.fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Replays the bottom-up grid animation after the list changed; notifyDataSetChanged is what
     * makes the adapter show a list that was refilled in place, so with no adapter set nothing is
     * redrawn.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        @SuppressLint("ResourceType") final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * The fragment reads no arguments; the bundle is empty.
     */
    public static GenreFragment newInstance() {
        GenreFragment fragment = new GenreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a popup at the top corner on the end side of the layout direction (left in RTL, right
     * otherwise), pre-checks the radio buttons from the saved genre sort order, and after any
     * choice reloads the grid 300 ms later and then dismisses the popup.
     */
    private void showSortMenu() {
        LayoutInflater inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.genre_menu_layout, null, false);

        sortPopup = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen._160sdp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(R.style.dialog_animation_fade);
        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            sortPopup.showAtLocation(binding.getRoot(), Gravity.TOP | Gravity.LEFT, 0, 0);
        } else {
            sortPopup.showAtLocation(binding.getRoot(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        }

        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RadioGroup sortByGroup = (RadioGroup) view.findViewById(R.id.rgSortBy);
        RadioGroup sortOrderGroup = (RadioGroup) view.findViewById(R.id.rgOrderBy);


        String sortBy = AppPreferences.getInstance(appCompatActivity).getGenreSortOrder();
        // Only the stored values "name" and "name DESC" are recognised; any other value leaves
        // both groups unchecked.
        switch (sortBy) {
            case "name":
                sortByGroup.check(R.id.sort_by_name);
                sortOrderGroup.check(R.id.sort_order_asc);
                break;
            case "name DESC":
                sortByGroup.check(R.id.sort_by_name);
                sortOrderGroup.check(R.id.sort_order_desc);
                break;
        }

        // A change in this group only reloads with the stored order; the order preference is
        // written by the order group's listener below.
        sortByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadGenres(false);
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });

        sortOrderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The preference is written only while sort-by-name is checked, e.g. choosing
                // descending stores "name DESC", which GenreLoadTask then passes to GenreQuery.
                if (sortByGroup.getCheckedRadioButtonId() == R.id.sort_by_name) {
                    if (id == R.id.sort_order_asc) {
                        AppPreferences.getInstance(appCompatActivity).setGenreSortOrder("name");
                    } else {
                        AppPreferences.getInstance(appCompatActivity).setGenreSortOrder("name DESC");
                    }
                }

                // Reload and dismiss run 300 ms after this callback returns, on a Handler created
                // here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadGenres(false);
                        sortPopup.dismiss();
                    }
                }, 300);
            }
        });

    }

    /**
     * Builds a new GenreAdapter over the genres list itself, so later in-place refills only need
     * notifyDataSetChanged. The layout animation is set before setAdapter and scheduled after it,
     * and both happen only while the fragment is resumed.
     */
    private void setupAdapter() {
        if (resumed) {
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(appCompatActivity, R.anim.grid_layout_animation_from_bottom);
            binding.recyclerView.setLayoutAnimation(controller);
        }
        adapter = new GenreAdapter(appCompatActivity, genres);
        binding.recyclerView.setAdapter(adapter);
        if (resumed) {
            binding.recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Records this fragment as the last visited one and resets the adapter's navigating flag;
        // the adapter may not exist yet while the initial load is still running, hence the null
        // check.
        AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(5);
        if (adapter != null) {
            adapter.navigating = false;
        }

        if (binding != null) {
            binding.swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GenresFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("position")) {
                        if (pendingUpdate) {
                            int position = data.getIntExtra("position", 0);
                            if (adapter != null) {
                                if (adapter.genres.size() > position) {
                                    adapter.genres.get(position).setColor(0);
                                    adapter.notifyItemChanged(position);
                                    pendingUpdate = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setHasFixedSize(true);
        // Two grid columns in portrait, three otherwise.
        if (AppUtils.isPortrait(appCompatActivity)) {
            binding.recyclerView.setLayoutManager(new MyGridLayoutManager(appCompatActivity, 2));
        } else {
            binding.recyclerView.setLayoutManager(new MyGridLayoutManager(appCompatActivity, 3));
        }

        binding.recyclerView.setEmptyView(getActivity(),
                view.findViewById(R.id.list_empty),
                getString(R.string.no_genres_found));

        binding.fastScroller.setRecyclerView(binding.recyclerView);
        handler = new Handler();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a change into idle counts, and only when the scroller is visible and not
                // being dragged; removing any pending hide first keeps a single timer running, and
                // pull-to-refresh is re-enabled at the same time.
                if (scrollState != newState && newState == RecyclerView.SCROLL_STATE_IDLE && !binding.fastScroller.isDragging &&
                        binding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideScrollerTask);
                    handler.postDelayed(hideScrollerTask, 2000);
                    binding.swipeRefresh.setEnabled(true);
                }

                scrollState = newState;
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement shows the scroller; horizontal-only scrolls leave it as it
                // is.
                if (dy != 0) {
                    binding.fastScroller.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            // Releasing the scroller thumb restarts the same 2 s hide timer.
            public void onTouchUp() {
                if (binding.fastScroller.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideScrollerTask);
                    handler.postDelayed(hideScrollerTask, 2000);
                    binding.swipeRefresh.setEnabled(true);
                }
            }
        });

        if (appCompatActivity != null) {
            // A fresh start loads from the media store; on a restore the list kept in the
            // application object is reused, with a fresh load if none was kept.
            if (savedInstanceState == null) {
                new GenreInitTask().execute("");
            } else if (((MyBitsApp) appCompatActivity.getApplication()).getGenres() != null) {
                genres.clear();
                genres.addAll(((MyBitsApp) appCompatActivity.getApplication()).getGenres());
                setupAdapter();
            } else {
                new GenreInitTask().execute("");
            }
        }

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadGenres(true);
            }
        });
        // Keep pull-to-refresh off while the list is being touched or dragged
        binding.swipeRefresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    binding.swipeRefresh.setEnabled(false);
                } else {
                    binding.swipeRefresh.setEnabled(true);
                }
                // Returning false does not consume the event, so the refresh layout and its
                // children still handle the touch.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_equalizer: {
                Navigator.openEqualizer(appCompatActivity);
                return true;
            }
            case R.id.menu_sort_by: {
                showSortMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the genre's song query on the calling thread and copies the ids in the order set by the
     * genre song sort preference.
     */
    public long[] getSongIds(int position) {
        List<Song> playlist = getSongsForGenre(position);
        long[] ids = new long[playlist.size()];

        for (int i = 0; i < playlist.size(); i++) {
            ids[i] = playlist.get(i).id;
        }

        return ids;
    }

    public List<Song> getSongsForGenre(int position) {
        return GenreQuery.getSongsByGenre(
                appCompatActivity,
                genres.get(position).getGenreId(),
                AppPreferences.getInstance(appCompatActivity).getGenreSongSortOrder());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            ((MyBitsApp) appCompatActivity.getApplication()).setGenres(adapter.genres);
        }
    }

    /**
     * Returns the selected count after toggling, e.g. 0 once the only selected genre is toggled
     * off.
     */
    public int toggleSelection(int position) {
        adapter.toggleSelection(position);
        return adapter.getSelectedCount();
    }

    /**
     * Builds one play list from the selected genres in ascending position order, keeping only the
     * first occurrence of a song id found in several genres, and optionally shuffles it. Example:
     * selected positions 2 and 0 with songs {5,7} and {7,9} sort to 0 then 2 and give [7,9,5].
     * Playback then starts at index 0 and the now-playing screen opens.
     */
    public void playSelectedGenres(boolean shuffle) {
        List<Integer> positions = adapter.getSelectedPositions();
        Collections.sort(positions);

        ArrayList<Long> playlist = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            long[] ids = getSongIds(positions.get(i));
            for (int j = 0; j < ids.length; j++) {
                if (!playlist.contains(ids[j])) {
                    playlist.add(ids[j]);
                }
            }
        }

        if (shuffle) {
            Collections.shuffle(playlist);
        }

        long[] playlistArr = new long[playlist.size()];
        for (int i = 0; i < playlist.size(); i++) {
            playlistArr[i] = playlist.get(i);
        }

        PlaybackController.playAll(playlistArr, 0, -1L, AppUtils2.ListCategory.NA, false);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showStopSharingDialog();
        }
        Navigator.openNowPlaying(appCompatActivity);
    }

    /**
     * The flag tells the load task to stop the pull-to-refresh spinner when it finishes.
     */
    public void reloadGenres(boolean b) {
        new GenreLoadTask(b).execute("");
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Collects the selected genres' songs in position order, skipping a song whose id was already
     * collected, and passes them with the first selected position to AppUtils.shareSongsChooser.
     * An empty selection makes positions.get(0) throw, and the catch only prints it.
     */
    public void addSelectedToQueue() {
        ArrayList<Song> selectedItems = new ArrayList<>();
        List<Integer> positions = adapter.getSelectedPositions();
        Collections.sort(positions);
        for (int m = 0; m < positions.size(); m++) {

            List<Song> playlist = getSongsForGenre(positions.get(m));
            for (int i = 0; i < playlist.size(); i++) {
                // isExist stays true only when no collected song has this id, and then the song is
                // added.
                boolean isExist = true;
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (selectedItems.get(j).id == playlist.get(i).id) {
                        isExist = false;
                    }
                }
                if (isExist) {
                    selectedItems.add(playlist.get(i));
                }
            }
        }
        try {
            AppUtils.shareSongsChooser(appCompatActivity, selectedItems, positions.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers file paths of the selected genres into a HashSet, so a song in several genres is
     * shared once and the order is not kept. The share starts only if at least one path was found;
     * otherwise a toast is shown.
     */
    public void shareSelected() {
        List<Integer> positions = adapter.getSelectedPositions();
        Collections.sort(positions);


        HashSet<String> songList = new HashSet<String>();
        String sortOrder = AppPreferences.getInstance(appCompatActivity).getGenreSongSortOrder();
        for (int i = 0; i < positions.size(); i++) {
            GenreQuery.addGenrePaths(appCompatActivity, adapter.genres.get(positions.get(i)).getGenreId(), sortOrder, songList);
        }

        if (!songList.isEmpty()) {
            ArrayList<String> songListArr = new ArrayList<>(songList);
            ((ShareOverlayActivity) appCompatActivity).startShare("a", songListArr, null, false);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found_to_be_share), Toast.LENGTH_SHORT).show();
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showStopSharingDialog();
        }
    }

    /**
     * Reloads genres with the current sort order into a separate list on a worker thread, then
     * replaces the contents of genres on the UI thread and animates the grid. loaded stays null if
     * the fragment was detached, and the old rows are then kept.
     */
    @SuppressLint("StaticFieldLeak")
    private class GenreLoadTask extends AsyncTask<String, Void, String> {
        boolean refresh;
        ArrayList<Genre> loaded;

        GenreLoadTask(boolean b) {
            this.refresh = b;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Loads here; the same genres list is refilled in place on the UI thread, so
            // references to that list see the new contents.
            if (getActivity() != null && isAdded()) {
                List<Genre> genreList = GenreQuery.getGenres(getActivity(), AppPreferences.getInstance(appCompatActivity).getGenreSortOrder());
                loaded = new ArrayList<>(genreList);
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String l) {
            if (getActivity() != null && isAdded()) {
                if (loaded != null) {
                    genres.clear();
                    genres.addAll(loaded);
                }
                runLayoutAnimation(binding.recyclerView);
            }

            // The spinner is stopped whenever refresh was requested, even if the fragment is no
            // longer added.
            if (refresh) {
                binding.swipeRefresh.setRefreshing(false);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GenreInitTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            if (getActivity() != null && isAdded()) {
                genres.clear();
                genres.addAll(
                        GenreQuery.getGenres(getActivity(), AppPreferences.getInstance(appCompatActivity).getGenreSortOrder()));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String l) {
            if (getActivity() != null && isAdded()) {
                setupAdapter();
            }
        }
    }
}
