/*
 * Edits a song's title, artist and, for non-audiobooks, album, then writes the tags through
 * MediaStoreHelper. The song comes from the arguments in onCreate, which must run before
 * onCreateView reads it. Three text watchers keep llArtist, which acts as the save control,
 * clickable only while the required fields hold text. Its click handler rechecks the fields,
 * updates the tags, re-queries the song by id and passes it to the listener. Cancel dismisses and
 * notifies the listener.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.MediaStoreHelper;
import com.welvelix.musicplayer.databinding.EditTagsDialogBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;

public class EditSongDialog extends DialogFragment {

    private EditTagsDialogBinding binding;
    private Song song;
    /**
     * Set by the host through setListener; every call on it is null-checked, so a dialog with no
     * listener saves without reporting back.
     */
    private EditSongListener listener;

    public void setListener(EditSongListener listener) {
        this.listener = listener;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        binding = EditTagsDialogBinding.inflate(inflater, container, false);
        // For audiobooks, llGenre gets the editDialogHeight dimension as both its layout height
        // and its minimum height, with a weight sum of 3.
        if (song.isAudioBook) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llGenre.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.editDialogHeight);
            binding.llGenre.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.editDialogHeight));
            binding.llGenre.setWeightSum(3.0f);
        }
        binding.etTitle.setText(song.title);
        binding.llGenre.requestFocus();
        binding.etArtist.setText(song.artistName);
        // For audiobooks the album row is hidden, but its text is still filled in. It is not
        // required to save.
        if (song.isAudioBook) {
            // tvSave holds the label for the artist field: author for audiobooks, artist
            // otherwise.
            binding.tvSave.setText(getString(R.string.author));
            binding.llAlbum.setVisibility(View.GONE);
        } else {
            binding.tvSave.setText(getString(R.string.artist));
            binding.llAlbum.setVisibility(View.VISIBLE);
        }
        // The fields are filled before any watcher is attached, so these setText calls run no
        // checks and llArtist starts with the clickability its layout gives it.
        binding.etAlbum.setText(song.albumName);
        // The save button is only clickable while all required fields are filled in
        binding.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edited title must hold non-blank text, while the other fields only need to
                // be non-empty, and album is ignored for audiobooks. For example, a title of "  "
                // disables saving even when artist and album are filled.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0 || TextUtils.isEmpty(binding.etArtist.getText()) ||
                        (!song.isAudioBook && TextUtils.isEmpty(binding.etAlbum.getText()))) {
                    binding.llArtist.setClickable(false);
                } else {
                    binding.llArtist.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etArtist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the title watcher, with the edited artist trimmed and the title
                // checked untrimmed.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0 || TextUtils.isEmpty(binding.etTitle.getText()) ||
                        (!song.isAudioBook && TextUtils.isEmpty(binding.etAlbum.getText()))) {
                    binding.llArtist.setClickable(false);
                } else {
                    binding.llArtist.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etAlbum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other two watchers, this one requires the album even for audiobooks,
                // whose album row is hidden.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0 || TextUtils.isEmpty(binding.etArtist.getText()) ||
                        TextUtils.isEmpty(binding.etTitle.getText())) {
                    binding.llArtist.setClickable(false);
                } else {
                    binding.llArtist.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.llArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All required fields are rechecked trimmed here, catching values the watchers let
                // through.
                if (!TextUtils.isEmpty(binding.etTitle.getText().toString().trim()) && !TextUtils.isEmpty(binding.etArtist.getText().toString().trim()) &&
                        (song.isAudioBook || !TextUtils.isEmpty(binding.etAlbum.getText().toString().trim()))) {
                    // The dialog is dismissed before the write, with state loss allowed so it can
                    // close even after the host has saved its state.
                    dismissAllowingStateLoss();
                    // The album text is passed even for audiobooks, where it still holds the
                    // prefilled albumName.
                    MediaStoreHelper.updateMediaTags(getActivity(),song.data,binding.etTitle.getText().toString(),binding.etArtist.getText().toString(),binding.etAlbum.getText().toString());
                    // The song is read back by id so the listener sees the values after the
                    // update; this local shadows the field, hence EditSongDialog.this.song.
                    Song song = MediaQueries.getSongById(getActivity(), EditSongDialog.this.song.id);
                    if (listener != null) {
                        listener.onSongUpdated(song);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_fill_all_the_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first, then tells the listener.
                dismissAllowingStateLoss();
                if (listener != null)
                    listener.onCancel();
            }
        });
        return binding.getRoot();
    }
    public static EditSongDialog newInstance(Song song) {

        Bundle args = new Bundle();
        // The song travels as a Serializable argument and is read back in onCreate.
        args.putSerializable("song", song);
        EditSongDialog fragment = new EditSongDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which uses song without a null check.
        song = (Song) getArguments().getSerializable("song");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Keeps the keyboard visible as soon as the dialog opens, with no title bar and a
        // transparent window background.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Callbacks for the host: onSongUpdated gets the re-queried song after a save, and onCancel
     * fires after the cancel button.
     */
    public interface EditSongListener {
        void onSongUpdated(Song song);
        void onCancel();
    }
}
