/*
 * Lets the user turn the volume-key voice gesture on through the system and pick which gesture it
 * uses. onCreate sends every click to one listener and checks the radio that matches the stored
 * voice selection type, onResume shows the on or off icon from the service's enabled state, and
 * onClick finishes, opens accessibility settings, or stores the chosen type.
 * AssistantAccessibilityService reads the stored type on each volume-down release, so a new choice
 * applies from the next press.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.ActivityVoiceAssistantInfoBinding;

/**
 * Voice assistant settings. The switch shows whether AssistantAccessibilityService is on and opens
 * the system's accessibility settings to change that; the two rows choose the volume-key gesture
 * that service answers (voice selection type 1 or 2).
 */
public class VoiceAssistantInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityVoiceAssistantInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_voice_assistant_info, null, false);
        setContentView(binding.getRoot());
        binding.tvSelection1.setText(R.string.voice_gesture_double_press);
        binding.tvSelection2.setText(R.string.voice_gesture_hold);
        binding.ivBack.setOnClickListener(this);
        binding.rlOnOffSwitch.setOnClickListener(this);
        binding.llselection1.setOnClickListener(this);
        binding.rbSelection1.setOnClickListener(this);
        binding.llselection2.setOnClickListener(this);
        binding.rbSelection2.setOnClickListener(this);
        // A stored value other than 1 or 2, such as 0, leaves both radios unchecked.
        showSelection(AppPreferences.getInstance(this).getVoiceSelectionType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return from the accessibility settings.
        boolean on = AppUtils2.isAccessibilityServiceEnabled(this);
        // The two icons are shown one at a time, so the switch always shows exactly one state.
        binding.icOn.setVisibility(on ? View.VISIBLE : View.GONE);
        binding.icOff.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /**
     * Both radios are set on every call, so choosing one unchecks the other.
     */
    private void showSelection(int type) {
        binding.rbSelection1.setChecked(type == 1);
        binding.rbSelection2.setChecked(type == 2);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.ivBack) {
            finish();
        } else if (view == binding.rlOnOffSwitch) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else {
            // Every view besides back and the switch is a selection view; the first row and its
            // radio both give 1, and anything else gives 2.
            int type = (view == binding.llselection1 || view == binding.rbSelection1) ? 1 : 2;
            // The choice is saved at once, with no confirm step.
            AppPreferences.getInstance(this).setVoiceSelectionType(type);
            showSelection(type);
        }
    }
}
