/*
 * Wraps the four android.media.audiofx effects for one audio session id. Each effect is built only
 * when some setter first needs it, through an accessor that prints a construction failure and
 * returns null, and the setters then do nothing. Because the accessors rebuild on demand, calling
 * a setter after release brings that effect back on the stored session. attach switches to a new
 * session and restores the saved equalizer state from AppPreferences and the presets from
 * PlaylistDatabase.
 */
package com.welvelix.musicplayer.services;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.util.ArrayList;

/**
 * The in-app equalizer, bass boost, virtualizer and reverb on the player's audio session. Effects
 * are created on first use; a device that lacks one simply leaves it out.
 */
public class AudioEffects {
    private final Context context;
    /**
     * Session id used by every accessor when it creates an effect. It stays 0 until attach sets
     * it.
     */
    private int session;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;

    /**
     * Package-private; the playback service creates it with its own context.
     */
    AudioEffects(Context context) {
        this.context = context;
    }

    /** Binds the effects to the player's session and restores the saved in-app equalizer. */
    void attach(int audioSession) {
        // Releases first, so no effect stays bound to the old session; effects created afterwards
        // use the new id.
        release();
        session = audioSession;
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Unless the in-app equalizer is chosen and switched on, nothing is created here, but the
        // new session id is still kept for later setters.
        if (!prefs.getEqualizerType().equals("Player") || !prefs.isEqualizerOn()) return;
        // The saved index counts built-in presets first, then user presets. With three built-in
        // ones, index 4 is the second user preset.
        ArrayList<EqualizerPreset> presets = new ArrayList<>(PlaylistDatabase.getInstance(context).getDefaultEqualizerPresets());
        presets.addAll(PlaylistDatabase.getInstance(context).getEqualizerPresets());
        int index = prefs.getEqualizerIndex();
        // An out-of-range index skips the bands only; reverb and enabling below still run.
        if (index >= 0 && index < presets.size()) applyPreset(presets.get(index), prefs.getBassProgress(), prefs.getVProgress());
        setPresetReverb(prefs.getPverb());
        setEqualizerEnabled(true);
    }

    /** Band levels (stored above the minimum level) for a user preset, the preset number otherwise. */
    void applyPreset(EqualizerPreset preset, int bass, int virtualizerStrength) {
        if (preset.getPreset() < 0) {
            short min = getMinBandLevel();
            short[] bands = {preset.getBand1(), preset.getBand2(), preset.getBand3(), preset.getBand4(), preset.getBand5()};
            // Stored bands are offsets from the device minimum. If the range starts at -1500, a
            // stored 1500 becomes level 0.
            for (int i = 0; i < bands.length; i++) setBandLevel(i, (short) (bands[i] + min));
        } else {
            usePreset(preset.getPreset());
        }
        setBassBoostStrength(bass);
        setVirtualizerStrength(virtualizerStrength);
    }

    /**
     * Priority 0. On failure the field stays null, so the next call tries again.
     */
    private Equalizer equalizer() {
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, session);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return equalizer;
    }

    private BassBoost bassBoost() {
        if (bassBoost == null) {
            try {
                bassBoost = new BassBoost(0, session);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bassBoost;
    }

    private Virtualizer virtualizer() {
        if (virtualizer == null) {
            try {
                virtualizer = new Virtualizer(0, session);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return virtualizer;
    }

    private PresetReverb reverb() {
        if (reverb == null) {
            try {
                reverb = new PresetReverb(0, session);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return reverb;
    }

    public short getMinBandLevel() {
        // getBandLevelRange holds minimum and maximum; 0 stands in when no equalizer can be
        // created.
        return equalizer() == null ? 0 : equalizer.getBandLevelRange()[0];
    }

    public void setBandLevel(int band, short level) {
        // Bands beyond the device's count are ignored, so on a device with fewer than five bands
        // the higher stored bands are dropped.
        if (equalizer() != null && band < equalizer.getNumberOfBands()) equalizer.setBandLevel((short) band, level);
    }

    public void usePreset(short preset) {
        // Preset numbers the device does not offer, negative ones included, are ignored.
        if (equalizer() != null && preset >= 0 && preset < equalizer.getNumberOfPresets()) equalizer.usePreset(preset);
    }

    /**
     * The other three effects follow the equalizer switch. Enabling also creates any of them not
     * created yet.
     */
    public void setEqualizerEnabled(boolean enabled) {
        if (equalizer() != null) equalizer.setEnabled(enabled);
        if (!enabled) {
            setBassBoostEnabled(false);
            setVirtualizerEnabled(false);
            setReverbEnabled(false);
        } else {
            setBassBoostEnabled(true);
            setVirtualizerEnabled(true);
            setReverbEnabled(true);
        }
    }

    public void setBassBoostEnabled(boolean enabled) {
        if (bassBoost() != null) bassBoost.setEnabled(enabled);
    }

    /** 0..1000 */
    public void setBassBoostStrength(int strength) {
        // Clamps before the short cast: 1500 becomes 1000 and -5 becomes 0. Skipped when the
        // device reports no strength support.
        if (bassBoost() != null && bassBoost.getStrengthSupported()) bassBoost.setStrength((short) Math.max(0, Math.min(1000, strength)));
    }

    public void setVirtualizerEnabled(boolean enabled) {
        if (virtualizer() != null) virtualizer.setEnabled(enabled);
    }

    /** 0..1000 */
    public void setVirtualizerStrength(int strength) {
        if (virtualizer() != null && virtualizer.getStrengthSupported()) virtualizer.setStrength((short) Math.max(0, Math.min(1000, strength)));
    }

    public void setReverbEnabled(boolean enabled) {
        if (reverb() != null) reverb.setEnabled(enabled);
    }

    public void setPresetReverb(short preset) {
        // The preset number is passed on unchecked.
        if (reverb() != null) reverb.setPreset(preset);
    }

    /** Frees the effects, e.g. when the system equalizer takes over; they come back on next use. */
    public void release() {
        // Each effect is released and then set to null, so the accessors rebuild it on the next
        // setter call.
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (reverb != null) reverb.release();
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        reverb = null;
    }
}
