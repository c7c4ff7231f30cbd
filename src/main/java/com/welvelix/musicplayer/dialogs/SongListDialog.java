/*
 * Shows the blacklisted folders held by the application object. When opened with "Remove" as its
 * "from" argument, it lets the user take folders off the blacklist. While building the list it
 * deletes entries whose folder no longer exists on disk. Removals update the database, the adapter
 * and static flags on FolderBrowserFragment. On dismiss, the application reloads its folders,
 * rebuilds its excluded-folder filter and recounts albums and artists.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.FolderAdapter;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.BlackListFolderDialogBinding;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Files;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.io.File;
import java.util.ArrayList;

public class SongListDialog extends DialogFragment implements FolderAdapter.FolderActionListener, View.OnClickListener {

    private BlackListFolderDialogBinding binding;
    private ArrayList<Files> files;
    private FolderAdapter adapter;
    /**
     * Set from the "from" argument in onCreate, before onCreateView passes it to FolderAdapter;
     * only "Remove" enables removal.
     */
    private String source = "";

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        binding = BlackListFolderDialogBinding.inflate(inflater, container, false);
        binding.folderList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        files = new ArrayList<>();
        // Folder records come from the application object; only those whose folder path exists are
        // shown.
        ArrayList<Files> allFiles = ((MyBitsApp) getContext().getApplicationContext()).getFolders();
        if (allFiles != null && !allFiles.isEmpty()) {
            for (int i = 0; i < allFiles.size(); i++) {
                File f = new File(allFiles.get(i).getFolderPath());
                if (f.exists()) {
                    files.add(allFiles.get(i));
                } else {
                    // The folder is gone from disk, so drop it from the database as well
                    PlaylistDatabase.getInstance(getActivity()).removeBlackListFolder(allFiles.get(i)._id);
                }
            }
        }
        adapter = new FolderAdapter((AppCompatActivity) getActivity(), files, this, source);
        binding.folderList.setAdapter(adapter);
        // The empty text shows when no folder passed the existence check, including when the
        // application had none.
        if (files == null || files.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
        }
        // The dialog itself is the click listener, and onClick acts only on the flClose id.
        binding.container.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onFolderClick(View view, int position) {
    }

    @Override
    public void onRemoveClick(View view, int position) {
        // Removal is ignored unless the dialog was opened with "Remove".
        if (source.equals("Remove")) {
            // The list and adapter change only after the database delete reports success; on
            // failure the row stays and the database issue dialog is shown.
            if (PlaylistDatabase.getInstance(getActivity()).removeBlackListFolder(files.get(position)._id)) {
                files.remove(position);
                // Only the removed row is notified, and later rows shift up one position in both
                // the list and the adapter.
                adapter.notifyItemRemoved(position);
                // Raises all three static change flags on FolderBrowserFragment.
                FolderBrowserFragment.dataChanged = true;
                FolderBrowserFragment.playlistChanged = true;
                FolderBrowserFragment.libraryChanged = true;
                if (files.isEmpty()) {
                    binding.emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                AppUtils.showDatabaseIssueDialog(getActivity());
            }
        }
    }

    public static SongListDialog newInstance(String from) {

        Bundle args = new Bundle();
        args.putString("from", from);
        SongListDialog fragment = new SongListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so source is set by the time the adapter is built.
        source = getArguments().getString("from");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.flClose:
                dismiss();
                break;
        }
    }


    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // The refresh is skipped when the fragment no longer has a context. Folders are reloaded
        // first so the filter and counts are rebuilt from the updated blacklist.
        if (getContext() != null && getContext().getApplicationContext() != null) {
            ((MyBitsApp) getContext().getApplicationContext()).loadFolders();
            ((MyBitsApp) getContext().getApplicationContext()).buildExcludedFolderFilter();
            MediaQueries.countAlbumsAndArtists(getActivity());

        }

    }
}
