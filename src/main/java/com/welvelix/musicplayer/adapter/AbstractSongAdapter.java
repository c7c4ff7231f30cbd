package com.welvelix.musicplayer.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.List;

public abstract class AbstractSongAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    @Override
    public int getItemCount() {
        // throw null raises a NullPointerException, so every subclass must override getItemCount.
        throw null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Play a list of songs in the Music service.
     *
     * @param activity   activity calling for play
     * @param songIds    ids of the songs to play
     * @param playPos    start play queue at this position in the list of ids.
     * @param show       flag to show now play
     */
    public void playQueue(Activity activity, long[] songIds, int playPos, long forceSang,
                                      AppUtils2.ListCategory listCategory, boolean force, Song forceSong, boolean show) {
        // Both branches make the same call. forceSong is not
        // used.
        if (activity instanceof MusicActivity) {
            PlaybackController.playAll(songIds, playPos, forceSang, listCategory, force);
        } else {
            PlaybackController.playAll(songIds, playPos, forceSang, listCategory, force);
        }
        if (show)
            Navigator.openNowPlaying(activity);
    }

    /**
     * Default no-op. Subclasses that cache per-list data override this and removeItem.
     */
    public void setSongs(List<Song> songs) {}

    public void removeItem(int position) { }

}
