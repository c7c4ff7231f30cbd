/*
 * Runs a Google Drive backup or restore as a foreground service, and the from_screen extra picks
 * the mode: 1 means backup, any other value means restore. Each Drive request runs on one
 * single-thread executor, and each step starts the next one from its completion listener. The
 * steps are: find the per-device backup folder in the app data space, learn or create its eight
 * category folders, list each category's files one at a time, then build a queue of deletions,
 * uploads or downloads. Backup deletes the queued Drive files, uploads new or changed local files
 * and records the backup time. Restore downloads into a staging folder, then copies the files into
 * the app's folders or imports the database. Progress and results are shown on one notification
 * and also sent as update_progress broadcasts that carry a state and a percent.
 */
package com.welvelix.musicplayer.backup;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.sharing.connection.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Each run keeps its state in instance fields that the chained completion listeners read and
 * advance. The listeners run on the main thread, while the Drive calls and the transfer progress
 * callbacks run on the executor thread.
 */
public class BackupRestoreService extends Service {

    /**
     * One builder is reused for every update, so settings such as setOngoing, setProgress or
     * setContentIntent carry into every later build posted under notification id 201.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Built in onCreate only when a signed-in account holds the app data scope. Otherwise it stays
     * null, and onStartCommand stops before any Drive call.
     */
    private Drive driveService;
    private GoogleSignInAccount account;
    /**
     * System property naming the Drive server's root URL (runs and tests point it at a server on
     * this machine); Google's own address when unset.
     */
    public static final String DRIVE_ROOT_URL_PROPERTY = "musicplayer.drive.rootUrl";
    /**
     * A single thread runs the Drive requests in the order they are submitted, so only one list,
     * create, upload, download or delete is in flight at a time. Tasks.call hands each result to
     * listeners that run on the main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Computed once when the class loads. Restore downloads go under a per-device
     * inMusicPlayerRestore_ subfolder of this path, with one subfolder per category.
     */
    public static final String backupDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator +"inMusic"+File.separator+"Backup";

    /**
     * Maps each category name to its Drive folder id. An empty string means no id is known yet,
     * and createCategoryFolders treats that as a folder it must create.
     */
    private Map<String,String> folderIds = new HashMap<>();
    /**
     * Maps each category name to the files listed in its Drive folder, or to null when the listing
     * failed or came back empty. collectPendingFiles fills it one category at a time.
     */
    private Map<String,ArrayList<com.google.api.services.drive.model.File>> remoteFiles = new HashMap<>();

    /**
     * The order in which category folders are created and listed. categoryIndex walks this list
     * and is reset to 0 before each pass.
     */
    private List<String> categories = Arrays.asList("Database","AlbumArt","Themes","Lyrics",
            "Album","Artist","PlayList","Genre");
    private int categoryIndex = 0;

    /**
     * Sum of the bytes queued for transfer. It is compared with the Drive quota before a backup
     * and with free local space before a restore, and updateProgress divides by it.
     */
    private long totalSize = 0;
    /**
     * Running byte count across all files of the run. The upload and download progress listeners
     * write it on the executor thread.
     */
    private long transferredBytes = 0;
    /**
     * transferredBytes when the current file started; the progress listeners report a running
     * count for the file, so it is added to this rather than to transferredBytes.
     */
    private long fileStartBytes = 0;

    /**
     * Drive limit minus usage, in bytes, set from the storageQuota fetched when a backup starts.
     * It stays 0 for restores, which never read it.
     */
    private long availableQuota = 0;

    /**
     * Start-only service: binding returns null, so clients control it only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Read from the from_screen extra. 1 selects backup, and every other value, including the
     * default 0, selects restore.
     */
    private int sourceScreen;

