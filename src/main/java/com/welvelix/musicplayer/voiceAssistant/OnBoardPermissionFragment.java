/*
 * Drives the pages of an accessibility-and-microphone onboarding flow hosted by
 * VoiceAccessibilityOnBoardActivity, picking an intro page, a microphone-info page or a grant page
 * from the "section_number" argument and the host's micPermissionGranted flag. On the grant page
 * the button first requires ticking the terms checkbox, then opens the system accessibility
 * settings (request 600); once AppUtils2 reports the service enabled, it asks for RECORD_AUDIO
 * (request 111). onActivityResult and onRequestPermissionsResult re-check both conditions, and
 * only when both hold do they start VoiceAssistantInfoActivity and finish the host. A denied
 * microphone request brings up a non-cancelable dialog offering to ask again. The grant button and
 * terms views are stored in fields in onCreateView and read by those later callbacks.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;

import java.util.Objects;

public class OnBoardPermissionFragment extends Fragment {

    /**
     * Assigned only when a grant-page layout is inflated; the tint, text and visibility changes in
     * the later callbacks act on that button.
     */
    private Button grantButton;
    /**
     * Host cast from getActivity in onCreateView; placing this fragment in any other activity
     * throws ClassCastException there.
     */
    private VoiceAccessibilityOnBoardActivity accessibilityActivity;
    /**
     * Bound only by bindTerms, so it stays null when the service was already enabled at inflate
     * time; the grant listener checks for that.
     */
    private CheckBox termsCheckBox;
    private LinearLayout termsLayout;

    public OnBoardPermissionFragment() {

    }

    /**
     * Shows the button greyed until the terms box is ticked, and lets the terms label open its
     * link in whatever app handles ACTION_VIEW.
     */
    private void bindTerms(View rootView) {
        grantButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(accessibilityActivity, R.color.colorSubTitle)));

        TextView tvUseTerms = rootView.findViewById(R.id.tvTermsOfService);
        tvUseTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://terms.example/privacy-policy-and-terms-of-use");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        termsCheckBox = rootView.findViewById(R.id.cbTerms);
        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked turns the button teal, unticked turns it back to grey; the tint is only a
                // cue, since the grant listener reads isChecked itself.
                if (termsCheckBox.isChecked()) {
                    grantButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(accessibilityActivity, R.color.teal)));
                    termsCheckBox.setChecked(true);
                } else {
                    grantButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(accessibilityActivity, R.color.colorSubTitle)));
                    termsCheckBox.setChecked(false);
                }
            }
        });
    }

    public static OnBoardPermissionFragment newInstance(int sectionNumber) {
        OnBoardPermissionFragment fragment = new OnBoardPermissionFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick Yes, which
     * asks for RECORD_AUDIO again with request 111, or No, which just closes it.
     */
    private void showPermissionDialog() {

        final Dialog dialog = new Dialog(accessibilityActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout's drawing visible;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(accessibilityActivity), R.layout.permission_dialog_layout, null, false);
        binding.messageText.setText(getString(R.string.without_record_permission_info));

        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);

        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
            }
        });

        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        accessibilityActivity = (VoiceAccessibilityOnBoardActivity) getActivity();
        View rootView;
        Button skipButton;
        View.OnClickListener skipButtonClickListener;
        // Converts the 1-based section to 0-based: section 2 gives 1 (the grant page if the mic
        // flag is set, else the mic-info page), section 3 gives 2 (the grant page with both steps
        // numbered), and anything else gives the intro page.
        int fragmentAt = getArguments().getInt("section_number") - 1;

        if (fragmentAt == 1) {

            if (accessibilityActivity.micPermissionGranted) {

                //          **for when mic permission is already granted**
                rootView = inflater.inflate(R.layout.onboard_pager_voice_info_3, container, false);

                // Only the accessibility step is listed here, so the record-permission line is
                // removed and the accessibility text is numbered 1.
                rootView.findViewById(R.id.tvRecordPermissionInfo).setVisibility(View.GONE);

                String infoText = "1. " + getString(R.string.voice_onBoard_accessibility_permission_info);
                TextView tvPermissionInfo = rootView.findViewById(R.id.tvAccessibilityPremissionInfo);
                tvPermissionInfo.setText(infoText);

                grantButton = rootView.findViewById(R.id.btn_grant_permission);
                termsLayout = rootView.findViewById(R.id.llTermsLayout);

                // With the service already on, the terms row is hidden but keeps its space
                // (INVISIBLE), and a missing microphone permission is requested at once instead of
                // waiting for a click.
                if (AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {

                    rootView.findViewById(R.id.llTermsLayout).setVisibility(View.INVISIBLE);

                    if (ContextCompat.checkSelfPermission(accessibilityActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        // Permission already granted
                        grantButton.setText(getString(R.string.Permission_Granted));
                    } else {
                        grantButton.setText(getString(R.string.grant_record_permission));
                        ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                    }
                } else {

                    termsLayout.setVisibility(View.VISIBLE);
                    bindTerms(rootView);
                }

                // The grant button doubles as the page's action button, so the shared
                // setOnClickListener call at the end wires it.
                skipButton = grantButton;
                skipButtonClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Service off: the terms must be ticked before settings open, otherwise a
                        // toast asks for agreement. Service on: only a missing microphone
                        // permission is requested, so a click does nothing once both are in place.
                        if (!AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {

                            if (termsCheckBox != null && termsCheckBox.isChecked()) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                startActivityForResult(intent, 600);
                            } else {
                                Toast.makeText(accessibilityActivity, getString(R.string.please_agree_to_terms), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // request permission if not permitted
                            if (ContextCompat.checkSelfPermission(accessibilityActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                            }
                        }
                    }
                };

            } else {

                //            **for when mic permission is not granted**
                rootView = inflater.inflate(R.layout.onboard_pager_voice_info_2, container, false);

                skipButton = rootView.findViewById(R.id.btn_skip_page2);
                skipButtonClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accessibilityActivity.viewPager.setCurrentItem(2);
                    }
                };
            }
        } else if (fragmentAt == 2) {

            rootView = inflater.inflate(R.layout.onboard_pager_voice_info_3, container, false);

            // Both steps are listed here, accessibility as 1 and recording as 2; the rest mirrors
            // the single-step branch above.
            String infoText = "1. " + getString(R.string.voice_onBoard_accessibility_permission_info);
            TextView tvPermissionInfo = rootView.findViewById(R.id.tvAccessibilityPremissionInfo);
            tvPermissionInfo.setText(infoText);

            infoText = "2. " + getString(R.string.voice_onBoard_record_permission_info);
            TextView tvRecordInfo = rootView.findViewById(R.id.tvRecordPermissionInfo);
            tvRecordInfo.setText(infoText);

            grantButton = rootView.findViewById(R.id.btn_grant_permission);
            termsLayout = rootView.findViewById(R.id.llTermsLayout);

            if (AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {

                rootView.findViewById(R.id.llTermsLayout).setVisibility(View.INVISIBLE);

                if (ContextCompat.checkSelfPermission(accessibilityActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // Permission already granted
                    grantButton.setText(getString(R.string.Permission_Granted));
                } else {
                    grantButton.setText(getString(R.string.grant_record_permission));
                    ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                }
            } else {

                termsLayout.setVisibility(View.VISIBLE);
                bindTerms(rootView);
            }

            skipButton = grantButton;
            skipButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {

                        if (termsCheckBox != null && termsCheckBox.isChecked()) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 600);
                        } else {
                            Toast.makeText(accessibilityActivity, getString(R.string.please_agree_to_terms), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // request permission if not permitted
                        if (ContextCompat.checkSelfPermission(accessibilityActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                        }
                    }
                }
            };
        } else {

            rootView = inflater.inflate(R.layout.onboard_pager_voice_info_1, container, false);
            skipButton = rootView.findViewById(R.id.btn_skip_page1);

            skipButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intro's button advances to item 1 when the host's microphone flag is set
                    // and to item 2 otherwise.
                    if (accessibilityActivity.micPermissionGranted) {

                        accessibilityActivity.viewPager.setCurrentItem(1);
                    } else {

                        accessibilityActivity.viewPager.setCurrentItem(2);
                    }
                }
            };
        }

        // Every branch above assigns skipButton and its listener, so this single call wires
        // whichever page was inflated.
        skipButton.setOnClickListener(skipButtonClickListener);
        return rootView;
    }

    /**
     * The settings screen is opened with request 600 and its resultCode is not consulted; the
     * service state is read again on return instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 600) {

            if (AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {

                // Service now on: the terms row and button are hidden. With the microphone already
                // allowed the flow ends in VoiceAssistantInfoActivity; otherwise the permission is
                // asked for and onRequestPermissionsResult completes the flow.
                termsLayout.setVisibility(View.INVISIBLE);
                grantButton.setVisibility(View.INVISIBLE);

                if (ContextCompat.checkSelfPermission(accessibilityActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(accessibilityActivity, VoiceAssistantInfoActivity.class));
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    ActivityCompat.requestPermissions(accessibilityActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                }
            } else {
                // Service still off, so the terms row is shown again for another attempt.
                termsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        // Only request 111 is handled; grantResults is empty when the request is interrupted, and
        // the length check treats that as a denial and answers with the dialog.
        if (requestCode == 111) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant while the service is still off changes nothing here; the settings step
                // has to be completed first.
                if (AppUtils2.isAccessibilityServiceEnabled(accessibilityActivity)) {
                    grantButton.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(accessibilityActivity, VoiceAssistantInfoActivity.class));
                    getActivity().finish();
                }
            } else {
                showPermissionDialog();
            }
        }
    }

}
