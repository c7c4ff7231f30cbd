/*
 * Shows a dialog of playlists and adds the song ids from its arguments to the one picked. The ids
 * travel in the "songs" argument set by newInstance and are read again on each click. The
 * playlists list is rebuilt in onCreateView and indexed by the click position. PlaylistDatabase
 * keeps a playlist's songs as one comma-joined id string, which onItemClick either extends or
 * creates.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.PlaylistAdapter;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.AddToPlaylistBinding;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.media.PlaylistQuery;
import com.welvelix.musicplayer.models.Playlist;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.util.ArrayList;

/**
 * Lists the user's playlists, with "Create playlist" as the first row. Picking a playlist appends
 * the songs to it; the first row opens CreatePlaylistDialog with the same songs.
 */
public class AddToPlaylistDialog extends DialogFragment implements ItemClickListener {

    /**
     * Mirrors the adapter's rows: index 0 is the create entry with id -1, and index n is the row
     * the adapter reports as position n.
     */
    private final ArrayList<Playlist> playlists = new ArrayList<>();

    /**
     * Wraps one song's id in a one-element array, so a single song takes the same path as a batch.
     */
    public static AddToPlaylistDialog newInstance(Song song) {
        return newInstance(new long[]{song.id});
    }

    /**
     * Ids go into the fragment arguments rather than a field, so they are still there when the
     * system recreates the dialog; their count later picks the toast's plural form.
     */
    public static AddToPlaylistDialog newInstance(long[] songIds) {
        Bundle args = new Bundle();
        args.putLongArray("songs", songIds);
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddToPlaylistBinding binding = AddToPlaylistBinding.inflate(inflater, container, false);
        // Cleared first because onCreateView can run again on the same instance, which would
        // otherwise append a second copy of the playlists.
        playlists.clear();
        // The placeholder with id -1 keeps list positions aligned with the adapter, so position 0
        // is the create row and real playlists start at 1.
        playlists.add(new Playlist(-1, getString(R.string.create_playlist)));
        playlists.addAll(PlaylistQuery.getVisiblePlaylists(getActivity()));
        binding.playlistList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.playlistList.setAdapter(new PlaylistAdapter(playlists, this));
        return binding.getRoot();
    }

    @Override
    public void onItemClick(View view, int position) {
        long[] songIds = getArguments().getLongArray("songs");
        if (position == 0) {
            // Hands the same ids and the "Local" argument on to CreatePlaylistDialog, then
            // dismisses this dialog right after showing that one.
            CreatePlaylistDialog.newInstance(songIds, "Local").show(getParentFragmentManager(), "CREATE_PLAYLIST");
            dismiss();
            return;
        }
        // Existing ids are kept and the new ones appended: "4,9" plus 12 gives "4,9,12".
        long playlistId = playlists.get(position).id;
        PlaylistDatabase db = PlaylistDatabase.getInstance(getActivity());
        String saved = db.getPlaylistSongList(playlistId);
        String added = AppUtils.joinLongs(songIds);
        // A null or empty saved string takes the insert path, which also avoids a leading comma
        // such as ",12". Either call's result is treated as a count, where 0 or less means
        // failure.
        long count = saved != null && !saved.isEmpty()
                ? db.updatePlaylistSongs(playlistId, saved + "," + added)
                : db.insertPlaylistSongs(playlistId, added);
        if (count > 0) {
            // Raises PlaylistFragment's static reload flag. The toast's count is songIds.length,
            // so for example 3 ids give the plural form for 3 tracks.
            PlaylistFragment.needsPlaylistReload = true;
            Toast.makeText(getActivity(), getResources().getQuantityString(R.plurals.NNNtrackstoplaylist, songIds.length, songIds.length), Toast.LENGTH_SHORT).show();
        } else {
            // On failure a database issue dialog is shown, and this dialog is still dismissed
            // below.
            AppUtils.showDatabaseIssueDialog(getActivity());
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window's content is set, so it is done here on the
        // fresh dialog. The transparent background lets the layout's own shape show at the
        // corners.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
