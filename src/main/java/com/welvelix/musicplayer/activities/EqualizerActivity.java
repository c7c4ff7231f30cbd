/*
 * Runs the equalizer screen: it loads presets from PlaylistDatabase, keeps the selected preset's
 * position in AppPreferences, and drives five band seek bars plus volume, bass and virtualizer
 * knob views. Each band edit is sent twice: to a local Equalizer on a fresh MediaPlayer session
 * and to PlaybackController. The local Equalizer also supplies the level range and the readback
 * that positions the seek bars. onCreate must fill presets and clamp the stored index before
 * showConnectionLostDialog runs, because that method creates the equalizer and reads the selected
 * preset. presetAdapter only exists after the runnable posted to presetLayout has run.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.EqualizerPresetAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.custom.EqualizerBassView;
import com.welvelix.musicplayer.databinding.DeleteSongConfirmBinding;
import com.welvelix.musicplayer.databinding.EqualizerBinding;
import com.welvelix.musicplayer.dialogs.EqualizerPresetDialog;
import com.welvelix.musicplayer.dialogs.PresetNameDialog;
import com.welvelix.musicplayer.equalizer.EqualizerSeekBar;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.models.EqualizerPreset;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;
import com.welvelix.musicplayer.services.PlaybackController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Handles its own seek-bar and click callbacks. Preset bands are stored as offsets from
 * minBandLevel, so they can be used directly as seek-bar progress. A preset with getPreset() below
 * zero carries its own band, bass and virtualizer values. A preset with getPreset() of zero or
 * more names a built-in Equalizer preset that is applied through usePreset.
 */
public class EqualizerActivity extends MusicActivity implements EqualizerSeekBar.EqualizerSeekBarListener, EqualizerPresetDialog.DialogListener {
    /**
     * Created in showConnectionLostDialog and released in onDestroy. Its band levels are written
     * alongside PlaybackController's and read back to place the seek bars.
     */
    private Equalizer equalizer;
    private MediaPlayer mediaPlayer;
    /**
     * Lower end of getBandLevelRange, in millibels. A stored band value plus this gives the
     * absolute level. For example, with a range of -1500..1500, a stored 1800 becomes 300 mB.
     */
    private short minBandLevel = 0;
    /**
     * Used only to size the seek bars to 0..maxBandLevel-minBandLevel. A range of -1500..1500
     * gives 0..3000.
     */
    private short maxBandLevel = 0;
    private AudioManager audioManager;
    /**
     * Built inside the runnable posted to presetLayout in onCreate, and shared by every popup that
     * showPresetList opens.
     */
    private EqualizerPresetAdapter presetAdapter;
    /**
     * Holds the most recent popup from showPresetList. An item click dismisses it after a 200 ms
     * delay.
     */
    PopupWindow presetPopup;
    private EqualizerBinding binding;
    private VolumeObserver volumeObserver;
    /**
     * Holds userPresets followed by defaultPresets. The equalizer index in AppPreferences is a
     * position in this combined list. addAll copies references, so a flag set on an element here
     * is also seen through the source list.
     */
    private ArrayList<EqualizerPreset> presets = new ArrayList<>();
    /**
     * Filled from getDefaultEqualizerPresets and always placed first in presets. New presets from
     * savePreset are appended here before presets is rebuilt.
     */
    private ArrayList<EqualizerPreset> userPresets = new ArrayList<>();
    /**
     * Filled from getEqualizerPresets and always placed after userPresets in presets.
     */
    private ArrayList<EqualizerPreset> defaultPresets = new ArrayList<>();
    /**
     * Set to false when the user drags the volume view. VolumeObserver.onChange then skips one
     * view refresh and sets the flag back to true.
     */
    boolean ignoreVolumeChange = true;
    /**
     * Prevents onDestroy from unregistering an observer that was never registered.
     */
    private boolean observerRegistered = false;

