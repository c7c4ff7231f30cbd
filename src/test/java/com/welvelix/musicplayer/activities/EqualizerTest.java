/*
 * Exercises the equalizer screen and checks that what the user sets reaches the audio effects held
 * by the playback service, which are read out of its private effects field by reflection. The
 * helper gestures build raw MotionEvents: raise drags a band's thumb upward, and turn sweeps a
 * knob a quarter turn and then draws it so it publishes its value. Bars store progress counted
 * from the lower end of the equalizer's band level range, so every level check adds that minimum
 * back. The second test also takes named presets through save, pick and delete, then hands control
 * to a system equalizer panel.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.open;
import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.custom.EqualizerBassView;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBar;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.HostMedia;
import standin.DeviceAudioEffects;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = {DeviceAudioEffects.DeviceEqualizer.class, DeviceAudioEffects.DeviceBassBoost.class,
        DeviceAudioEffects.DeviceVirtualizer.class})
public class EqualizerTest {

    /** One of the playback service's audio effects. */
    private static <T> T effect(String name) {
        // Reaches into the running service's effects object and returns its named field. The
        // caller chooses T, as in this.<Equalizer>effect, and a wrong type only fails where the
        // result is used.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(HostMedia.startMusicService().get(), "effects"), name);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both set to now, so each event stands alone without any
        // elapsed gesture time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Turns a knob a quarter turn clockwise; the knob reports its value when next drawn. */
    private static int turn(EqualizerBassView knob) {
        float pivotX = ReflectionHelpers.getField(knob, "pivotX"), pivotY = ReflectionHelpers.getField(knob, "pivotY");
        // The gesture starts 50px right of the pivot and ends 50px below it; since y grows
        // downward, that sweeps from the right edge to the bottom, which is clockwise.
        touch(knob, MotionEvent.ACTION_DOWN, pivotX + 50, pivotY);
        touch(knob, MotionEvent.ACTION_MOVE, pivotX, pivotY + 50);
        touch(knob, MotionEvent.ACTION_UP, pivotX, pivotY + 50);
        // Bitmap.createBitmap rejects a zero width or height, so a knob not yet laid out still
        // gets a 1x1 canvas.
        knob.draw(new Canvas(Bitmap.createBitmap(Math.max(1, knob.getWidth()), Math.max(1, knob.getHeight()), Bitmap.Config.ARGB_8888)));
        Phone.idle(600);
        return knob.getValue();
    }

    /** Drags a band's thumb up by a fifth of the bar. */
    private static void raise(EqualizerSeekBar band) {
        // Starting on thumbY makes the down event grab the thumb; a smaller y is higher on screen,
        // so moving by minus a fifth of the height raises the level.
        float thumbY = ReflectionHelpers.getField(band, "thumbY"), x = band.getWidth() / 2f;
        touch(band, MotionEvent.ACTION_DOWN, x, thumbY);
        touch(band, MotionEvent.ACTION_MOVE, x, thumbY - band.getHeight() / 5f);
        touch(band, MotionEvent.ACTION_UP, x, thumbY - band.getHeight() / 5f);
        Phone.idle(600);
    }

    @Test
    public void theEqualizersSettingsReachThePlayersEffects() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llEqualizer);
        EqualizerActivity eq = open(EqualizerActivity.class);

        // The equalizer starts off, and this tap turns it on both in the stored preferences and in
        // the service's Equalizer.
        tap(eq, R.id.icOff);
        assertTrue(AppPreferences.getInstance(main).isEqualizerOn());
        assertTrue(this.<Equalizer>effect("equalizer").getEnabled());

        // a band: the service's equalizer follows, the Custom preset keeps it
        EqualizerSeekBar band = eq.findViewById(R.id.eqBand1);
        int before = band.getProgress();
        raise(band);
        assertTrue(band.getProgress() > before);
        short min = this.<Equalizer>effect("equalizer").getBandLevelRange()[0];
        // The band 0 level equals progress plus the range minimum; for example, with a minimum of
        // -1500 a progress of 1800 is a level of 300.
        assertEquals(band.getProgress() + min, this.<Equalizer>effect("equalizer").getBandLevel((short) 0));

        // knobs: bass, virtualizer, volume
        int bass = turn(eq.findViewById(R.id.cirSeek_virtualizer_control));
        assertEquals(bass, this.<BassBoost>effect("bassBoost").getRoundedStrength());
        int width = turn(eq.findViewById(R.id.cirSeek_volume_control));
        assertEquals(width, this.<Virtualizer>effect("virtualizer").getRoundedStrength());
        int volume = turn(eq.findViewById(R.id.cirSeek_bass_bar_control));
        assertEquals(volume, ((AudioManager) eq.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // reverb
        tap(eq, R.id.equalizer_overflow);
        // The overflow opens a popup window, found as the application's latest one, and its reverb
        // row opens the PRESET_REVERB fragment.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reverb));
        View reverb = eq.getSupportFragmentManager().findFragmentByTag("PRESET_REVERB").getView();
        Pages.check(reverb, R.id.preset_large_hall);
        tap(reverb.findViewById(R.id.btn_sort_done));
        // Done applies the checked preset to the service's reverb and also stores it in the
        // preferences.
        assertEquals(PresetReverb.PRESET_LARGEHALL, this.<PresetReverb>effect("reverb").getPreset());
        assertEquals(PresetReverb.PRESET_LARGEHALL, AppPreferences.getInstance(main).getPverb());
    }

    @Test
    public void presetsAreSavedNamedChosenAndDeletedAndTheSystemEqualizerCanTakeOver() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llEqualizer);
        EqualizerActivity eq = open(EqualizerActivity.class);
        // Moving band 3 after switching on leaves a changed Custom setting, which is what the save
        // button stores.
        tap(eq, R.id.icOff);
        raise(eq.findViewById(R.id.eqBand3));

        // the changed "Custom" setting is saved as a new named preset
        tap(eq, R.id.ivSave);
        View name = eq.getSupportFragmentManager().findFragmentByTag("CREATE_PRESET").getView();
        ((EditText) name.findViewById(R.id.etPresetName)).setText("Road trip");
        tap(name.findViewById(R.id.llButtons));
        // The saved preset becomes the current one, so its name replaces Custom in the header.
        assertTrue(PlaylistDatabase.getInstance(main).hasEqualizerPresetNamed("Road trip"));
        assertEquals("Road trip", ((TextView) eq.findViewById(R.id.tvPresetName)).getText().toString());
        // This level is kept to check that picking the preset again restores it.
        int roadTrip = ((EqualizerSeekBar) eq.findViewById(R.id.eqBand3)).getProgress();

        // a device preset reaches the player's equalizer
        choose(eq, "Rock");
        assertEquals(9, this.<Equalizer>effect("equalizer").getCurrentPreset());
        // its levels show on the bars and reach the player's bands
        int[] bars = {R.id.eqBand1, R.id.eqBand2, R.id.eqBand3, R.id.eqBand4, R.id.eqBand5};
        short min = this.<Equalizer>effect("equalizer").getBandLevelRange()[0];
        for (int i = 0; i < bars.length; i++) {
            int level = ((EqualizerSeekBar) eq.findViewById(bars[i])).getProgress() + min;
            // These are the levels expected for Rock; each one is checked on the bar, as progress
            // plus minimum, and on the matching player band.
            assertEquals(new int[]{500, 300, -100, 300, 500}[i], level);
            assertEquals(level, this.<Equalizer>effect("equalizer").getBandLevel((short) i));
        }

        // the saved preset is chosen again, then deleted
        choose(eq, "Road trip");
        assertEquals(roadTrip, ((EqualizerSeekBar) eq.findViewById(R.id.eqBand3)).getProgress());
        tap(eq, R.id.ivDelete);
        // Delete asks for confirmation first, and only btnDelete in that dialog removes the preset
        // from the database.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        assertFalse(PlaylistDatabase.getInstance(main).hasEqualizerPresetNamed("Road trip"));

        // with a system equalizer on the device, the player's own effects give way to it
        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // The package manager is given an activity for the control panel intent, so the system
        // equalizer option finds a panel to open.
        ResolveInfo systemEq = new ResolveInfo();
        systemEq.activityInfo = new ActivityInfo();
        systemEq.activityInfo.packageName = "com.android.musicfx";
        systemEq.activityInfo.name = "com.android.musicfx.ControlPanelPicker";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(panel, systemEq);
        tap(eq, R.id.equalizer_overflow);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_system_eq_view));
        // Switching to the system equalizer stores the type System, and the service drops its own
        // equalizer, leaving that field null.
        assertEquals("System", AppPreferences.getInstance(main).getEqualizerType());
        assertNull(effect("equalizer"));
        Intent opened = Phone.started();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, opened.getAction());
        // The panel is opened for the service's audio session, so the system effects apply to this
        // player's output.
        assertEquals(HostMedia.startMusicService().get().getAudioSessionId(), opened.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }

    /** Picks a preset in the preset list under the preset name. */
    private static void choose(EqualizerActivity eq, String preset) {
        // The preset name row opens a popup list, and the row whose text matches preset is tapped.
        tap(eq, R.id.rlPreset);
        tap(Phone.row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvPresetList), preset));
    }
}
