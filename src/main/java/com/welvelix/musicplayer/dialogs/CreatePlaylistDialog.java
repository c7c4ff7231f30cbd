/*
 * Collects a playlist name in a borderless dialog and, for the "Local" type, creates the playlist
 * in PlaylistDatabase, inserting any song ids passed in the arguments. The factory methods store
 * the ids and the type in the fragment arguments, and the Done handler reads them back on click.
 * After a successful create and insert, it marks PlaylistFragment for reload and refreshes the
 * target fragment when it is one. It then makes a follow-up call chosen by the host activity's
 * type and dismisses.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AddSongToPlayListActivity;
import com.welvelix.musicplayer.activities.CommonSongListActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.SavePlayListBinding;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

public class CreatePlaylistDialog extends DialogFragment {

    private SavePlayListBinding binding;

    /**
     * Wraps the one song id in an array, or uses an empty array when song is null, so newInstance
     * always gets a non-null array from this path.
     */
    public static CreatePlaylistDialog newInstanceForSong(Song song, String type) {
        final long[] ids = (song == null) ? new long[]{} : new long[]{song.id};
        return newInstance(ids, type);
    }

    /**
     * Arguments are kept in a Bundle rather than in fields so they survive the fragment being
     * recreated; the click handler reads "songs" and "type" back from it.
     */
    public static CreatePlaylistDialog newInstance(final long[] songs, String type) {
        final CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        final Bundle args = new Bundle();
        args.putLongArray("songs", songs);
        args.putString("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Creates the dialog with no songs, so a successful save only shows the create_playlist toast
     * and inserts no tracks.
     */
    public static CreatePlaylistDialog newInstanceForType(String type) {
        return newInstanceForSong(null, type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SavePlayListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity activity = getActivity();
        // titleText is the Done button's text and messageText the heading.
        binding.titleText.setText(activity.getResources().getString(R.string.create));
        binding.nameInput.requestFocus();
        binding.messageText.setText(activity.getResources().getString(R.string.create_playlist));
        // Tapping the area around the content closes the dialog without saving.
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        binding.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces fails this trimmed check, but the untrimmed text is
                // what gets saved below.
                if (TextUtils.isEmpty(binding.nameInput.getText().toString().trim())) {
                    binding.nameInput.setError(getString(R.string.enter_playlist_name));
                } else {
                    String type = getArguments().getString("type");
                    // playlistId stays -1 for any type other than "Local", which leads to the
                    // database issue dialog below. retVal starts at 1 so the final check still
                    // passes when no songs are inserted.
                    long playlistId = -1;
                    long retVal = 1;
                    final String playlistName = binding.nameInput.getText().toString();
                    final long[] ids = getArguments().getLongArray("songs");
                    // type must be non-null here, since equals is called on it.
                    if (type.equals("Local")) {
                        playlistId = PlaylistDatabase.getInstance(activity).createPlaylist(playlistName);
                        String playlistPositions = AppPreferences.getInstance(activity).getPlaylistPositions();
                        // Only append when a custom playlist order has already been stored
                        if (!playlistPositions.equals("")) {
                            // For example, stored positions "4,7" become "4,7,12" after creating
                            // playlist 12.
                            playlistPositions += "," + playlistId;
                            AppPreferences.getInstance(activity).setPlaylistPositions(playlistPositions);
                        }
                    }
                    // An id of zero or less counts as a failed create.
                    if (playlistId > 0) {
                        if (ids == null || ids.length == 0) {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.create_playlist), Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            // The ids are joined into one string for insertPlaylistSongs; a result
                            // of zero or less counts as a failed insert.
                            String array = AppUtils.joinLongs(ids);
                            retVal = PlaylistDatabase.getInstance(activity).insertPlaylistSongs(playlistId, array);
                            if (retVal <= 0) {
                                AppUtils.showDatabaseIssueDialog(activity);
                            } else {
                                final int len = ids.length;
                                // The plural form is picked and formatted from the id count; for
                                // example, 3 ids gives the form for three tracks.
                                final String message = getResources().getQuantityString(R.plurals.NNNtrackstoplaylist, len, len);
                                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    } else {
                        AppUtils.showDatabaseIssueDialog(activity);
                    }

                    // Follow-up work runs only when the create and any insert both succeeded.
                    if (activity != null && playlistId > 0 && retVal > 0) {
                        // The static flag asks PlaylistFragment to reload even when it is not the
                        // target fragment.
                        PlaylistFragment.needsPlaylistReload = true;
                        if (CreatePlaylistDialog.this.getTargetFragment() instanceof PlaylistFragment) {
                            ((PlaylistFragment) CreatePlaylistDialog.this.getTargetFragment()).reloadPlaylists();
                        }
                        // Only the first matching activity type gets its follow-up call; other
                        // hosts get none.
                        if (activity instanceof MainActivity) {
                            ((MainActivity) getActivity()).showStopSharingDialog();
                        } else if (activity instanceof AddSongToPlayListActivity) {
                            ((AddSongToPlayListActivity) activity).showConnectionLostDialog();
                        } else if (activity instanceof CommonSongListActivity) {
                            ((CommonSongListActivity) activity).finishActionMode();
                        }
                    }

                    // The dialog closes on every path past the name check, failures included,
                    // after any error dialog has been shown.
                    dismiss();
                }

            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title and makes the background transparent so only the inflated layout
        // shows, and keeps the keyboard open for the name field.
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
