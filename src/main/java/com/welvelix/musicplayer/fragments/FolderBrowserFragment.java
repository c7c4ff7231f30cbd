/*
 * Shows device storage as a folder tree you can browse. Each listing is built by
 * loadFolderContents from SongSearcher's grouping of one folder into sorted subfolder rows and
 * song rows, with pinned entries added at the storage root. A horizontal breadcrumb trail
 * (pathSegments) is kept in step, so a tapped crumb, the back key, pull-to-refresh or a returned
 * path can each reload a level. queuedSongs is one song list shared by song clicks, the per-row
 * popup in FolderMenuListener and the multi-select actions, and each of them refills, reuses or
 * clears it. rootPath must be set in onViewCreated before the first listing, because the root
 * test, back handling, popup rules and unpinning all compare folder parents against it.
 */
package com.welvelix.musicplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.adapter.FilePathAdapter;
import com.welvelix.musicplayer.adapter.FilesAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.BlacklistFolderConfirmBinding;
import com.welvelix.musicplayer.databinding.FilesFragmentBinding;
import com.welvelix.musicplayer.dialogs.AddToPlaylistDialog;
import com.welvelix.musicplayer.dialogs.SongListDialog;
import com.welvelix.musicplayer.listeners.BackPressHandler;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.media.SongSearcher;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself with MainActivity as the back-press handler and with FilesAdapter as its action
 * listener. The host activity must be a MainActivity, and a ShareOverlayActivity for the share
 * actions, or the casts in this class throw ClassCastException.
 */
public class FolderBrowserFragment extends BaseFragment implements BackPressHandler, FilesAdapter.FilesActionListener {
    /**
     * Adapter for the file list. FolderMenuListener reads and edits its files list directly, so
     * rows and positions are shared state between the two classes.
     */
    FilesAdapter folderAdapter;
    private boolean resumed;
    /**
     * Leading separator plus the first segment of the external storage directory. For
     * "/storage/emulated/0", split on "/" gives "", "storage", "emulated", "0", so the value is
     * "/storage". The root checks here and in FolderMenuListener compare against it ignoring case.
     */
    String rootPath;
    private FilePathAdapter breadcrumbAdapter;
    /**
     * Breadcrumb trail of folder names from the top down, without separators. FilePathAdapter is
     * given this same list, so every edit must be followed by notifyDataSetChanged. Joining "/"
     * plus each segment rebuilds the folder path: [storage, emulated, 0] gives
     * "/storage/emulated/0".
     */
    private ArrayList<String> pathSegments = new ArrayList<>();
    private FilesFragmentBinding binding;
    /**
     * Reset and recounted on every listing; the pinned entries put in front at the root are not
     * counted.
     */
    private int folderCount = 0;
    /**
     * Set when a song click starts building its queue; while it is true, later song clicks return
     * at once.
     */
    private boolean songLoading = false;
    /**
     * MediaStore URI picked by setAsRingtone. It is kept so onActivityResult can hand it to
     * AppUtils2.handleWriteSettingsResult for request codes other than 101 and 106.
     */
    private Uri ringtoneUri;
    /**
     * Last folder passed to loadFolderContents. The pull-to-refresh and the pendingPathReload
     * check in onResume() reload it with the trail left as is.
     */
    public String currentPath = "";
    /**
     * Last scroll state the scroll listener saw, so swipe refresh is only re-enabled on an actual
     * change to idle.
     */
    private int scrollState = 0;

    /**
     * Shared song list. loadFolderContents may fill it, and a song click uses it as the play queue
     * when it is non-null. collectSongIds and getSelectedSongIds refill it in file-name order.
     * FolderMenuListener reads it right after calling collectSongIds. Several actions set it to
     * null so the next song click rebuilds it from the clicked song's folder.
     */
    ArrayList<Song> queuedSongs;
    /**
     * Static flags shared by all instances. blockFolder raises the first three; pendingPathReload
     * is read and cleared in onResume().
     */
    public static boolean dataChanged;
    public static boolean playlistChanged;
    public static boolean libraryChanged;
    public static boolean pendingPathReload;

