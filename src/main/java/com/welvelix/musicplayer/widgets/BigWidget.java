/*
 * Drives a home-screen music widget whose one static RemoteViews is shared by every placed
 * instance and pushed to each through AppWidgetManager. refreshViews binds the button clicks and
 * then fills title, artist, art, progress and favourite icon from service extras, or from the
 * saved queue position on a refresh request, or toggles the favourite state of the shown song when
 * the favourite broadcast arrives. Favourites live as a comma separated id list in one
 * PlayListDetail row of the playlist provider, with PlayListPrefs as fallback. The static
 * currentSongId and isFavourite remember the last shown song for that toggle.
 */
package com.welvelix.musicplayer.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.tracks.TrackInfo;
import com.welvelix.musicplayer.queue.PlaybackQueue;
import com.welvelix.musicplayer.playlistdb.ContentProviderPlayListDB;
import com.welvelix.musicplayer.playlistdb.PlayListPrefs;
import com.welvelix.musicplayer.services.MusicService;

import java.util.ArrayList;
import java.util.Arrays;

public class BigWidget extends AppWidgetProvider {

    /**
     * Created lazily by whichever update path runs first and then reused, so every widget instance
     * receives the same views and click bindings.
     */
    private static RemoteViews widgetViews;
    /**
     * Stays -1 until a refresh identifies a song; the favourite toggle ignores clicks while this
     * is not positive.
     */
    private static long currentSongId = -1;
    /**
     * Favourite state of currentSongId as last displayed; the toggle reads it to choose between
     * removing and adding, so it has to agree with the icon shown.
     */
    private static boolean isFavourite = false;

