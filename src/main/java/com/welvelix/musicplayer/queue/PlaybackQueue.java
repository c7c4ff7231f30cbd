package com.welvelix.musicplayer.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.tracks.TrackInfo;

import java.util.ArrayList;

/**
 * The play queue, kept in the "Service" preferences so it outlives the service: the widget and
 * the voice assistant read and fill it while the service is not running.
 */
public class PlaybackQueue {
    private static PlaybackQueue instance;
    private final SharedPreferences prefs;
    private final ArrayList<TrackInfo> tracks = new ArrayList<>();

    private PlaybackQueue(Context context) {
        prefs = context.getSharedPreferences("Service", 0);
        for (String id : prefs.getString("queue", "").split(",")) {
            if (!id.isEmpty()) tracks.add(new TrackInfo(Long.parseLong(id), -1, AppUtils2.ListCategory.NA, tracks.size()));
        }
    }

    public static synchronized PlaybackQueue getInstance(Context context) {
        if (instance == null) instance = new PlaybackQueue(context.getApplicationContext());
        return instance;
    }

    /** The live queue; call {@link #save()} after changing it. */
    public ArrayList<TrackInfo> getTracks() {
        return tracks;
    }

    public void setQueue(ArrayList<TrackInfo> queue) {
        if (queue != tracks) {
            tracks.clear();
            tracks.addAll(queue);
        }
        save();
    }

    public void save() {
        ArrayList<Long> ids = new ArrayList<>(tracks.size());
        for (TrackInfo track : tracks) ids.add(track.id);
        prefs.edit().putString("queue", TextUtils.join(",", ids)).apply();
    }
}
