/*
 * Lists the apps that accept plain-text ACTION_SEND and launches the chosen one with the text
 * given to the constructor. The text is also kept in the arguments, so onCreateView can read it
 * back after the fragment is recreated through the empty constructor. queryShareTargets asks the
 * PackageManager for matching activities, skips one clipboard activity and keeps this app's own
 * entries plus exported ones. It moves apps whose label matches knownAppNames to the front.
 * AppListAdapter renders that list, and a tap sends the text to the picked activity.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment {

    private ListView shareList;
    /**
     * Filled in onCreateView and shared by the adapter and the click listener, whose positions
     * index into it.
     */
    private List<ResolveInfo> shareApps;
    /**
     * Compared, ignoring case, against each app's visible label, not its package name.
     */
    private String[] knownAppNames = {
            "Facebook",
            "Instagram",
            "Snapchat",
            "WhatsApp",
            "Messenger",
            "hike",
            "Tweet",
            "Gmail"
    };
    private String shareText;

    /** Used by the fragment manager when it restores the dialog; the text comes from the arguments. */
    public ShareDialog() {
        super();
    }

    /**
     * Stores the text in the arguments as well as the field, since the field is lost when the
     * fragment is recreated.
     */
    public ShareDialog(String shareText) {
        super();
        this.shareText = shareText;
        Bundle arguments = new Bundle();
        arguments.putString("shareText", shareText);
        setArguments(arguments);
    }


    private void shareWith(ResolveInfo app) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // NEW_TASK starts the target in its own task, and EXCLUDE_FROM_RECENTS keeps that task off
        // the recents screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null app the intent stays implicit and the system picks the receiver; otherwise
        // it targets the exact activity from the query.
        if (app != null) {
            ComponentName name = new ComponentName(app.activityInfo.packageName,
                    app.activityInfo.name);
            intent.setComponent(name);
        }
        intent.setType("text/plain");
        startActivity(intent);
        // The dialog closes right after the target is started.
        dismiss();
    }

    private List<ResolveInfo> queryShareTargets() {
        List<ResolveInfo> shareApps = new ArrayList<ResolveInfo>();
        // Only the action and MIME type decide which activities match; the extra text plays no
        // part in resolution.
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        PackageManager pkManager = getContext().getPackageManager();

        List<ResolveInfo> resolveInfo = pkManager.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (int i = 0; i < resolveInfo.size(); i++) {
            ResolveInfo ri = resolveInfo.get(i);

            // One Google Maps activity that copies text to the clipboard is left out of the list.
            if ("com.google.android.apps.maps".equalsIgnoreCase(ri.activityInfo.packageName)
                    && "com.google.android.apps.gmm.sharing.SendTextToClipboardActivity".equalsIgnoreCase(ri.activityInfo.name)) {
                continue;
            }

            // Entries from other packages are kept only when exported.
            if ("com.welvelix.musicplayer".equalsIgnoreCase(ri.activityInfo.packageName) || ri.activityInfo.exported) {
                // Well-known apps are moved to the top of the list
                boolean known = false;
                for (int j = 0; j < knownAppNames.length; j++) {
                    if (resolveInfo.get(i).loadLabel(pkManager).toString().equalsIgnoreCase(knownAppNames[j])) {
                        // Known apps go in at index 0, so each later match lands above the earlier
                        // ones. If Gmail resolves before WhatsApp, the list starts WhatsApp,
                        // Gmail, then the rest in query order.
                        shareApps.add(0, ri);
                        known = true;
                        break;
                    }
                }
                if (known == false) {
                    shareApps.add(ri);
                }
            }
        }

        return shareApps;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the fade animation is
        // set only when there is a window.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_share_dialog, container, false);
        // Reads the text back so it is present after recreation through the empty constructor.
        shareText = requireArguments().getString("shareText");
        getDialog().setTitle(getResources().getString(R.string.Share_Using));
        shareList = (ListView) view.findViewById(R.id.shareAppslistView);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
        AppUtils.mirrorForRtl(getContext(),imgView);
        shareApps = queryShareTargets();
        if (shareApps != null) {
            shareList.setAdapter(new AppListAdapter());
            shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The click position indexes shareApps directly, matching the adapter's order.
                    shareWith(shareApps.get(i));
                }
            });
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Caches a row's two child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView logo;
        TextView name;
    }

    class AppListAdapter extends BaseAdapter {
        PackageManager packageManager;

        public AppListAdapter() {
            // Needs the dialog attached to an activity, as it is when the adapter is built in
            // onCreateView.
            packageManager = getActivity().getPackageManager();
        }

        @Override
        public int getCount() {
            return shareApps.size();
        }

        @Override
        public Object getItem(int i) {
            return shareApps.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click listener uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means there is no row to recycle, so one is inflated and its holder
            // stored in the tag; a recycled row gets its holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.layout_share_app, viewGroup, false);
                holder.logo = (ImageView) view.findViewById(R.id.iv_logo);
                holder.name = (TextView) view.findViewById(R.id.tv_app_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ResolveInfo activity = shareApps.get(i);
            // Icon and label are loaded from the PackageManager each time a row is bound.
            holder.logo.setImageDrawable(activity.loadIcon(packageManager));
            holder.name.setText(activity.loadLabel(packageManager));
            return view;
        }
    }

}
