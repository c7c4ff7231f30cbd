/*
 * Shows the shares received from one device as a day-grouped list and plays a chosen entry through
 * the host activity, which must be a RecentShareActivity. A background task reads the device's
 * "Receiver" rows from the playlist database and resolves each one to a Song through MediaQueries.
 * It then builds a flat list in which a type-202 header item comes before each day's rows, and on
 * the main thread that list is copied into the adapter's list. Row clicks and the row menu both
 * reach togglePlayback.
 */
package com.welvelix.musicplayer.sharing.history;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ReceiveHistoryBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.adapter.RecentShareAdapter;
import com.welvelix.musicplayer.recentshare.util.ShareDateFormats;
import com.welvelix.musicplayer.sharing.activities.RecentShareActivity;
import com.welvelix.musicplayer.sharing.models.RecentShare;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReceiverHistoryFragment extends BaseFragment {

    private ReceiveHistoryBinding binding;
    /**
     * Adapter positions index into this list, header items included, so a clicked or menu position
     * reads its share from here.
     */
    private ArrayList<RecentShare> shares = new ArrayList<>();
    /**
     * Built by the load task's background step and searched by hasDateHeader as it grows; its
     * contents reach shares only in onPostExecute.
     */
    private ArrayList<RecentShare> items = new ArrayList<>();
    public RecentShareAdapter adapter;
    private String deviceId;

    /**
     * Fragments must be created here, since onCreate calls getString on getArguments(), which is
     * null for a fragment given no arguments.
     */
    public static ReceiverHistoryFragment newInstance(String deviceName, String deviceId) {
        ReceiverHistoryFragment fragment = new ReceiverHistoryFragment();
        Bundle args = new Bundle();
        args.putString("deviceName", deviceName);
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Play and Pause both go to togglePlayback, so the menu only changes which of the two is
     * visible.
     */
    private void showItemMenu(View v, final int position) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.mnuPlay:
                    case R.id.mnuPause:
                        togglePlayback(position);
                        return true;
                    case R.id.mnuAddToPlaylist:
                        AddToPlaylistDialog.newInstance(shares.get(position).getSong()).show(appCompatActivity.getSupportFragmentManager(), "ADD_PLAYLIST");
                        return true;
                }
                return false;
            }
        });
        popupMenu.inflate(R.menu.share_history_item_menu);
        // Pause replaces Play only for the selected row while the activity reports playback; every
        // other row keeps the menu's defaults.
        if (adapter.selectedPosition == position) {
            if (((RecentShareActivity) appCompatActivity).isPlaying()) {
                popupMenu.getMenu().findItem(R.id.mnuPlay).setVisible(false);
                popupMenu.getMenu().findItem(R.id.mnuPause).setVisible(true);
            }
        }
        MusicActivity.applyFontToMenu(popupMenu.getMenu(), appCompatActivity);
        popupMenu.show();
    }

    /**
     * Labels a stored date-time by its day: the today string, the yesterday string, or the day in
     * shortDateFormat. Formatting and re-parsing with shortDateFormat cuts both times to their
     * day, so a share from late last evening becomes yesterday's midnight and matches
     * yesterdayDate. A failed parse is printed, and the empty starting label is returned.
     */
    private String formatDate(String dateTime) {
        String formatedDate = "";
        try {
            Calendar today = Calendar.getInstance();
            today.setTime(ShareDateFormats.shortDateFormat.parse(ShareDateFormats.shortDateFormat.format(today.getTime())));

            Date date = ShareDateFormats.dateTimeFormat.parse(dateTime);
            Calendar shareDay = Calendar.getInstance();
            shareDay.setTime(ShareDateFormats.shortDateFormat.parse(ShareDateFormats.shortDateFormat.format(date)));

            Date todayDate = today.getTime();
            // getTime returned its own Date, so todayDate keeps today's midnight while the
            // calendar steps back to yesterday's.
            today.add(Calendar.DATE, -1);
            Date yesterdayDate = today.getTime();
            Date shareDayDate = shareDay.getTime();
            if (shareDayDate.compareTo(todayDate) == 0) {
                formatedDate = getString(R.string.today);

            } else if (shareDayDate.compareTo(yesterdayDate) == 0) {
                formatedDate = getString(R.string.yesterday);

            } else {
                formatedDate = ShareDateFormats.shortDateFormat.format(shareDay.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * Searches all of items, so a day with a header anywhere in the list never gets a second one.
     */
    private boolean hasDateHeader(String date) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMediaType() == 202) {
                if (items.get(i).getMediaName().equals(date)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The selected row pauses or resumes and is redrawn. Another row starts its file if it exists
     * on disk; otherwise a toast shows and the selection stays.
     */
    private void togglePlayback(final int position) {
        if (adapter.selectedPosition == position) {
            ((RecentShareActivity) appCompatActivity).togglePlayback();
            adapter.notifyItemChanged(position);

        } else {
            File mediaFile = new File(shares.get(position).getMediaPath());
            if (mediaFile.exists()) {
                ((RecentShareActivity) appCompatActivity).playFile(mediaFile.getAbsolutePath());
                // new Handler() uses this thread's looper, the main one for clicks, and runs the
                // redraw 50 ms after playFile. The old row is redrawn only while its index is
                // inside shares, which a reload may have shortened. Because notifyItemChanged only
                // schedules a rebind, both rows bind after selectedPosition already holds the new
                // position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.selectedPosition > -1 && adapter.selectedPosition < shares.size()) {
                            adapter.notifyItemChanged(adapter.selectedPosition);
                        }
                        if (position > -1) {
                            adapter.notifyItemChanged(position);
                            adapter.selectedPosition = position;
                        }
                    }
                }, 50L);

            } else {
                Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.cannot_play_track), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first load shows the progress bar; a swipe refresh already has its own spinner, so
     * onPostExecute hides whichever indicator was used.
     */
    @SuppressLint("StaticFieldLeak")
    class ReceiverLoadTask extends AsyncTask<Void, Void, Void> {

        private boolean showProgress;
        /**
         * Shadows the fragment's shares and holds the raw database rows; the displayed list
         * changes only in onPostExecute.
         */
        ArrayList<RecentShare> shares;

        ReceiverLoadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Groups follow the query's order: a share opens a group only when its day lacks a
            // header, so a later share from an earlier day joins the current group.
            shares = new ArrayList<>(PlaylistDatabase.getInstance(appCompatActivity).getRecentSharesByUserAndType(deviceId, "Receiver"));
            ArrayList<String> mediaPathList = new ArrayList<>();
            ArrayList<Long> mediaIdList = new ArrayList<>();
            for (int i = 0; i < shares.size(); i++) {
                if (shares.get(i).getMediaId() != -1) {
                    mediaIdList.add(shares.get(i).getMediaId());
                } else {
                    mediaPathList.add("\"" + shares.get(i).getMediaPath() + "\"");
                }
            }

            // Shares without a media id are looked up by file path and their ids stored
            LongSparseArray<String> data = null;
            if (!mediaPathList.isEmpty()) {
                data = MediaQueries.getPathMapByPaths(TextUtils.join(",", mediaPathList), appCompatActivity);
                // data maps each media id found to its path. A path with no match is absent, so
                // its share keeps id -1 when matched against idList below.
                if (data != null && data.size() > 0) {
                    PlaylistDatabase.getInstance(appCompatActivity).updateRecentShareIds(data);
                    for (int i = 0; i < data.size(); i++) {
                        mediaIdList.add(data.keyAt(i));
                    }
                }
            }

            // Read as two parallel lists: the song at an index in songList belongs to the id at
            // the same index in idList.
            HashMap<String, ArrayList> map = MediaQueries.getSongsAndIdsByIds(TextUtils.join(",", mediaIdList), appCompatActivity);
            ArrayList<Song> songList = map.get("songList");
            ArrayList<Long> idList = map.get("idList");
            // items is cleared before every build, so an empty result leaves it empty.
            items.clear();
            if (!shares.isEmpty()) {
                ArrayList<RecentShare> shareList = new ArrayList<>();
                for (int i = 0; i < shares.size(); i++) {
                    RecentShare share = shares.get(i);
                    String date = formatDate(share.getDateTime());
                    // A header item (type 202) starts each day's group of shares
                    if (!hasDateHeader(date)) {
                        // The header goes in before any of that day's shares is matched to a song,
                        // so a day whose shares all fail to match shows a header with no rows.
                        if (!shareList.isEmpty()) {
                            items.addAll(shareList);
                        }
                        RecentShare itemRecentShare = new RecentShare();
                        itemRecentShare.setMediaType(202);
                        itemRecentShare.setMediaName(date);
                        items.add(itemRecentShare);
                        shareList.clear();
                    }
                    long mediaId = share.getMediaId();
                    // A share stored without an id takes the id this run's path lookup found for
                    // the same path; the first match wins.
                    if (mediaId == -1 && data != null) {
                        for (int j = 0; j < data.size(); j++) {
                            if (TextUtils.equals(data.valueAt(j), share.getMediaPath())) {
                                mediaId = data.keyAt(j);
                                break;
                            }
                        }
                    }
                    // The long id is boxed, and indexOf compares by value; a share whose id has no
                    // song is left out of the list.
                    int idIndex = idList.indexOf(mediaId);
                    if (idIndex != -1) {
                        share.setSong(songList.get(idIndex));
                        shareList.add(share);
                    }
                }
                if (!shareList.isEmpty()) {
                    items.addAll(shareList);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (showProgress) {
                binding.progressBar.setVisibility(View.GONE);

            } else {
                binding.swipeRefresh.setRefreshing(false);
            }
            // Every non-empty result starts with a header, so the empty text shows only when the
            // database returned no shares for this device.
            if (items.isEmpty()) {
                binding.tvEmpty.setVisibility(View.VISIBLE);

            } else {
                binding.tvEmpty.setVisibility(View.GONE);
            }
            // The adapter holds this list, so it is cleared and refilled rather than
            // reassigned. When items is empty, the adapter's list is emptied too.
            ReceiverHistoryFragment.this.shares.clear();
            ReceiverHistoryFragment.this.shares.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ReceiveHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(appCompatActivity));
        adapter = new RecentShareAdapter(appCompatActivity, shares, new RecentShareAdapter.RecentShareClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                togglePlayback(position);
            }

            @Override
            public void onMenuClick(View view, int position) {
                showItemMenu(view, position);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        // The first load runs once the adapter is attached and shows the progress bar; swipe
        // refreshes below pass false.
        new ReceiverLoadTask(true).execute();

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ReceiverLoadTask(false).execute();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceName = getArguments().getString("deviceName");
        deviceId = getArguments().getString("deviceId");
    }
}