    /**
     * Inserts a new PlayListDetail row with the given id and song list and returns the provider's
     * row Uri, or null if the insert throws, which the favourite toggle counts as zero rows
     * affected.
     */
    public static Uri insertPlayListDetail(Context context, long playListId, String songList) {
        Uri myRowUri = null;

        try {
            ContentValues values = new ContentValues();
            values.put("_id", playListId);
            values.put("songList", songList);
            Uri uri = Uri.withAppendedPath(ContentProviderPlayListDB.CONTENT_URI,
                    "PlayListDetail");
            myRowUri = context.getContentResolver().insert(uri, values);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return myRowUri;
    }

    /**
     * Returns the favourite song list stored in the PlayListDetail row whose _id is -4; if several
     * rows match, the last one read wins, and no match leaves the empty string. The prefs fallback
     * is looked up by FavouriteTracks.id.
     */
    public static String loadFavouriteSongs(Context context) {
        long playListId = AppUtils2.SmartPlaylist.FavouriteTracks.id;
        String songList = "";

        try {
            Uri uri = Uri.withAppendedPath(ContentProviderPlayListDB.CONTENT_URI,
                    "PlayListDetail");
            Cursor cursor = context.getContentResolver().query(uri, null, "_id =?",
                    new String[]{String.valueOf(-4)}, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    songList = cursor.getString(cursor.getColumnIndex("songList"));
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                songList = PlayListPrefs.getInstance(context).getPlaylistSongString(playListId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            songList = PlayListPrefs.getInstance(context).getPlaylistSongString(playListId);
        }

        return songList;
    }

    /**
     * Both values are cast to int for RemoteViews and the bar fills position out of duration, e.g.
     * 50 of 200 is a quarter. Only the shared views change; the caller must still push them with
     * updateAppWidget.
     */
    private static void updateProgressBar(long duration, long position) {
        widgetViews.setProgressBar(R.id.playProgressWidget, (int) duration, (int) position, false);
    }

    /**
     * Public entry for the music service and sendWidgetAction: refreshes the shared views with the
     * given extras and pushes them to every BigWidget instance; any exception is printed and
     * swallowed, leaving the widgets as they were.
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, Bundle extras) {
        try {

            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    BigWidget.class));

            for (int layoutId : allWidgetIds) {
                // Service component set on the button intents, so their clicks reach MusicService
                // rather than this provider.
                ComponentName thisWidget = new ComponentName(context, MusicService.class);

                if (widgetViews == null)
                    widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_new);

                // Runs once per placed instance with the same extras, so a refresh bundle repeats
                // its queue and MediaStore lookups for each instance.
                refreshViews(context, thisWidget, extras);

                // Tell the AppWidgetManager to perform an update on the current app widget
                appWidgetManager.updateAppWidget(layoutId, widgetViews);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favourite-click path: the given appWidgetIds are only forwarded to super.onUpdate, while the
     * views are pushed to the ids looked up afresh.
     */
    private void updateWidgetsWithBundle(Context context, AppWidgetManager appWidgetManager,
                                         int[] appWidgetIds, Bundle newOptions) {
        try {

            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    BigWidget.class));

            ComponentName thisWidget = new ComponentName(context, MusicService.class);

            // Like updateWidgets, this reuses the shared views and creates them only once.
            // The click is handled in a single pass, then the views go to every instance.
            if (widgetViews == null)
                widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_new);

            refreshViews(context, thisWidget, newOptions);

            for (int layoutId : allWidgetIds) {
                // Tell the AppWidgetManager to perform an update on the current app widget
                appWidgetManager.updateAppWidget(layoutId, widgetViews);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the refresh throws, handing the received ids to the base provider's
            // onUpdate.
            super.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    // Binds the button actions and, depending on the extras, refreshes the widget views
    synchronized static void refreshViews(Context context, ComponentName thisWidget,
                                          Bundle extras) {

        // Each button gets its own request code, 1 to 3 here, 4 for favourite and 0 for opening
        // the app; from Android O the service is started as a foreground service, since background
        // service starts are restricted there.
        Intent next = new Intent(context, MusicService.class).setAction("com.welvelix.musicplayer.next")
                .setComponent(thisWidget);
        PendingIntent nextIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nextIntent = PendingIntent.getForegroundService(context, 1, next, 0);
        else
            nextIntent = PendingIntent.getService(context, 1, next, 0);

        widgetViews.setOnClickPendingIntent(R.id.image_next, nextIntent);

        Intent previous = new Intent(context, MusicService.class).setAction(
                "com.welvelix.musicplayer.previous.force").setComponent(thisWidget);
        PendingIntent preIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            preIntent = PendingIntent.getForegroundService(context, 2, previous, 0);
        else
            preIntent = PendingIntent.getService(context, 2, previous, 0);

        widgetViews.setOnClickPendingIntent(R.id.image_prev, preIntent);

        Intent playPause = new Intent(context, MusicService.class).setAction(
                "com.welvelix.musicplayer.togglepause").setComponent(thisWidget);
        PendingIntent pendingPPIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            pendingPPIntent = PendingIntent.getForegroundService(context, 3, playPause, 0);
        else
            pendingPPIntent = PendingIntent.getService(context, 3, playPause, 0);

        widgetViews.setOnClickPendingIntent(R.id.image_playpause, pendingPPIntent);

        // Mode 0 is MODE_PRIVATE; these preferences feed only the saved queue position read in the
        // refresh branch below.
        SharedPreferences settings = context.getSharedPreferences("Service", 0);

        Intent favIntent;

        ComponentName widget = new ComponentName(context, BigWidget.class);
        // The favourite click broadcasts back to this provider, not to the service; onReceive
        // catches this action, and the presence of the EXTRA_FAV key then selects the toggle
        // branch below, its value 0 being ignored.
        favIntent = new Intent(context, BigWidget.class);
        favIntent.setAction("com.welvelix.musicplayer.fav_widget");
        favIntent.setComponent(widget);
        favIntent.putExtra("com.welvelix.musicplayer.EXTRA_FAV", 0);
        PendingIntent pendingFIntent = PendingIntent.getBroadcast(context, 4, favIntent, 0);
        widgetViews.setOnClickPendingIntent(R.id.image_fav, pendingFIntent);

        // Null extras skip all three branches, so only the click bindings are set.
        if (extras != null) {
            ////This piece of code is to refresh the widget from the values existing in service shared preferences
            if (extras.containsKey("com.welvelix.musicplayer.WIDGET_REFRESH")) {
                // curpos indexes the playback queue; -1 or an index past the queue end leaves text
                // and art unchanged. E.g. curpos 2 with five queued tracks shows the third track.
                int currentPosition = settings.getInt("curpos", -1);

                if (currentPosition > -1) {
                    ArrayList<TrackInfo> allSongs = PlaybackQueue.getInstance(context).getTracks();
                    if (allSongs != null
                            && allSongs.size() > currentPosition) {
                        String song = "";
                        long albumId = -1;
                        long songId = allSongs.get(currentPosition).id;
                        currentSongId = songId;
                        // The numeric id is concatenated into the selection, so only that one
                        // media row can match.
                        String where = "_id=" + songId;

                        Cursor cursor = context.getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicService.PROJECTION,
                                where, null, null);

                        try {
                        if (cursor != null && cursor.moveToFirst()) {
                            song = cursor.getString(cursor
                                    .getColumnIndexOrThrow("title"));

                            widgetViews.setTextViewText(R.id.textView_title, song);

                            // Set the artist
                            song = cursor.getString(cursor
                                    .getColumnIndexOrThrow("artist"));

                            widgetViews.setTextViewText(R.id.textView_subtitle, song);

                            // Set album art
                            albumId = cursor.getLong(cursor
                                    .getColumnIndexOrThrow("album_id"));

                            // An album_id of -1 skips the art and keeps the previous picture.
                            if(albumId != -1) {
                                loadAlbumArt(context, AppUtils2.getSongFileUri(context, albumId, songId), currentPosition);
                            }

                            // A refresh bundle carries no isFavourite extra, so the state is
                            // re-read from storage here.
                            isFavourite = isFavouriteTrack(context, currentSongId);
                            if (isFavourite)
                                widgetViews.setImageViewResource(R.id.image_fav, R.drawable.thumb_on);
                            else
                                widgetViews.setImageViewResource(R.id.image_fav, R.drawable.ic_favourite);
                        }
                        } finally {
                            if (cursor != null) cursor.close();
                        }

                    }
                }
            }
            ///This code is to  be executed only if widget favourite button is clicked
            else if(extras.containsKey("com.welvelix.musicplayer.EXTRA_FAV"))
            {
                // With no song shown yet, currentSongId is still -1, so there is nothing to
                // toggle.
                if(currentSongId>0)
                {
                    // Checked before any write: the favourite row is updated if it exists and
                    // inserted otherwise, since an update on a missing row changes nothing.
                    boolean hasFav = hasFavourites(context);
                    String songIds = loadFavouriteSongs(context) ;
                    long rowsAffected = 0;
                    // The current flag decides the direction: a song shown as favourite is
                    // removed, any other is appended.
                    if(isFavourite)
                    {
                        String[] ids = songIds.split(",");
                        ArrayList<Long> thisList = new ArrayList<>();
                        for(int count = 0; count < ids.length;count++) {
                            // An empty stored list splits into one empty entry, which is no id.
                            if (!ids[count].isEmpty()) thisList.add(Long.parseLong(ids[count]));
                        }
                        // currentSongId is a long, so Java boxes it and picks remove(Object),
                        // removing the first matching id rather than an index. E.g. "12,34,56"
                        // without 34 becomes "12,56"; removing the only id leaves an empty string.
                        thisList.remove(currentSongId);

                        String newList = TextUtils.join(",", thisList);
                        rowsAffected = updateFavouriteSongs(context, AppUtils2.SmartPlaylist.FavouriteTracks.id, newList);
                    }
                    else{
                        // Appending keeps the comma separated format: "12,34" plus song 56 gives
                        // "12,34,56", and an empty list gives just "56".
                        if (songIds != null && !songIds.isEmpty()) {
                            songIds = songIds + "," + String.valueOf(currentSongId);
                        } else {
                            songIds = songIds + String.valueOf(currentSongId);
                        }

                        if (hasFav) {
                            rowsAffected = updateFavouriteSongs(context, AppUtils2.SmartPlaylist.FavouriteTracks.id, songIds);
                        } else {
                            Uri rowUri = insertPlayListDetail(context, AppUtils2.SmartPlaylist.FavouriteTracks.id, songIds);
                            rowsAffected = rowUri == null?0: 1;
                        }
                    }

                    // Only a write that changed a row asks the service to update its favourite
                    // state; -1 from a failed update and 0 both skip it. The icon and isFavourite
                    // stay as they are in this branch.
                    if(rowsAffected > 0) {
                        Intent favUpdate = new Intent(context, MusicService.class);
                        favUpdate.setAction("com.welvelix.musicplayer.update_favourite");
                        ContextCompat.startForegroundService(context, favUpdate);
                    }
                }
            }
            else {
                // Default branch: a service update bundle, applied only when it carries a track
                // title.
                String track = extras.getString("track");

                if (track != null) {

                    widgetViews.setTextViewText(R.id.textView_title, track);
                    // Set the artist name
                    track = extras.getString("artist");
                    if (track != null) {
                        String album = extras.getString("album");
                        // Append the album name
                        if (!TextUtils.isEmpty(album)) {
                            // E.g. artist "A" and album "B" show as "A - B"; an empty or missing
                            // album leaves the artist alone.
                            track = track + " - " + album;
                        }

                        widgetViews.setTextViewText(R.id.textView_subtitle, track);
                    }

                    // Set correct drawable for pause state
                    boolean playing = extras.getBoolean("playing");
                    if (playing) {
                        widgetViews.setImageViewResource(R.id.image_playpause,
                                R.drawable.pause_widget);
                    } else {
                        widgetViews.setImageViewResource(R.id.image_playpause,
                                R.drawable.play_widget);
                    }

                    //Set album art
                    long albumId = extras.getLong("albumid");
                    long songId = extras.getLong("id");
                    currentSongId = songId;
                    int queuePosition = extras.getInt("queuePos", 1);
                    long duration = extras.getLong("duration");
                    long position = extras.getLong("currentPos");
                    // Taken from the service as it is, so the next favourite click acts on the
                    // service's view of this song.
                    isFavourite = extras.getBoolean("isFavourite");

                    //update progress bar
                    updateProgressBar(duration, position);

                    if (albumId != -1)
                        loadAlbumArt(context, AppUtils2.getSongFileUri(context, albumId, songId), queuePosition);

                    /////favourite layout
                    if (isFavourite)
                        widgetViews.setImageViewResource(R.id.image_fav, R.drawable.thumb_on);
                    else
                        widgetViews.setImageViewResource(R.id.image_fav, R.drawable.ic_favourite);
                }
            }
        }

        // Both the text area and the cover open SplashActivity through this one intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), 0);

        widgetViews.setOnClickPendingIntent(R.id.llSongContainer, pendingIntent);
        widgetViews.setOnClickPendingIntent(R.id.imageView_cover, pendingIntent);

    }

    /**
     * Loads the art synchronously at a 64 by 64 target size, so the caller waits for it; a failed
     * load falls back to the bundled default art, and either picture is cropped to a circle before
     * being set.
     */
    private static void loadAlbumArt(Context context, String albumUri, int currentPosition) {

        Bitmap artwork = null;
        int imageSize = 64;
        ImageSize targetSize = new ImageSize(imageSize, imageSize);
        artwork = ImageLoader.getInstance().loadImageSync(albumUri, targetSize);

        if(artwork != null) {
            artwork = AppUtils.toCircleBitmap(artwork);
        }else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_album_art_widget);
            artwork = AppUtils.toCircleBitmap(bitmap);
        }

        // Set the album art in widget
        widgetViews.setImageViewBitmap(R.id.imageView_cover, artwork);

    }