    /**
     * Builds the rows for one folder and records that folder as currentPath. With isPinnedChild,
     * the trail is rebuilt from the path below rootPath; with isFolderPathSame, the trail is left
     * alone, for callers that set it themselves or reload in place. Subfolder rows come first,
     * then song rows, each group sorted ignoring case, with all pinned entries in front when the
     * folder passes the root test.
     */
    private ArrayList<Files> loadFolderContents(String path, boolean isPinnedChild, boolean isFolderPathSame) {
        ArrayList<Files> files = new ArrayList<>();
        boolean isRootFolder = false;
        currentPath = path;
        File file = new File(path);
        if (file.isDirectory()) {
            String fName = File.separator + file.getName();
            // Root test: a separator plus the folder's own name must equal rootPath. "/storage"
            // has name "storage", which gives "/storage" and matches.
            if (fName.equalsIgnoreCase(rootPath)) {
                isRootFolder = true;
            } else {
                isRootFolder = false;
            }
        }
        if (!isFolderPathSame) {
            if (file.isDirectory()) {
                // tmpPos is the next-to-last crumb. When it names the new folder, the user moved
                // up one level and the last crumb is dropped: [storage, emulated, 0] loading
                // "/storage/emulated" becomes [storage, emulated]. A last crumb that already names
                // the folder leaves the trail unchanged.
                int tmpPos = pathSegments.size() - 2;
                if (!pathSegments.isEmpty() && tmpPos > -1 && pathSegments.get(tmpPos).equals(file.getName())) {
                    pathSegments.remove(tmpPos + 1);
                } else if (!pathSegments.isEmpty() && pathSegments.get(pathSegments.size() - 1).equals(file.getName())) {  //To Prevent duplicates
                } else {
                    // A pinned folder can sit several levels below the root, so the trail is
                    // rebuilt. Every crumb after the first is removed, and the path relative to
                    // rootPath is appended: "/storage/emulated/0/Music" with rootPath "/storage"
                    // leaves [storage] and appends emulated, 0, Music.
                    if (isPinnedChild) {
                        String noRootPath = rootPath + File.separator;
                        String westPath = file.getAbsolutePath().replace(noRootPath, "");
                        String[] split = westPath.split(File.separator);
                        if (split.length > 0) {
                            for (int i = pathSegments.size() - 1; i > 0; i--) {
                                pathSegments.remove(i);
                            }
                            pathSegments.addAll(Arrays.asList(split));
                        }
                    } else {
                        // Ordinary step into a child folder, so one crumb is appended.
                        pathSegments.add(file.getName());
                    }
                }
            }
            // Refreshes the breadcrumb bar and scrolls it so the newest crumb is in view.
            breadcrumbAdapter.notifyDataSetChanged();
            binding.recyclerView.scrollToPosition(pathSegments.size() - 1);
        }

        // When StoragePaths.pendingPaths is null or empty, queuedSongs is refilled from
        // SongSearcher.getSongs for the storage root. The value named uuid is built the same way
        // as rootPath. Pull-to-refresh at the root and a pendingPathReload in onResume both clear
        // that set so this refill runs.
        Set<String> pendingPaths = StoragePaths.pendingPaths;
        if (pendingPaths == null || pendingPaths.isEmpty()) {
            String uuid = "/" + Environment.getExternalStorageDirectory().getAbsolutePath().split("/")[1];
            queuedSongs = SongSearcher.getSongs(appCompatActivity, uuid, true);
        }

        // Casts below expect this map to hold a set of subfolder names under "dir" and a list of
        // song file names under "song", both for path.
        Map groupedContent = SongSearcher.groupByFolder(path, ((MyBitsApp) appCompatActivity.getApplication()).getFolders());

        // Counts only the folder rows of this listing.
        folderCount = 0;
        ArrayList<Files> filterList = ((MyBitsApp) appCompatActivity.getApplication()).getExcludedFolders();
        if (!groupedContent.isEmpty()) {
            HashSet<String> folders = (HashSet<String>) groupedContent.get("dir");
            List<String> songs = (ArrayList<String>) groupedContent.get("song");
            if (folders != null && !folders.isEmpty()) {
                // Copied into a list because a HashSet has no order that can be sorted.
                List<String> folderList = new ArrayList<>(folders);
                if (folderList.size() >= 2) {
                    Collections.sort(folderList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareToIgnoreCase(o2);
                        }
                    });
                }
                for (String folderName : folderList) {
                    Files folder = new Files();
                    folder.setFolderName(folderName);
                    folder.setFolderPath(path + "/" + folderName);
                    boolean isPinned = false;
                    // A folder counts as pinned when an entry of getExcludedFolders matches both
                    // its name and its full path. FolderMenuListener reloads that list after each
                    // pin or unpin, and showItemMenu uses the flag to offer pin or unpin.
                    if (filterList != null && !filterList.isEmpty()) {
                        for (int i = 0; i < filterList.size(); i++) {
                            if (filterList.get(i).getFolderName().equals(folder.getFolderName()) && filterList.get(i).getFolderPath().equals(folder.getFolderPath())) {
                                isPinned = true;
                                break;
                            }
                        }
                    }
                    folder.isPinned = isPinned;
                    folder.setFolder(true);
                    files.add(folder);
                    folderCount++;
                }
            }
            // The song names are sorted in place in the list taken from the map.
            if (songs != null && !songs.isEmpty()) {
                if (songs.size() >= 2) {
                    Collections.sort(songs, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareToIgnoreCase(o2);
                        }
                    });
                }
                // Song rows reuse the folder name and path fields for the file name and full file
                // path, with isFolder set to false.
                for (String songName : songs) {
                    Files file1 = new Files();
                    file1.setFolderName(songName);
                    file1.setFolderPath(path + "/" + songName);
                    file1.setFolder(false);
                    files.add(file1);
                }
            }
        }
        // At the root, the pinned entries themselves are inserted at index 0, ahead of the folder
        // rows.
        if (isRootFolder && filterList != null && !filterList.isEmpty()) {
            files.addAll(0, filterList);
        }
        return files;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept for the view's lifetime; the callbacks and listeners below read it
        // without inflating again.
        binding = FilesFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Request 101 is the one addFilesToPlaylist starts, and it shows MainActivity's stop-sharing
     * dialog. Request 106 with RESULT_OK either jumps to a returned "path" or reloads the root.
     * Any other code is passed with ringtoneUri to AppUtils2.handleWriteSettingsResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (appCompatActivity != null) {
                ((MainActivity) appCompatActivity).showStopSharingDialog();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("path")) {
                    String path = data.getStringExtra("path");
                    // Rebuilds the trail from the returned path, skipping the empty piece before
                    // the leading separator, so "/storage/emulated/0" gives [storage, emulated,
                    // 0]. The load then passes isFolderPathSame true so loadFolderContents leaves
                    // the trail as set here.
                    pathSegments.clear();
                    String[] split = path.split(File.separator);
                    for (int i = 1; i < split.length; i++) {
                        pathSegments.add(split[i]);
                    }
                    breadcrumbAdapter.notifyDataSetChanged();
                    binding.recyclerView.scrollToPosition(pathSegments.size() - 1);
                    folderAdapter.updateFiles(loadFolderContents(path, false, true));
                } else if (data.getBooleanExtra("isFolderChange", false)) {
                    FilesAdapter adapter = folderAdapter;
                    // The last row's parent is the folder being listed, so this reloads only while
                    // the root listing is on screen. An empty or null listing is skipped.
                    if (adapter != null && adapter.getFiles() != null && !folderAdapter.getFiles().isEmpty()
                            && new File(((Files) folderAdapter.getFiles().get(folderAdapter.getFiles().size() - 1)).getFolderPath())
                            .getParent().equalsIgnoreCase(rootPath)) {
                        folderAdapter.updateFiles(loadFolderContents(rootPath, false, true));
                    }
                }
            }
        } else {
            AppUtils2.handleWriteSettingsResult(appCompatActivity, requestCode, ringtoneUri);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.baseRecyclerView.setLayoutManager(new MyLinearLayoutManager(appCompatActivity));
        binding.fastScroller.setRecyclerView(binding.baseRecyclerView);
        // Starts empty; the first loadFolderContents call below fills it.
        folderAdapter = new FilesAdapter(appCompatActivity, new ArrayList<Files>(), this);
        binding.baseRecyclerView.setAdapter(folderAdapter);
        // Cleared before it is handed to the breadcrumb adapter, so a recreated view does not keep
        // old crumbs.
        pathSegments.clear();
        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(appCompatActivity, LinearLayoutManager.HORIZONTAL, false));
        breadcrumbAdapter = new FilePathAdapter(pathSegments, appCompatActivity);
        binding.recyclerView.setAdapter(breadcrumbAdapter);
        breadcrumbAdapter.setOnItemClickListener(new FilePathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds the path from crumbs 0 through position, removes every later crumb,
                // then strips the trailing separator. For [storage, emulated, 0] clicked at 1 this
                // gives "/storage/emulated" and trail [storage, emulated]. The load then finds the
                // last crumb already names the folder and adds none.
                String path = "" + File.separator;
                for (int i = 0; i <= position; i++) {
                    path = path + pathSegments.get(i) + File.separator;
                }
                for (int i = pathSegments.size(); --i > position; ) {
                    pathSegments.remove(i);
                }
                String trimPath = path.substring(0, path.lastIndexOf(File.separator));
                folderAdapter.updateFiles(loadFolderContents(trimPath, false, false));
            }
        });

        // Pinned entries whose folder no longer exists on disk are removed from the database. The
        // in-memory list is reloaded once, and only if at least one removal reported success.
        boolean isDbUpdated = false;
        ArrayList<Files> filterList = ((MyBitsApp) appCompatActivity.getApplication()).getExcludedFolders();
        if (filterList != null && !filterList.isEmpty()) {
            for (int i = 0; i < filterList.size(); i++) {
                File tmpFile = new File(filterList.get(i).getFolderPath());
                if (!tmpFile.exists()) {
                    // this should update db
                    isDbUpdated |= PlaylistDatabase.getInstance(appCompatActivity).removePinnedFolder(filterList.get(i)._id);
                }
            }
        }
        if (isDbUpdated) {
            ((MyBitsApp) appCompatActivity.getApplication()).loadExcludedFolders();
        }


        ((MainActivity) appCompatActivity).setBackPressHandler(this);

        // Must be set before the first load below, since loadFolderContents compares against it.
        rootPath = Environment.getExternalStorageDirectory().toString();
        rootPath = "/" + rootPath.split("/")[1];

        // resumed is true only between onResume() and onPause(), and only then is the fall-down animation set
        // and later scheduled.
        if (resumed) {
            Context context = appCompatActivity;
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_fall_down);

            binding.baseRecyclerView.setLayoutAnimation(controller);
        }
        // A path passed through newInstance opens that folder directly. Every non-empty segment
        // except the last goes into the trail, and loadFolderContents appends the last one:
        // "/storage/emulated/0/Music" gives [storage, emulated, 0], then Music.
        if (getArguments() != null && getArguments().getBundle("bundle") != null && getArguments().getBundle("bundle").getString("path") != null) {
            String[] split = getArguments().getBundle("bundle").getString("path").split(File.separator);

            for (int i = 0; i < split.length - 1; i++) {
                if (split[i] != null && !split[i].equals("")) {
                    pathSegments.add(split[i]);
                }

            }
            folderAdapter.updateFiles(loadFolderContents(getArguments().getBundle("bundle").getString("path"), false, false));
        } else
            folderAdapter.updateFiles(loadFolderContents(rootPath, false, false));

        if (resumed) {
            binding.baseRecyclerView.scheduleLayoutAnimation();
        }

        // Registered here and unregistered in onDestroyView(), so the two must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED_FILES");
        appCompatActivity.registerReceiver(shortcutReceiver, filter);

        // Swipe refresh is turned off while the fast scroller is touched. It is turned back on
        // here once scrolling settles to idle, unless the scroller is still being dragged.
        binding.baseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollState != newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!binding.fastScroller.isDragging)
                            binding.swipeRefreshLayout.setEnabled(true);
                    }
                }
                scrollState = newState;

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                // Lifting off the fast scroller always turns swipe refresh back on.
                binding.swipeRefreshLayout.setEnabled(true);
            }
        });
        // Turns swipe refresh off on down or move and on for any other action. Returning false
        // lets the fast scroller still handle the event itself.
        binding.fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                String msg = "fastscor touch action = " + action;
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    binding.swipeRefreshLayout.setEnabled(false);

                } else {
                    binding.swipeRefreshLayout.setEnabled(true);
                }
                return false;
            }
        });

        // Reloads the last listed folder in place, with isFolderPathSame true so the trail is
        // kept. At the root, the pending-path set is cleared first so loadFolderContents also
        // refills queuedSongs; the spinner is stopped after the reload.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String msg = "lastPath = " + currentPath + " rootPath = " + rootPath;
                if (currentPath.equalsIgnoreCase(rootPath)) {
                    StoragePaths.pendingPaths.clear();
                }
                folderAdapter.updateFiles(loadFolderContents(currentPath, false, true));
                binding.swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onMenuClick(@NonNull View menuView, int position) {
        showItemMenu(position, menuView);
    }


    /**
     * Shows a toast with the "name" extra. It is registered for the SHORTCUT_ADDED_FILES action
     * while the view exists.
     */
    private BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            String msg = String.format(appCompatActivity.getString(R.string.created_shortcut_for_named_list), name);
            Toast.makeText(appCompatActivity, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Wraps the caller's bundle under the key "bundle". onViewCreated reads a "path" string from
     * it to open a folder other than the root; a null bundle or missing path falls back to the
     * root.
     */
    public static FolderBrowserFragment newInstance(Bundle bundle) {
        FolderBrowserFragment fragment = new FolderBrowserFragment();
        Bundle args = new Bundle();
        args.putBundle("bundle", bundle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_equalizer:
                Navigator.openEqualizer(appCompatActivity);

                return true;
            case R.id.action_show_blacklist:
                SongListDialog.newInstance("Remove").show(appCompatActivity.getSupportFragmentManager(), "BlackListDialog");

                return true;
            // Makes a shortcut for the folder named by the whole trail, labelled with the last
            // crumb. The image is the album art of the first song by file name. Nothing is created
            // when the folder has no songs; if the art fails to load, the shortcut is made with a
            // null image.
            case R.id.mnuShortcut:
                String path = "" + File.separator;
                for (int i = 0; i < pathSegments.size(); i++) {
                    path = path + pathSegments.get(i) + File.separator;
                }
                String trimPath = path.substring(0, path.lastIndexOf(File.separator));
                long[] trackList = getSongIdsInFolder(trimPath);
                final String name = pathSegments.get(pathSegments.size() - 1);
                if (trackList != null && trackList.length > 0) {
                    String fileURI = AppUtils2.getAlbumArtUri(trackList[0]).toString();
                    ImageLoader.getInstance().loadImage(
                            fileURI,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // loaded image in loadedImage
                                    AppUtils.createFolderShortcut(appCompatActivity, MainActivity.class, name, trimPath, loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    AppUtils.createFolderShortcut(appCompatActivity, MainActivity.class, name, trimPath, null);
                                }
                            }
                    );
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the popup for one row. Folder rows use the folder menu. Only for folders not directly
     * under rootPath are the shortcut item and either unpin (already pinned) or pin plus blacklist
     * made visible. Song rows use the files menu. FolderMenuListener gets the row and its position
     * as they are at this moment.
     */
    public void showItemMenu(final int position, View view) {
        PopupMenu popup = new PopupMenu(appCompatActivity, view);
        final Files file = folderAdapter.files.get(position);
        if (file.isFolder()) {
            String parentPath = new File(file.getFolderPath()).getParent();
            boolean showShortcut = !parentPath.equalsIgnoreCase(rootPath);
            popup.getMenuInflater().inflate(R.menu.popup_menu_folder, popup.getMenu());
            if (showShortcut) {
                popup.getMenu().findItem(R.id.mnuShortcut).setVisible(true);
                if (file.isPinned) {
                    popup.getMenu().findItem(R.id.action_unpin).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.action_pin).setVisible(true);
                    popup.getMenu().findItem(R.id.action_blacklist_folder).setVisible(true);
                }
            }
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_menu_files, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new FolderMenuListener(this, file, position));
        MusicActivity.applyFontToMenu(popup.getMenu(), appCompatActivity);
        popup.show();
    }

    /**
     * Called from MenuCoverLoadListener once the cover load ends, so bitmap may be null. The row
     * is read again by position at that later time.
     */
    void openFolderScreen(Bitmap bitmap, int position) {

        Files file = folderAdapter.files.get(position);
        AppUtils.createFolderShortcut(appCompatActivity, MainActivity.class, file.getFolderName(), file.getFolderPath(), bitmap);

    }

    /**
     * Opens AddSongToPlayListActivity with the chosen rows, playlist id 0 and source "Folder".
     * Request code 101 makes onActivityResult show the stop-sharing dialog on return.
     */
    void addFilesToPlaylist(ArrayList<Files> files) {
        Intent intent = new Intent(appCompatActivity, AddSongToPlayListActivity.class);
        intent.putExtra("selectedPlaylistId", 0);
        intent.putExtra("from_screen", "Folder");

        intent.putExtra("fileList", files);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 101);
        appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Collects the song ids under one row, either a folder or a single file, through
     * SongSearcher.searchSongs. queuedSongs is reused and left holding those songs sorted by file
     * name, which FolderMenuListener relies on. Only the returned id array is shuffled when
     * shuffle is true.
     */
    long[] collectSongIds(int position, boolean shuffle) {
        if (queuedSongs == null) {
            queuedSongs = new ArrayList<>();
        } else {
            queuedSongs.clear();
        }
        Files files = folderAdapter.files.get(position);
        File file = new File(files.getFolderPath());
        if (file.isDirectory()) {
            queuedSongs.addAll(SongSearcher.searchSongs(appCompatActivity, files.getFolderPath()));

        } else {
            ArrayList<Song> temp = SongSearcher.searchSongs(appCompatActivity, file.getPath());
            if (temp != null && !temp.isEmpty()) {
                queuedSongs.addAll(temp);
            }

        }
        if (!queuedSongs.isEmpty()) {
            // Sort key is the part after the last "/", compared ignoring case, so "/x/b.mp3" sorts
            // before "/a/C.mp3".
            Collections.sort(queuedSongs, new Comparator<Song>() {

                @Override
                public int compare(Song o1, Song o2) {
                    String str1 = o1.data;
                    str1 = str1.substring(str1.lastIndexOf("/") + 1);
                    String str2 = o2.data;
                    str2 = str2.substring(str2.lastIndexOf("/") + 1);
                    return str1.compareToIgnoreCase(str2);
                }
            });
        }
        List<Long> temp = new ArrayList<>();
        for (int i = 0; i < queuedSongs.size(); i++) {
            temp.add(queuedSongs.get(i).id);
        }
        if (shuffle) {
            Collections.shuffle(temp);
        }
        long[] idList = new long[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            idList[i] = temp.get(i);
        }

        return idList;
    }

    /**
     * Same collection and file-name order as collectSongIds for a folder path, but into a local
     * list, so queuedSongs is not touched.
     */
    private long[] getSongIdsInFolder(String filePath) {

        ArrayList<Song> list = new ArrayList<>();
        list.addAll(SongSearcher.searchSongs(appCompatActivity, filePath));
        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator<Song>() {

                @Override
                public int compare(Song o1, Song o2) {
                    String str1 = o1.data;
                    str1 = str1.substring(str1.lastIndexOf("/") + 1);
                    String str2 = o2.data;
                    str2 = str2.substring(str2.lastIndexOf("/") + 1);
                    return str1.compareToIgnoreCase(str2);
                }
            });
        }
        List<Long> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            temp.add(list.get(i).id);
        }
        long[] idList = new long[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            idList[i] = temp.get(i);
        }
        return idList;
    }

    // For Ringtone
    void setAsRingtone(int position) {
        // Makes the row's file the ringtone. Its MediaStore audio id is looked up by file path, or
        // a new row is inserted when none exists, and the resulting URI is stored in ringtoneUri
        // before AppUtils2.setRingtone runs. Any exception is only printed.
        String songPath = folderAdapter.files.get(position).getFolderPath();
        try {
            File file = new File(songPath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            String tempName = folderAdapter.files.get(position).getFolderName();
            // The extension is dropped only when a dot follows at least one character: "song.mp3"
            // gives "song", while ".mp3" stays whole.
            int dotIndex = tempName.lastIndexOf(".");
            values.put(MediaStore.MediaColumns.TITLE, dotIndex > 0 ? tempName.substring(0, dotIndex) : tempName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            String[] selectionArgs = {file.getAbsolutePath()};
            String columName = MediaStore.Audio.Media._ID;
            String[] selectionCol = {columName};
            String selectionStatement = MediaStore.Audio.Media.DATA + " = ?";
            // Selects _ID where the data column equals the absolute path, with the path bound as
            // an argument.
            Cursor songCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selectionCol, selectionStatement, selectionArgs, null);
            try {

            // With one or more matches, the first one is used. The cursor is closed in finally on
            // both branches.
            if (songCursor != null && songCursor.getCount() >= 1) {
                songCursor.moveToFirst();
                long songId = songCursor.getLong(0);
                ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
            } else {
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                value.put(MediaStore.Images.Media.TITLE, file.getName());
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, value);
                ringtoneUri = uri;
            }
            } finally {
                if (songCursor != null)
                    songCursor.close();
            }
            // The Song found by path goes to AppUtils2.setRingtone together with the URI chosen
            // above.
            Song list = MediaQueries.getSongByPath(file.getAbsolutePath(), appCompatActivity);
            AppUtils2.setRingtone(appCompatActivity, ringtoneUri, list);
            ((MainActivity) getActivity()).showStopSharingDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Runs the click 100 ms later through a Handler on the calling thread's looper. A folder
        // row opens that folder, passing its pinned flag so a pinned entry rebuilds the trail. A
        // song row builds a play queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Files list = (Files) folderAdapter.getFiles().get(position);
                    File file = new File(list.getFolderPath());
                    if (file.isDirectory()) {
                        folderAdapter.updateFiles(loadFolderContents(file.getAbsolutePath(), list.isPinned, false));
                        binding.baseRecyclerView.scheduleLayoutAnimation();
                        // Cleared so the next song click loads its queue from that song's own
                        // folder.
                        queuedSongs = null;
                    } else {

                        // Blocks repeat song clicks. The flag is reset in onResume(), or when building
                        // the play list fails, so further song clicks are ignored until then.
                        if (songLoading) {
                            return;
                        }
                        songLoading = true;
                        // A non-null queuedSongs is used as it stands, whatever filled it last,
                        // such as loadFolderContents at the root or a menu action through
                        // collectSongIds.
                        if (queuedSongs == null) {
                            queuedSongs = SongSearcher.getSongs(appCompatActivity, file.getParent(), false);
                        }
                        Collections.sort(queuedSongs, new Comparator<Song>() {
                            @Override
                            public int compare(Song o1, Song o2) {

                                String s1 = o1.data;
                                s1 = s1.substring(s1.lastIndexOf("/") + 1);
                                String s2 = o2.data;
                                s2 = s2.substring(s2.lastIndexOf("/") + 1);
                                return s1.compareToIgnoreCase(s2);
                            }
                        });
                        int length = 0;
                        int trackPos = -1;
                        long clickedSongId = 0;
                        // The clicked song is found by path, and its id is matched against the
                        // queue to find where playback starts.
                        Song clickedSong = MediaQueries.getSongByPath(file.getAbsolutePath(), appCompatActivity);
                        clickedSongId = clickedSong.id;

                        // Entries with id -1 are left out, and trackPos is the index within the
                        // filtered array. Ids [5, -1, 9] with 9 clicked give [5, 9] and trackPos
                        // 1. A clicked id not in the queue leaves trackPos at -1.
                        for (int i = 0; i < queuedSongs.size(); i++) {
                            if (queuedSongs.get(i).id != -1) {
                                length++;
                            }
                        }
                        long[] finalTrackList = new long[length];
                        int j = 0;
                        for (int i = 0; i < queuedSongs.size(); i++) {
                            if (queuedSongs.get(i).id != -1) {
                                finalTrackList[j] = queuedSongs.get(i).id;
                                if (queuedSongs.get(i).id == clickedSongId) {
                                    trackPos = j;
                                }
                                j++;
                            }
                        }

                        // the clicked song is passed as looked up by its path
                        folderAdapter.playQueue(
                                appCompatActivity,
                                finalTrackList,
                                trackPos,
                                -1,
                                AppUtils2.ListCategory.NA,
                                false,
                                clickedSong, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    songLoading = false;
                }
            }
        }, 100);
    }

    @Override
    public void handleBackPress() {
        // Goes up one level, and clears queuedSongs so a later song click rebuilds it. The last
        // row's parent is the folder being listed. At the root, MainActivity's
        // showConnectionLostDialog is called instead; otherwise that folder's parent is loaded, so
        // a last row "/storage/emulated/0/Music/a.mp3" loads "/storage/emulated/0".
        try {
            queuedSongs = null;
            if (folderAdapter.getFiles().size() > 0) {
                Files files = (Files) folderAdapter.getFiles().get(folderAdapter.getFiles().size() - 1);
                File file = new File(files.getFolderPath());

                if (file.getParent().equalsIgnoreCase(rootPath)) {
                    ((MainActivity) appCompatActivity).showConnectionLostDialog();
                } else {

                    String path = file.getParent();
                    path = new File(path).getParent();
                    File tempFile = new File(path);

                    folderAdapter.updateFiles(loadFolderContents(tempFile.getAbsolutePath(), false, false));
                }

            } else if (pathSegments.size() > 0) {
                // An empty listing falls back to the trail: the folder it names is rebuilt and its
                // parent is loaded. An empty trail loads the root, and any exception also reloads
                // the root.
                StringBuilder path = new StringBuilder();
                for (int i = 0; i < pathSegments.size(); i++) {
                    path.append(File.separator).append(pathSegments.get(i));
                }
                File tempFile = new File(path.toString());

                folderAdapter.updateFiles(loadFolderContents(tempFile.getParent(), false, false));

            } else {
                folderAdapter.updateFiles(loadFolderContents(rootPath, false, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            folderAdapter.updateFiles(loadFolderContents(rootPath, false, false));
        }
    }






    /**
     * Returns the selected rows in ascending position order, which is the order of the list.
     */
    private ArrayList<Files> getSelectedFiles() {
        ArrayList<Files> fileList = new ArrayList<>();

        List<Integer> posList = folderAdapter.getSelectedPositions();
        Collections.sort(posList);

        for (int i = 0; i < posList.size(); i++) {
            fileList.add(folderAdapter.files.get(posList.get(i)));
        }
        return fileList;
    }


    /**
     * Works like collectSongIds over every selected row, without shuffle. queuedSongs is left
     * holding the combined songs in file-name order. Every caller except openSelectedSongs sets it
     * to null afterwards.
     */
    private long[] getSelectedSongIds() {
        if (queuedSongs == null) {
            queuedSongs = new ArrayList<>();
        } else {
            queuedSongs.clear();
        }
        List<Integer> posList = folderAdapter.getSelectedPositions();
        Collections.sort(posList);

        for (int i = 0; i < posList.size(); i++) {
            Files files = folderAdapter.files.get(posList.get(i));
            File file = new File(files.getFolderPath());
            if (file.isDirectory()) {
                queuedSongs.addAll(SongSearcher.searchSongs(appCompatActivity, files.getFolderPath()));

            } else {
                ArrayList<Song> temp = SongSearcher.searchSongs(appCompatActivity, file.getPath());
                if (temp != null && !temp.isEmpty()) {
                    queuedSongs.addAll(temp);
                }
            }

        }
        if (!queuedSongs.isEmpty()) {
            Collections.sort(queuedSongs, new Comparator<Song>() {

                @Override
                public int compare(Song o1, Song o2) {
                    String str1 = o1.data;
                    str1 = str1.substring(str1.lastIndexOf("/") + 1);
                    String str2 = o2.data;
                    str2 = str2.substring(str2.lastIndexOf("/") + 1);
                    return str1.compareToIgnoreCase(str2);
                }
            });
        }
        List<Long> temp = new ArrayList<>();
        for (int i = 0; i < queuedSongs.size(); i++) {
            temp.add(queuedSongs.get(i).id);
        }
        long[] idList = new long[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            idList[i] = temp.get(i);
        }

        return idList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appCompatActivity.unregisterReceiver(shortcutReceiver);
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
        songLoading = false;
        AppPreferences.getInstance(appCompatActivity).setLastVisitFragment(4);

        // When pendingPathReload is set, the current folder is reloaded in place. The pending set
        // is cleared first so loadFolderContents also refills queuedSongs. The flag is reset so
        // this runs once per request.
        if (pendingPathReload && folderAdapter != null && currentPath != null && !currentPath.isEmpty()) {
            StoragePaths.pendingPaths.clear();
            pendingPathReload = false;
            folderAdapter.updateFiles(loadFolderContents(currentPath, false, true));
        }

        if (binding != null) {
            // Re-enabled in case a fast-scroller touch left it off.
            binding.swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }


    public void addSelectedToPlaylist() {
        // With only songs selected, their ids go to AddToPlaylistDialog. If any folder is
        // selected, all selected rows go to AddSongToPlayListActivity instead.
        List<Integer> posList = folderAdapter.getSelectedPositions();
        boolean isFolderExist = false;
        for (int i = 0; i < posList.size(); i++) {
            if (folderAdapter.files.get(posList.get(i)).isFolder()) {
                isFolderExist = true;
                break;
            }
        }
        if (!isFolderExist) {
            AddToPlaylistDialog.newInstance(getSelectedSongIds()).show(appCompatActivity.getSupportFragmentManager(), "ADD_PLAYLIST");
            queuedSongs = null;
        } else {
            ArrayList<Files> fileList = getSelectedFiles();
            addFilesToPlaylist(fileList);
        }
    }

    public void addSelectedToQueue() {
        // Ids come in file-name order from getSelectedSongIds. queuedSongs is then cleared so the
        // next song click rebuilds its queue.
        PlaybackController.addToQueue(appCompatActivity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
        queuedSongs = null;
    }

    public void clearSelection() {
        folderAdapter.clearSelection();

    }

    public void playSelectedNext() {
        PlaybackController.playNext(appCompatActivity, getSelectedSongIds(), -1, AppUtils2.ListCategory.NA);
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
        queuedSongs = null;
    }

    public void playSelectedNow() {
        // Plays the selection from index 0 of the file-name-ordered ids, then opens the
        // now-playing screen.
        PlaybackController.playAll(getSelectedSongIds(), 0, -1, AppUtils2.ListCategory.NA, false);
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
        queuedSongs = null;
        Navigator.openNowPlaying(appCompatActivity);
    }

    public void setSelectedAsRingtone() {
        // Acts on the first entry of the adapter's selected positions, as returned and unsorted.
        setAsRingtone(folderAdapter.getSelectedPositions().get(0));

    }

    public void openSelectedSongs() {
        try {
            // Called only to fill queuedSongs, which is then shared. The list is not cleared
            // afterwards, so a later song click reuses it.
            getSelectedSongIds();
            AppUtils.shareSongsChooser(appCompatActivity, queuedSongs, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareSelected() {
        // Splits the selection, in list order, into folders with at least one song path and song
        // files. Folders without songs are dropped. The share type depends on which groups are
        // non-empty, and MainActivity's stop-sharing dialog is shown in every case, even after the
        // toast.
        List<Integer> posList = folderAdapter.getSelectedPositions();
        Collections.sort(posList);
        ArrayList<String> folderPaths = new ArrayList<>();
        ArrayList<String> filePaths = new ArrayList<>();

        for (int i = 0; i < posList.size(); i++) {
            Files tmpFile = folderAdapter.files.get(posList.get(i));
            if (tmpFile.isFolder()) {
                boolean hasChildSongs = !SongSearcher.getSongPaths(appCompatActivity, tmpFile.getFolderPath()).isEmpty();
                if (hasChildSongs) {
                    folderPaths.add(tmpFile.getFolderPath());
                }
            } else {
                filePaths.add(tmpFile.getFolderPath());
            }
        }
        // When both groups are present, the type is "audio_folder", with the files as the first
        // list and the folders as the second.
        if (!folderPaths.isEmpty() && !filePaths.isEmpty()) {
            ((ShareOverlayActivity) appCompatActivity).startShare("audio_folder", filePaths, folderPaths, false);
        } else if (!folderPaths.isEmpty()) {
            ((ShareOverlayActivity) appCompatActivity).startShare("folder", folderPaths, null, false);
        } else if (!filePaths.isEmpty()) {
            ((ShareOverlayActivity) appCompatActivity).startShare("a", filePaths, null, false);
        } else {
            Toast.makeText(appCompatActivity, getString(R.string.no_song_found_to_be_share), Toast.LENGTH_SHORT).show();
        }
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).showStopSharingDialog();
        }
    }

    /**
     * Toggles one row and returns the new selected count. The bottom bar is shown only when the
     * toggled row is a file and exactly one item is selected, and hidden otherwise. A negative
     * position leaves the bar as it is.
     */
    public int toggleItemSelection(final int position) {

        folderAdapter.toggleSelection(position);

        final int selectedCount = folderAdapter.getSelectedCount();
        if (position > -1) {
            File file = new File(folderAdapter.files.get(position).getFolderPath());
            if (!file.isDirectory() && selectedCount == 1) {
                if (appCompatActivity != null) {
                    ((MainActivity) appCompatActivity).setBottomBarVisible(true);
                }
            } else {
                if (appCompatActivity != null) {
                    ((MainActivity) appCompatActivity).setBottomBarVisible(false);
                }
            }
        }
        return selectedCount;
    }

    /**
     * Confirms before blacklisting a folder row. The llPositive view only dismisses. The
     * llNegative view stores the folder with addBlackListFolder; on success it removes the row and
     * has MyBitsApp reload its folders and filter before album and artist counts are redone. On
     * failure it shows the database-issue dialog.
     */
    void blockFolder(final int position) {
        final Dialog dialog = new Dialog(appCompatActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final BlacklistFolderConfirmBinding dialogBinding = BlacklistFolderConfirmBinding.inflate(getLayoutInflater(), null, false);

        dialog.setContentView(dialogBinding.getRoot());
        final Files filter = folderAdapter.files.get(position);
        dialogBinding.llPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogBinding.llNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaylistDatabase.getInstance(appCompatActivity).addBlackListFolder(filter)) {
                    // position is the one captured when the popup was built, so the removed row is
                    // whatever sits there now.
                    folderAdapter.files.remove(position);
                    folderAdapter.notifyItemRemoved(position);
                    dataChanged = true;
                    playlistChanged = true;
                    libraryChanged = true;
                    ((MyBitsApp) appCompatActivity.getApplication()).loadFolders();
                    ((MyBitsApp) appCompatActivity.getApplication()).buildExcludedFolderFilter();
                    MediaQueries.countAlbumsAndArtists(appCompatActivity);
                } else {
                    AppUtils.showDatabaseIssueDialog(appCompatActivity);
                }
                dialog.dismiss();
            }
        });

        dialogBinding.tvTitle.setText(getString(R.string.warning));
        // The confirm text is the block_folder_confirm_text string formatted with the folder's
        // name.
        final String fileNameText = String.format(getString(R.string.block_folder_confirm_text), filter.getFolderName());
        dialogBinding.tvMessage.setText(fileNameText);
        dialog.show();
    }


}