    @SuppressLint("SetTextI18n")
    private void showStopSharingDialog() {
        final Dialog dialog = new Dialog(activity);
        // requestFeature has to run before setContentView, so the title bar is removed first.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteSongConfirmBinding dialogBinding = DeleteSongConfirmBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.btnCancel.setOnClickListener(view -> dialog.dismiss());

        EqualizerPreset preset = presets.get(AppPreferences.getInstance(activity).getEqualizerIndex());
        dialogBinding.btnDelete.setOnClickListener(view -> {
            dialog.dismiss();
            if (PlaylistDatabase.getInstance(activity).deleteEqualizerPreset(preset)) {
                Toast.makeText(activity, getString(R.string.deleted_equalizer_preset), Toast.LENGTH_SHORT).show();
                // The stored index still points at the deleted row here, because it is reset to 0
                // only further down.
                presets.remove(AppPreferences.getInstance(activity).getEqualizerIndex());
                hideCustomIndicators();
                userPresets.remove(AppPreferences.getInstance(activity).getEqualizerIndex());
                // The first remaining entry is sent to both equalizers. The seek bars are then
                // moved from the local equalizer's readback, but only while the equalizer is on.
                applyPreset(presets.get(0));
                try {
                    if (AppPreferences.getInstance(activity).isEqualizerOn()) {
                        binding.seekBarBand1.setProgressAnimated(equalizer.getBandLevel((short) 0) - minBandLevel, true);
                        binding.seekBarBand2.setProgressAnimated(equalizer.getBandLevel((short) 1) - minBandLevel, true);
                        binding.seekBarBand3.setProgressAnimated(equalizer.getBandLevel((short) 2) - minBandLevel, true);
                        binding.seekBarBand4.setProgressAnimated(equalizer.getBandLevel((short) 3) - minBandLevel, true);
                        binding.seekBarBand5.setProgressAnimated(equalizer.getBandLevel((short) 4) - minBandLevel, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppPreferences.getInstance(activity).setEqualizerIndex(0);
                // userPresets.get(0) is the same object as presets.get(0), so this marks the new
                // selection in the list the adapter shows.
                userPresets.get(0).isSelected = true;
                presetAdapter.notifyDataSetChanged();
                binding.statusText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName()));
            } else {
                AppUtils.showDatabaseIssueDialog(activity);
            }
        });
        dialogBinding.tvTitle.setText(getString(R.string.delete_preset));
        dialogBinding.deleteText.setText(getString(R.string.do_you_want_to_delete_your_Preset) + " - " + preset.getName() + " ?");
        dialog.show();
    }

    /**
     * Called when switching to the system equalizer. PlaybackController drops its own effects; a
     * RemoteException is only logged.
     */
    private void notifyServiceEqualizerChanged() {
        try {
            PlaybackController.releaseAudioEffects();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the space of both icons in the layout, so surrounding views do not shift
     * when they reappear.
     */
    private void hideCustomIndicators() {
        binding.presetIconSave.setVisibility(View.INVISIBLE);
        binding.presetIconReset.setVisibility(View.INVISIBLE);
    }

    /**
     * Called after every band change. It reads the local equalizer's current levels, stores them
     * as offsets (a level of -300 with minimum -1500 becomes 1200), and also stores both knob
     * values. It then writes the selected preset to the database. Any exception, including one
     * from the database, is logged and the in-memory preset keeps whatever fields were already
     * set.
     */
    private void saveCurrentPreset() {
        try {
            EqualizerPreset preset = presets.get(AppPreferences.getInstance(activity).getEqualizerIndex());
            preset.setBand1((short) (equalizer.getBandLevel((short) 0) - minBandLevel));
            preset.setBand2((short) (equalizer.getBandLevel((short) 1) - minBandLevel));
            preset.setBand3((short) (equalizer.getBandLevel((short) 2) - minBandLevel));
            preset.setBand4((short) (equalizer.getBandLevel((short) 3) - minBandLevel));
            preset.setBand5((short) (equalizer.getBandLevel((short) 4) - minBandLevel));
            preset.setVertualizer((short) binding.bassViewMid.getValue());
            preset.setBass((short) binding.bassViewLow.getValue());
            PlaylistDatabase.getInstance(activity).updateEqualizerPreset(preset);
            presets.set(AppPreferences.getInstance(activity).getEqualizerIndex(), preset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the selected preset's name. If it is "Custom", a new preset is built from the
     * seek bars and knobs and named through PresetNameDialog. Otherwise the selected preset is
     * overwritten in place. Seek-bar progress is already an offset from minBandLevel, so it is
     * stored without conversion.
     */
    private void savePreset() {
        if (presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName().equals("Custom")) {
            // Without a ready database no dialog is shown, and the low-storage dialog appears
            // instead.
            if (PlaylistDatabase.getInstance(activity).databaseReady) {
                EqualizerPreset preset = new EqualizerPreset();
                preset.setBand1((short) binding.seekBarBand1.getProgress());
                preset.setBand2((short) binding.seekBarBand2.getProgress());
                preset.setBand3((short) binding.seekBarBand3.getProgress());
                preset.setBand4((short) binding.seekBarBand4.getProgress());
                preset.setBand5((short) binding.seekBarBand5.getProgress());
                preset.setBass((short) binding.bassViewLow.getValue());
                preset.setVertualizer((short) binding.bassViewMid.getValue());
                // -1 marks the preset as carrying its own bands. Branches that test getPreset() <
                // 0 then apply the stored values instead of calling usePreset.
                preset.setPreset((short) -1);
                PresetNameDialog dialog = PresetNameDialog.newInstance(preset);
                dialog.setListener(new PresetNameDialog.PresetSaveListener() {

                    @Override
                    public void onSaveFailed() {
                        AppUtils.showLowStorageDialog(activity);
                    }

                    @Override
                    public void onPresetSaved(EqualizerPreset preset) {
                        Toast.makeText(EqualizerActivity.this, getString(R.string.created_new_preset), Toast.LENGTH_SHORT).show();
                        // The saved preset is appended to userPresets and presets is rebuilt, so
                        // it lands just before defaultPresets. With three earlier entries in
                        // userPresets, its index becomes 3, which is userPresets.size() - 1.
                        preset.isSelected = true;
                        userPresets.add(preset);
                        // Clears the selected flag on the first user entry, the one a band edit
                        // switches to.
                        userPresets.get(0).isSelected = false;
                        presets.clear();
                        presets.addAll(userPresets);
                        presets.addAll(defaultPresets);
                        AppPreferences.getInstance(activity).setEqualizerIndex(userPresets.size() - 1);
                        presetAdapter.notifyDataSetChanged();
                        binding.statusText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName()));
                        // Sends the new bands to both equalizers. The following readback moves the
                        // seek bars only while the equalizer is on.
                        applyPreset(preset);
                        try {

                            if (AppPreferences.getInstance(activity).isEqualizerOn()) {
                                binding.seekBarBand1.setProgressAnimated(equalizer.getBandLevel((short) 0) - minBandLevel, true);
                                binding.seekBarBand2.setProgressAnimated(equalizer.getBandLevel((short) 1) - minBandLevel, true);
                                binding.seekBarBand3.setProgressAnimated(equalizer.getBandLevel((short) 2) - minBandLevel, true);
                                binding.seekBarBand4.setProgressAnimated(equalizer.getBandLevel((short) 3) - minBandLevel, true);
                                binding.seekBarBand5.setProgressAnimated(equalizer.getBandLevel((short) 4) - minBandLevel, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        hideCustomIndicators();
                    }
                });
                dialog.show(getSupportFragmentManager(), "CREATE_PRESET");
            } else {
                AppUtils.showLowStorageDialog(activity);
            }
        } else {
            // Edits the selected object directly. The database update decides whether it is also
            // put back into presets and confirmed with a toast.
            EqualizerPreset preset = presets.get(AppPreferences.getInstance(activity).getEqualizerIndex());
            preset.setBand1((short) binding.seekBarBand1.getProgress());
            preset.setBand2((short) binding.seekBarBand2.getProgress());
            preset.setBand3((short) binding.seekBarBand3.getProgress());
            preset.setBand4((short) binding.seekBarBand4.getProgress());
            preset.setBand5((short) binding.seekBarBand5.getProgress());
            preset.setBass((short) binding.bassViewLow.getValue());
            preset.setVertualizer((short) binding.bassViewMid.getValue());
            if (PlaylistDatabase.getInstance(activity).updateEqualizerPreset(preset)) {
                presets.set(AppPreferences.getInstance(activity).getEqualizerIndex(), preset);
                Toast.makeText(activity, getString(R.string.updated_Current_Preset), Toast.LENGTH_SHORT).show();
                hideCustomIndicators();
            } else {
                // The in-memory preset already holds the new values even when the database update
                // fails.
                AppUtils.showDatabaseIssueDialog(activity);
            }
        }
    }

    /**
     * Opens a drop-down popup under the clicked view, _250sdp wide. It is focusable and
     * outside-touchable, so a tap elsewhere closes it. It shows the shared presetAdapter, so
     * selection flags stay in step with the screen.
     */
    private void showPresetList(View view) {
        LayoutInflater inflate = (LayoutInflater) Objects.requireNonNull(activity.getSystemService(LAYOUT_INFLATER_SERVICE));
        View popupView = inflate.inflate(R.layout.preset_list_layout, null, false);
        presetPopup = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen._250sdp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        presetPopup.setAnimationStyle(R.style.dialog_animation_fade);
        presetPopup.showAsDropDown(view);
        presetPopup.setOutsideTouchable(true);
        presetPopup.setFocusable(true);
        presetPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppUtils.applyThemeBackground(activity, (View) popupView.findViewById(R.id.flMain));
        RecyclerView rvPresetList = popupView.findViewById(R.id.rvPresetList);
        rvPresetList.setAdapter(presetAdapter);
    }

    /**
     * Walks the view tree depth first and sets enabled on each node, so every nested control of
     * the band area is locked or unlocked together.
     */
    private static void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewTreeEnabled(child, enabled);
            }
        }
    }

    /**
     * Adds minBandLevel to each stored band and writes the result to the local equalizer and to
     * PlaybackController. For a preset not named "Custom", it also reloads virtualizer, bass boost
     * and reverb, each one disabled, set and re-enabled, and shows the reset icon. Any exception
     * stops the sequence, and bands already written stay applied.
     */
    private void applyPreset(EqualizerPreset preset) {
        try {
            equalizer.setBandLevel((short) 0, (short) (preset.getBand1() + minBandLevel));
            equalizer.setBandLevel((short) 1, (short) (preset.getBand2() + minBandLevel));
            equalizer.setBandLevel((short) 2, (short) (preset.getBand3() + minBandLevel));
            equalizer.setBandLevel((short) 3, (short) (preset.getBand4() + minBandLevel));
            equalizer.setBandLevel((short) 4, (short) (preset.getBand5() + minBandLevel));
            PlaybackController.setBandLevel(0, (short) (preset.getBand1() + minBandLevel));
            PlaybackController.setBandLevel(1, (short) (preset.getBand2() + minBandLevel));
            PlaybackController.setBandLevel(2, (short) (preset.getBand3() + minBandLevel));
            PlaybackController.setBandLevel(3, (short) (preset.getBand4() + minBandLevel));
            PlaybackController.setBandLevel(4, (short) (preset.getBand5() + minBandLevel));
            // "Custom" presets skip the effect reload, so the current bass, virtualizer and reverb
            // remain in force.
            if (!preset.getName().equals("Custom")) {
                PlaybackController.setVirtualizerEnabled(false);
                PlaybackController.setVirtualizerStrength(preset.getVertualizer());
                PlaybackController.setVirtualizerEnabled(true);
                PlaybackController.setBassBoostEnabled(false);
                PlaybackController.setBassBoostStrength((int) preset.getBass());
                PlaybackController.setBassBoostEnabled(true);
                PlaybackController.setReverbEnabled(false);
                PlaybackController.setPresetReverb(preset.getPresetVerb());
                PlaybackController.setReverbEnabled(true);
                binding.presetIconReset.setVisibility(View.VISIBLE);
            } else {
                hideCustomIndicators();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on release; each move is already applied in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(EqualizerSeekBar seekBar) {

    }

    /**
     * Maps the seek bar's view id to band index 0 through 4 and writes minBandLevel + progress to
     * both equalizers. For example, progress 1200 with a minimum of -1500 gives -300 mB. If the
     * selected entry is a built-in preset, selection moves to entry 0. The save or reset icon is
     * then shown depending on whether the now-selected preset is named "Custom".
     */
    @Override
    public void onProgressChanged(EqualizerSeekBar seekBar, int progress) {
        boolean isChanged = false;
        try {
            switch (seekBar.getId()) {
                case R.id.eqBand1: {
                    equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
                    PlaybackController.setBandLevel(0, (short) (progress + minBandLevel));
                    isChanged = true;
                }
                break;
                case R.id.eqBand2: {
                    equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                    PlaybackController.setBandLevel(1, (short) (progress + minBandLevel));
                    isChanged = true;
                }
                break;
                case R.id.eqBand3: {
                    equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                    PlaybackController.setBandLevel(2, (short) (progress + minBandLevel));
                    isChanged = true;
                }
                break;
                case R.id.eqBand4: {
                    equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                    PlaybackController.setBandLevel(3, (short) (progress + minBandLevel));
                    isChanged = true;
                }
                break;
                case R.id.eqBand5: {
                    equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                    PlaybackController.setBandLevel(4, (short) (progress + minBandLevel));
                    isChanged = true;
                }
                break;
            }
        } catch (Exception e) {
            // isChanged stays false, so the preset selection is left alone
        }

        if (isChanged) {
            try {
                // A built-in preset number cannot hold edited bands, so the flag, the stored index
                // and both adapter rows move to the first entry.
                if (presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getPreset() >= 0) {
                    int selectedIndex = AppPreferences.getInstance(activity).getEqualizerIndex();
                    presets.get(selectedIndex).isSelected = false;
                    AppPreferences.getInstance(activity).setEqualizerIndex(0);
                    presets.get(0).isSelected = true;
                    presetAdapter.notifyItemChanged(selectedIndex);
                    presetAdapter.notifyItemChanged(0);
                    binding.statusText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName()));
                }
                if (presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName().equals("Custom")) {
                    binding.presetIconSave.setVisibility(View.VISIBLE);
                    binding.presetIconReset.setVisibility(View.INVISIBLE);
                } else {
                    binding.presetIconSave.setVisibility(View.INVISIBLE);
                    binding.presetIconReset.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a band was written, and writes the local equalizer's current levels
        // into whichever preset is selected by now.
        saveCurrentPreset();

    }

    @Override
    public void onStartTrackingTouch(EqualizerSeekBar seekBar) {

    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY. The
     * overflow popup uses it to hide or allow the system equalizer option.
     */
    public boolean isIntentResolvable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Request code 1 is the system audio-effect panel started from the overflow popup. Returning
     * from it closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            finish();
        }
    }

    /**
     * Replaces the default exit animation with a fade.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                savePreset();
                break;
            case R.id.ivDelete:
                showStopSharingDialog();
                break;
            case R.id.rlPreset:
                showPresetList(v);
                break;
            // Turning the equalizer on is handled only for the "Player" type. The volume read
            // before enableEqualizer is written back after it and shown in the volume view. The
            // selected preset is then re-sent: a custom-band preset sends its own bands, bass and
            // virtualizer, while a built-in one uses usePreset with the bass and virtualizer
            // values saved in preferences.
            case R.id.icOff: {
                if (AppPreferences.getInstance(activity).getEqualizerType().equals("Player")) {
                    binding.presetIconUp.setVisibility(View.VISIBLE);
                    binding.presetIconRight.setVisibility(View.GONE);
                    int progress = PlaybackController.getVolume();
                    PlaybackController.enableEqualizer();
                    PlaybackController.setVolume(progress);
                    try {
                        PlaybackController.setPresetReverb(AppPreferences.getInstance(activity).getPverb());
                        if (presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getPreset() < 0) {
                            EqualizerPreset _preset = presets.get(AppPreferences.getInstance(activity).getEqualizerIndex());
                            PlaybackController.setBandLevel(0, (short) (_preset.getBand1() + minBandLevel));
                            PlaybackController.setBandLevel(1, (short) (_preset.getBand2() + minBandLevel));
                            PlaybackController.setBandLevel(2, (short) (_preset.getBand3() + minBandLevel));
                            PlaybackController.setBandLevel(3, (short) (_preset.getBand4() + minBandLevel));
                            PlaybackController.setBandLevel(4, (short) (_preset.getBand5() + minBandLevel));
                            PlaybackController.setBassAndVirtualizer(_preset.getBass(), _preset.getVertualizer());
                        } else {
                            PlaybackController.usePreset(presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getPreset());
                            PlaybackController.setBassAndVirtualizer(AppPreferences.getInstance(activity).getBassProgress(), AppPreferences.getInstance(activity).getVProgress());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    binding.bassViewHigh.setValue(progress);
                    Toast.makeText(this, getResources().getString(R.string.Equalizer_ON), Toast.LENGTH_SHORT).show();
                    AppPreferences.getInstance(activity).setEqualizerOnOff(true);
                    binding.bandsContainer.setAlpha(1.0f);
                    setViewTreeEnabled(binding.bandsContainer, true);
                }
            }
            break;
            // Turning the equalizer off only acts when the type is "Player" and the stored state
            // is on, so a repeated tap does nothing. The band area is dimmed to 0.3 alpha and
            // locked.
            case R.id.icOn: {
                if (AppPreferences.getInstance(activity).getEqualizerType().equals("Player")) {
                    int progress = PlaybackController.getVolume();
                    if (AppPreferences.getInstance(activity).isEqualizerOn()) {
                        binding.presetIconUp.setVisibility(View.GONE);
                        binding.presetIconRight.setVisibility(View.VISIBLE);
                        AppPreferences.getInstance(activity).setEqualizerOnOff(false);
                        PlaybackController.disableEqualizer();
                        binding.bandsContainer.setAlpha(0.3f);
                        PlaybackController.setVolume(progress);
                        binding.bassViewHigh.setValue(progress);
                        setViewTreeEnabled(binding.bandsContainer, false);
                        Toast.makeText(this, getResources().getString(R.string.Equalizer_OFF), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Sets up the screen in a fixed order. It inflates the binding, loads presets, and leaves for
     * SplashActivity when none exist. It clamps the stored index, wires the overflow popup, posts
     * adapter creation, and registers listeners. showConnectionLostDialog runs last because it
     * needs the binding, the presets and a valid index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_equalizer, null, false);
        setContentView(binding.getRoot());

        // The order of these two addAll calls is what places userPresets ahead of defaultPresets
        // in presets.
        userPresets = PlaylistDatabase.getInstance(activity).getDefaultEqualizerPresets();
        presets.addAll(userPresets);
        defaultPresets = PlaylistDatabase.getInstance(activity).getEqualizerPresets();
        presets.addAll(defaultPresets);
        // With no presets, this returns before any presets.get call below and restarts
        // SplashActivity with CLEAR_TOP.
        if (presets.isEmpty()) {
            Intent resetSplash = new Intent(activity, SplashActivity.class);
            resetSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resetSplash);
            finish();
            return;
        }
        int equalizerIndex = AppPreferences.getInstance(activity).getEqualizerIndex();
        // Resets a stale index to 0. For example, a stored 7 with six presets becomes 0, and so
        // does -1.
        if (equalizerIndex >= presets.size() || equalizerIndex < 0) {
            AppPreferences.getInstance(activity).setEqualizerIndex(0);
        }
        AppUtils.applyThemeBackground(activity, binding.presetLayout);
        binding.presetIconDown.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.presetIconLeft.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        binding.presetLabel.setTextColor(AppUtils.getSubTitleColor(activity));
        String height = AppUtils.getScreenHeight(activity) + "";
        Configuration configuration = getResources().getConfiguration();
        // The overflow popup offers the system equalizer and the reverb dialog. In a right-to-left
        // layout it is shifted by -_40sdp; otherwise it is shifted by -5 px.
        findViewById(R.id.equalizer_overflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popupView = LayoutInflater.from(EqualizerActivity.this).inflate(R.layout.eq_change_popup, null);
                final PopupWindow popup = new PopupWindow(EqualizerActivity.this);
                popup.setFocusable(true);
                popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setContentView(popupView);
                int OFFSET_X = getResources().getDimensionPixelSize(R.dimen._40sdp);
                popup.showAsDropDown(view, configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -OFFSET_X : -5, 0);
                final Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // The system option is hidden when no activity handles the audio-effect
                // control-panel intent. The click handler checks again before using it.
                if (!isIntentResolvable(audioEffectsIntent)) {
                    popupView.findViewById(R.id.tv_system_eq_view).setVisibility(View.GONE);
                }
                popupView.findViewById(R.id.tv_system_eq_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isIntentResolvable(audioEffectsIntent)) {
                            // If the type is already "System", only a toast appears. Otherwise the
                            // type is switched, the service's effects are released, and the panel
                            // opens with the player's audio session id under request code 1.
                            if (AppPreferences.getInstance(activity).getEqualizerType().equals("System")) {
                                Toast.makeText(EqualizerActivity.this, getString(R.string.system_equalizer_already_in_use), Toast.LENGTH_SHORT).show();
                            } else {
                                AppPreferences.getInstance(activity).setEqualizerType("System");
                                notifyServiceEqualizerChanged();
                                Toast.makeText(EqualizerActivity.this, getString(R.string.system_equalizer_will_be_used_from_now), Toast.LENGTH_SHORT).show();
                                audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlaybackController.getAudioSessionId());
                                startActivityForResult(audioEffectsIntent, 1);
                            }
                        }
                        popup.dismiss();
                    }
                });

                popupView.findViewById(R.id.tv_reverb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        EqualizerPresetDialog.newInstance().show(getSupportFragmentManager(), "PRESET_REVERB");
                    }
                });
            }
        });
        // Posted to presetLayout, so the adapter is created after onCreate returns. It marks the
        // stored selection before the adapter first reads the list.
        binding.presetLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!presets.isEmpty()) {
                    presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).isSelected = true;
                    presetAdapter = new EqualizerPresetAdapter(activity, presets);
                    presetAdapter.setListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (presets.get(position).getPreset() < 0) {
                                applyPreset(presets.get(position));
                                binding.bassViewLow.setValue(presets.get(position).getBass());
                                binding.bassViewMid.setValue(presets.get(position).getVertualizer());
                            } else {
                                hideCustomIndicators();
                                PlaybackController.usePreset(presets.get(position).getPreset());
                                equalizer.usePreset(presets.get(position).getPreset());
                            }
                            try {
                                if (AppPreferences.getInstance(activity).isEqualizerOn()) {
                                    binding.seekBarBand1.setProgressAnimated(equalizer.getBandLevel((short) 0) - minBandLevel, true);
                                    binding.seekBarBand2.setProgressAnimated(equalizer.getBandLevel((short) 1) - minBandLevel, true);
                                    binding.seekBarBand3.setProgressAnimated(equalizer.getBandLevel((short) 2) - minBandLevel, true);
                                    binding.seekBarBand4.setProgressAnimated(equalizer.getBandLevel((short) 3) - minBandLevel, true);
                                    binding.seekBarBand5.setProgressAnimated(equalizer.getBandLevel((short) 4) - minBandLevel, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int selectedIndex = AppPreferences.getInstance(activity).getEqualizerIndex();
                            presets.get(selectedIndex).isSelected = false;
                            AppPreferences.getInstance(activity).setEqualizerIndex(position);
                            presets.get(position).isSelected = true;
                            presetAdapter.notifyItemChanged(selectedIndex);
                            presetAdapter.notifyItemChanged(position);
                            binding.statusText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName()));
                            // The popup closes 200 ms after the click rather than at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presetPopup.dismiss();
                                }
                            }, 200);
                        }
                    });
                }
            }
        });
        // The up and right icons mirror the on/off state only for the "Player" type. For any other
        // type their layout defaults stay.
        if (AppPreferences.getInstance(activity).getEqualizerType().equals("Player")) {
            if (AppPreferences.getInstance(activity).isEqualizerOn()) {
                binding.presetIconUp.setVisibility(View.VISIBLE);
                binding.presetIconRight.setVisibility(View.GONE);
            } else {
                binding.presetIconUp.setVisibility(View.GONE);
                binding.presetIconRight.setVisibility(View.VISIBLE);
            }
        }
        AppUtils.mirrorForRtl(activity, binding.presetIconDown);
        binding.seekBarBand1.setEqualizerSeekBarListener(this);
        binding.seekBarBand2.setEqualizerSeekBarListener(this);
        binding.seekBarBand3.setEqualizerSeekBarListener(this);
        binding.seekBarBand4.setEqualizerSeekBarListener(this);
        binding.seekBarBand5.setEqualizerSeekBarListener(this);
        binding.presetIconDown.setOnClickListener(this);
        binding.presetIconRight.setOnClickListener(this);
        binding.presetIconUp.setOnClickListener(this);
        binding.controlsLayout.setOnClickListener(this);
        binding.presetIconReset.setOnClickListener(this);
        binding.presetIconSave.setOnClickListener(this);
        // Registers the volume observer, sets up the knob views, creates the local equalizer and
        // places every control from the selected preset.
        showConnectionLostDialog();
    }

    @Override
    protected void onDestroy() {

        // The observer is unregistered only when registration happened. The equalizer and the
        // player are released only when created. Throwable is caught so super.onDestroy still
        // runs.
        try {
            if (observerRegistered && volumeObserver != null) {
                getContentResolver().unregisterContentObserver(volumeObserver);
            }
            if (equalizer != null) {
                equalizer.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Registered on Settings.System.CONTENT_URI with descendants. On each change it copies the
     * current STREAM_MUSIC volume into the volume view.
     */
    public class VolumeObserver extends ContentObserver {

        VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChang) {
            super.onChange(selfChang);
            // A change that follows a drag in the volume view is not written back into the view.
            // The flag is then re-armed, so the next change is shown.
            if (ignoreVolumeChange && binding.bassViewHigh != null) {
                binding.bassViewHigh.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            ignoreVolumeChange = true;
        }
    }

    /**
     * Gets the AudioManager and registers VolumeObserver. It configures the volume, bass and
     * virtualizer knob views, then creates the local Equalizer and sets the five seek-bar ranges
     * and positions from the selected preset. Finally it sets the enabled state of the band area.
     */
    public void showConnectionLostDialog() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Create Observer
        volumeObserver = new VolumeObserver(new Handler());
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        observerRegistered = true;
        // The volume view runs from 0 to the stream's maximum and starts at the current stream
        // volume.
        binding.bassViewHigh.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        binding.bassViewHigh.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        binding.bassViewHigh.setOnPercentChangeListener(new EqualizerBassView.OnPercentChangeListener() {
            @Override
            public void onPercentChanged(int percent) {
                // Uses the view's value rather than the percent argument. It sets
                // PlaybackController's volume, then the stream volume with flags 0, so no system
                // volume UI is shown. ignoreVolumeChange is cleared first so the resulting
                // observer callback leaves the view alone.
                int progress = binding.bassViewHigh.getValue();
                String o = " = " + progress;
                ignoreVolumeChange = false;
                try {
                    PlaybackController.setVolume(progress);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        // The bass knob runs from 0 to 19. A value of 0 sends nothing, so the service and the
        // saved preference keep the last non-zero strength. For example, dragging from 5 to 0
        // leaves 5 stored.
        binding.bassViewLow.setMaxValue(19);
        binding.bassViewLow.setOnPercentChangeListener(new EqualizerBassView.OnPercentChangeListener() {
            @Override
            public void onPercentChanged(int percent) {
                int progress = binding.bassViewLow.getValue();
                String o = " = " + progress;
                if (progress != 0) {
                    try {
                        PlaybackController.setBassBoostEnabled(false);
                        PlaybackController.setBassBoostStrength(progress);
                        PlaybackController.setBassBoostEnabled(true);
                        AppPreferences.getInstance(activity).setBassProgress(progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The virtualizer knob follows the same 0-to-19 rule as the bass knob: a value of 0 is not
        // sent or saved.
        binding.bassViewMid.setMaxValue(19);
        binding.bassViewMid.setOnPercentChangeListener(new EqualizerBassView.OnPercentChangeListener() {
            @Override
            public void onPercentChanged(int percent) {
                int progress = binding.bassViewMid.getValue();
                String o = " = " + progress;
                if (progress != 0) {
                    try {
                        PlaybackController.setVirtualizerEnabled(false);
                        PlaybackController.setVirtualizerStrength(progress);
                        PlaybackController.setVirtualizerEnabled(true);
                        AppPreferences.getInstance(activity).setVProgress(progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The new MediaPlayer only provides an audio session for the local equalizer. If its id is
        // not above zero, session 1 is used instead.
        mediaPlayer = new MediaPlayer();
        int id = 1;
        if (mediaPlayer.getAudioSessionId() > 0)
            id = mediaPlayer.getAudioSessionId();

        equalizer = new Equalizer(5, id);

        // The seek bars span the width of this range. For example, -1500..1500 gives 0..3000, and
        // a midpoint of 1500 means 0 mB.
        minBandLevel = equalizer.getBandLevelRange()[0];
        maxBandLevel = equalizer.getBandLevelRange()[1];

        // These saved knob values are used only when the selected entry is a built-in preset.
        int bassProgress = AppPreferences.getInstance(activity).getBassProgress();
        int virtualProgress = AppPreferences.getInstance(activity).getVProgress();

        binding.seekBarBand1.setRange(0, maxBandLevel - minBandLevel);
        binding.seekBarBand2.setRange(0, maxBandLevel - minBandLevel);
        binding.seekBarBand3.setRange(0, maxBandLevel - minBandLevel);
        binding.seekBarBand4.setRange(0, maxBandLevel - minBandLevel);
        binding.seekBarBand5.setRange(0, maxBandLevel - minBandLevel);
        binding.statusText.setText(AppUtils.getLocalizedGenreName(activity, presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getName()));
        // A custom-band preset supplies the knob values and band levels itself. A built-in preset
        // takes its knob values from preferences and its bands from usePreset.
        if (presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getPreset() < 0) {
            binding.bassViewMid.setValue(presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getVertualizer());
            binding.bassViewLow.setValue(presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getBass());
            EqualizerPreset preset = presets.get(AppPreferences.getInstance(activity).getEqualizerIndex());
            equalizer.setBandLevel((short) 0, (short) (preset.getBand1() + minBandLevel));
            equalizer.setBandLevel((short) 1, (short) (preset.getBand2() + minBandLevel));
            equalizer.setBandLevel((short) 2, (short) (preset.getBand3() + minBandLevel));
            equalizer.setBandLevel((short) 3, (short) (preset.getBand4() + minBandLevel));
            equalizer.setBandLevel((short) 4, (short) (preset.getBand5() + minBandLevel));
        } else {
            binding.bassViewMid.setValue(virtualProgress);
            binding.bassViewLow.setValue(bassProgress);
            equalizer.usePreset(presets.get(AppPreferences.getInstance(activity).getEqualizerIndex()).getPreset());
        }
        // Each seek bar is set from the equalizer's readback minus minBandLevel, so it shows the
        // level a built-in preset actually chose.
        binding.seekBarBand1.setProgressAnimated(equalizer.getBandLevel((short) 0) - minBandLevel, true);
        binding.seekBarBand2.setProgressAnimated(equalizer.getBandLevel((short) 1) - minBandLevel, true);
        binding.seekBarBand3.setProgressAnimated(equalizer.getBandLevel((short) 2) - minBandLevel, true);
        binding.seekBarBand4.setProgressAnimated(equalizer.getBandLevel((short) 3) - minBandLevel, true);
        binding.seekBarBand5.setProgressAnimated(equalizer.getBandLevel((short) 4) - minBandLevel, true);
        String preferenceEqualizer = AppPreferences.getInstance(activity).getEqualizerType();
        // The bands are enabled at full alpha only when the equalizer is on and the type is
        // "Player". In any other case they are dimmed to 0.3 and locked.
        if (AppPreferences.getInstance(activity).isEqualizerOn() && preferenceEqualizer.equals("Player")) {
            binding.bandsContainer.setAlpha(1.0f);
            setViewTreeEnabled(binding.bandsContainer, true);
        } else {
            binding.bandsContainer.setAlpha(0.3f);
            setViewTreeEnabled(binding.bandsContainer, false);
        }
        if (AppPreferences.getInstance(activity).getEqualizerType().equals("Player")) {
            setViewTreeEnabled(binding.bandsContainer, AppPreferences.getInstance(activity).isEqualizerOn());
        }
    }
}
