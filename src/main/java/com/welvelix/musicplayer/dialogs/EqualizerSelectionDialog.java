/*
 * A plain Dialog that lets the user choose between the device's audio-effect control panel
 * ("System") and the player's built-in equalizer ("Player"). onCreate reads the stored type from
 * AppPreferences to pre-check a radio button and seeds selectedEqualizer with it. The radio group
 * listener updates selectedEqualizer. The OK handler compares it with the stored type to decide
 * whether to switch, calls PlaybackController, updates AppPreferences, shows a toast and closes.
 * Cancel closes without changing anything.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.List;

public class EqualizerSelectionDialog extends Dialog {
    private Activity activity;
    private RadioGroup eqRadioGroup;
    private LinearLayout cancelButton, okButton;
    /**
     * Overwritten in onCreate with the stored type before either button can be tapped. The OK
     * handler acts only on "System" or "Player", matched ignoring case.
     */
    private String selectedEqualizer = "";

    public EqualizerSelectionDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A RemoteException is printed and swallowed, so the switch to the system type goes on even
     * when the release call fails.
     */
    private void releaseSystemEqualizer() {
        try {
            PlaybackController.releaseEqualizer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses MATCH_DEFAULT_ONLY, so only activities that accept implicit launches count. An empty
     * result list gives false.
     */
    public boolean isIntentAvailable(Intent intent) {
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equalizer_selection_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RadioButton systemEqualizerRB = findViewById(R.id.system_eq_rb);
        RadioButton appEqualizerRB = findViewById(R.id.app_eq_rb);
        cancelButton = findViewById(R.id.cancel_txt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = findViewById(R.id.okay_txt);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastText = "";
                // selectedEqualizer is matched ignoring case here, but the stored type is compared
                // below with exact equals.
                if (selectedEqualizer.equalsIgnoreCase("System")) {
                    Intent equalizer = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    // The system option needs an activity that can open the audio-effect control
                    // panel. Without one, no preference changes and only a fixed message is shown.
                    if (isIntentAvailable(equalizer)) {
                        if (AppPreferences.getInstance(activity).getEqualizerType().equals("System")) {
                            toastText = activity.getResources().getString(R.string.system_equalizer_already_in_use);
                        } else {
                            // The type is saved first, then the player's equalizer is released and
                            // the on/off flag is stored as false.
                            AppPreferences.getInstance(activity).setEqualizerType("System");
                            releaseSystemEqualizer();
                            AppPreferences.getInstance(activity).setEqualizerOnOff(false);
                            toastText = activity.getResources().getString(R.string.system_equalizer_will_be_used_from_now);
                        }
                    } else {
                        toastText = "Device equalizer not available!";
                    }
                } else if (selectedEqualizer.equalsIgnoreCase("Player")) {
                    if (AppPreferences.getInstance(activity).getEqualizerType().equals("Player")) {
                        toastText = activity.getResources().getString(R.string.in_app_equalizer_is_already_in_use);
                    } else {
                        // Mirrors the system branch: store the type, enable the player's
                        // equalizer, then store the flag as true. This call throws no checked
                        // exception, so there is no try block.
                        AppPreferences.getInstance(activity).setEqualizerType("Player");
                        PlaybackController.enablePlayerEqualizer();
                        AppPreferences.getInstance(activity).setEqualizerOnOff(true);
                        toastText = activity.getResources().getString(R.string.in_app_equalizer_will_be_used_from_now);
                    }
                }else{
                    if(selectedEqualizer.isEmpty()){
                        Toast.makeText(activity, "No equalizer selected", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                dismiss();

            }
        });
        // Any stored type other than "System" pre-checks the in-app button, but selectedEqualizer
        // keeps the stored string until the user taps a radio button.
        selectedEqualizer = AppPreferences.getInstance(activity).getEqualizerType();
        if (selectedEqualizer.equals("System")) {
            systemEqualizerRB.setChecked(true);
            appEqualizerRB.setChecked(false);
        } else {
            systemEqualizerRB.setChecked(false);
            appEqualizerRB.setChecked(true);
        }
        eqRadioGroup = findViewById(R.id.eq_rg);
        // Registered after the initial setChecked calls, so pre-checking does not fire it. Each
        // case also unchecks the other button itself.
        eqRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.system_eq_rb:
                        selectedEqualizer = "System";
                        appEqualizerRB.setChecked(false);
                        break;
                    case R.id.app_eq_rb:
                        selectedEqualizer = "Player";
                        systemEqualizerRB.setChecked(false);
                        break;
                    default:
                        break;
                }
            }
        });

    }

}
