package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.backup.BackUpSettingActivity;
import com.welvelix.musicplayer.backup.BackupScheduler;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.databinding.SleepTimerDialogBindingBase;

/**
 * Lets the user choose how often the scheduled backup runs: never, daily, weekly or monthly. The
 * choice is saved as the backup schedule time, the backup job is rescheduled with it and the
 * backup screen shows it.
 */
public class BackUpTimeDialog extends DialogFragment {
    /**
     * Never, daily, weekly and monthly in milliseconds, the values BackUpSettingActivity shows.
     */
    private static final long[] INTERVALS = {0L, 86400000L, 604800000L, 2592000000L};

    public static BackUpTimeDialog newInstance() {
        return new BackUpTimeDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SleepTimerDialogBindingBase binding = SleepTimerDialogBindingBase.inflate(inflater, container, false);
        // The rows in INTERVALS order: never, daily, weekly, monthly.
        View[] rows = {binding.flThree, binding.flOne, binding.flFour, binding.flTwo};
        RadioButton[] radios = {binding.radio3, binding.radio1, binding.radio4, binding.radio2};
        long current = AppPreferences.getInstance(requireContext()).getBackupScheduleTime();
        // Any stored value that is not daily, weekly or monthly counts as never.
        int selected = 0;
        for (int i = 1; i < INTERVALS.length; i++) {
            if (INTERVALS[i] == current)
                selected = i;
        }
        for (int i = 0; i < rows.length; i++) {
            final long interval = INTERVALS[i];
            radios[i].setChecked(i == selected);
            View.OnClickListener choose = v -> {
                AppPreferences.getInstance(requireContext()).setBackupScheduleTime(interval);
                BackupScheduler.rescheduleBackupJob(requireContext());
                ((BackUpSettingActivity) requireActivity()).showBackupInterval(interval);
                dismiss();
            };
            rows[i].setOnClickListener(choose);
            radios[i].setOnClickListener(choose);
        }
        // The layout's cancel text closes the dialog unchanged.
        binding.tvTitle.setOnClickListener(v -> dismiss());
        return binding.getRoot();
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
