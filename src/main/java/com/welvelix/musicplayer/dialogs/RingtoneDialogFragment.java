/*
 * Shows a non-cancelable dialog of ringtone actions for one audio Uri passed in through the
 * fragment arguments. onClick picks the action by the tapped view's id: cancel, set the Uri as the
 * default ringtone through AppUtils2, or assign it to a contact through ChooseContactActivity. The
 * contact route needs both contact permissions first, requested under code 102.
 * onRequestPermissionsResult then either opens the picker or shows an explanation dialog whose yes
 * button asks again. Each finishing path dismisses this dialog and then calls the host's
 * onBackPressed, so the host screen is backed out of as well.
 */
package com.welvelix.musicplayer.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.ChooseContactActivity;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.CutRingtoneDialogBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;

public class RingtoneDialogFragment extends DialogFragment implements View.OnClickListener {

    private CutRingtoneDialogBinding binding;

    private AppCompatActivity activity;

    /**
     * Read from the "uri" argument in onCreateView and null until then, so the click and result
     * handlers depend on the view having been created.
     */
    private Uri ringtoneUri;

    /**
     * Holds the permission explanation dialog so its button lambdas can dismiss it; onCreateDialog
     * uses its own local variable of the same name instead.
     */
    private Dialog dialog;

    public RingtoneDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the Uri under the "uri" key that onCreateView reads back; keeping it in the arguments
     * Bundle lets the framework hand it back when it re-creates the fragment.
     */
    public static RingtoneDialogFragment newInstance(Uri uri) {
        Bundle args = new Bundle();

        args.putParcelable("uri", uri);

        RingtoneDialogFragment fragment = new RingtoneDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = (AppCompatActivity) getActivity();
        // The host was cast to AppCompatActivity just above, so a host of any other type throws
        // ClassCastException before the layout is inflated.
        binding=CutRingtoneDialogBinding.inflate(inflater, container, false);

        ringtoneUri = getArguments().getParcelable("uri");

        AppUtils.applyThemeBackground(activity, binding.rlContent);

        // All three listeners route to this fragment's onClick, which chooses what to do from the
        // view id alone.
        binding.flStart.setOnClickListener(this);
        binding.flEnd.setOnClickListener(this);
        binding.tvHeader.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Runs for every result whatever the requestCode or resultCode; the code is handed to
       // AppUtils2 to interpret, and the dialog and host screen are closed afterwards in every
       // case.
       AppUtils2.handleWriteSettingsResult(activity, requestCode, ringtoneUri);
        dismiss();
        activity.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            // Only the first entry, READ_CONTACTS, is checked; an empty array, as delivered when
            // the request is interrupted, falls through to the explanation dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openContactPicker();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must run before any content is set on the window, so it is done here,
        // before DialogFragment attaches the inflated view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves only the layout's own background visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and touches outside do not dismiss it; the user has to pick an action.
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.flCancel:
                dismiss();
                activity.onBackPressed();
                break;

            case R.id.flSetAsDefault:
                // A false result leaves the dialog open with nothing else done, so the user can
                // retry or cancel.
                if(!AppUtils2.setAsRingtone(activity, ringtoneUri))
                    return;
                dismiss();
                activity.onBackPressed();
                break;

            case R.id.flSetToContact:
                // If either permission is missing, both are requested together under code 102,
                // which onRequestPermissionsResult matches.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted, so request it
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 102);
                } else {
                    // Permission is already granted, launch the contact picker
                    openContactPicker();
                }

                break;
        }
    }

    public void openContactPicker() {
        // The dialog is dismissed before the picker starts; onBackPressed is then sent to the
        // host, as on the other finishing paths.
        dismiss();

        Intent intent = new Intent(activity, ChooseContactActivity.class);
        // The Uri is passed to ChooseContactActivity under the extra key "ringtoneUri".
        intent.putExtra ("ringtoneUri", ringtoneUri);
        startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        activity.onBackPressed();
    }

    public void showPermissionDialog() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RateUsLayoutBinding rateUsBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false);
        dialog.setContentView(rateUsBinding.getRoot());
        // The yes/no layout gets its message text set to the contacts explanation string.
        rateUsBinding.messageText.setText(getString(R.string.contact_permission_explanation));
        dialog.setCancelable(false);

        // When the user clicks yes, dismiss the dialog
        rateUsBinding.yesButton.setOnClickListener(v -> {
            // Yes closes this explanation and requests both permissions again under 102, so a
            // second refusal comes back through onRequestPermissionsResult and shows this dialog
            // once more.
            dialog.dismiss();
            // Request contact permissions
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 102);
        });

        // No only closes the explanation; the ringtone dialog underneath stays open.
        rateUsBinding.noButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

}
