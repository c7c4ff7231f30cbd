/*
 * Shows a two-button confirmation dialog and reports which button was tapped through an optional
 * ButtonListener, then closes itself. The caller creates it with newInstance, may register a
 * listener with setListener, and shows it through a fragment manager. onCreateDialog makes the
 * window background transparent so only the inflated layout is visible. The listener lives only in
 * a field, not in the arguments bundle, so a fragment the system recreates has no listener until
 * setListener is called again.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.databinding.PlaylistDeleteDialogBinding;

public class ConfirmDialog extends DialogFragment {
    private PlaylistDeleteDialogBinding binding;
    /**
     * Null until setListener runs; both click handlers check for null first, so the buttons still
     * dismiss the dialog without a listener.
     */
    private ButtonListener listener;

    public ConfirmDialog() {

    }

    public static ConfirmDialog newInstance() {
        Bundle args = new Bundle();
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PlaylistDeleteDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity();
        // secondLayout reports onCancel and thirdLayout reports onConfirm. In both, the listener
        // runs before dismiss().
        this.binding.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.onCancel();
                dismiss();
            }
        });
        this.binding.thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.onConfirm();
                dismiss();
            }
        });
    }

    public interface ButtonListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * Replaces any earlier listener; passing null stops the reports while both buttons keep
     * dismissing.
     */
    public void setListener(ButtonListener listener) {
        this.listener=listener;
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added to the window, so this is done
        // on the freshly created dialog.
        onCreateDialog.getWindow().requestFeature(1);
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return onCreateDialog;
    }
}
