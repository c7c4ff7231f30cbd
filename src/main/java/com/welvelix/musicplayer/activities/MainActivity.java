/*
 * Runs the app's home screen: a container that swaps between a paged music view, a sharing screen
 * and a menu, plus a bottom tab bar built at runtime from a stored tab order, a now-playing bar
 * and a bottom-sheet playback queue. On creation it themes the layout and builds the tabs. When
 * launched from the folder screen, it first loads the song library into the application object. It
 * then initializes ads, schedules a media scan, may offer the voice-assistant prompt and starts
 * the music service. Playback state comes in through onMetaChanged and goes out through
 * PlaybackController, with isPlaying and currentSongIndex caching what the bar and queue last
 * showed. Results from other screens are routed by request code either to the hosted fragment or
 * into a fresh MainFragment opened at a given page, and tab switching, selection mode and back
 * presses all depend on which fragment fills flMainContainer.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.QueueAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaActionModeCallback;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ActivityMainBinding;
import com.welvelix.musicplayer.databinding.VoiceSettingsLayoutBinding;
import com.welvelix.musicplayer.dialogs.PurchaseDialog;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.fragments.MainFragment;
import com.welvelix.musicplayer.fragments.MainMenuFragment;
import com.welvelix.musicplayer.fragments.ShareFragment;
import com.welvelix.musicplayer.fragments.SongListFragment;
import com.welvelix.musicplayer.listeners.BackPressHandler;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongLoader;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;
import com.welvelix.musicplayer.voiceAssistant.VoiceAccessibilityOnBoardActivity;
import com.lanmelix.Metro;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Listens to its own queue adapter for clicks, long clicks, swipes and queue edits. The onClick it
 * overrides from MusicActivity also serves the bottom tabs and the playing bar, because each of
 * them is registered with this activity as its click listener.
 */
