/*
 * Lets the user pick a sleep timer option (stop, a fixed preset, end of the current track or a
 * typed number of minutes) and hands it to PlaybackController. Every row and radio button routes
 * to the single onClick, which first clears all choices through showStopSharingDialog, then checks
 * one button and loads hours, minutes and seconds. Tapping Set either cancels the timer or opens
 * showTimerDialog, which validates the pending values and, when the dialog is tapped, calls
 * setSleepTimer and closes the screen. presetSelected records that an unapplied choice exists, so
 * Back asks for confirmation first.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.ConfirmExitDialogBinding;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBinding;
import com.welvelix.musicplayer.databinding.SleepTimerBinding;
import com.welvelix.musicplayer.services.PlaybackController;

public class SleepTimerListActivity extends MusicActivity {

    /**
     * Inflated in onCreate; every other method reads it, so none of them may run before onCreate
     * sets it.
     */
    private SleepTimerBinding screenBinding;
    /**
     * Pending timer length passed to PlaybackController.setSleepTimer. The presets fill these in
     * onClick, while the custom and end-of-track options fill them later in showTimerDialog.
     */
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    /**
     * True once any option other than stop has been chosen. It gates the Set button and makes Back
     * show the exit confirmation, and showStopSharingDialog clears it.
     */
    private boolean presetSelected = false;

    /**
     * Resets the screen to no choice: clears the pending values and the flag, unchecks all nine
     * radio buttons and hides the minutes field behind its label. Each option case in onClick
     * calls it before checking its own button, so at most one button ends up checked.
     */
    private void showStopSharingDialog() {

        presetSelected = false;
        hours = 0;
        minutes = 0;
        seconds = 0;

        screenBinding.radioStopSleepTimer.setChecked(false);
        screenBinding.radio5Min.setChecked(false);
        screenBinding.radio10Min.setChecked(false);
        screenBinding.radio15Min.setChecked(false);
        screenBinding.radio30Min.setChecked(false);
        screenBinding.radio45Min.setChecked(false);
        screenBinding.radio1Hour.setChecked(false);
        screenBinding.radioEndOfTrack.setChecked(false);
        screenBinding.radioCustom.setChecked(false);

        // Emptying the field matters because showTimerDialog reads minutes from it whenever the
        // custom button is checked.
        screenBinding.minutesInput.setText("");
        screenBinding.minutesInput.setVisibility(View.GONE);
        screenBinding.tvMinutes.setVisibility(View.VISIBLE);

    }

    /**
     * Both the row layout and the radio button of each option get this activity as listener, so a
     * tap on either reaches the same onClick case.
     */
    private void setClickListeners() {

        screenBinding.layoutStopSleepTimer.setOnClickListener(this);
        screenBinding.radioStopSleepTimer.setOnClickListener(this);

        screenBinding.layout5Min.setOnClickListener(this);
        screenBinding.radio5Min.setOnClickListener(this);

        screenBinding.layout10Min.setOnClickListener(this);
        screenBinding.radio10Min.setOnClickListener(this);

        screenBinding.layout15Min.setOnClickListener(this);
        screenBinding.radio15Min.setOnClickListener(this);

        screenBinding.layout30Min.setOnClickListener(this);
        screenBinding.radio30Min.setOnClickListener(this);

        screenBinding.layout45Min.setOnClickListener(this);
        screenBinding.radio45Min.setOnClickListener(this);

        screenBinding.layout1Hour.setOnClickListener(this);
        screenBinding.radio1Hour.setOnClickListener(this);

        screenBinding.layoutEndOfTrack.setOnClickListener(this);
        screenBinding.radioEndOfTrack.setOnClickListener(this);

        screenBinding.layoutCustom.setOnClickListener(this);
        screenBinding.radioCustom.setOnClickListener(this);

        screenBinding.tvMinutes.setOnClickListener(this);

        screenBinding.backButton.setOnClickListener(this);
        screenBinding.tvSetTime.setOnClickListener(this);

    }

    /**
     * For custom, minutes comes from the text field. For end of track, the remaining time is
     * computed here for the title and again on tap, so the timer uses the time left at that
     * moment. When playback runs with hours and minutes both zero, a toast appears and the dialog
     * is never shown. When playback is not running, the dialog shows a different message and
     * tapping it only closes the screen.
     */
    private void showTimerDialog() {
        Dialog dialog = new Dialog(activity);
        //noinspection ConstantConditions
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Removes the default window background so the inflated layout's own background defines
        // the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SleepTimerInstructionBinding toolbarBinding = SleepTimerInstructionBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(toolbarBinding.getRoot());

        // If the field is empty, minutes keeps the 0 set when the custom option was clicked, which
        // leads to the toast below. A negative entry such as "-5" parses to minutes = -5 and also
        // fails the hours > 0 || minutes > 0 test.
        if (screenBinding.radioCustom.isChecked()) {
            if (screenBinding.minutesInput.getText() != null && !screenBinding.minutesInput.getText().toString().isEmpty()) {
                // Integer.parseInt throws NumberFormatException for text that is not a plain
                // integer or is above Integer.MAX_VALUE; minutes then stays 0 and the toast shows.
                try {
                    minutes = Integer.parseInt(screenBinding.minutesInput.getText().toString());
                } catch (NumberFormatException e) {
                    minutes = 0;
                }
                hours = 0;
                seconds = 0;
            }
        }

        // The whole dialog layout acts as its confirm button.
        toolbarBinding.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked again at tap time rather than reusing the earlier result. If playback
                // stopped in the meantime, no timer is set, but the dialog and the screen still
                // close.
                if (PlaybackController.isRunning()) {
                    if (screenBinding.radioEndOfTrack.isChecked()) {
                        // remaining time of the current track, in seconds
                        String formattedDuration = AppUtils2.formatDuration(activity, (PlaybackController.getDuration() - PlaybackController.getPosition()) / 1000);
                        // The first colon-separated field is read as minutes and the second as
                        // seconds, with hours forced to 0. For example, text "3:25" gives minutes
                        // 3 and seconds 25.
                        String[] durationArray = formattedDuration.split(":");
                        hours = 0;
                        minutes = Integer.parseInt(durationArray[0]);
                        seconds = Integer.parseInt(durationArray[1]);
                    }

                    String sharedHour = hours + "";
                    String sharedMinute = minutes + "";
                    String sharedSecond = seconds + "";

                    // After the timer is set, showStopSharingDialog clears the selection and
                    // presetSelected, so nothing pending remains when the screen finishes.
                    PlaybackController.setSleepTimer(hours, minutes, seconds);
                    showStopSharingDialog();
                }
                // Runs whether or not playback is running, so tapping the dialog always closes
                // both the dialog and this screen.
                dialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        if (PlaybackController.isRunning()) {
            if (screenBinding.radioEndOfTrack.isChecked()) {
                // Remaining time for the title. For example, duration 240000 ms and position 35000
                // ms give (240000 - 35000) / 1000 = 205 seconds before formatting.
                String formattedDuration = AppUtils2.formatDuration(activity, (PlaybackController.getDuration() - PlaybackController.getPosition()) / 1000);
                String[] durationArray = formattedDuration.split(":");
                hours = 0;
                minutes = Integer.parseInt(durationArray[0]);
                seconds = Integer.parseInt(durationArray[1]);
                toolbarBinding.tvTitle.setText(String.format(getString(R.string.musicplayer_running), hours, minutes));
            } else {
                // Hours and minutes are tested. Returning here skips dialog.show(), so nothing is set.
                if (hours > 0 || minutes > 0) {
                    toolbarBinding.tvTitle.setText(String.format(getString(R.string.musicplayer_running), hours, minutes));
                } else {
                    Toast.makeText(activity, "Please add more than 1 minute", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // Without playback the title carries the not-running text, no validation runs, and the
            // tap handler above skips setSleepTimer.
            toolbarBinding.tvTitle.setText(getString(R.string.musicplayer_not_running));
        }

        dialog.show();
    }

    /**
     * Shown when Back is pressed with an unapplied choice. OK closes the screen without setting
     * any timer; Cancel only dismisses the dialog and keeps the selection.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(activity);
        //noinspection ConstantConditions
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ConfirmExitDialogBinding confirmExitBinding = ConfirmExitDialogBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(confirmExitBinding.getRoot());

        // Not cancelable, so Back or an outside touch cannot dismiss it and the user must pick one
        // of the two buttons.
        dialog.setCancelable(false);

        confirmExitBinding.tvConfirm.setText(getString(R.string.sleep_timer));
        confirmExitBinding.tvMessage.setText(getString(R.string.sleep_timer_warning));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnOK:
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case R.id.btnCancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        confirmExitBinding.llConfirm.setOnClickListener(onClickListener);
        confirmExitBinding.llCancel.setOnClickListener(onClickListener);

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Tints a radio button's circle by checked state. ColorStateList uses the first state set that
     * matches, so the unchecked entry, written as the negated state_checked attribute, maps to
     * defaultColor and the checked entry maps to checkedColor.
     */
    public static void setRadioTint(AppCompatRadioButton radioButton, int defaultColor, int checkedColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                defaultColor,
                checkedColor
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        radioButton.setSupportButtonTintList(colorStateList);
    }

    /**
     * Gives all nine option buttons the same tint pair: R.color.semitransparent_grey when
     * unchecked and R.color.colorPlaySong when checked.
     */
    private void showConnectionLostDialog() {
        int defaultColor = ContextCompat.getColor(activity, R.color.semitransparent_grey);
        int checkedColor = ContextCompat.getColor(activity, R.color.colorPlaySong);

        setRadioTint(screenBinding.radioStopSleepTimer, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio5Min, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio10Min, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio15Min, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio30Min, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio45Min, defaultColor, checkedColor);
        setRadioTint(screenBinding.radio1Hour, defaultColor, checkedColor);
        setRadioTint(screenBinding.radioEndOfTrack, defaultColor, checkedColor);
        setRadioTint(screenBinding.radioCustom, defaultColor, checkedColor);
    }

    /**
     * With an option chosen but not applied, Back asks first through showExitDialog; otherwise it
     * leaves with the same fade used elsewhere on this screen.
     */
    @Override
    public void onBackPressed() {
        if (presetSelected) {
            showExitDialog();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View view) {
        // MusicActivity receives the click before the cases below run.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // The stop option checks its button but leaves presetSelected false; tvSetTime
            // recognises it by the checked state instead.
            case R.id.rlStopSleepTimer:
            case R.id.rbStopSleepTimer:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                screenBinding.radioStopSleepTimer.setChecked(true);
                break;
            // Each preset follows one pattern: reset, hide the keyboard, mark a selection, check
            // its button, then store the duration. The reset must come first because it zeroes the
            // values and the flag.
            case R.id.rl5Min:
            case R.id.rb5Min:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio5Min.setChecked(true);
                hours = 0;
                minutes = 5;
                seconds = 0;
                break;
            case R.id.rl10Min:
            case R.id.rb10Min:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio10Min.setChecked(true);
                hours = 0;
                minutes = 10;
                seconds = 0;
                break;
            case R.id.rl15Min:
            case R.id.rb15Min:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio15Min.setChecked(true);
                hours = 0;
                minutes = 15;
                seconds = 0;
                break;
            case R.id.rl30Min:
            case R.id.rb30Min:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio30Min.setChecked(true);
                hours = 0;
                minutes = 30;
                seconds = 0;
                break;
            case R.id.rl45Min:
            case R.id.rb45Min:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio45Min.setChecked(true);
                hours = 0;
                minutes = 45;
                seconds = 0;
                break;
            case R.id.rl1Hour:
            case R.id.rb1Hour:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radio1Hour.setChecked(true);
                // One hour is stored as hours = 1 with minutes 0, which passes the hours > 0 ||
                // minutes > 0 check in showTimerDialog.
                hours = 1;
                minutes = 0;
                seconds = 0;
                break;
            // No pending values are stored for this case; showTimerDialog computes the remaining
            // track time when the dialog opens and again when it is tapped.
            case R.id.rlEndOfTrack:
            case R.id.rbEndOfTrack:
                showStopSharingDialog();
                AppUtils.hideKeyboard(view);
                presetSelected = true;
                screenBinding.radioEndOfTrack.setChecked(true);
                String formattedDuration = AppUtils2.formatDuration(activity, (PlaybackController.getDuration() - PlaybackController.getPosition()) / 1000);
                break;
            // Custom shows the minutes field and the soft keyboard instead of hiding it. The typed
            // minutes are read only later, in showTimerDialog.
            case R.id.rlCustom:
            case R.id.rbCustom:
            case R.id.tvMinutes:
                showStopSharingDialog();
                screenBinding.minutesInput.setVisibility(View.VISIBLE);
                screenBinding.minutesInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(screenBinding.minutesInput, InputMethodManager.SHOW_IMPLICIT);
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                presetSelected = true;
                screenBinding.radioCustom.setChecked(true);
                break;
            // With stop checked, any running timer is cancelled and the screen stays open. Any
            // other choice goes through showTimerDialog, and with nothing chosen a toast asks for
            // one.
            case R.id.tvSetTime:
                AppUtils.hideKeyboard(view);
                if (presetSelected || screenBinding.radioStopSleepTimer.isChecked()) {
                    if (screenBinding.radioStopSleepTimer.isChecked()) {
                        PlaybackController.cancelSleepTimer();
                    } else {
                        showTimerDialog();
                    }
                } else {
                    Toast.makeText(activity, "Please select time for Sleep Timer", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity serves as the Context throughout this screen, so it is set before anything else
        // uses it.
        activity = this;

        // Lays content out behind the status bar, which is then made transparent on API 21 and
        // above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_sleep_timer_list, null, false);
        setContentView(screenBinding.getRoot());

        AppUtils.applyThemeBackground((Context) activity, (View) screenBinding.rootLayout);
        AppUtils.applyThemeBackground(activity, screenBinding.backButton);

        screenBinding.backButton.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.tvTitle.setTextColor(AppUtils.getSubTitleColor(activity));

        showConnectionLostDialog();
        setClickListeners();

        // Simulates a tap on the stop row so the screen starts through the same reset path as a
        // user tap. It must follow setClickListeners, because performClick only fires a listener
        // that is already registered.
        screenBinding.layoutStopSleepTimer.performClick();
    }

}
