/*
 * Lists the shares this device sent to one peer, grouped by day. A chosen song can be played, or
 * opened in the add-to-playlist dialog, through the host activity, which must be a
 * RecentShareActivity. SenderLoadTask fetches the peer's "Sender" rows from the playlist database
 * in the background, looks up their stored media ids through MediaQueries, and builds items with a
 * type-202 header before each day's rows. Once it finishes, items is copied into shares, the list
 * the adapter shows. Clicks and the row menu both end in togglePlayback, which toggles the
 * selected track or starts another file.
 */
package com.welvelix.musicplayer.sharing.history;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.welvelix.musicplayer.databinding.SentHistoryFragmentBinding;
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

public class SenderHistoryFragment extends BaseFragment {

    public SentHistoryFragmentBinding binding;
    /**
     * Clicked and menu positions index this list, which holds header items as well as song rows.
     */
    private ArrayList<RecentShare> shares = new ArrayList<>();
    /**
     * Filled only by the task's background step, where hasDateHeader searches it as it grows.
     */
    private ArrayList<RecentShare> items = new ArrayList<>();
    public RecentShareAdapter adapter;
    private String deviceId;

    /**
     * onCreate reads the peer id from getArguments(), so this factory is the way to create the
     * fragment; without arguments that call returns null.
     */
    public static SenderHistoryFragment newInstance(String deviceName, String deviceId) {
        SenderHistoryFragment fragment = new SenderHistoryFragment();
        Bundle args = new Bundle();
        args.putString("deviceName", deviceName);
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Only the selected row, and only while the activity is playing, shows Pause in place of
        // Play; both items call togglePlayback.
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
     * Returns the today or yesterday string, or the day in shortDateFormat. Each time is cut to
     * midnight by a format-and-parse round trip through shortDateFormat, so a share from this
     * morning compares equal to todayDate. On a ParseException the stack trace is printed and the
     * empty initial label comes back.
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
            // todayDate was taken as a separate Date, so moving the calendar back one day yields
            // yesterday's midnight without altering it.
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
     * Checks every header in items, so each day label appears at most once in the list.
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
     * A second click on the selected row hands pause or resume to the activity. Any other row
     * plays only if its file exists; otherwise a toast shows and the selection is kept.
     */
    private void togglePlayback(final int position) {
        if (adapter.selectedPosition == position) {
            ((RecentShareActivity) appCompatActivity).togglePlayback();
            adapter.notifyItemChanged(position);

        } else {
            File mediaFile = new File(shares.get(position).getMediaPath());
            if (mediaFile.exists()) {
                ((RecentShareActivity) appCompatActivity).playFile(mediaFile.getAbsolutePath());
                // The Handler runs on the clicking thread's looper 50 ms after playFile. The
                // previous row is redrawn only if its index still fits shares, which a reload can
                // shrink. Since notifyItemChanged only schedules a rebind, both rows bind with
                // selectedPosition already moved.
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
                Toast.makeText(appCompatActivity, "Can't play track", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * showProgress picks the indicator: the progress bar for the first load, or, for a swipe
     * refresh, the swipe spinner that onPostExecute stops.
     */
    @SuppressLint("StaticFieldLeak")
    class SenderLoadTask extends AsyncTask<Void, Void, Void> {

        private boolean showProgress;
        /**
         * Shadows the fragment's shares; the rows the adapter shows change only on the main thread
         * in onPostExecute.
         */
        ArrayList<RecentShare> shares;

        SenderLoadTask(boolean showProgress) {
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
            shares = new ArrayList<>(PlaylistDatabase.getInstance(appCompatActivity).getRecentSharesByUserAndType(deviceId, "Sender"));
            ArrayList<Long> mediaIdList = new ArrayList<>();
            for (int i = 0; i < shares.size(); i++) {
                // Each stored id is used as it is, with no lookup by path, so a share whose id is
                // missing from the query result is left out.
                mediaIdList.add(shares.get(i).getMediaId());
            }
            // The two lists are parallel: songList at an index holds the song for the id at that
            // index of idList.
            HashMap<String, ArrayList> map = MediaQueries.getSongsAndIdsByIds(TextUtils.join(",", mediaIdList), appCompatActivity);
            ArrayList<Song> songList = map.get("songList");
            ArrayList<Long> idList = map.get("idList");
            // Cleared before every build, so an empty result leaves it empty.
            items.clear();
            if (!shares.isEmpty()) {
                ArrayList<RecentShare> shareList = new ArrayList<>();
                for (int i = 0; i < shares.size(); i++) {
                    RecentShare share = shares.get(i);
                    // Shares are grouped in query order, so one whose day already has a header
                    // joins the group currently being gathered.
                    String date = formatDate(share.getDateTime());
                    // A header item (type 202) starts each day's group of shares
                    if (!hasDateHeader(date)) {
                        // Rows gathered for the previous day go in before the new header. A header
                        // is added even if none of its day's shares later match a song.
                        if (!shareList.isEmpty()) {
                            items.addAll(shareList);
                        }
                        RecentShare itemRecentShare = new RecentShare();
                        itemRecentShare.setMediaType(202);
                        itemRecentShare.setMediaName(date);
                        items.add(itemRecentShare);
                        shareList.clear();
                    }
                    // indexOf compares the boxed long by value; no match drops the share.
                    int idIndex = idList.indexOf(share.getMediaId());
                    if (idIndex != -1) {
                        share.setSong(songList.get(idIndex));
                        shareList.add(share);
                    }
                }
                // The last day's rows have no following header to flush them.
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
            // Any non-empty share list yields at least one header, so emptyText shows only when
            // the database had no shares for this peer.
            if (items.isEmpty()) {
                binding.emptyText.setVisibility(View.VISIBLE);

            } else {
                binding.emptyText.setVisibility(View.GONE);
            }
            // Refilled in place because the adapter holds this list. An empty result empties it
            // too.
            SenderHistoryFragment.this.shares.clear();
            SenderHistoryFragment.this.shares.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SentHistoryFragmentBinding.inflate(inflater, container, false);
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

        // The first load starts with the progress bar once the adapter is set.
        new SenderLoadTask(true).execute();

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new SenderLoadTask(false).execute();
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
