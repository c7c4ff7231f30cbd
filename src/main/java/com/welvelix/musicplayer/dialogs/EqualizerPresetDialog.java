/*
 * Lets the user pick one equalizer preset from a radio group, applies it through
 * PlaybackController and saves it in AppPreferences. When the view is created, the stored value
 * from getPverb pre-checks a radio button. Tapping tvSubtitle maps the checked button to a number,
 * pushes it to the player and stores it; tapping tvTitle only closes the dialog. onAttach requires
 * the host context to implement the empty DialogListener interface, and onCreateDialog makes the
 * window background transparent.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.PresetVerbDialogBinding;
import com.welvelix.musicplayer.services.PlaybackController;

public class EqualizerPresetDialog extends DialogFragment {
    private PresetVerbDialogBinding binding;

    public EqualizerPresetDialog() {

    }

    public static EqualizerPresetDialog newInstance() {

        EqualizerPresetDialog fragment = new EqualizerPresetDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = PresetVerbDialogBinding.inflate(inflater, container, false);
        AppUtils.mirrorForRtl(getContext(), binding.rlButtons);
        // Stored values 0 to 6 each check one radio button; any other value leaves the group as
        // the layout defines it. The save handler maps radio ids back to numbers, so this switch
        // and that one must be changed together when presets change.
        switch (AppPreferences.getInstance(getContext()).getPverb()){
            case 0:
                binding.rbPreset5.setChecked(true);
                break;
            case 1:
                binding.rbPreset6.setChecked(true);
                break;
            case 2:
                binding.rbPreset4.setChecked(true);
                break;
            case 3:
                binding.rbPreset2.setChecked(true);
                break;
            case 4:
                binding.rbPreset3.setChecked(true);
                break;
            case 5:
                binding.rbPreset1.setChecked(true);
                break;
            case 6:
                binding.rbPreset7.setChecked(true);
                break;
        }

        binding.tvSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pVerb;
                // Each known preset id gives 1 to 6. Any other id, including -1 when no button is
                // checked, falls to 0.
                switch (binding.rgPresets.getCheckedRadioButtonId()) {
                    case R.id.preset_small_room:
                        pVerb = 1;
                        break;
                    case R.id.preset_medium_room:
                        pVerb = 2;
                        break;
                    case R.id.preset_large_room:
                        pVerb = 3;
                        break;
                    case R.id.preset_medium_hall:
                        pVerb = 4;
                        break;
                    case R.id.preset_large_hall:
                        pVerb = 5;
                        break;
                    case R.id.preset_traditional:
                        pVerb = 6;
                        break;
                    default:
                        pVerb = 0;
                        break;
                }
                // A RemoteException from any of these calls skips the calls after it and is only
                // printed. The finally block still saves pVerb and dismisses, so the choice is
                // stored even when applying it failed.
                try {
                    PlaybackController.setEqualizerEnabled(false);
                    PlaybackController.setEqualizerPreset(pVerb);
                    PlaybackController.setEqualizerEnabled(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // pVerb is always 0 to 6 here, so the cast to short loses nothing.
                    AppPreferences.getInstance(getContext()).setPverb((short) pVerb);
                    dismiss();
                }

            }
        });
        binding.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return binding.getRoot();
    }

    /**
     * Has no methods; it only marks the host contexts that onAttach accepts.
     */
    public interface DialogListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast result is unused; this is purely a type check. A host without
            // DialogListener makes attaching throw ClassCastException.
            DialogListener listener = (DialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditNameDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, so this runs on the freshly
        // created dialog.
        onCreateDialog.getWindow().requestFeature(1);
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return onCreateDialog;
    }

}
