/*
 * A dialog fragment with two radio buttons: it reads the saved network setting to check one, and a
 * click on either saves the new value, tells the host backup settings screen to show it and
 * closes. The window has no title bar and a transparent background, so the layout draws its own
 * frame.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.backup.BackUpSettingActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.databinding.BackupOverDialogBinding;

/**
 * Lets the user choose the network the scheduled backup may use: Wi-Fi only (1) or Wi-Fi and
 * mobile data (2). ScheduledBackupJobService reads the saved choice when it runs.
 */
public class BackUpOverDialog extends DialogFragment {

    public static BackUpOverDialog newInstance() {
        return new BackUpOverDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BackupOverDialogBinding binding = BackupOverDialogBinding.inflate(inflater, container, false);
        int current = AppPreferences.getInstance(requireContext()).getBackupOver();
        binding.rbFirst.setChecked(current == 1);
        // Any stored value other than 1 checks the second option, so exactly one button starts
        // checked.
        binding.rbSecond.setChecked(current != 1);
        binding.rbFirst.setOnClickListener(v -> choose(1));
        binding.rbSecond.setOnClickListener(v -> choose(2));
        return binding.getRoot();
    }

    /**
     * Saves first, then casts the host to BackUpSettingActivity to refresh its label; any other
     * host activity throws ClassCastException here.
     */
    private void choose(int networkType) {
        AppPreferences.getInstance(requireContext()).setBackupOver(networkType);
        ((BackUpSettingActivity) requireActivity()).showNetworkType(networkType);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