    /**
     * Builds the notification, builds the Drive client when allowed, enters the foreground and
     * seeds folderIds, all before any command arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, BackUpSettingActivity.class);
        // A distinct action for each creation stops this intent from matching one made by an
        // earlier instance, because PendingIntent matching compares actions.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 201, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_floating_player_round);
        // This channel id must equal the one created in createNotificationChannel; on Android 8
        // and later a notification for an unknown channel is not shown.
        notificationBuilder = new NotificationCompat.Builder(this,"HashBackupChannel");
        notificationBuilder.setSmallIcon(R.drawable.notification_small_logo)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("")
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setSound(null)
                .setVibrate(null)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true);

        // The Drive client is built only when the last signed-in account already has the app data
        // scope. This class never asks for sign-in or consent itself.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null &&
                GoogleSignIn.hasPermissions(
                        account,
                        new Scope(DriveScopes.DRIVE_APPDATA))) {
            // The credential is limited to DRIVE_APPDATA, so requests can reach only the hidden
            // appDataFolder space. The list and create calls name that space explicitly.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Arrays.asList(DriveScopes.DRIVE_APPDATA));
            credential.setSelectedAccount(account.getAccount());
            driveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    credential)
                    .setApplicationName(getString(R.string.app_name))
                    .setRootUrl(System.getProperty(DRIVE_ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL))
                    .build();
        }

        // Start Service as Foreground
        startForeground(201, notificationBuilder.build());

        // Register the category folders, their Drive ids are not known yet
        folderIds.put("Database","");
        // These keys must match the categories list, because fetchFolderIds copies ids only for
        // names that are already keys, and createCategoryFolders reads each category with get.
        folderIds.put("AlbumArt","");
        folderIds.put("Themes","");
        folderIds.put("Lyrics","");
        folderIds.put("Album","");
        folderIds.put("Artist","");
        folderIds.put("PlayList","");
        folderIds.put("Genre","");
    }

    /**
     * Repeats the account and scope test from onCreate, so a Drive call only follows when
     * driveService was built. Otherwise a tappable auth-failure message is left on the
     * notification and the service stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (account != null &&
                GoogleSignIn.hasPermissions(
                        account,
                        new Scope(DriveScopes.DRIVE_APPDATA))) {
            notificationBuilder.setOngoing(true);
            notificationBuilder.setProgress(0, 0, true);
            // Sets the mode for the whole run. Every later step branches on sourceScreen, not on
            // the intent.
            sourceScreen = intent.getIntExtra("from_screen", 0);
            Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
            // State 0 is broadcast first, before any Drive work, for both backup and restore.
            progressIntent.putExtra("state", 0);
            sendBroadcast(progressIntent);
            // For a backup the title changes, and startForeground reposts the same id 201
            // notification before the quota request starts.
            if(sourceScreen == 1){
                notificationBuilder.setContentTitle(getString(R.string.app_starting_backup));
                startForeground(201, notificationBuilder.build());

                // Fetch the free Drive storage before backing up
                Tasks.call(executor, new Callable<About>() {
                    @Override
                    public About call() throws IOException {
                        return driveService.about().get().setFields("storageQuota").execute();
                    }
                }).addOnCompleteListener(new OnCompleteListener<About>() {
                    @Override
                    public void onComplete(Task<About> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                // Free space is limit minus usage. For example, a 15,000,000,000
                                // byte limit with 14,200,000,000 used gives 800,000,000 bytes,
                                // which collectPendingFiles later compares with totalSize.
                                availableQuota = task.getResult().getStorageQuota().getLimit() -
                                        task.getResult().getStorageQuota().getUsage();
                                locateBackupFolder();
                            }
                        } else {
                            // Any failure to read the quota is reported with the auth-failure
                            // title. The ONE_SHOT pending intent reopens the settings screen a
                            // single time.
                            Intent backupIntent = new Intent(BackupRestoreService.this,
                                    BackUpSettingActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(BackupRestoreService.this, 201, backupIntent,
                                    PendingIntent.FLAG_ONE_SHOT);

                            notificationBuilder.setOngoing(false);
                            notificationBuilder.setContentIntent(pendingIntent);
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setContentTitle(getString(R.string.drive_auth_failed));
                            notificationManager.notify(201, notificationBuilder.build());
                            // Detaching the notification from the service leaves it
                            // showing, so the message stays visible after the service stops.
                            ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
                            stopSelf();
                        }
                    }
                });
            }
            else {
                // Restore skips the quota fetch and goes straight to locating the folder. Its
                // downloads are checked against local free space once totalSize is known.
                notificationBuilder.setContentTitle(getString(R.string.app_starting_restore));
                startForeground(201, notificationBuilder.build());
                locateBackupFolder();
            }
            // START_NOT_STICKY means that if the process dies mid-run, the system does not restart
            // the service, so a partial run is not resumed.
            return START_NOT_STICKY;
        } else {
            // Same ending as a failed quota read: a ONE_SHOT intent back to the settings screen,
            // the auth-failure title, and a notification detached before stopSelf.
            Intent backupIntent = new Intent(BackupRestoreService.this,
                    BackUpSettingActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 201, backupIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            notificationBuilder.setOngoing(false);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentTitle(getString(R.string.drive_auth_failed));
            notificationManager.notify(201, notificationBuilder.build());
            ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
            stopSelf();
            return START_NOT_STICKY;
        }

    }

    /**
     * Swiping the app's task away ends the run. stopForeground(true) removes the notification,
     * unlike the detach used on the normal endings.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopForeground(true);
        stopSelf();
    }

    /**
     * The folder name carries the device's Android id, so each device id has its own backup
     * folder, and a restore only looks for the folder named after the current device.
     */
    private void locateBackupFolder() {
        String folderName = "inMusicPlayerBackup_" + DeviceUtils.getAndroidId(BackupRestoreService.this);
        findFileByName(folderName)
                .addOnCompleteListener(new OnCompleteListener<FileList>() {
                    @Override
                    public void onComplete(Task<FileList> task) {
                        if (task.isSuccessful()) {
                            // An empty string stands for "not found". fetchFolderIds reads it as
                            // the signal to create the folder, or to report that no backup exists.
                            String folderId = "";
                            // Check if folder is present on success
                            if (task.getResult() != null && task.getResult().getFiles() != null && !task.getResult().getFiles().isEmpty()) {
                                for (com.google.api.services.drive.model.File file : task.getResult().getFiles()) {
                                    // The Drive query already matches the name. This loop keeps
                                    // the first listed case-insensitive match, so when duplicates
                                    // exist the earlier listed folder wins.
                                    if(file.getName().equalsIgnoreCase(folderName)){
                                        folderId = file.getId();
                                        break;
                                    }
                                }
                            }
                            // Reached with an empty id when nothing matched, including when the
                            // listing was empty or had no files.
                            fetchFolderIds(folderId,folderName);
                        } else {
                            // A failed lookup sends state 3 and stops through abortService, which
                            // removes the notification instead of leaving a message.
                            Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                            progressIntent.putExtra("state", 3);
                            sendBroadcast(progressIntent);
                           abortService();
                        }
                    }
                });
    }

