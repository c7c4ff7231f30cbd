/*
 * Asks for a name for the equalizer preset passed in the arguments and saves it through
 * PlaylistDatabase. The button handler rejects an empty name, then a name a stored preset already
 * uses; otherwise it dismisses and inserts the preset. A positive insert id is written back to the
 * preset and reported through onPresetSaved, and any other result goes to onSaveFailed.
 */
package com.welvelix.musicplayer.dialogs;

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
import com.welvelix.musicplayer.databinding.CreatePresetDialogBinding;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

public class PresetNameDialog extends DialogFragment {

    private PresetSaveListener listener;
    private CreatePresetDialogBinding binding;
    /**
     * Read from the arguments in onViewCreated, then renamed and given its database id in the save
     * handler.
     */
    private EqualizerPreset preset;

    public static PresetNameDialog newInstance(EqualizerPreset preset) {
        PresetNameDialog presetNameDialog = new PresetNameDialog();
        Bundle args = new Bundle();
        args.putSerializable("preset", preset);
        presetNameDialog.setArguments(args);
        return presetNameDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CreatePresetDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preset = (EqualizerPreset) getArguments().getSerializable("preset");
        binding.etPresetName.requestFocus();
        // Tapping the surrounding llContent area closes the dialog without saving.
        binding.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.llButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected; a name of spaces passes and is saved as typed.
                if (TextUtils.isEmpty(binding.etPresetName.getText())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_preset_name), Toast.LENGTH_SHORT).show();
                } else {
                    // The name is set on the preset before the duplicate check, so a rejected name
                    // still stays on the preset object.
                    preset.setName(binding.etPresetName.getText().toString());
                    // The duplicate check uses the exact untrimmed text, and the dialog stays open
                    // so another name can be entered.
                    if (PlaylistDatabase.getInstance(getActivity()).hasEqualizerPresetNamed(binding.etPresetName.getText().toString())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.preset_exist_with_given_name), Toast.LENGTH_LONG).show();
                    } else {
                        // Dismisses before the insert, so the listener callbacks run while the
                        // dialog is already closing.
                        dismiss();
                        long id = PlaylistDatabase.getInstance(getActivity()).addEqualizerPreset(preset);
                        // An id of zero or less counts as a failed insert.
                        if (id > 0) {
                            preset.set_id(id);
                            if (listener != null) {
                                listener.onPresetSaved(preset);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSaveFailed();
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Optional; both callbacks are skipped when no listener is set.
     */
    public void setListener(PresetSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface PresetSaveListener {
        void onPresetSaved(EqualizerPreset preset);

        void onSaveFailed();
    }
}