public class MainActivity extends MusicActivity implements QueueAdapter.OnItemClickListener,
                                                           SwipeListener,
                                                           QueueAdapter.QueueActionListener,
                                                           QueueAdapter.OnItemLongClickListener {

    /**
     * Request codes for screens launched for a result. onActivityResult switches on them, so each
     * must equal the code the launching call used and no two may share a value.
     */
    private static final int FILE_BROWSER_REQUEST = 106;
    private static final int THEME_SETTINGS_REQUEST = 100;
    private static final int HOME_SETTINGS_REQUEST = 104;
    private static final int RINGTONE_SETTINGS_REQUEST = 102;
    private static final int SYNC_SETTINGS_REQUEST = 105;

    private static final int MANAGE_OVERLAYS_REQUEST_CODE = 198;
    private static final int NOTIFICATION_SETTINGS_REQUEST = 101;
    /**
     * Created in onCreate and handed to startSupportActionMode whenever a selection starts.
     */
    private MediaActionModeCallback actionModeCallback;
    /**
     * Public and static, so it can be set without a reference to this activity; onResume reloads
     * the song library into the application object while it is true.
     */
    public static boolean needsRefresh;
    public static boolean appStarted;
    private ImageView shareIcon;
    private TextView myMusicLabel;
    private TextView shareLabel;
    private TextView moreLabel;
    private ImageView myMusicIcon;
    private ImageView moreIcon;
    public boolean homeVisible = true;
    public boolean bottomBarVisible = true;
    public boolean shareEnabled = false;
    private BackPressHandler backPressHandler;
    /**
     * Binding for the home layout, inflated in onCreate into the container of the inherited
     * binding; nearly every view update here goes through it.
     */
    public com.welvelix.musicplayer.databinding.ActivityMainBinding screenBinding;
    /**
     * Non-null only while a contextual selection is open: startSelection creates it and
     * showStopSharingDialog finishes and clears it.
     */
    public ActionMode actionMode;
    public boolean pendingRefresh = false;
    private Dialog voiceInfoDialog;
    public boolean resumed = false;
    /**
     * Queue position last reported by PlaybackController in onMetaChanged, -1 until then;
     * playSongAt compares against it.
     */
    public int currentSongIndex = -1;
    /**
     * Mirrors the play/pause icon on ivHomePlay rather than the player itself. togglePlayPause
     * flips it at once and updatePlayButton resyncs it with PlaybackController.
     */
    public boolean isPlaying = false;
    private BottomSheetDialog queueSheet;
    private RecyclerView playlistView;
    private QueueAdapter songAdapter;
    private ItemTouchHelper itemTouchHelper;
    private PurchaseDialog purchaseDialog;
    public static boolean adShown = false;

    /**
     * From Android 8.0 (API 26) a background app may not start a plain service, so the foreground
     * variant is used there. The service is then expected by the platform to call startForeground
     * shortly or be stopped.
     */
    public void startMusicService(){
        Context ctx = getApplicationContext();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            ctx.startForegroundService(new Intent(ctx, MusicService.class));
        }else{
            ctx.startService(new Intent(ctx, MusicService.class));
        }
    }

    // Shows the voice command info dialog once, three days after the first launch.
    private void showVoiceInfoIfDue(){
        // The prompt is skipped below API 21, once it has been shown, or while the accessibility
        // service is already enabled.
        if(Build.VERSION.SDK_INT >= 21) {
            if (!AppPreferences.getInstance(MainActivity.this).isVoicePopupShown() && !AppUtils2.isAccessibilityServiceEnabled(MainActivity.this)) {
                String installDate = AppPreferences.getInstance(MainActivity.this).getInstallDate();
                // An empty stored date means first run: today's date is recorded and nothing is
                // shown, so the dialog can appear at the earliest on a later launch.
                if (installDate.equals("")) {
                    String format = StoragePaths.dayMonthYearFormatAlt.format(Calendar.getInstance().getTime());
                    AppPreferences.getInstance(MainActivity.this).setInstallDate(format);

                } else {
                    try {
                        Date parse = StoragePaths.dayMonthYearFormatAlt.parse(installDate);
                        // Today is formatted and parsed back with the same format as the stored
                        // date, so both values are compared at the same precision.
                        Date parse2 = StoragePaths.dayMonthYearFormatAlt.parse(StoragePaths.dayMonthYearFormatAlt.format(Calendar.getInstance().getTime()));
                        long j = 0;
                        if (parse != null && parse2 != null) {
                            j = parse2.getTime() - parse.getTime();
                        }
                        // DAYS.convert truncates, so two days and some hours still count as 2.
                        // With a date stored three days back, the difference is 3 × 86,400,000 ms,
                        // which converts to 3 and shows the dialog. If either parse yields null,
                        // the difference stays 0 and nothing is shown.
                        long convert = TimeUnit.DAYS.convert(j, TimeUnit.MILLISECONDS);
                        if (convert >= 3) {
                            showVoiceInfoDialog();
                            // The flag is set right after showing, so the prompt is not offered
                            // again even if it is dismissed without enabling anything.
                            AppPreferences.getInstance(MainActivity.this).setVoicePopupShown(true);
                        }

                    } catch (ParseException e) {
                        // A stored date that does not parse is only logged, and the popup is not
                        // shown on this launch.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Called only on the launch path where the intent came from the folder screen. It refreshes
     * the application's filter and folder data when no base selection is set, then loads songs
     * before the tabs are built.
     */
    private void initAppData(){
        if(MyBitsApp.baseSelection.equals("")){
            ((MyBitsApp)getApplication()).updateFilters();
            ((MyBitsApp)getApplication()).getFolders();
            ((MyBitsApp)getApplication()).getExcludedFolders();
        }
        loadSongs();
    }
    @SuppressLint("StaticFieldLeak")
    private void loadSongs(){
        // Tabs are built only after the application object holds a song list. If none is cached,
        // all songs are queried on a background thread and setupBottomTabs runs in onPostExecute
        // on the main thread; otherwise it runs at once.
        if(((MyBitsApp)getApplication()).songs == null){
            new AsyncTask<Void, Void, Void>() {

                // Filled in doInBackground and read in onPostExecute; AsyncTask runs the second
                // only after the first has finished.
                ArrayList<Song> loadedSongs = new ArrayList<>();

                @Override
                protected Void doInBackground(Void... voids) {
                    loadedSongs.addAll(MediaQueries.getAllSongs(MainActivity.this.activity));
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    ((MyBitsApp)getApplication()).setSongs(loadedSongs);
                    setupBottomTabs();

                }
            }.execute();


        }else{
            setupBottomTabs();
        }
    }
    /**
     * Finishes any open selection, highlights only the More tab and replaces the container with a
     * MainMenuFragment. The tab views must already exist from setupBottomTabs.
     */
    private void showMoreTab() {
        showStopSharingDialog();
        resetBottomTabs();
        moreIcon.setSelected(true);
        moreLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_more_selected));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.flMainContainer, MainMenuFragment.newInstance(null));
        beginTransaction.commit();
    }

    /**
     * Unlike the Share and More switches, this one does not end an open selection mode. The
     * MainFragment opens on the pager page last visited, as stored in preferences.
     */
    private void showMyMusicTab() {
        resetBottomTabs();
        myMusicIcon.setSelected(true);
        myMusicLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_my_music_selected));

        Bundle bundle = new Bundle();
        bundle.putInt("index",AppPreferences.getInstance(MainActivity.this.activity).getLastVisitFragment());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.flMainContainer, MainFragment.newInstance(bundle));
        beginTransaction.commit();
    }

    /**
     * Same sequence as showMoreTab, with ShareFragment as the new content and the Share tab
     * highlighted.
     */
    private void showShareTab() {
        showStopSharingDialog();
        resetBottomTabs();
        shareIcon.setSelected(true);
        shareLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_share_selected));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.flMainContainer, ShareFragment.newInstance(null));
        beginTransaction.commit();
    }


    /**
     * The icon and isPlaying flip at once, while the real playOrPause call is posted 200 ms later
     * on the main thread. updatePlayButton, run from onMetaChanged, later brings the icon back in
     * line with PlaybackController.
     */
    private void togglePlayPause(){
        if(!isPlaying){
            isPlaying = true;
            screenBinding.ivHomePlay.setImageResource(R.drawable.ic_round_pause);
        }else{
            isPlaying = false;
            screenBinding.ivHomePlay.setImageResource(R.drawable.play_home_blue);
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.playOrPause(MainActivity.this.activity);
            }
        }, 200);
    }

    /**
     * Builds a new sheet, list and adapter on every call, and onClick shows it right after. The
     * list is sized to 65% of the screen height: on a 2000 px screen it is 1300 px tall, and the
     * int cast drops any fraction.
     */
    private void showPlaylistSheet(){
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_song_list, null);

        AppUtils.applyThemeBackground(MainActivity.this.activity,view);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.playlist_view).getLayoutParams();
        layoutParams.height = (int) (AppUtils.getScreenHeight(this.activity) * 0.65);

        queueSheet = new BottomSheetDialog(this.activity);
        queueSheet.setContentView(view);
        setupPlaylistView(view);
    }

    /**
     * Clears the highlight on every tab. It relies on the layout addBottomTab gives each tab: a
     * RelativeLayout whose first child is the icon and whose second is the title TextView.
     */
    private void resetBottomTabs(){
        RelativeLayout child;
        for (int i = 0;i < screenBinding.llBottom.getChildCount(); i++){
            child = (RelativeLayout) screenBinding.llBottom.getChildAt(i);
            child.getChildAt(0).setSelected(false);
            ((TextView)child.getChildAt(1)).setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.colorPrimaryText));
        }
    }

    /**
     * Rebuilds the tab bar from the stored tab order and then always places a MainFragment, so
     * calling it resets the home screen to the music pages with My Music highlighted.
     */
    private void setupBottomTabs(){

        // Codes 0 to 3 map to My Music, Share, Assistant and More, and the default branch skips
        // any other code. A stored order parsing to [0, 3, 1] gives three tabs, My Music, More and
        // Share, each a third of the bar wide.
        Integer[] values = AppUtils.parseIntegerList(AppPreferences.getInstance(this.activity).getMainFragmentPositions());
        List<Integer> valuesList = new ArrayList<>(Arrays.asList(values));
        screenBinding.llBottom.removeAllViews();
        int layoutId, textViewId, imageViewId, iconRes, titleRes;
        for (int i = 0; i < valuesList.size(); i++){
            switch (valuesList.get(i)){
                case 0:
                    layoutId = R.id.rlMyMusic;
                    textViewId = R.id.tvMyMusic;
                    imageViewId = R.id.ivMyMusic;
                    iconRes = R.drawable.bottom_my_music_selector;
                    titleRes = R.string.my_music;
                    break;
                case 1:
                    layoutId = R.id.rlShare;
                    textViewId = R.id.tvShare;
                    imageViewId = R.id.ivShare;
                    iconRes = R.drawable.bottom_share_selector;
                    titleRes = R.string.share;
                    break;
                case 2:
                    layoutId = R.id.rlAssistant;
                    textViewId = R.id.tvAssistant;
                    imageViewId = R.id.ivAssistant;
                    iconRes = R.drawable.bottom_assistant_selector;
                    titleRes = R.string.assistant;
                    break;
                case 3:
                    layoutId = R.id.rlMore;
                    textViewId = R.id.tvMore;
                    imageViewId = R.id.ivMore;
                    iconRes = R.drawable.bottom_more_selector;
                    titleRes = R.string.more;
                    break;
                default:
                    continue;
            }
            addBottomTab(layoutId, textViewId, imageViewId, iconRes, getString(titleRes));
        }

        // These lookups find views by the ids addBottomTab assigned, so only tabs whose code
        // appeared in the stored order are found.
        RelativeLayout rlMyMusic = (RelativeLayout) MainActivity.this.activity.findViewById(R.id.rlMyMusic);
        RelativeLayout rlShare = (RelativeLayout) MainActivity.this.activity.findViewById(R.id.rlShare);
        RelativeLayout rlAssistant = (RelativeLayout) MainActivity.this.activity.findViewById(R.id.rlAssistant);
        RelativeLayout rlMore = (RelativeLayout) MainActivity.this.activity.findViewById(R.id.rlMore);
        myMusicIcon = (ImageView) MainActivity.this.activity.findViewById(R.id.ivMyMusic);
        shareIcon = (ImageView) MainActivity.this.activity.findViewById(R.id.ivShare);
        ImageView assistantIcon = (ImageView) MainActivity.this.activity.findViewById(R.id.ivAssistant);
        moreIcon = (ImageView) MainActivity.this.activity.findViewById(R.id.ivMore);
        myMusicLabel = (TextView) MainActivity.this.activity.findViewById(R.id.tvMyMusic);
        shareLabel = (TextView) MainActivity.this.activity.findViewById(R.id.tvShare);
        TextView assistantLabel = (TextView) MainActivity.this.activity.findViewById(R.id.tvAssistant);
        moreLabel = (TextView) MainActivity.this.activity.findViewById(R.id.tvMore);
        // My Music is highlighted regardless of the stored order, because a MainFragment is always
        // placed below.
        myMusicIcon.setSelected(true);
        myMusicLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_my_music_selected));



        // The pager page defaults to the last visited one. An intent from the folder screen
        // instead passes all its extras on and forces page 4.
        int fragmentIndex = AppPreferences.getInstance(activity).getLastVisitFragment();
        Bundle bundle = null;
        if(getIntent() != null && getIntent().hasExtra("from_screen") &&
                getIntent().getStringExtra("from_screen").equals("Folder")){
            bundle = getIntent().getExtras();
            fragmentIndex = 4;
        }
        if(bundle == null) bundle = new Bundle();
        bundle.putInt("index",fragmentIndex);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.flMainContainer,
                MainFragment.newInstance(bundle));
        beginTransaction.commit();

        rlMyMusic.setOnClickListener(MainActivity.this);
        rlShare.setOnClickListener(MainActivity.this);
        rlAssistant.setOnClickListener(MainActivity.this);
        rlMore.setOnClickListener(MainActivity.this);
        // Removing from_screen from the activity's intent keeps later reads of getIntent() from
        // taking the folder route again.
        if(getIntent() != null && getIntent().getExtras() != null){
            getIntent().removeExtra("from_screen");
        }
    }
    /**
     * Any exception from Metro.start is caught and ignored, so startup carries on either way.
     */
    private void startMetro() {
        try {
            Metro.start(this);
        }catch (Exception e){

        }
    }

    /**
     * The window has no title and a transparent background, so only the inflated layout shows. Its
     * enable button opens the voice accessibility onboarding screen and closes the dialog.
     */
    private void showVoiceInfoDialog() {
        voiceInfoDialog = new Dialog(this);
        voiceInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(voiceInfoDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        VoiceSettingsLayoutBinding dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.voice_command_info_dialog,
                null, false);

        voiceInfoDialog.setContentView(dialogBinding.getRoot());
        voiceInfoDialog.setCancelable(true);
        dialogBinding.tvEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,VoiceAccessibilityOnBoardActivity.class);
                startActivity(intent);
                voiceInfoDialog.dismiss();

            }
        });
        voiceInfoDialog.show();
    }

    /**
     * Creates one tab: a RelativeLayout with the icon placed above a bottom-aligned title. Each
     * view gets the given id so setupBottomTabs can find it and onClick can switch on it; type is
     * the icon drawable resource.
     */
    private void addBottomTab(int mainLayoutResource, int textLayoutResource,int imageLayoutResource,
                              int type, String title) {

        // Width 0 with weight 1 makes every tab an equal share of the bar, whatever the number of
        // tabs.
        LinearLayout.LayoutParams lpRlMain = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lpRlMain.gravity = Gravity.CENTER;

        RelativeLayout rlMain = new RelativeLayout(activity);
        rlMain.setPadding(getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp));
        rlMain.setId(mainLayoutResource);

        RelativeLayout.LayoutParams lpIvIcon = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ABOVE refers to the title's id, which is assigned further down. RelativeLayout resolves
        // its rules at layout time, so creating the icon first does not matter.
        lpIvIcon.addRule(RelativeLayout.ABOVE, textLayoutResource);
        lpIvIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // The style applies only to the icon through this wrapped context; the title is built with
        // the plain activity.
        Context ctx = new ContextThemeWrapper(activity,
                R.style.SelectableItemBackgroundBorderLess);
        ImageView ivIcon = new ImageView(ctx);

        ivIcon.setId(imageLayoutResource);
        ivIcon.setImageResource(type);

        ivIcon.setPadding(0, getResources().getDimensionPixelSize(R.dimen._4sdp), 0,
                getResources().getDimensionPixelSize(R.dimen._4sdp));

        rlMain.addView(ivIcon, lpIvIcon);

        RelativeLayout.LayoutParams lpTxtTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTxtTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpTxtTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView txtTitle = new TextView(activity);
        txtTitle.setText(title);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);
        txtTitle.setLetterSpacing(0.04f);
        txtTitle.setMaxLines(1);
        txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorTitle));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen._10sdp));
        txtTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                "roboto_regular.ttf"),
                Typeface.BOLD);

        txtTitle.setId(textLayoutResource);

        rlMain.addView(txtTitle, lpTxtTitle);

        screenBinding.llBottom.addView(rlMain, lpRlMain);
    }

    /**
     * The adapter starts empty, and SongLoadTask fills it through setSongs once loading finishes.
     * The touch helper uses SwipeDragCallback to turn drags and swipes on rows into adapter
     * events.
     */
    private void setupPlaylistView(View view){
        playlistView = (RecyclerView)view.findViewById(R.id.playlist_view);
        songAdapter = new QueueAdapter(this.activity, new ArrayList<>(), this, this);
        songAdapter.setItemClickListener(this);
        songAdapter.setItemLongClickListener(this);
        playlistView.setAdapter(songAdapter);

        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(this.activity, songAdapter);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(playlistView);

        playlistView.setLayoutManager(new MyLinearLayoutManager(this.activity));
        playlistView.setItemAnimator(new DefaultItemAnimator());
        new SongLoadTask(this).execute("");

    }

    /**
     * Takes the selection count for the given position from the hosted MainFragment. A count of 0,
     * or any other hosted fragment, ends selection mode. Otherwise, with a count of 3, the title
     * becomes "3 " followed by the selected string. This needs actionMode set, which
     * startSelection ensures first.
     */
    private void updateSelection(int position) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        int arg = 0;
        if(currentFragment instanceof MainFragment){
            arg = ((MainFragment)currentFragment).getFragmentItemValue(position);
        }
        if(arg == 0){
            showStopSharingDialog();
        }else {
            actionMode.setTitle(String.format("%d " + getResources().getString(R.string.selected), arg));
            actionMode.invalidate();
        }
    }

    /**
     * Does nothing when no selection mode is open. Afterwards actionMode is null, so the next
     * startSelection opens a new mode.
     */
    public void showStopSharingDialog(){
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * The dialog is shown before its content is chosen. Only the stored text false, in any letter
     * case, gives the purchase options; any other value shows the purchased state.
     */
    public void showPurchaseDialog() {
        purchaseDialog = new PurchaseDialog(activity);
        purchaseDialog.dialog.show();
        if (PlaylistDatabase.getInstance(activity).getPreferenceOrDefault("IsPurchase")
                .equalsIgnoreCase("false")) {
            purchaseDialog.showPurchaseOptions();
        } else {
            purchaseDialog.showPurchased();
        }

    }

    /**
     * Only touches the icon when PlaybackController's state differs from isPlaying, so repeated
     * calls with no change do nothing.
     */
    public void updatePlayButton(){
        if(PlaybackController.isPlaying()){
            if(!isPlaying){
                isPlaying = true;
                screenBinding.ivHomePlay.setImageResource(R.drawable.ic_round_pause);
            }
        }else{
            if(isPlaying){
                isPlaying = false;
                screenBinding.ivHomePlay.setImageResource(R.drawable.play_home_blue);
            }
        }
    }

    @Override
    public void onSongRemoved(int position) {

    }

    /**
     * Keeps the player's queue order in step with a row dragged in the list.
     */
    @Override
    public void onSongMoved(int fromPosition, int toPosition) {
        PlaybackController.moveQueueItem(fromPosition,toPosition);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    /**
     * onBackPressed uses this handler while the folder browser page is showing, so it must be set
     * before then.
     */
    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
    }
    /**
     * Requires setupPlaylistView to have run, since it uses the list and adapter created there.
     * Scrolls so the player's current queue item is in view.
     */
    public void setSongs(List<Song> songs){
        songAdapter.updateSongs(songs);
        playlistView.scrollToPosition(PlaybackController.getQueuePosition());
    }

    @Override
    public void onSongDeselected(int position) {

    }

    public void setPendingRefresh(boolean b) {
        pendingRefresh = b;
    }

    /**
     * The position reaches the player 100 ms later on the main thread; onMetaChanged then
     * refreshes the bar and the list.
     */
    @Override
    public void onItemClick(View view, int position) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.setQueuePosition(position);
            }
        }, 100);

    }

    public void setBottomBarVisible(boolean visibility) {
        bottomBarVisible = visibility;
    }

    /**
     * A long press goes through playSongAt, which edits the player's queue.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        playSongAt(position);
    }

    @Override
    public void onPlaylistChanged() {

    }

    /**
     * Sets all three public flags in one call.
     */
    public void setPlaybackFlags(boolean homeFlag, boolean bottomFlag, boolean homeShare) {
        homeVisible = homeFlag;
        bottomBarVisible = bottomFlag;
        shareEnabled = homeShare;
    }

    /**
     * Loads songs for the queue list off the main thread and hands them to setSongs. Holding the
     * activity weakly lets it be collected while the task runs. The reference is checked again in
     * onPostExecute because it may have been cleared in between.
     */
    private static class SongLoadTask extends AsyncTask<String, Void, String> {
        private WeakReference<MainActivity> activityReference;
        private List<Song> songs = new ArrayList<>();

        SongLoadTask(MainActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... objs) {
            if(activityReference.get() != null){
                songs = SongLoader.loadSongs(activityReference.get());
                return "Executed";
            }else{
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the activity was already gone when loading began.
            if (result != null && activityReference.get() != null) {
                activityReference.get().setSongs(songs);
            }
        }

        @Override
        protected void onPreExecute() {

        }
    }
    @Override
    public void onRefresh() {

    }

    /**
     * Opens the action mode only once; later calls just refresh its title with the new count.
     */
    public void startSelection(int pos) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        updateSelection(pos);
    }
    /**
     * currentSongIndex is the queue position from the last onMetaChanged, so the song at that
     * position is left in place. Otherwise the song at the list position is removed from the
     * player's queue by id and position, and a new SongLoadTask reloads the list. This assumes
     * setupPlaylistView has created the adapter.
     */
    public void playSongAt(int position){
        if(this.currentSongIndex != position){
            PlaybackController.removeFromQueue(((Song)songAdapter.getSongs().get(position)).id,position);
            new SongLoadTask(this).execute("");
        }

    }

    /**
     * Updates the now-playing view of a hosted MainFragment at once. It then waits 100 ms before
     * reading the track from PlaybackController to fill the playing bar.
     */
    @Override
    public void onMetaChanged() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        if(currentFragment instanceof MainFragment){
            ((MainFragment)currentFragment).refreshNowPlaying();
        }

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Everything is skipped while the binding is absent or no track name is available,
                // leaving the bar as it was.
                if (screenBinding != null && PlaybackController.getTrackName(activity) != null) {
                currentSongIndex = PlaybackController.getQueuePosition();
                screenBinding.rlCurrentPlaying.setVisibility(View.VISIBLE);
                screenBinding.tvSongName.setText(PlaybackController.getTrackName(activity));
                screenBinding.tvArtistName.setText(PlaybackController.getArtistName());
                screenBinding.tvSongName.setFocusable(true);
                // setSelected(true) is what starts scrolling in a TextView whose ellipsize is
                // marquee. The focusable settings let the bar details receive focus.
                screenBinding.tvSongName.setSelected(true);
                screenBinding.llPlayingBarDetails.setFocusable(true);
                screenBinding.llPlayingBarDetails.setFocusableInTouchMode(true);

                updatePlayButton();
                // The list exists only after the queue sheet has been opened once; notifying the
                // adapter redraws its rows for the new queue position.
                if (playlistView != null && playlistView.getAdapter() != null){
                    playlistView.getAdapter().notifyDataSetChanged();
                }
            }
            }
        }, 100);



    }
    /**
     * Results are routed by request code. Every case except the overlay one returns early unless
     * resultCode is RESULT_OK; the overlay result goes to the hosted fragment whatever its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment;
        switch (requestCode){
            case THEME_SETTINGS_REQUEST:

                if (resultCode != RESULT_OK) {
                    return;
                }

                ((MyBitsApp)getApplication()).pickRandomPosition();
                // After a new random position is picked, the root background, playing bar and tab
                // bar are recoloured from the theme helpers.
                AppUtils.applyThemeBackground(this.activity, screenBinding.rlRoot);
                screenBinding.rlCurrentPlaying.setBackgroundColor(AppUtils.getPlayingBarColor(this.activity));
                screenBinding.llBottom.setBackgroundColor(AppUtils.getThemeBarColor(this.activity));
                break;

            case HOME_SETTINGS_REQUEST: {
                if (resultCode != RESULT_OK) {
                    return;
                }

                // A hosted MainFragment rebuilds its pager in place; otherwise the screen goes
                // back to My Music at the last visited page.
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
                if(currentFragment instanceof MainFragment){
                    ((MainFragment)currentFragment).setupViewPager();
                } else{
                    resetBottomTabs();
                    myMusicIcon.setSelected(true);
                    myMusicLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_my_music_selected));

                    Bundle bundle = new Bundle();
                    bundle.putInt("index",AppPreferences.getInstance(MainActivity.this.activity).getLastVisitFragment());
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.flMainContainer, MainFragment.newInstance(bundle));
                    beginTransaction.commit();
                }
                break;
            }

            case NOTIFICATION_SETTINGS_REQUEST:
            case SYNC_SETTINGS_REQUEST: {

                if (resultCode != RESULT_OK) {
                    return;
                }

                // When the song list page is showing, it reloads its songs; any other pager page
                // switches to the now-playing tab. Outside MainFragment, the cached song list is
                // cleared and a MainFragment opens at page 1.
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
                if (currentFragment instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) currentFragment;
                    Fragment currentPagerFragment = mainFragment.getCurrentFragment();
                    if(currentPagerFragment instanceof SongListFragment){
                        SongListFragment fragment = (SongListFragment) currentPagerFragment;
                        fragment.reloadSongs(false);
                    }else{
                        mainFragment.selectNowPlayingTab(true);
                    }
                }else{
                    ((MyBitsApp)getApplication()).setSongs(null);
                    resetBottomTabs();
                    myMusicIcon.setSelected(true);
                    myMusicLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_my_music_selected));

                    Bundle bundle = new Bundle();
                    bundle.putInt("index",1);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.flMainContainer, MainFragment.newInstance(bundle));
                    beginTransaction.commit();
                }
                break;
            }

            case FILE_BROWSER_REQUEST: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
                if (currentFragment instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) currentFragment;
                    Fragment currentPagerFragment = mainFragment.getCurrentFragment();
                    // If the folder page is already showing, MainFragment gets the result
                    // directly. Otherwise the fourth tab is selected, and the result is passed 200
                    // ms later to whatever page is current by then, so the page switch can happen
                    // first.
                    if(currentPagerFragment instanceof FolderBrowserFragment){
                        mainFragment.onActivityResult(requestCode, resultCode, data);
                    }else{
                        mainFragment.selectFourthTab();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fragment currentPagerFragment = mainFragment.getCurrentFragment();
                                if(currentPagerFragment != null){
                                    currentPagerFragment.onActivityResult(requestCode, resultCode, data);
                                }
                            }
                        }, 200);
                    }
                }else{
                    // Outside MainFragment, a result carrying a path opens a new MainFragment at
                    // page 4 with that path and the isFolderChange flag, which is false when
                    // absent. A result without a path changes nothing.
                    if (data != null && data.hasExtra("path")) {
                        resetBottomTabs();
                        myMusicIcon.setSelected(true);
                        myMusicLabel.setTextColor(ContextCompat.getColor(MainActivity.this.activity, R.color.home_my_music_selected));

                        Bundle bundle = new Bundle();
                        bundle.putInt("index",4);
                        bundle.putString("path", data.getStringExtra("path"));
                        bundle.putBoolean("isFolderChange", data.getBooleanExtra("isFolderChange",false));
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.replace(R.id.flMainContainer, MainFragment.newInstance(bundle));
                        beginTransaction.commit();
                    }
                }
                break;
            }

            case RINGTONE_SETTINGS_REQUEST:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A RESULT_OK without an Intent goes on to the fragment. An unknown from_screen
                // value returns without forwarding the result.
                if (data != null && data.hasExtra("from_screen")) {
                    if ("MyMusic".equals(data.getStringExtra("from_screen"))) {
                        showMyMusicTab();
                    } else if ("Share".equals(data.getStringExtra("from_screen"))) {
                        showShareTab();
                    } else if ("More".equals(data.getStringExtra("from_screen"))) {
                        showMoreTab();
                    }
                    return;
                }
                // With no from_screen extra, the result is passed to whatever fragment fills the
                // container, or dropped if the container is empty.
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
                if(currentFragment == null) return;
                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;

            case MANAGE_OVERLAYS_REQUEST_CODE:
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
                if(currentFragment == null) return;
                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * Back goes to the folder browser's handler when that pager page is showing, and to
     * ShareFragment when it is hosted. Everything else goes to showConnectionLostDialog, which
     * performs the default back action.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        if(currentFragment instanceof MainFragment){
            MainFragment mainFragment = (MainFragment) currentFragment;
            Fragment currentPagerFragment = mainFragment.getCurrentFragment();
            if(currentPagerFragment instanceof FolderBrowserFragment){
                backPressHandler.handleBackPress();
            }else{
                showConnectionLostDialog();
            }
        }else if(currentFragment instanceof ShareFragment){
            ShareFragment f = (ShareFragment)currentFragment;
            f.handleBackPress();
        }else{
            showConnectionLostDialog();
        }

    }
    /**
     * super.onClick runs first for every click. Tab clicks replace content only when a different
     * fragment is hosted, so tapping the current tab keeps its state; the assistant tab always
     * ends selection mode and opens the voice assistant.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        switch (view.getId()) {
            case R.id.rlAssistant:
                showStopSharingDialog();
                Navigator.openVoiceAssistant(this.activity);
                break;
            case R.id.rlMyMusic:
                if(!(currentFragment instanceof MainFragment)){
                    showMyMusicTab();
                }
                break;
            case R.id.rlShare:
                if(!(currentFragment instanceof ShareFragment)){
                    showShareTab();
                }
                break;
            case R.id.rlMore:
                if(!(currentFragment instanceof MainMenuFragment)){
                    showMoreTab();
                }
                break;
            // A fresh sheet is built on each tap before it is shown.
            case R.id.ivHomeQueue:
                showPlaylistSheet();
                queueSheet.show();
                break;
            case R.id.llPlayingBarDetails:
                Navigator.openNowPlaying(activity);
                break;
            case R.id.ivHomePlay:
                // Tapping play also reveals the playing bar if it was GONE, before the toggle
                // runs.
                if(screenBinding.rlCurrentPlaying.getVisibility() == View.GONE)
                    screenBinding.rlCurrentPlaying.setVisibility(View.VISIBLE);
                togglePlayPause();
                break;
        }
    }
    /**
     * System UI flags and the transparent status bar are applied before super.onCreate. The layout
     * is then inflated into the inherited binding's content container, which is read only after
     * super.onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        // activity is the inherited field the helpers below use as their Context, so it must be
        // assigned before any of them run.
        this.activity = this;
        // Cleared here and set to true in onRestart.
        StoragePaths.isSyncing = false;
        this.screenBinding = ActivityMainBinding.inflate(getLayoutInflater(), binding.contentContainer, true);
        actionModeCallback = new MediaActionModeCallback(this);
        AppUtils.applyThemeBackground(this.activity, screenBinding.rlRoot);
        screenBinding.rlCurrentPlaying.setBackgroundColor(AppUtils.getPlayingBarColor(this.activity));
        screenBinding.llBottom.setBackgroundColor(AppUtils.getThemeBarColor(this.activity));
        // The folder route loads songs first and builds the tabs afterwards; otherwise the tabs
        // are built at once from whatever the application holds.
        if(getIntent() != null && getIntent().hasExtra("from_screen") &&
                getIntent().getStringExtra("from_screen").equals("Folder")){
            initAppData();
        }else{
            setupBottomTabs();
        }

        // Initializes the Google Mobile Ads SDK with the app id from resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AppUtils.scheduleMediaScanJob(this.activity);
        screenBinding.ivHomePlay.setOnClickListener(this);
        screenBinding.llPlayingBarDetails.setOnClickListener(this);
        screenBinding.ivHomeQueue.setOnClickListener(this);
        // startMetro catches its own exceptions, so the voice prompt check and the music service
        // start run after it regardless.
        startMetro();
        showVoiceInfoIfDue();
        startMusicService();

    }

    /**
     * Releases the purchase dialog, if one was created, and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(purchaseDialog != null){
            purchaseDialog.release();
            purchaseDialog = null;
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        // resumed is true only between onResume and onPause.
        resumed = false;
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        // Set when the activity comes back from being stopped, whereas onCreate clears it.
        StoragePaths.isSyncing = true;

    }
    @Override
    public void onResume(){
        super.onResume();
        resumed = true;

        // While needsRefresh is set, each resume with anything other than a SongListFragment in
        // the container queries all songs synchronously on the main thread and stores them in the
        // application. The flag itself is left unchanged here.
        if(needsRefresh){
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
            if(!(currentFragment instanceof SongListFragment)){
                ArrayList<Song> songs = new ArrayList<>(MediaQueries.getAllSongs(this.activity));
                ((MyBitsApp)getApplication()).setSongs(songs);
            }
        }


    }

    /**
     * Runs the default back handling: the fragment back stack is popped if it has entries, and
     * otherwise the activity finishes. No dialog is shown here.
     */
    public void showConnectionLostDialog() {

        super.onBackPressed();
    }
}
