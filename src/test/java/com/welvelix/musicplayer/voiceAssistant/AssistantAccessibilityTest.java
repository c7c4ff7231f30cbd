/*
 * Drives the voice-assistant accessibility setup end to end under Robolectric in one test. It goes
 * from the settings screen's voice-assistant row, through the onboarding pages, to the system
 * accessibility settings, and back with the service recorded as enabled. It checks the manifest
 * entry the system would list for the service (bind permission and config metadata) and writes the
 * two secure settings that mark it enabled. It then replays the activity result so the onboarding
 * can check again. After that, the same settings row must open the info screen with its on
 * indicator shown, and two volume-down releases sent to the service must start the assistant
 * screen.
 */
package com.welvelix.musicplayer.voiceAssistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.SettingActivity;
import com.welvelix.musicplayer.services.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class AssistantAccessibilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onboardingLeadsTheUserToEnableTheRegisteredServiceWhichOpensTheAssistant() throws Exception {
        Engine.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.llVoiceAssistant).performClick();
        // getNextStartedActivity pops the oldest recorded start, so each call consumes one intent,
        // and the later reads see only starts made after this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceAccessibilityOnBoardActivity.class.getName(), next.getComponent().getClassName());
        // The onboarding is built from the exact intent the settings screen sent, so whatever
        // extras it carried reach the activity.
        VoiceAccessibilityOnBoardActivity onboard = Robolectric.buildActivity(VoiceAccessibilityOnBoardActivity.class, next).setup().get();
        onboard.findViewById(R.id.btn_skip_page1).performClick();
        // Page two is reached after skipping page one; requireView throws IllegalStateException if
        // that fragment has no view yet, which would fail the test here rather than at the click.
        View page = onboard.pagerAdapter.getItem(2).requireView();
        ((CheckBox) page.findViewById(R.id.cbTerms)).setChecked(true);
        page.findViewById(R.id.btn_grant_permission).performClick();
        // Only starts made with startActivityForResult are recorded by
        // getNextStartedActivityForResult, and this request is kept so its result can be replayed
        // below.
        Intent accessibilitySettings = shadowOf(onboard).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibilitySettings.getAction());

        // In the system's accessibility settings the user turns on the service the app registered.
        ServiceInfo registered = app.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, registered.permission);
        assertEquals(R.xml.assistant_accessibility_service, registered.metaData.getInt(AccessibilityService.SERVICE_META_DATA));
        // A user switching the service on is what stores these two values: the enabled flag and
        // the flattened package/class name in ENABLED_ACCESSIBILITY_SERVICES. Code that reads them
        // then sees the service as on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(registered.packageName, registered.name).flattenToString());
        // The result is RESULT_CANCELED with no data, so the next screen can follow only from the
        // stored settings and the permission answer, not from the result code.
        shadowOf(onboard).receiveResult(accessibilitySettings, Activity.RESULT_CANCELED, null);
        PermissionDialog.answer(onboard, true);
        assertEquals(VoiceAssistantInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.llVoiceAssistant).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceAssistantInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(VoiceAssistantInfoActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.icOn).getVisibility());

        // Volume down pressed twice within half a second, over any app.
        AssistantAccessibilityService service = Robolectric.setupService(AssistantAccessibilityService.class);
        // KeyEvent takes downTime, eventTime, action, code and repeat. Both presses are ACTION_UP
        // at 1000 and 1300 ms, a 300 ms gap, inside the half-second window.
        service.onKeyEvent(new KeyEvent(1000, 1000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        service.onKeyEvent(new KeyEvent(1300, 1300, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        assertEquals(VoiceAssistantActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
