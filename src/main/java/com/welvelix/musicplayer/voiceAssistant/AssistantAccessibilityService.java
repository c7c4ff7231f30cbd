package com.welvelix.musicplayer.voiceAssistant;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.welvelix.musicplayer.core.AppPreferences;

/**
 * Opens the speaking screen over any app from a volume-down gesture, the one chosen on
 * VoiceAssistantInfoActivity: voice selection type 1 is two presses within half a second, 2 is
 * holding the key for a second. Key events always pass on, so the volume still changes.
 */
public class AssistantAccessibilityService extends AccessibilityService {

    /**
     * Event time of the last volume-down release that did not open the screen, 0 for none.
     */
    private long lastRelease;

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
            boolean open;
            if (AppPreferences.getInstance(this).getVoiceSelectionType() == 2) {
                open = event.getEventTime() - event.getDownTime() >= 1000;
            } else {
                open = lastRelease > 0 && event.getEventTime() - lastRelease <= 500;
                lastRelease = open ? 0 : event.getEventTime();
            }
            if (open)
                startActivity(new Intent(this, VoiceAssistantActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
