/*
 * Asks the user to rate the app and offers two choices. "Later" only closes the dialog; "rate"
 * opens the store listing for this app's package name. Both choices first mark the app as reviewed
 * in AppPreferences, so either answer records the same flag. Once the view exists the dialog is
 * made non-cancelable, so the two buttons are the only way out. Its window background is
 * transparent.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.databinding.RateFiveDialogBinding;

public class ExperienceDialog extends DialogFragment {
    private RateFiveDialogBinding binding;
    private Activity activity;

    public ExperienceDialog() {

    }

    public static ExperienceDialog newInstance() {
        Bundle args = new Bundle();
        ExperienceDialog fragment = new ExperienceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = RateFiveDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks back-press and outside-tap dismissal, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        // Cached here because both click handlers need it, as the preferences context and for the
        // package name.
        activity = getActivity();
        this.binding.rlLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                AppPreferences.getInstance(ExperienceDialog.this.activity).setAppReviewed(true);
                dismiss();
            }
        });
        this.binding.rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                AppPreferences.getInstance(ExperienceDialog.this.activity).setAppReviewed(true);
                // The reviewed flag is written before this launch, so it stays set even if the
                // store page never opens.
                ExperienceDialog.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + ExperienceDialog.this.activity.getPackageName())));
                dismiss();
            }
        });
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, so this runs on the freshly
        // created dialog.
        onCreateDialog.getWindow().requestFeature(1);
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return onCreateDialog;
    }

}
