/*
 * Base activity for screens that follow the player. On creation it binds to the playback service,
 * keeps the token for onDestroy and publishes the remote interface in PlaybackController.service
 * once connected. A receiver registered on the first onStart turns player broadcasts into
 * MusicStateListener callbacks, which this activity forwards to each non-null entry in listeners.
 * onResume sends the user back to SplashActivity when MusicService is not running, and a static
 * helper restyles menu titles with a bundled font.
 */
package com.welvelix.musicplayer.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.welvelix.musicplayer.IMyBitsService;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SearchCommonActivity;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.activities.StartTransferFromFileActivity;
import com.welvelix.musicplayer.listeners.MusicStateListener;
import com.welvelix.musicplayer.models.AudioBook;
import com.welvelix.musicplayer.playlistdb.PlayListPrefs;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.MusicService;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.sharing.connection.AppState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("Registered")
public class MusicActivity extends ShareOverlayActivity implements

        View.OnClickListener, ServiceConnection, MusicStateListener {
    private final ArrayList<MusicStateListener> listeners = new ArrayList<MusicStateListener>();
    private PlaybackReceiver receiver;
    private boolean receiverRegistered;
    /**
     * Bind token from onCreate; null after unbinding in onDestroy.
     */
    private PlaybackController.ServiceToken serviceBinder;


    /**
     * Visits the top-level items and one level of sub-menu items; deeper sub-menus are not
     * visited. For a menu of 3 items where one holds a 2-item sub-menu, applyFontToItem runs 5
     * times.
     */
    public static void applyFontToMenu(Menu menu, Context context) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //applying the font to sub-menu items
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToItem(subMenuItem, context);
                }
            }

            //applying the font to the item itself
            applyFontToItem(mi, context);
        }
    }

    /**
     * Replaces the title with a SpannableString whose FontSpan covers it from 0 to its length. The
     * typeface is loaded from assets again on every call, once per item.
     */
    private static void applyFontToItem(MenuItem mi, Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new FontSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public void onClick(View view) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure in this setup is printed and swallowed, so onCreate still completes.
        try {
            // Starts the service binding; PlaybackController.service stays unset until
            // onServiceConnected runs.
            registerShareReceiver();
            // Created here but registered only in onStart.
            receiver = new PlaybackReceiver(this);
            // Hardware volume keys adjust the music stream while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                // Failures here are ignored so startup continues.
                com.google.android.gms.common.GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a token exists, and nulls it so a later call does nothing.
        if (serviceBinder != null) {
            PlaybackController.unbind(serviceBinder);
            serviceBinder = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when onStart never ran; that is swallowed here.
        try {
            unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
        listeners.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // without a running music service, restart from the splash screen
        if (!AppUtils.isServiceRunning(this, MusicService.class)) {
            // These screens are exempt and stay open without the service.
            if (this.activity instanceof SplashActivity
                    || activity instanceof SearchCommonActivity
                    || activity instanceof StartTransferFromFileActivity) {

            } else {
                if (activity != null && !activity.isFinishing()) {
                    // While AppState.isSharing is set, the activity stays open even without
                    // the service.
                    if (!AppState.isSharing) {
                        // CLEAR_TOP removes activities above an existing splash instance, and
                        // finish closes this one.
                        Intent intent = new Intent(this.activity, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                }

            }
        }


        // Runs on every path, including after finish has been requested.
        super.onResume();
    }

    @Override
    public void onPlaylistChanged() {
        // Null entries are skipped; all three callbacks fan out the same way.
        for (MusicStateListener s : listeners) {
            if (s != null) {
                s.onPlaylistChanged();
            }
        }
    }

    @Override
    public void onMetaChanged() {
        for (MusicStateListener s : listeners) {
            if (s != null) {
                s.onMetaChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        for (MusicStateListener s : listeners) {
            if (s != null) {
                s.onRefresh();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName comp, IBinder service) {
        // Wraps the binder in the AIDL proxy and stores it in the static field read through
        // PlaybackController. It then calls onMetaChanged so listeners refresh against the
        // connected service.
        PlaybackController.service = IMyBitsService.Stub.asInterface(service);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName comp) {
        // Cleared when the connection drops, so the static field does not keep the lost interface.
        PlaybackController.service = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Six actions are filtered. playstatechanged and metachanged both end in onMetaChanged,
        // and trackerror shows a toast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvelix.musicplayer.playstatechanged");
        intentFilter.addAction("com.welvelix.musicplayer.metachanged");
        intentFilter.addAction("com.welvelix.musicplayer.refresh");
        intentFilter.addAction("com.welvelix.musicplayer.playlistchanged");
        intentFilter.addAction("com.welvelix.musicplayer.trackerror");
        intentFilter.addAction("com.welvelix.musicplayer.audiobook_seek_update");
        // Registered once, on the first start, and kept until onDestroy.
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    public void registerShareReceiver() {

        serviceBinder = PlaybackController.bind(this, this);
    }


    /**
     * Holds the activity only weakly, so the registered receiver does not keep a destroyed
     * activity alive. Broadcasts that arrive after the activity is collected are dropped.
     */
    private static final class PlaybackReceiver extends BroadcastReceiver {
        private final WeakReference<MusicActivity> activityRef;

        public PlaybackReceiver(final MusicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            MusicActivity activity = activityRef.get();
            if (activity != null) {
                if (action.equals("com.welvelix.musicplayer.metachanged")) {
                    activity.onMetaChanged();
                } else if (action.equals("com.welvelix.musicplayer.playstatechanged")) {
                    activity.onMetaChanged();
                } else if (action.equals("com.welvelix.musicplayer.refresh")) {
                    activity.onRefresh();
                } else if (action.equals("com.welvelix.musicplayer.playlistchanged")) {
                    activity.onPlaylistChanged();
                } else if (action.equals("com.welvelix.musicplayer.audiobook_seek_update")) {
                    // Both extras are required, so the 0 defaults are never used. Only the first
                    // audio book with a matching track id is updated; for example, trackId 42 with
                    // seekPos 90000 writes the whole list back to preferences and that position to
                    // the database. With no match nothing is saved.
                    if (intent.hasExtra("trackId") && intent.hasExtra("seekPos")) {
                        long trackId = intent.getLongExtra("trackId", 0);
                        long seekPos = intent.getLongExtra("seekPos", 0);

                        ArrayList<AudioBook> audioBooks = PlayListPrefs.getInstance(activity).getAudioBooks();

                        for (int i = 0; i < audioBooks.size(); i++) {
                            if (audioBooks.get(i).getTrack_id() == trackId) {
                                audioBooks.get(i).setSeekPos(seekPos);
                                PlayListPrefs.getInstance(activity).saveAudioBooks(audioBooks);
                                PlaylistDatabase.getInstance(activity).updateAudioBookSeekPos(trackId, seekPos);
                                break;
                            }
                        }

                    }
                } else if (action.equals("com.welvelix.musicplayer.trackerror")) {
                    // A missing trackname extra is appended as the text "null".
                    Toast.makeText(activity,
                            context.getString(R.string.error_playing_track) + intent.getStringExtra("trackname"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
