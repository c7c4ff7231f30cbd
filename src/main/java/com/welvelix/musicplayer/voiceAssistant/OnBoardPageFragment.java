/*
 * Builds one of two onboarding pages for VoiceOnBoardActivity, choosing the layout from the
 * "section_number" argument that newInstance stores. The second page shows the numbered
 * record-permission note, and its button asks the host activity for RECORD_AUDIO with request code
 * 111. Any other section shows the first page, whose button moves the host's pager to item 1. A
 * granted result in this fragment's handler starts VoiceAssistantActivity, and the host is
 * finished whichever way the user answers.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.welvelix.musicplayer.R;

public class OnBoardPageFragment extends Fragment {

    /**
     * Host activity captured in onCreateView and read later by the click listeners, which cast it
     * to reach the pager or to request permissions.
     */
    private Context context;

    public OnBoardPageFragment() {
    }

    /**
     * Keeps the 1-based section in the arguments Bundle so it is restored when the fragment is
     * re-created; VoiceOnBoardActivity passes position + 1, so position 1 gives section 2.
     */
    public static OnBoardPageFragment newInstance(int sectionNumber) {
        OnBoardPageFragment fragment = new OnBoardPageFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        Button skipButton;
        View.OnClickListener skipButtonClickListener;
        View rootView;
        int sectionAt = getArguments().getInt("section_number");

        // Section 2 (2 - 1 == 1) gets the permission page; section 1 and any other value fall
        // through to the intro page.
        if (sectionAt - 1 == 1) {
            rootView = inflater.inflate(R.layout.onboard_pager_fragment_2, container, false);

            String infoText = "1. " + getString(R.string.voice_onBoard_record_permission_info);
            TextView tvRecordInfo = rootView.findViewById(R.id.tvRecordPermissionInfo);
            tvRecordInfo.setText(infoText);

            skipButton = rootView.findViewById(R.id.btn_grant_permission);
            skipButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                }
            };
        } else {

            rootView = inflater.inflate(R.layout.onboard_pager_fragment_1, container, false);
            skipButton = rootView.findViewById(R.id.btn_skip_page1);

            skipButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check leaves the button doing nothing when the fragment sits
                    // in any other activity.
                    if (context instanceof VoiceOnBoardActivity) {
                        ((VoiceOnBoardActivity) context).viewPager.setCurrentItem(1);
                    }
                }
            };
        }

        skipButton.setOnClickListener(skipButtonClickListener);

        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(getActivity(), VoiceAssistantActivity.class);
            startActivity(intent);
        }

        getActivity().finish();
    }

}