    /**
     * Lists one category per call and re-enters from the listener until every category is listed.
     * The final call, with categoryIndex past the end, turns remoteFiles and the local folders
     * into fileEntries, pendingDeleteIds and totalSize, then starts the transfer.
     */
    private void collectPendingFiles() {
        if(categoryIndex>=categories.size()) {
            // Remote database files
            com.google.api.services.drive.model.File tempDatabase = null;
            com.google.api.services.drive.model.File tempDatabaseShm = null;
            com.google.api.services.drive.model.File tempDatabaseWal = null;

            // Fetch Last Backup time
            long lastBackupTime = AppPreferences.getInstance(BackupRestoreService.this).getBackupTime();
            // Fetch files
            Iterator<Map.Entry<String, ArrayList<com.google.api.services.drive.model.File>>> iterator = remoteFiles.entrySet().iterator();
            // remoteFiles is a HashMap, so categories are visited, and their entries queued, in no
            // fixed order. Each category is handled on its own below.
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<com.google.api.services.drive.model.File>> entry = iterator.next();
                if (entry.getKey().equals("Database")) {
                    ArrayList<com.google.api.services.drive.model.File> value = entry.getValue();
                    if (value != null && !value.isEmpty()) {
                        // Only these three exact names are picked out. Any other file in the
                        // Database folder is ignored for both backup and restore.
                        for (int i = 0; i < value.size(); i++) {
                            // Pick the database, shm and wal files from the drive listing
                            if (value.get(i).getName().equals("inMusicPlayer.db")) {
                                tempDatabase = value.get(i);
                            } else if (value.get(i).getName().equals("inMusicPlayer.db-shm")) {
                                tempDatabaseShm = value.get(i);
                            } else if (value.get(i).getName().equals("inMusicPlayer.db-wal")) {
                                tempDatabaseWal = value.get(i);
                            }
                        }
                    }
                    if (sourceScreen == 1) {
                        String legacyDbName = "inMusicPlayer.db";
                        // Two candidate locations for the database. When both exist, the external
                        // legacy file replaces roomFile and is the one backed up.
                        String legacyDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                File.separator + "inMusic" + File.separator + "databases";
                        // Check if legacy database file exists
                        File legacyFile = new File(legacyDir + File.separator + legacyDbName);
                        File roomFile = new File(getFilesDir().getAbsolutePath()+File.separator+legacyDbName);
                        // When neither file exists, nothing is queued for the database and its
                        // Drive files are left untouched.
                        if (legacyFile.exists() || roomFile.exists()) {
                            if(legacyFile.exists())
                                roomFile = legacyFile;
                            // Add database file
                            BackupMetadata metadata = new BackupMetadata();
                            // The fields are filled as the rest of the class reads them: checksum
                            // holds the category, name the parent folder id, size the MIME type,
                            // label the local path, version the file name, id the Drive id (empty
                            // means create) and timestamp the byte size.
                            metadata.setChecksum(entry.getKey());
                            metadata.setName(folderIds.get(entry.getKey()));
                            metadata.setSize("application/vnd.sqlite3");
                            metadata.setLabel(roomFile.getAbsolutePath());
                            // No database on Drive yet: the database and any local shm and wal
                            // files are queued as new uploads, whatever lastBackupTime says.
                            if (tempDatabase == null) {
                                metadata.setId("");
                                metadata.setVersion(roomFile.getName());
                                metadata.setTimestamp(roomFile.length());
                                totalSize += roomFile.length();
                                fileEntries.add(metadata);
                                // Add shm file if exists locally
                                File tempLegacyDatabaseShm = new File(roomFile.getParent() + File.separator + "inMusicPlayer.db-shm");
                                if (tempLegacyDatabaseShm.exists()) {
                                    BackupMetadata shmMetadata = new BackupMetadata();
                                    shmMetadata.setChecksum(entry.getKey());
                                    shmMetadata.setName(folderIds.get(entry.getKey()));
                                    shmMetadata.setSize("application/vnd.sqlite3");
                                    shmMetadata.setLabel(tempLegacyDatabaseShm.getAbsolutePath());
                                    shmMetadata.setId("");
                                    shmMetadata.setVersion(tempLegacyDatabaseShm.getName());
                                    shmMetadata.setTimestamp(tempLegacyDatabaseShm.length());
                                    totalSize += tempLegacyDatabaseShm.length();
                                    fileEntries.add(shmMetadata);
                                }
                                // Add wal file if exists locally
                                File tempLegacyDatabaseWal = new File(roomFile.getParent() + File.separator + "inMusicPlayer.db-wal");
                                if (tempLegacyDatabaseWal.exists()) {
                                    BackupMetadata walMetadata = new BackupMetadata();
                                    walMetadata.setChecksum(entry.getKey());
                                    walMetadata.setName(folderIds.get(entry.getKey()));
                                    walMetadata.setSize("application/vnd.sqlite3");
                                    walMetadata.setLabel(tempLegacyDatabaseWal.getAbsolutePath());
                                    walMetadata.setId("");
                                    walMetadata.setVersion(tempLegacyDatabaseWal.getName());
                                    walMetadata.setTimestamp(tempLegacyDatabaseWal.length());
                                    totalSize += tempLegacyDatabaseWal.length();
                                    fileEntries.add(walMetadata);
                                }
                            } else {
                                // Sync only if the database or its temp files changed since the last backup
                                File tempLegacyDatabaseShm = new File(roomFile.getParent() + File.separator + "inMusicPlayer.db-shm");
                                File tempLegacyDatabaseWal = new File(roomFile.getParent() + File.separator + "inMusicPlayer.db-wal");
                                // The newest of the three modification times decides. For example,
                                // db at 1000, wal at 1500 and last backup at 1200 gives 1500 >
                                // 1200, so the files are queued. If all three are at or before
                                // 1200, nothing is queued or deleted.
                                long latestChangeTime = roomFile.lastModified();
                                if (tempLegacyDatabaseShm.exists()) {
                                    if (latestChangeTime < tempLegacyDatabaseShm.lastModified()) {
                                        latestChangeTime = tempLegacyDatabaseShm.lastModified();
                                    }
                                }
                                if (tempLegacyDatabaseWal.exists()) {
                                    if (latestChangeTime < tempLegacyDatabaseWal.lastModified()) {
                                        latestChangeTime = tempLegacyDatabaseWal.lastModified();
                                    }
                                }
                                // Sync by latest Changes with drive file
                                if (latestChangeTime > lastBackupTime) {
                                    // The main file replaces the content of the existing Drive
                                    // file by id, keeping the same Drive name.
                                    metadata.setVersion(tempDatabase.getName());
                                    metadata.setId(tempDatabase.getId());
                                    metadata.setTimestamp(roomFile.length());
                                    totalSize += roomFile.length();
                                    fileEntries.add(metadata);
                                    // Only non-empty local temp files are uploaded. An existing
                                    // Drive copy is updated by id; otherwise a new file is
                                    // created.
                                    if (tempLegacyDatabaseShm.exists() && tempLegacyDatabaseShm.length() > 0) {
                                        BackupMetadata shmMetadata = new BackupMetadata();
                                        shmMetadata.setChecksum(entry.getKey());
                                        shmMetadata.setName(folderIds.get(entry.getKey()));
                                        shmMetadata.setSize("application/vnd.sqlite3");
                                        shmMetadata.setLabel(tempLegacyDatabaseShm.getAbsolutePath());
                                        if (tempDatabaseShm != null) {
                                            shmMetadata.setId(tempDatabaseShm.getId());
                                            shmMetadata.setVersion(tempDatabaseShm.getName());
                                        } else {
                                            shmMetadata.setId("");
                                            shmMetadata.setVersion(tempLegacyDatabaseShm.getName());
                                        }
                                        shmMetadata.setTimestamp(tempLegacyDatabaseShm.length());
                                        totalSize += tempLegacyDatabaseShm.length();
                                        fileEntries.add(shmMetadata);
                                    } else if (tempDatabaseShm != null) {
                                        // Shm is missing or empty locally
                                        pendingDeleteIds.add(tempDatabaseShm.getId());
                                    }
                                    if (tempLegacyDatabaseWal.exists() && tempLegacyDatabaseWal.length() > 0) {
                                        BackupMetadata walMetadata = new BackupMetadata();
                                        walMetadata.setChecksum(entry.getKey());
                                        walMetadata.setName(folderIds.get(entry.getKey()));
                                        walMetadata.setSize("application/vnd.sqlite3");
                                        walMetadata.setLabel(tempLegacyDatabaseWal.getAbsolutePath());
                                        if (tempDatabaseWal != null) {
                                            walMetadata.setId(tempDatabaseWal.getId());
                                            walMetadata.setVersion(tempDatabaseWal.getName());
                                        } else {
                                            walMetadata.setId("");
                                            walMetadata.setVersion(tempLegacyDatabaseWal.getName());
                                        }
                                        walMetadata.setTimestamp(tempLegacyDatabaseWal.length());
                                        totalSize += tempLegacyDatabaseWal.length();
                                        fileEntries.add(walMetadata);
                                    } else if (tempDatabaseWal != null) {
                                        // Wal is missing or empty locally
                                        pendingDeleteIds.add(tempDatabaseWal.getId());
                                    }
                                }
                            }

                        }
                    } else {
                        // Restore queues the Drive database file, plus the shm and wal only when
                        // their Drive size is above zero, without looking at local copies. Their
                        // Drive sizes are added to totalSize.
                        if (tempDatabase != null) {
                            // Add metadata if required
                            BackupMetadata metadata = new BackupMetadata();
                            metadata.setChecksum(entry.getKey());
                            metadata.setName(folderIds.get(entry.getKey()));
                            metadata.setId(tempDatabase.getId());
                            metadata.setVersion(tempDatabase.getName());
                            metadata.setSize("application/vnd.sqlite3");
                            metadata.setTimestamp(tempDatabase.getSize());
                            totalSize += tempDatabase.getSize();
                            fileEntries.add(metadata);
                        }
                        if (tempDatabaseShm != null && tempDatabaseShm.getSize() > 0) {
                            // Add metadata if required
                            BackupMetadata metadata = new BackupMetadata();
                            metadata.setChecksum(entry.getKey());
                            metadata.setName(folderIds.get(entry.getKey()));
                            metadata.setId(tempDatabaseShm.getId());
                            metadata.setVersion(tempDatabaseShm.getName());
                            metadata.setSize("application/vnd.sqlite3");
                            metadata.setTimestamp(tempDatabaseShm.getSize());
                            totalSize += tempDatabaseShm.getSize();
                            fileEntries.add(metadata);
                        }
                        if (tempDatabaseWal != null && tempDatabaseWal.getSize() > 0) {
                            // Add metadata if required
                            BackupMetadata metadata = new BackupMetadata();
                            metadata.setChecksum(entry.getKey());
                            metadata.setName(folderIds.get(entry.getKey()));
                            metadata.setId(tempDatabaseWal.getId());
                            metadata.setVersion(tempDatabaseWal.getName());
                            metadata.setSize("application/vnd.sqlite3");
                            metadata.setTimestamp(tempDatabaseWal.getSize());
                            totalSize += tempDatabaseWal.getSize();
                            fileEntries.add(metadata);
                        }
                    }
                } else {
                    // Holds file names, not Drive ids, read from comma-separated preference
                    // strings. They are matched against Drive file names below.
                    ArrayList<String> deleteFileIds = new ArrayList<>();
                    File folder;
                    // Each category maps to its local folder and, except for Lyrics, to a
                    // preference listing deleted names. AlbumArt has no branch of its own: it
                    // reaches the final else, which uses the default folder and the track-art
                    // list.
                    if (entry.getKey().equals("Album")) {
                        folder = new File(AppUtils.getAlbumFolderPath());
                        if(!AppPreferences.getInstance(this).getAlbumArtDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getAlbumArtDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }
                    else if (entry.getKey().equals("Artist")) {
                        folder = new File(AppUtils.getArtistFolderPath());
                        if(!AppPreferences.getInstance(this).getArtistArtDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getArtistArtDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }
                    else if (entry.getKey().equals("PlayList")) {
                        folder = new File(AppUtils.getPlaylistFolderPath());
                        if(!AppPreferences.getInstance(this).getPlaylistArtDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getPlaylistArtDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }
                    else if (entry.getKey().equals("Genre")) {
                        folder = new File(AppUtils.getGenreFolderPath());
                        if(!AppPreferences.getInstance(this).getGenreArtDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getGenreArtDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }
                    else if (entry.getKey().equals("Themes")) {
                        folder = new File(StoragePaths.themesDir);
                        if(!AppPreferences.getInstance(this).getThemeDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getThemeDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }
                    else if (entry.getKey().equals("Lyrics"))
                        folder = new File(StoragePaths.lyricsDir);
                    else {
                        // Reached for AlbumArt, the only category left besides Database, which is
                        // handled above.
                        folder = new File(AppUtils.getDefaultFolderPath());
                        if(!AppPreferences.getInstance(this).getTrackArtDelete().equals("")) {
                            List<String> items = Arrays.asList(AppPreferences.getInstance(this).getTrackArtDelete().split(","));
                            deleteFileIds.addAll(items);
                        }
                    }


                    // Backup: a category whose local folder is missing queues nothing, and its
                    // Drive files stay as they are. An empty folder still queues its deletions.
                    if (sourceScreen == 1) {
                        if (folder.exists()) {
                            // File.listFiles returns null when the path is not a directory or
                            // cannot be read, and in that case this category queues nothing.
                            File[] files = folder.listFiles();
                            if (files != null) {
                                ArrayList<com.google.api.services.drive.model.File> value = entry.getValue();
                                if (value != null && !value.isEmpty()) {
                                    // Drive ids of files whose names are in the deleted list. An
                                    // id is taken back out below when a changed local file of the
                                    // same name is re-uploaded.
                                    ArrayList<String> removeIds = new ArrayList<>();
                                    if(!deleteFileIds.isEmpty()){
                                        for (int i = 0; i<value.size();i++){
                                            if(deleteFileIds.contains(value.get(i).getName())){
                                                removeIds.add(value.get(i).getId());
                                            }
                                        }
                                    }
                                    for (int i=0; i< files.length; i++) {
                                        com.google.api.services.drive.model.File tempFile = null;
                                        for (int j = 0; j < value.size(); j++) {
                                            if (files[i].getName().equals(value.get(j).getName())) {
                                                tempFile = value.get(j);
                                                break;

                                            }
                                        }
                                        BackupMetadata metadata = new BackupMetadata();
                                        metadata.setChecksum(entry.getKey());
                                        metadata.setName(folderIds.get(entry.getKey()));
                                        metadata.setLabel(files[i].getAbsolutePath());
                                        metadata.setSize(getMimeType(files[i].getAbsolutePath()));
                                        // A file not yet on Drive is queued as new, however old it
                                        // is. A file already on Drive is queued as an update by id
                                        // only when it was modified after the last backup: a file
                                        // changed at 2000 after a backup at 1500 is re-uploaded,
                                        // while one unchanged since 1000 is skipped.
                                        if (tempFile == null) {
                                            metadata.setVersion(files[i].getName());
                                            metadata.setTimestamp(files[i].length());
                                            metadata.setId("");
                                            totalSize += files[i].length();
                                            fileEntries.add(metadata);
                                        } else if (files[i].lastModified() > lastBackupTime) {
                                            if(!removeIds.isEmpty()){
                                                removeIds.remove(tempFile.getId());
                                            }
                                            metadata.setVersion(tempFile.getName());
                                            // timestamp keeps the Drive copy's size, while
                                            // totalSize adds the local length, which is the number
                                            // of bytes this upload sends.
                                            metadata.setTimestamp(tempFile.getSize());
                                            totalSize += files[i].length();
                                            metadata.setId(tempFile.getId());
                                            fileEntries.add(metadata);
                                        }
                                    }
                                    if(!removeIds.isEmpty()){
                                        pendingDeleteIds.addAll(removeIds);
                                    }
                                } else {
                                    // No Drive files yet for this category, so every local file is
                                    // queued as new.
                                    for (File file : files) {
                                        // Add metadata if required
                                        BackupMetadata metadata = new BackupMetadata();
                                        metadata.setChecksum(entry.getKey());
                                        metadata.setName(folderIds.get(entry.getKey()));
                                        metadata.setVersion(file.getName());
                                        metadata.setLabel(file.getAbsolutePath());
                                        metadata.setTimestamp(file.length());
                                        totalSize += file.length();
                                        metadata.setSize(getMimeType(file.getAbsolutePath()));
                                        metadata.setId("");
                                        fileEntries.add(metadata);
                                    }
                                }
                            }
                        }
                    } else {
                        // Restore direction: each Drive file is queued for download unless a local
                        // file with the same name already exists, so restore adds absent files and
                        // does not replace local ones.
                        ArrayList<com.google.api.services.drive.model.File> value = entry.getValue();
                        if (value != null && !value.isEmpty()) {
                            for (int i = 0; i < value.size(); i++) {
                                // Skip drive files that already exist locally
                                com.google.api.services.drive.model.File destinationFile = value.get(i);
                                if (folder.exists()) {
                                    // The local folder is listed again for each Drive file. If the
                                    // folder does not exist or cannot be listed, every Drive file
                                    // stays queued.
                                    File[] files = folder.listFiles();
                                    if (files != null && files.length > 0) {
                                        for (int j = 0; j < files.length; j++) {
                                            if (files[j].getName().equals(value.get(i).getName())) {
                                                destinationFile = null;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (destinationFile != null) {
                                    BackupMetadata metadata = new BackupMetadata();
                                    metadata.setChecksum(entry.getKey());
                                    metadata.setName(folderIds.get(entry.getKey()));
                                    metadata.setId(destinationFile.getId());
                                    metadata.setVersion(destinationFile.getName());
                                    // The Drive size comes from the size field that listFiles
                                    // requests, and it counts toward the restore's free-space
                                    // check.
                                    metadata.setTimestamp(destinationFile.getSize());
                                    totalSize += destinationFile.getSize();
                                    metadata.setSize(destinationFile.getMimeType());
                                    fileEntries.add(metadata);
                                }
                            }
                        }
                    }
                }
            }
            // Start backup engine
            if(sourceScreen == 1) {
                // The backup proceeds only when free Drive space is strictly greater than the
                // queued bytes. Updates count their full new length, not the difference, and equal
                // values stop the backup.
                if (availableQuota > totalSize) {
                    notificationBuilder.setContentTitle(getString(R.string.uploading_backup));
                    startForeground(201, notificationBuilder.build());
                    // Deletions run first and then hand over to uploads. fileIndex is shared by
                    // both phases and reset for each. With nothing to delete or upload, the backup
                    // still completes and stamps the backup time.
                    if (!pendingDeleteIds.isEmpty()) {
                        fileIndex = 0;
                        deleteQueuedFiles();
                        return;
                    }
                    if (!fileEntries.isEmpty()) {
                        fileIndex = 0;
                        uploadFiles();
                        return;
                    }
                    // Backup Completed
                    finishBackup();
                } else {
                    // Not enough Drive space: state 3 is broadcast, and a no-storage message stays
                    // on the detached notification.
                    Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                    progressIntent.putExtra("state", 3);
                    sendBroadcast(progressIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentTitle(getString(R.string.no_enough_storage));
                    notificationManager.notify(201, notificationBuilder.build());
                    ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
                    stopSelf();
                }
            } else {
                // An empty queue, whether Drive had no files or every file already exists locally,
                // is reported with state 2, progress 100 and the no-backup-found title.
                if (fileEntries.isEmpty()) {
                    // No file found in drive
                    Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                    progressIntent.putExtra("progress", 100);
                    progressIntent.putExtra("state", 2);
                    sendBroadcast(progressIntent);

                    Intent backupIntent = new Intent(BackupRestoreService.this,
                            BackUpSettingActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 201, backupIntent,
                            PendingIntent.FLAG_ONE_SHOT);

                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentTitle(getString(R.string.no_backup_found_to_restore));
                    notificationManager.notify(201, notificationBuilder.build());
                    ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
                    stopSelf();
                } else {
                    // The download must leave more than 10 MiB (10,485,760 bytes) of local space.
                    // With 50 MiB free, 30 MiB queued leaves 20 MiB and proceeds, while 45 MiB
                    // queued leaves 5 MiB and stops.
                    if ((AppUtils.getFreeSpaceBytes()-totalSize) > (1024*1024*10)) {
                        fileIndex = 0;
                        File backupFolder = new File(backupDirectory + File.separator + "inMusicPlayerRestore_" + DeviceUtils.getAndroidId(BackupRestoreService.this));
                        // A staging folder left from an earlier run is deleted. downloadFile
                        // recreates the parent path and each category subfolder as it needs them.
                        if (backupFolder.exists()) {
                            AppUtils.deleteDirectory(backupFolder);
                        } else {
                            backupFolder.mkdirs();
                        }
                        notificationBuilder.setContentTitle(getString(R.string.downloading_data_to_restore));
                        startForeground(201, notificationBuilder.build());
                        restoreFiles();
                    } else {
                        Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                        progressIntent.putExtra("state", 3);
                        sendBroadcast(progressIntent);
                        notificationBuilder.setOngoing(false);
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentTitle(getString(R.string.no_enough_storage));
                        notificationManager.notify(201, notificationBuilder.build());
                        ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
                        stopSelf();
                    }
                }
            }
        } else {
            // Each listener stores its result, advances categoryIndex and calls back in, so
            // categories are listed strictly one after another.
            String category = categories.get(categoryIndex);
            listFiles(folderIds.get(category))
                    .addOnCompleteListener(new OnCompleteListener<FileList>() {
                        @Override
                        public void onComplete(Task<FileList> task) {
                            // A failed listing is stored as null, the same as an empty folder. A
                            // failure here does not abort the run; that category is simply treated
                            // as having no Drive files.
                            if(task.isSuccessful() && task.getResult()!=null &&
                            task.getResult().getFiles() != null && !task.getResult().getFiles().isEmpty()){
                                ArrayList<com.google.api.services.drive.model.File> fileList = new ArrayList<>();
                                for (com.google.api.services.drive.model.File file:task.getResult().getFiles()) {
                                    String tag1 = "File Id = " + file.getId();
                                    String tag2 = "File Name = " + file.getName();
                                    fileList.add(file);
                                }
                                remoteFiles.put(category,fileList);
                            } else{
                                remoteFiles.put(category,null);
                            }
                            categoryIndex++;
                            collectPendingFiles();
                        }
                    });
        }
    }
    private void createCategoryFolders(String parent) {
        // Creates the missing category folders one at a time under the backup folder and records
        // each id in folderIds. Any failure aborts, and the folders made so far stay on Drive.
        if(categoryIndex<categories.size()) {
            String categoryName = categories.get(categoryIndex);
            // A category whose id is already known is skipped by a direct recursive call, so when
            // all eight ids are known this passes straight to startCollectingFiles.
            if (!folderIds.get(categoryName).isEmpty()) {
                // Folder already on Drive
                categoryIndex++;
                createCategoryFolders(parent);
                return;
            }
            createFolder(parent, categoryName)
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if(task.isSuccessful()){
                                // The new id is recorded before moving on, so it is available
                                // later as the parent folder for uploads in that category.
                                folderIds.put(categoryName, task.getResult());
                                categoryIndex++;
                                createCategoryFolders(parent);
                            } else {
                                Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                                progressIntent.putExtra("state", 3);
                                sendBroadcast(progressIntent);
                                abortService();
                            }
                        }
                    });
        } else {
            // Every category now has an id, and the listing pass begins.
            startCollectingFiles();
        }
    }

    /**
     * Channels exist only on Android 8 and later. There the channel's LOW importance governs how
     * the notification behaves, while the builder's PRIORITY_HIGH applies only on earlier
     * versions.
     */
    private void createNotificationChannel() {
        if (AppUtils2.isAndroid8OrLater()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel backupChannel = new NotificationChannel("HashBackupChannel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            backupChannel.setShowBadge(false);
            backupChannel.setSound(null, null);
            backupChannel.setVibrationPattern(null);
            backupChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(backupChannel);
            }
        }

    }

    /**
     * Resets the shared categoryIndex, which earlier steps may have left past the end, so the
     * listing pass starts from the first category.
     */
    private void startCollectingFiles(){
        categoryIndex = 0;
        collectPendingFiles();
    }

    /**
     * Searches the appDataFolder space for an exact name match. The name is placed inside single
     * quotes in the query as given, and only the first page of results is returned.
     */
    public Task<FileList> findFileByName(String name){
        return Tasks.call(executor, () -> {
            FileList result = driveService.files().list().setSpaces("appDataFolder")
                    .setQ("name = '"+name+"'").execute();
            return result;
        });
    }

    /**
     * Ends a failed run. stopForeground(true) removes the notification, so a failure reported this
     * way leaves only the state 3 broadcast for the UI.
     */
    private void abortService(){
        stopForeground(true);
        stopSelf();
    }

    /**
     * Creates a Drive folder under the given parent id and returns the new id, requesting only the
     * id field. The parent may be the appDataFolder alias, as prepareBackupFolder passes.
     */
    private Task<String> createFolder(String parent,String folderName) {
        return Tasks.call(executor, (Callable<String>) () -> {
            com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File();
            folderMetadata.setName(folderName);
            folderMetadata.setMimeType("application/vnd.google-apps.folder");
            folderMetadata.setParents(Collections.singletonList(parent));
            com.google.api.services.drive.model.File file = driveService.files().create(folderMetadata).setFields("id").execute();
            if (file == null) {
                throw new IOException("Null result when requesting file creation.");
            }
            return file.getId();
        });
    }
    /**
     * Follows nextPageToken until Drive returns none. The first page's FileList object is returned
     * with its files replaced by the files from all pages. Only id, name and size are requested
     * for each file.
     */
    public Task<FileList> listFiles(String parent){
        return Tasks.call(executor, () -> {
            String queryString = "'"+parent+"' in parents";
            FileList result = null;
            List<com.google.api.services.drive.model.File> allFiles = new ArrayList<>();
            String pageToken = null;
            do {
                FileList page = driveService.files().list().setSpaces("appDataFolder")
                        .setQ(queryString)
                        .setFields("nextPageToken,files(id,name,size)")
                        .setPageToken(pageToken)
                        .execute();
                if (result == null)
                    result = page;
                if (page.getFiles() != null)
                    allFiles.addAll(page.getFiles());
                pageToken = page.getNextPageToken();
            } while (pageToken != null);
            result.setFiles(allFiles);
            return result;
        });
    }
    /**
     * An empty id creates a new file, named after the local file, under the category folder id.
     * Otherwise the Drive file with that id gets new content and an empty metadata object, so its
     * name and parents stay as they were.
     */
    public Task<String> uploadFile(BackupMetadata metadata) {
        return Tasks.call(executor, (Callable<String>) () -> {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            // Set on the executor before the request starts, so the listener's count for this file
            // is added to the total reached by earlier files. For example, after 300 bytes of
            // earlier files, 120 bytes of this file give 420.
            fileStartBytes = transferredBytes;
            java.io.File fileContent = new java.io.File(metadata.getLabel());
            FileContent mediaContent = new FileContent(metadata.getSize(), fileContent);
            com.google.api.services.drive.Drive.Files.Create createPermission = null;
            com.google.api.services.drive.Drive.Files.Update updatePermission = null;
            if(metadata.getId().isEmpty()) {
                // We are creating file, so no reference in metadata
                fileMetadata.setName(fileContent.getName());
                fileMetadata.setParents(Collections.singletonList(metadata.getName()));
                createPermission = driveService.files().create(fileMetadata, mediaContent)
                        .setFields("id");
            } else{
                // Update file with reference
                updatePermission = driveService.files().update(metadata.getId(),fileMetadata, mediaContent)
                        .setFields("id");
            }
            String tag1 = "Total Size = " + fileContent.length();
            String tag2 = "File Name = " + fileContent.getName();
            // Exactly one of the two requests is non-null, so one listener is attached. It runs on
            // the executor thread during execute and updates transferredBytes.
            if(createPermission != null)
                createPermission.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpUploader uploadProgress) {
                        // Progress is taken only in these three states. getProgress declares
                        // IOException; it is caught and printed here, so a progress error does not
                        // fail the upload.
                        if(uploadProgress.getUploadState() == MediaHttpUploader.UploadState.INITIATION_COMPLETE ||
                                uploadProgress.getUploadState() == MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS ||
                                uploadProgress.getUploadState() == MediaHttpUploader.UploadState.MEDIA_COMPLETE){
                            try {
                                String tag1 = "chunkSize = " + uploadProgress.getChunkSize();
                                String tag2 = "uploadedBytes = " + uploadProgress.getNumBytesUploaded();
                                String tag3 = "progress = " + uploadProgress.getProgress();
                                transferredBytes = fileStartBytes + uploadProgress.getNumBytesUploaded();
                                updateProgress();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String tag = "state = " + uploadProgress.getUploadState();
                    }
                });
            else
                updatePermission.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpUploader uploadProgress) {
                        if(uploadProgress.getUploadState() == MediaHttpUploader.UploadState.INITIATION_COMPLETE ||
                                uploadProgress.getUploadState() == MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS ||
                                uploadProgress.getUploadState() == MediaHttpUploader.UploadState.MEDIA_COMPLETE){
                            try {
                                String tag1 = "chunkSize = " + uploadProgress.getChunkSize();
                                String tag2 = "uploadedBytes = " + uploadProgress.getNumBytesUploaded();
                                String tag3 = "progress = " + uploadProgress.getProgress();
                                transferredBytes = fileStartBytes + uploadProgress.getNumBytesUploaded();
                                updateProgress();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String tag = "state = " + uploadProgress.getUploadState();
                    }
                });
            com.google.api.services.drive.model.File file;
            // execute blocks the executor thread until the whole upload finishes. The next file
            // only starts from the completion listener in uploadFiles.
            if(createPermission!=null)
                file = createPermission.execute();
            else
                file = updatePermission.execute();
            if (file == null) {
                throw new IOException("Null result when requesting file creation.");
            }
            return file.getId();
        });
    }
    private Task<String> downloadFile(BackupMetadata metadata) {
        return Tasks.call(executor, new Callable<String>() {
            @Override public String call() throws IOException {
                java.io.File backupFolder = new java.io.File(backupDirectory + File.separator +
                        "inMusicPlayerRestore_" + DeviceUtils.getAndroidId(BackupRestoreService.this)+
                        File.separator + metadata.getChecksum());
                if(!backupFolder.exists())
                    backupFolder.mkdirs();
                java.io.File reference = new java.io.File(backupFolder.getAbsoluteFile() + File.separator + metadata.getVersion());
                fileStartBytes = transferredBytes;
                // try-with-resources closes the stream before the catch block runs. A partly
                // written file is deleted, then the IOException is rethrown so the Task fails.
                try (FileOutputStream fileOutputStream = new FileOutputStream(reference)) {
                    com.google.api.services.drive.Drive.Files.Get downloadPermission = driveService.files().get(metadata.getId());
                    downloadPermission.getMediaHttpDownloader().setProgressListener(new MediaHttpDownloaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpDownloader downloadProgress) {
                            String tag1 = "chunkSize = " + downloadProgress.getChunkSize();
                            String tag2 = "uploadedBytes = " + downloadProgress.getNumBytesDownloaded();
                            String tag3 = "progress = " + downloadProgress.getProgress();
                            String tag = "state = " + downloadProgress.getDownloadState();
                            transferredBytes = fileStartBytes + downloadProgress.getNumBytesDownloaded();
                            updateProgress();
                        }
                    });
                    // executeMediaAndDownloadTo fetches the file's content rather than its
                    // metadata, and blocks until all bytes are written to the stream.
                    downloadPermission.executeMediaAndDownloadTo(fileOutputStream);
                } catch (IOException e) {
                    reference.delete();
                    throw e;
                }
                return reference.getAbsolutePath();
            }
        });
    }
    /**
     * Deletes the Drive file by id on the executor, bypassing the trash. The Void result is null
     * on success.
     */
    public Task<Void> deleteDriveFile(String fileId) {
        return Tasks.call(executor, () -> {
            com.google.api.services.drive.Drive.Files.Delete deletePermission = driveService.files().delete(fileId);
            Void file = deletePermission.execute();
            return file;
        });
    }
    /**
     * One entry per file to upload or download, filled by collectPendingFiles and walked in order
     * by fileIndex.
     */
    private ArrayList<BackupMetadata> fileEntries = new ArrayList<>();
    /**
     * Drive ids to delete before uploads begin. deleteQueuedFiles moves past a failed delete
     * without stopping.
     */
    private ArrayList<String> pendingDeleteIds = new ArrayList<>();
    /**
     * Position in whichever queue is running. The delete, upload and restore phases each set it to
     * 0 before they start.
     */
    private int fileIndex = 0;
    /**
     * Indexes into fileEntries whose download failed. restoreFiles skips them when placing files,
     * and reports failure if any exist.
     */
    private ArrayList<Integer> failedIndexes = new ArrayList<>();
    /**
     * Uploads one entry per call and re-enters from the listener, so uploads run in order. The
     * first failure sends state 3 and aborts, leaving earlier uploads on Drive and the stored
     * backup time unchanged.
     */
    private void uploadFiles(){
        if(fileIndex < fileEntries.size()) {
            uploadFile(fileEntries.get(fileIndex)).addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        String tag1 = "Success Update file = " + fileEntries.get(fileIndex).getVersion();
                        fileIndex++;
                        uploadFiles();
                    } else {
                        String tag1 = "Failed Update file = " + fileEntries.get(fileIndex).getVersion();
                        Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                        progressIntent.putExtra("state", 3);
                        sendBroadcast(progressIntent);
                        abortService();
                    }
                }
            });
        } else {
            // Reached only after every queued upload succeeded, so the backup time is recorded
            // only for a complete run.
            finishBackup();
        }
    }

    private void updateProgress(){
        // Only empty files queued: nothing to divide, the transfer is whole.
        int percent = totalSize > 0 ? (int) ((transferredBytes*100)/totalSize) : 100;
        // Called from the executor thread in the transfer listeners. For example, 500,000 of
        // 2,000,000 bytes gives (500,000*100)/2,000,000 = 25, and the long product avoids overflow
        // before the division. startForeground with the same id refreshes the shown notification.
        notificationBuilder.setContentText("(" + percent + "%/100%)");
        notificationBuilder.setProgress(100, percent, false);
        startForeground(201, notificationBuilder.build());
        Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
        progressIntent.putExtra("progress", percent);
        progressIntent.putExtra("state", 1);
        sendBroadcast(progressIntent);
    }
    /**
     * With a folder id, lists the folder's children and keeps ids for names that are category
     * keys; then a backup creates the absent categories and a restore lists files. Without an id,
     * prepareBackupFolder creates the folder or reports that no backup exists.
     */
    private void fetchFolderIds(String folderId,String name){
        if(folderId.equals("")){
            // Backup folder is missing
            prepareBackupFolder(name);
        } else {
            listFiles(folderId)
                    .addOnCompleteListener(new OnCompleteListener<FileList>() {
                        @Override
                        public void onComplete(Task<FileList> task) {
                            if (task.isSuccessful()) {
                                // Check if folder is present on success
                                if (task.getResult() != null && task.getResult().getFiles() != null &&
                                        !task.getResult().getFiles().isEmpty()) {
                                    for (com.google.api.services.drive.model.File file : task.getResult().getFiles()) {
                                        // Children whose names are not category keys are ignored.
                                        // When two children share a category name, the later one's
                                        // id overwrites the earlier.
                                        if(folderIds.containsKey(file.getName()))
                                            folderIds.put(file.getName(),file.getId());
                                    }
                                    if (sourceScreen == 1) {
                                        // Create the category folders still missing
                                        categoryIndex = 0;
                                        createCategoryFolders(folderId);
                                    } else {
                                        startCollectingFiles();
                                    }
                                } else if (sourceScreen == 1) {
                                    // Backup folder is empty, create its category folders
                                    categoryIndex = 0;
                                    createCategoryFolders(folderId);
                                } else {
                                    // Backup folder is empty
                                    prepareBackupFolder(name);
                                }
                            } else {
                                Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                                progressIntent.putExtra("state", 3);
                                sendBroadcast(progressIntent);
                                abortService();
                            }
                        }
                    });
        }
    }
    /**
     * Backup creates the per-device folder at the appDataFolder root, then all eight categories
     * under it, since every folderIds value is still empty. Restore has nothing to read, so it
     * reports that no backup was found.
     */
    private void prepareBackupFolder(String name) {
        if(sourceScreen == 1) {
            createFolder("appDataFolder", name)
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                categoryIndex = 0;
                                // Create the category folders inside the new backup folder
                                createCategoryFolders(task.getResult());
                            } else {
                                Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                                progressIntent.putExtra("state", 3);
                                sendBroadcast(progressIntent);
                                abortService();
                            }
                        }
                    });
        } else {
            // Restore without a usable backup folder broadcasts state 3 and leaves a tappable
            // no-backup message on the detached notification.
            Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
            progressIntent.putExtra("state", 3);
            sendBroadcast(progressIntent);
            Intent backupIntent = new Intent(BackupRestoreService.this,
                    BackUpSettingActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 201, backupIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            notificationBuilder.setOngoing(false);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentTitle(getString(R.string.no_backup_found_to_restore));
            notificationManager.notify(201, notificationBuilder.build());
            ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
            stopSelf();
        }
    }
    /**
     * Clears the six deleted-name lists and stores totalSize and the current time. That time
     * becomes lastBackupTime for the next run's change checks.
     */
    private void finishBackup(){
        AppPreferences.getInstance(BackupRestoreService.this).setTrackArtDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setAlbumArtDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setArtistArtDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setGenreArtDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setPlaylistArtDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setThemeDelete("");
        AppPreferences.getInstance(BackupRestoreService.this).setBackupSize(totalSize);
        AppPreferences.getInstance(BackupRestoreService.this).setBackupTime(System.currentTimeMillis());
        Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
        progressIntent.putExtra("progress", 100);
        progressIntent.putExtra("state", 2);
        sendBroadcast(progressIntent);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setContentTitle(getString(R.string.backup_done));
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(201, notificationBuilder.build());
        ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
        stopSelf();
    }
    /**
     * Downloads every entry in order, recording failures instead of stopping. Once all are tried,
     * it places the downloaded files, removes the staging folder, and reports success, or state 3
     * if any download failed.
     */
    private void restoreFiles(){
        if(fileIndex < fileEntries.size()) {
            downloadFile(fileEntries.get(fileIndex)).addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        String tag1 = "Success download" + task.getResult();
                    } else {
                        String tag1 = "Fail to download" + task.getException();
                        // fileIndex still points at this entry, because it is only advanced after
                        // this branch.
                        failedIndexes.add(fileIndex);
                    }
                    fileIndex++;
                    restoreFiles();
                }
            });
        } else {
            // Move the downloaded files into place
            File rootFolder = new File(backupDirectory + File.separator + "inMusicPlayerRestore_" + DeviceUtils.getAndroidId(this));
            for (int i=0; i< fileEntries.size(); i++) {
                if(failedIndexes.contains(i))
                    continue;
                // Only the main database file is opened, read-only, and passed to
                // importLegacyData. The downloaded shm and wal files stay in the same staging
                // folder.
                if(fileEntries.get(i).getChecksum().equals("Database")){
                    if(fileEntries.get(i).getVersion().equals("inMusicPlayer.db")) {
                        SQLiteDatabase playlistDb = SQLiteDatabase.openDatabase(rootFolder.getAbsolutePath() + File.separator +
                                fileEntries.get(i).getChecksum() + File.separator + fileEntries.get(i).getVersion(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        PlaylistDatabase playlistDatabase =
                                PlaylistDatabase.getInstance(BackupRestoreService.this);
                        playlistDatabase.importLegacyData(playlistDb);
                    }
                }
                else {
                    // Same category-to-folder mapping as in collectPendingFiles, so AlbumArt again
                    // ends in the default folder.
                    File folder;
                    if(fileEntries.get(i).getChecksum().equals("Album")) {
                        folder = new File(AppUtils.getAlbumFolderPath());
                    }
                    else if(fileEntries.get(i).getChecksum().equals("Artist")) {
                        folder = new File(AppUtils.getArtistFolderPath());
                    }
                    else if(fileEntries.get(i).getChecksum().equals("PlayList")) {
                        folder = new File(AppUtils.getPlaylistFolderPath());
                    }
                    else if(fileEntries.get(i).getChecksum().equals("Genre")) {
                        folder = new File(AppUtils.getGenreFolderPath());
                    }
                    else if(fileEntries.get(i).getChecksum().equals("Themes")) {
                        folder = new File(StoragePaths.themesDir);
                    }
                    else if(fileEntries.get(i).getChecksum().equals("Lyrics"))
                        folder = new File(StoragePaths.lyricsDir);
                    else
                        folder = new File(AppUtils.getDefaultFolderPath());

                    if(!folder.exists())
                        folder.mkdirs();
                    // Copy the downloaded file to its folder
                    File sourceFile = new File(rootFolder.getAbsolutePath() + File.separator + fileEntries.get(i).getChecksum()+
                            File.separator+fileEntries.get(i).getVersion());
                    // The copy keeps the Drive file name, and the staging copy is deleted after
                    // copying. deleteDirectory below removes whatever remains, including the
                    // database files.
                    AppUtils.copyFile(sourceFile.getAbsolutePath(),folder.getAbsolutePath() + File.separator + fileEntries.get(i).getVersion());
                    sourceFile.delete();
                }
            }
            AppUtils.deleteDirectory(rootFolder);
            // Files that did download are already in place when the failure is reported.
            // abortService then removes the notification.
            if (!failedIndexes.isEmpty()) {
                Intent failIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
                failIntent.putExtra("state", 3);
                sendBroadcast(failIntent);
                abortService();
                return;
            }
            Intent progressIntent = new Intent("com.welvelix.musicplayer.backup.update_progress");
            progressIntent.putExtra("progress", 100);
            progressIntent.putExtra("state", 2);
            sendBroadcast(progressIntent);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setContentTitle(getString(R.string.restore_done_success));
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(201, notificationBuilder.build());
            ServiceCompat.stopForeground(BackupRestoreService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
            stopSelf();
        }
    }
    /**
     * Deletes queued ids one at a time and moves on whatever the outcome, so a failed delete
     * leaves that Drive file in place without stopping the backup. Afterwards the uploads start
     * from index 0.
     */
    private void deleteQueuedFiles(){
        if(fileIndex < pendingDeleteIds.size()) {
            deleteDriveFile(pendingDeleteIds.get(fileIndex)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        String tag1 = "Success Delete file = " + pendingDeleteIds.get(fileIndex);
                    } else {
                        String tag1 = "Failed Delete file = " + pendingDeleteIds.get(fileIndex);
                    }
                    fileIndex++;
                    deleteQueuedFiles();
                }
            });
        } else {
            fileIndex = 0;
            uploadFiles();
        }
    }
    /**
     * Looks up the MIME type from the path's extension and returns null when no type is known.
     * Backup passes that value as the upload content type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        String tag1 = "mimeType for mimeType = "+type+"url = " +url;
        return type;
    }
}
