/*
 * Shows, for each device the user has shared with, a one-line summary of how many tracks were sent
 * and received, loaded off the main thread. onCreate inflates the layout, tints the icons, binds
 * an adapter to the shared histories list and starts LoadHistoryTask. The task fills that list in
 * the background, and onPostExecute then either reveals the empty message or refreshes the
 * adapter. Tapping a row opens RecentShareActivity for that device, and the back and search
 * actions use a fade transition.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.PlaylistBaseBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.adapter.ShareHistoryAdapter;
import com.welvelix.musicplayer.sharing.models.RecentShare;
import com.welvelix.musicplayer.sharing.models.ShareHistory;
import com.welvelix.musicplayer.sharing.models.ShareUsers;

import java.io.File;
import java.util.ArrayList;

public class ShareHistoryActivity extends ShareHostActivity {


    private ShareHistoryAdapter adapter;
    /**
     * The adapter is given this same list instance, so the task adds to it rather than replacing
     * it, and notifyDataSetChanged then picks up the new rows.
     */
    private ArrayList<ShareHistory> histories=new ArrayList<>();
    private PlaylistBaseBinding screenBinding;


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2=this;
        // These flags let the content draw behind the status bar, which is made transparent just
        // below on API 21 and above, where setStatusBarColor exists.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        screenBinding= DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_share_history, null, false);
        setContentView(screenBinding.getRoot());

        AppUtils.applyThemeBackground(activity2,screenBinding.rlContainer);
        AppUtils.mirrorForRtl(activity2,screenBinding.ivEmpty);

        screenBinding.ivEmpty.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        screenBinding.ivAction.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        screenBinding.tvCount.setTextColor(AppUtils.getSubTitleColor(activity2));

        adapter=new ShareHistoryAdapter(activity2,histories);
        screenBinding.rvList.setLayoutManager(new MyLinearLayoutManager(activity2));
        screenBinding.rvList.setAdapter(adapter);
        screenBinding.rvList.addItemDecoration(new ListDividerDecoration(activity2,1));

        screenBinding.ivEmpty.setOnClickListener(this);
        screenBinding.ivAction.setOnClickListener(this);

        // onPostExecute runs on the main thread only after onCreate returns, so the item click
        // listener set below is attached before any row can appear.
        new LoadHistoryTask().execute();

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent recentIntent=new Intent(activity2, RecentShareActivity.class);
                // The position indexes histories directly, since the adapter shows that list in
                // the same order.
                recentIntent.putExtra("deviceName",histories.get(position).getName());
                recentIntent.putExtra("deviceId",histories.get(position).getUniqueId());
                startActivity(recentIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles the click first. Ids other than ivBack and ivSearch return early,
        // so no transition is overridden for them.
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                Intent searchIntent=new Intent(activity2, SearchShareHistoryActivity.class);
                startActivity(searchIntent);
                break;
            default:
                return;
        }
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadHistoryTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            screenBinding.pbLoading.setVisibility(View.VISIBLE);
        }

        // Builds a sent/received summary per user and drops records whose files no longer exist
        @Override
        protected Void doInBackground(Void... voids) {
            // Each share user is read once, and their recent share records are then fetched one
            // user at a time.
            ArrayList<ShareUsers> users= PlaylistDatabase.getInstance(activity2).getShareUsers();
            ArrayList<String> paths = new ArrayList<>();
            for(int i=0;i<users.size();i++){
                ArrayList<RecentShare> recentShares= PlaylistDatabase.getInstance(activity2).getRecentSharesByUser(users.get(i).getUniqueId());
                ShareHistory history=new ShareHistory();
                history.setName(users.get(i).getShareName());
                history.setUniqueId(users.get(i).getUniqueId());

                int sendCount=0,recvCount=0;
                ArrayList<Integer> ints = new ArrayList<>();
                StringBuilder builder=new StringBuilder();
                for(int j=0;j<recentShares.size();j++){
                    // Records whose uniqueId differs from the current user's are skipped, so they
                    // are neither counted nor deleted.
                    if(users.get(i).getUniqueId().equals(recentShares.get(j).getUniqueId())) {
                        // A record is counted only if its media file still exists. Otherwise its
                        // _id is collected and the record is deleted after this user's loop.
                        if (new File(recentShares.get(j).getMediaPath()).exists()) {
                            if (recentShares.get(j).getShareType().equals("Sender")) {
                                sendCount++;
                            } else {
                                // Received records with a mediaId of -1 have their path quoted for
                                // the media lookup. Inner double quotes are doubled and the whole
                                // path is wrapped in quotes, so a"b.mp3 becomes "a""b.mp3".
                                if(recentShares.get(j).getMediaId()==-1){
                                    paths.add(""+"\""+recentShares.get(j).getMediaPath().replace("\"","\"\"")+"\"");
                                }
                                recvCount++;
                            }
                        }else{
                            ints.add(recentShares.get(j).get_id());
                        }
                    }
                }
                // Stale records are removed in one batch per user, not one call per record.
                if(!ints.isEmpty()) {
                    PlaylistDatabase.getInstance(activity2).deleteRecentShares(ints);
                }
                if(!paths.isEmpty()){
                    // The quoted paths are joined with commas into a single lookup string. The
                    // returned map is written back through updateRecentShareIds only when it is
                    // non-null and non-empty.
                    LongSparseArray<String> pathMap=MediaQueries.getPathMapByPaths(TextUtils.join(",", paths),activity2);
                    if(pathMap!=null && pathMap.size()>0){
                        PlaylistDatabase.getInstance(activity2).updateRecentShareIds(pathMap);
                    }
                }
                // With 3 sent and 2 received, the message is the sent_tracks text formatted with
                // 3, then " , ", then the received_tracks text formatted with 2. With only one
                // count, no separator is added.
                if(sendCount>0){
                    builder.append(String.format(getString(R.string.sent_tracks),sendCount));
                }
                if(recvCount>0){
                    if(builder.length()>0)
                        builder.append(" , ");
                    builder.append(String.format(getString(R.string.received_tracks),recvCount));
                }
                // Users with no counted records produce an empty message and are left out of the
                // list.
                if(builder.length()>0) {
                    history.setMessage(builder.toString());
                    histories.add(history);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            screenBinding.pbLoading.setVisibility(View.GONE);
            // An empty list shows tvEmpty and leaves the adapter untouched. Otherwise the adapter
            // is told the whole data set changed.
            if(histories.isEmpty()){
                screenBinding.tvEmpty.setVisibility(View.VISIBLE);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fading is applied after super.onBackPressed, so leaving this screen matches the fade
        // used when entering the other screens.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
