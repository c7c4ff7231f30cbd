/*
 * Delivers a pending share request to ShareCommonServiceNew once startShare's bind succeeds. On
 * connection it takes the service from the binder and, depending on AppState.selectedCount, queues
 * the paths through shareByType, sends them straight away, or also shows the connection-lost
 * dialog. 500 ms later UnbindAndFinishTask unbinds and may finish the host.
 */
package com.welvelix.musicplayer.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import java.util.ArrayList;

class ShareServiceConnection implements ServiceConnection {
    final ShareOverlayActivity activity;
    final String type;
    /**
     * Raw types carry startShare's ArrayList<String> lists unchanged into the service calls.
     */
    final ArrayList songPaths;
    final ArrayList folderPaths;
    /**
     * When true, the host's activity field is finished after unbinding.
     */
    final boolean finishOnUnbind;

    ShareServiceConnection(ShareOverlayActivity activity, String type, ArrayList songPaths, ArrayList folderPaths, boolean finishOnUnbind) {
        this.activity = activity;
        this.type = type;
        this.songPaths = songPaths;
        this.folderPaths = folderPaths;
        this.finishOnUnbind = finishOnUnbind;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        ShareCommonServiceNew.ServiceBinder binder = (ShareCommonServiceNew.ServiceBinder) service;
        ShareCommonServiceNew s = binder.getService();
        // For example, selectedCount 3 with currentPath "Sender" and type "folder" calls
        // sendFolders, while any other path queues through shareByType and then calls
        // requestQueue. Values other than 2, 3 and 4 deliver nothing but still schedule the
        // unbind.
        if (AppState.selectedCount == 4) {
            activity.shareByType(s, type, songPaths, folderPaths);
            activity.showConnectionLostDialog();
        } else if (AppState.selectedCount == 2) {
            activity.shareByType(s, type, songPaths, folderPaths);
        } else if(AppState.selectedCount == 3){
            if(AppState.currentPath.equals("Sender")){
                switch (type) {
                    case "audio_folder":
                        s.sendSongSelection(songPaths, folderPaths);
                        break;
                    case "a":
                        s.sendSongs(songPaths);
                        break;
                    case "folder":
                        s.sendFolders(songPaths);
                        break;
                    case "rt":
                        s.sendRingtones(songPaths);
                        break;
                    case "aB":
                        s.sendAlbumArtFiles(songPaths);
                        break;
                }
            }else{
                activity.shareByType(s, type, songPaths, folderPaths);
                s.requestQueue();
            }
        }
        Handler handler = new Handler();
        // The unbind is posted 500 ms later on this thread's looper, so the binding stays alive
        // until then.
        handler.postDelayed(new UnbindAndFinishTask(this), 500);
    }
    /**
     * Nothing is cleaned up here, and the posted unbind still runs.
     */
    @Override public void onServiceDisconnected(ComponentName arg0) { }
}