    /**
     * Reads the same row as loadFavouriteSongs but tests membership by whole tokens: with the list
     * "12,345", song 34 is not a favourite and song 345 is. An empty or null list leaves false,
     * and if several rows match the last one decides.
     */
    public static boolean isFavouriteTrack(Context context, long songId) {
        boolean isFavourite = false;

        try {
            Uri uri = Uri.withAppendedPath(ContentProviderPlayListDB.CONTENT_URI,
                    "PlayListDetail");
            Cursor cursor = context.getContentResolver().query(uri, null, "_id =?",
                    new String[]{String.valueOf(-4)}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String songIds = cursor.getString(cursor.getColumnIndex("songList"));
                    if (songIds != null && !songIds.isEmpty()) {
                        // compare whole ids of the comma separated list
                        isFavourite = Arrays.asList(songIds.split(",")).contains(String.valueOf(songId));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                // No cursor or an exception falls back to the membership check of PlayListPrefs.
                isFavourite = PlayListPrefs.getInstance(context).isInSpecialPlaylist(songId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            isFavourite = PlayListPrefs.getInstance(context).isInSpecialPlaylist(songId);

        }

        return isFavourite;

    }

    /**
     * Replaces the song list of the row with the given _id and returns the number of rows changed,
     * 0 if no such row exists, or -1 if the provider throws.
     */
    public static long updateFavouriteSongs(Context context, long playListId, String songList) {
        long rowsAffected = -1;

        try {
            ContentValues values = new ContentValues();
            values.put("songList", songList);
            Uri uri = Uri.withAppendedPath(ContentProviderPlayListDB.CONTENT_URI,
                    "PlayListDetail");
            int i = context.getContentResolver().update(uri, values, "_id=?",
                    new String[]{String.valueOf(playListId)});

            rowsAffected = i;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rowsAffected;
    }

    /**
     * Lighter update for progress ticks: only the bar is set from the bundle's duration and
     * currentPos, then the views are pushed to every instance. A null bundle throws inside the try
     * and is only printed.
     */
    public static void refreshProgress(Context context, AppWidgetManager appWidgetManager,
                                       Bundle bundle) {
        try {

            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    BigWidget.class));

            for (int layoutId : allWidgetIds) {
                if (widgetViews == null)
                    widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_new);

                long duration = bundle.getLong("duration");
                long position = bundle.getLong("currentPos");

                updateProgressBar(duration, position);

                // Tell the AppWidgetManager to perform an update on the current app widget
                appWidgetManager.updateAppWidget(layoutId, widgetViews);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A trackPosition below 0 adds no position extra. From Android O, when MusicService is not
     * running, nothing is started and the widgets are redrawn from saved preferences through the
     * refresh flag; otherwise the service receives the action through startService.
     */
    public static void sendWidgetAction(Context context, String action, int trackPosition) {

        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        if (trackPosition > -1) {
            intent.putExtra("position", trackPosition);
        }

        // start the service, or only refresh the widget if the service can't be started in the background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AppUtils.isServiceRunning(
                context, MusicService.class)) {
            Bundle args = new Bundle();
            args.putInt("com.welvelix.musicplayer.WIDGET_REFRESH", 1);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidgets(context, appWidgetManager, args);

        } else {
            context.startService(intent);
        }


    }

    /**
     * True when the favourite row exists at all, even if its list is empty; this decides insert
     * versus update in the toggle.
     */
    public static boolean hasFavourites(Context context) {
        boolean hasFav = false;

        try {
            Uri uri = Uri.withAppendedPath(ContentProviderPlayListDB.CONTENT_URI,
                    "PlayListDetail");
            Cursor cursor = context.getContentResolver().query(uri, null, "_id =?",
                    new String[]{String.valueOf(-4)}, null);
            if (cursor != null) {
                hasFav = cursor.getCount() > 0;
                cursor.close();
            } else {
                hasFav = PlayListPrefs.getInstance(context).hasSpecialPlaylistItems();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            hasFav = PlayListPrefs.getInstance(context).hasSpecialPlaylistItems();
        }

        return hasFav;

    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        try {
            // Any size or option change requests a full refresh with no track position; failures
            // are printed and ignored.
            sendWidgetAction(context, "com.welvelix.musicplayer.refresh_widget", -1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The refresh is requested only when storage write permission is granted; without it
        // nothing happens beyond the base call.
        int status = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(status == PackageManager.PERMISSION_GRANTED) {
            sendWidgetAction(context, "com.welvelix.musicplayer.refresh_widget", -1);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // process the action broadcasted by widget click
        String action = intent.getAction();

        if (action != null) {
            // Only the favourite button broadcast is handled here; every action, this one
            // included, still reaches the base onReceive, which dispatches the standard widget
            // callbacks.
            if (action.equals("com.welvelix.musicplayer.fav_widget")) {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

                int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), BigWidget.class.getName()));
                updateWidgetsWithBundle(context, widgetManager, appWidgetIds, intent.getExtras());
            }
        }

        super.onReceive(context, intent);
    }
}
