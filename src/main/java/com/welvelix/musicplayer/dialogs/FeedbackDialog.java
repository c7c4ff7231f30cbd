/*
 * Offers a close choice and a send-feedback choice, and both mark the app as reviewed in
 * AppPreferences. The feedback path builds a plain-text ACTION_SEND intent with a fixed recipient
 * and subject. It asks PackageManager for every activity that can handle the intent and pins the
 * intent to a matching mail client when one is found; otherwise the system picks a handler. The
 * activity is cached in onViewCreated for these calls, and onCreateDialog makes the window
 * background transparent.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.databinding.RateFeedbackDialogBinding;

import java.util.List;

public class FeedbackDialog extends DialogFragment {
    private RateFeedbackDialogBinding binding;
    private Activity activity;

    public FeedbackDialog() {

    }

    public static FeedbackDialog newInstance() {
        Bundle args = new Bundle();
        FeedbackDialog fragment = new FeedbackDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = RateFeedbackDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for the click handlers, which need it as the preferences context and for the
        // PackageManager.
        activity = getActivity();
        // tvTitle works as the close button: it records the reviewed flag and dismisses.
        this.binding.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                AppPreferences.getInstance(FeedbackDialog.this.activity).setAppReviewed(true);
                FeedbackDialog.this.dismiss();
            }
        });
        this.binding.tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // The flag is written before the mail intent is built, so it is set whatever
                // happens to the launch.
                AppPreferences.getInstance(FeedbackDialog.this.activity).setAppReviewed(true);
                Intent gmail = new Intent(android.content.Intent.ACTION_SEND);
                gmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                gmail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");
                gmail.setType("text/plain");
                gmail.putExtra(Intent.EXTRA_TEXT, "");
                PackageManager pm = activity.getPackageManager();
                // Flags of 0 list every matching activity, not only those that accept implicit
                // launches.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(gmail, 0);
                ResolveInfo mInfo = null;
                // Prefer the Gmail app when it is installed
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        mInfo = info;
                    }
                }
                // When nothing matches, the intent stays implicit and is started unchanged.
                if (mInfo != null){
                    gmail.setClassName(mInfo.activityInfo.packageName, mInfo.activityInfo.name);
                }
                FeedbackDialog.this.startActivity(gmail);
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
