/*
 * Runs the ringtone cutting screen. LoadTask opens the file through PcmAudio off the main thread
 * and then selects the whole length; until it finishes, audio is null and most handlers return
 * early. Every edit (marker drags, waveform scrolls, typed times, the step and zoom buttons)
 * changes startMs, endMs or offset and then calls updateDisplay, which redraws the waveform and
 * moves the four marker views from those three values. Preview uses a MediaPlayer polled every 50
 * ms by playbackTick. Saving writes the range with PcmAudio.writeRange and registers the file in
 * the media store before the ringtone dialog is shown.
 */
package com.welvelix.musicplayer.ringdroid;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.RingdroidEditBinding;
import com.welvelix.musicplayer.dialogs.RingtoneDialogFragment;
import com.welvelix.musicplayer.models.Song;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The ringtone cutter. Started with the song's file path as data, extra "song" (Song) and extra
 * "from_screen" ("add" for a song, "edit" for a saved ringtone). Shows the waveform with a start
 * and an end marker (moved by touch, by the time fields and by their -/+ buttons), previews the
 * selection, and saves it as a new WAV ringtone in StoragePaths.ringtoneDir and the media store.
 * After saving the result is RESULT_OK and RingtoneDialogFragment offers what to do with it.
 */
public class RingdroidEditActivity extends ShareOverlayActivity implements View.OnClickListener,
        MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Step size of the -/+ time buttons.
     */
    private static final long STEP_MS = 1000;
    /**
     * How far rewind and forward skip while the preview plays.
     */
    private static final long SKIP_MS = 5000;

    private RingdroidEditBinding binding;
    // The binding's field names do not match the views they hold (layout ids in brackets
    // below); these fields name the views by what they do.
    private MarkerView startMarker, startMarkerCenter, endMarker, endMarkerCenter;
    private EditText startText, endText;
    private TextView durationText, saveButton;
    private ImageView backButton, playButton, rewindButton, forwardButton, zoomInButton, zoomOutButton;
    private ImageView startDecrease, startIncrease, endDecrease, endIncrease;

    private Song song;
    private File sourceFile;
    private PcmAudio audio;
    private MediaPlayer player;
    private final Handler handler = new Handler();
    /**
     * Media store URI of the last saved ringtone, handed to RingtoneDialogFragment.
     */
    private Uri savedUri;

    // The selection in ms; offset is the first waveform pixel on screen.
    private long startMs, endMs;
    private int offset;
    /**
     * Gesture state shared by marker and waveform touches: where the touch began, the marker time
     * or scroll offset at that moment, and whether the finger moved past the tap threshold.
     */
    private float touchStartX;
    private long touchStartMs;
    private int touchStartOffset;
    private boolean touchMoved;
    /**
     * Set while updateDisplay writes the time fields, so TimeWatcher ignores these changes made by
     * code and does not apply them again.
     */
    private boolean updatingTimes;
    /** The time field whose typing is being applied; updateDisplay leaves its text as typed. */
    private EditText typedField;

    /**
     * Polls the player every 50 ms to move the playback line and to stop at the end marker,
     * because the player is never given an end point.
     */
    private final Runnable playbackTick = new Runnable() {
        @Override
        public void run() {
            // Polling ends once the player has been released or is no longer playing.
            if (player == null || !player.isPlaying()) {
                return;
            }
            long now = player.getCurrentPosition();
            // Reaching endMs stops and releases the player.
            if (now >= endMs) {
                stopPreview();
                return;
            }
            binding.waveform.setPlayback(binding.waveform.millisecsToPixels(now));
            handler.postDelayed(this, 50);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything below that uses activity as its context.
        activity = this;
        // Lays the content out under the status bar, which is made transparent next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_ringdroid_edit_new, null, false);
        setContentView(binding.getRoot());
        // The hardware volume keys then control the music stream, which the preview plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        startMarker = binding.markerEndTouch; // [startmarker]
        startMarkerCenter = binding.markerStartTouch; // [startmarkerCenter]
        endMarker = binding.markerEnd; // [endmarker]
        endMarkerCenter = binding.markerStart; // [endmarkerCenter]
        startText = binding.editTime; // [starttext]
        endText = binding.editName; // [endtext]
        durationText = binding.tvEndTime; // [tvDuration]
        saveButton = binding.tvDuration; // [tvSave]
        playButton = binding.ivCut; // [play_play]
        backButton = binding.ivZoomOut; // [ivBack]
        rewindButton = binding.ivSave; // [rew]
        forwardButton = binding.ivZoomIn; // [ffwd]
        zoomInButton = binding.ivStart; // [ivZoomIn]
        zoomOutButton = binding.ivEnd; // [ivZoomOut]
        startDecrease = binding.ivFastForward; // [ivStartTimeDecrease]
        startIncrease = binding.ivPause; // [ivStartTimeIncrease]
        endDecrease = binding.ivPlay; // [ivEndTimeDecrease]
        endIncrease = binding.ivRewind; // [ivEndTimeIncrease]

        // song may be absent; then the file name serves as the title and the artist is left blank.
        song = (Song) getIntent().getSerializableExtra("song");
        // The source is taken from the intent data's path, so the data URI must carry a file path.
        sourceFile = new File(getIntent().getData().getPath());
        binding.tvInfo.setText(song != null ? song.title : sourceFile.getName()); // [tvSongName]
        binding.tvStartTime.setText(song != null ? song.artistName : ""); // [tvArtist]

        AppUtils.applyThemeBackground(activity, binding.getRoot());
        AppUtils.mirrorForRtl(activity, backButton);
        backButton.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        // One click handler serves every button; onClick tells them apart by identity.
        for (View v : new View[]{backButton, saveButton, playButton, rewindButton, forwardButton,
                zoomInButton, zoomOutButton, startDecrease, startIncrease, endDecrease, endIncrease}) {
            v.setOnClickListener(this);
        }
        // Both views of each marker report to the same listener, and the handlers treat each pair
        // as one marker.
        for (MarkerView marker : new MarkerView[]{startMarker, startMarkerCenter, endMarker, endMarkerCenter}) {
            marker.setListener(this);
        }
        binding.waveform.setListener(this);
        // Marker positions depend on the waveform's place on screen, known only after layout.
        binding.waveform.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateDisplay());
        startText.addTextChangedListener(new TimeWatcher(startText));
        endText.addTextChangedListener(new TimeWatcher(endText));
        // Loading starts at once; until it finishes, audio is null.
        new LoadTask().execute();
    }

    /** Reads or decodes the audio off the main thread, then shows the whole file selected. */
    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<Void, Void, PcmAudio> {
        @Override
        protected PcmAudio doInBackground(Void... voids) {
            try {
                return PcmAudio.open(sourceFile, getCacheDir());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PcmAudio result) {
            // The screen may have been closed while loading.
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                Toast.makeText(activity, getString(R.string.editor_load_failed), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            audio = result;
            // Before the first layout the waveform's width is 0, so the screen width is used
            // instead when the audio is handed to the waveform.
            int width = binding.waveform.getWidth() > 0 ? binding.waveform.getWidth() : getResources().getDisplayMetrics().widthPixels;
            binding.waveform.setAudio(audio, width);
            // The initial selection is the whole duration, scrolled to the beginning.
            startMs = 0;
            endMs = audio.durationMs();
            offset = 0;
            updateDisplay();
        }
    }

    /** Moves the markers to their positions and refreshes the waveform and the time fields. */
    private void updateDisplay() {
        if (audio == null) {
            return;
        }
        // Times become waveform pixels at the current zoom; the markers are then placed relative
        // to the scroll offset.
        int startPos = binding.waveform.millisecsToPixels(startMs);
        int endPos = binding.waveform.millisecsToPixels(endMs);
        binding.waveform.setParameters(startPos, endPos, offset);
        placeMarker(startMarker, startPos);
        placeMarker(startMarkerCenter, startPos);
        placeMarker(endMarker, endPos);
        placeMarker(endMarkerCenter, endPos);
        // setText triggers TimeWatcher; the flag stops it from applying the formatted value again.
        updatingTimes = true;
        // The field being typed in keeps its text, so formatting does not rewrite it under the
        // cursor; for example, "1." would otherwise become "1.00".
        if (startText != typedField) {
            startText.setText(formatSeconds(startMs));
        }
        if (endText != typedField) {
            endText.setText(formatSeconds(endMs));
        }
        updatingTimes = false;
        durationText.setText(formatSeconds(endMs - startMs));
    }

    private void placeMarker(MarkerView marker, int pos) {
        // x is the position within the visible waveform; outside 0..width the marker is hidden.
        int x = pos - offset;
        marker.setVisibility(x >= 0 && x <= binding.waveform.getWidth() ? View.VISIBLE : View.INVISIBLE);
        // Centres the marker on x: the waveform's left edge plus x, minus the marker's layout left
        // and half its width. Waveform left 20, x 100, marker left 0 and width 40 give 100.
        marker.setTranslationX(binding.waveform.getLeft() + x - marker.getLeft() - marker.getWidth() / 2f);
    }

    private static String formatSeconds(long ms) {
        // Seconds with two decimals and a dot separator, the form TimeWatcher parses back: 1500 ms
        // gives "1.50".
        return String.format(Locale.US, "%.2f", ms / 1000.0);
    }

    private void setStart(long ms) {
        // Holds the start within 0..endMs so it cannot pass the end marker: with endMs 3000, a
        // request of 5000 gives 3000.
        startMs = Math.max(0, Math.min(ms, endMs));
    }

    private void setEnd(long ms) {
        // Holds the end within startMs..duration; this needs audio to be loaded.
        endMs = Math.max(startMs, Math.min(ms, audio.durationMs()));
    }

    /** Keeps the time ms on screen by scrolling when needed. */
    private void scrollTo(long ms) {
        int pos = binding.waveform.millisecsToPixels(ms);
        int width = binding.waveform.getWidth();
        // Scrolls only when the point is off screen, then centres it, clamped so the view neither
        // starts before 0 nor ends past the waveform. Pos 900 and width 400 give offset 700 unless
        // maxPos is below 1100.
        if (pos < offset || pos > offset + width) {
            offset = Math.max(0, Math.min(pos - width / 2, binding.waveform.maxPos() - width));
        }
    }

    @Override
    public void markerTouchStart(MarkerView marker, float rawX) {
        touchStartX = rawX;
        // Records the marker's time at touch-down; each move is applied as an offset from it.
        touchStartMs = marker == startMarker || marker == startMarkerCenter ? startMs : endMs;
    }

    @Override
    public void markerTouchMove(MarkerView marker, float rawX) {
        if (audio == null) {
            return;
        }
        // The screen distance since touch-down is converted to ms at the current zoom and added to
        // the starting time, so the result does not drift as the marker view moves.
        long ms = touchStartMs + binding.waveform.pixelsToMillisecs((int) (rawX - touchStartX));
        if (marker == startMarker || marker == startMarkerCenter) {
            setStart(ms);
        } else {
            setEnd(ms);
        }
        updateDisplay();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        // After a drag, the marker's time is scrolled into view if it ended off screen.
        scrollTo(marker == startMarker || marker == startMarkerCenter ? startMs : endMs);
        updateDisplay();
    }

    @Override
    public void waveformTouchStart(float x) {
        touchStartX = x;
        touchStartOffset = offset;
        touchMoved = false;
    }

    @Override
    public void waveformTouchMove(float x) {
        // Moving more than 10 pixels turns the gesture into a scroll rather than a tap.
        if (Math.abs(x - touchStartX) > 10) {
            touchMoved = true;
        }
        int max = Math.max(0, binding.waveform.maxPos() - binding.waveform.getWidth());
        // Dragging right scrolls back: the offset is the start offset minus the finger's movement,
        // clamped to 0..maxPos − width.
        offset = Math.max(0, Math.min(max, touchStartOffset + (int) (touchStartX - x)));
        updateDisplay();
    }

    /** A tap (no drag) plays the selection from the tapped point. */
    @Override
    public void waveformTouchEnd() {
        if (!touchMoved && audio != null) {
            // The tap's x is relative to the visible waveform, so adding offset gives the waveform
            // pixel.
            long ms = binding.waveform.pixelsToMillisecs(offset + (int) touchStartX);
            // A tap outside the selection plays from the start marker.
            startPreview(ms >= startMs && ms < endMs ? ms : startMs);
        }
    }

    @Override
    public void onClick(View view) {
        // Back works before loading finishes; the other buttons need audio.
        if (view == backButton) {
            onBackPressed();
        } else if (audio == null) {
            return;
        } else if (view == saveButton) {
            showSaveDialog();
        } else if (view == playButton) {
            if (isPlaying()) {
                stopPreview();
            } else {
                startPreview(startMs);
            }
        } else if (view == rewindButton || view == forwardButton) {
            // While playing these skip within the preview, otherwise they show the marker.
            if (isPlaying()) {
                seekPreview(view == rewindButton ? -SKIP_MS : SKIP_MS);
            } else {
                scrollTo(view == rewindButton ? startMs : endMs);
                updateDisplay();
            }
        } else if (view == zoomInButton || view == zoomOutButton) {
            zoom(view == zoomInButton ? 1 : -1);
        } else if (view == startDecrease || view == startIncrease) {
            // setStart and setEnd clamp each step, so pressing + on the start when it already sits
            // at the end marker leaves it unchanged.
            setStart(startMs + (view == startIncrease ? STEP_MS : -STEP_MS));
            scrollTo(startMs);
            updateDisplay();
        } else if (view == endDecrease || view == endIncrease) {
            setEnd(endMs + (view == endIncrease ? STEP_MS : -STEP_MS));
            scrollTo(endMs);
            updateDisplay();
        }
    }

    /** Zooms about the middle of the selection, keeping the markers at the same times. */
    private void zoom(int step) {
        // When the waveform's zoom returns false, the view is left as it is.
        if (!binding.waveform.zoom(step)) {
            return;
        }
        // offset is reset to 0 so that scrollTo, which moves only for off-screen points, recentres
        // on the selection's middle at the new scale when that middle falls outside the first
        // screen.
        offset = 0;
        scrollTo((startMs + endMs) / 2);
        updateDisplay();
    }

    /** Applies a typed time (seconds) to its marker while the field is being edited. */
    private class TimeWatcher implements TextWatcher {
        private final EditText field;

        TimeWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the user's edits in a focused field are applied; changes made by code, and any
            // made before loading, are ignored.
            if (updatingTimes || audio == null || !field.hasFocus()) {
                return;
            }
            try {
                // Seconds to milliseconds, truncated: "2.5" gives 2500.
                long ms = (long) (Double.parseDouble(s.toString()) * 1000);
                if (field == startText) {
                    setStart(ms);
                } else {
                    setEnd(ms);
                }
                // typedField is set only around this call, so the other field and the duration
                // refresh while this field keeps its text, even when setStart or setEnd clamped
                // the value.
                typedField = field;
                updateDisplay();
                typedField = null;
            } catch (NumberFormatException ignored) {
                // Incomplete input such as "" or "." changes nothing.
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the source file from fromMs; playbackTick stops it at the end marker. */
    private void startPreview(long fromMs) {
        // Any earlier player is released first.
        stopPreview();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(sourceFile.getPath());
            // prepare is synchronous, so seeking and starting can follow immediately.
            player.prepare();
            player.seekTo((int) fromMs);
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPreview();
            Toast.makeText(activity, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows the pause icon and starts playbackTick's polling.
        playButton.setImageResource(R.drawable.ic_play_pause_white);
        handler.post(playbackTick);
    }

    private void seekPreview(long deltaMs) {
        long to = player.getCurrentPosition() + deltaMs;
        // Rewinding stops at the start marker; skipping forward past the end is caught by
        // playbackTick's next check.
        player.seekTo((int) Math.max(startMs, to));
    }

    private void stopPreview() {
        // Removing the tick first keeps it from touching a released player.
        handler.removeCallbacks(playbackTick);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started: nothing to stop.
            }
            player.release();
            player = null;
        }
        playButton.setImageResource(R.drawable.ic_play_play_white);
        binding.waveform.setPlayback(-1);
    }

    /** Asks for the ringtone's name, then saves the selection. */
    private void showSaveDialog() {
        stopPreview();
        final EditText name = new EditText(this);
        name.setSingleLine();
        name.setHint(R.string.editor_name_hint);
        // The default name is built from the song title, or from the file name without its last
        // extension ("tune.mp3" gives "tune").
        name.setText(getString(R.string.editor_default_name, song != null ? song.title : sourceFile.getName().replaceFirst("\\.[^.]*$", "")));
        new AlertDialog.Builder(this)
                .setTitle(R.string.editor_save_title)
                .setView(name)
                .setPositiveButton(R.string.OK, (dialog, which) -> saveRingtone(name.getText().toString().trim()))
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void saveRingtone(String title) {
        if (title.isEmpty()) {
            Toast.makeText(activity, getString(R.string.editor_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(StoragePaths.ringtoneDir);
        // Characters other than word characters, space, dot and hyphen become underscores: "a/b:c"
        // gives "a_b_c".
        String fileName = title.replaceAll("[^\\w .-]", "_");
        File out = new File(dir, fileName + ".wav");
        try {
            dir.mkdirs();
            // Existing names get a numeric suffix: tune.wav, then tune_1.wav, then tune_2.wav.
            for (int i = 1; out.exists(); i++) {
                out = new File(dir, fileName + "_" + i + ".wav");
            }
            audio.writeRange(out, startMs, endMs);
            ContentValues values = new ContentValues();
            // The media store row points at the file path and is flagged as a ringtone, not as
            // music.
            values.put(MediaStore.MediaColumns.DATA, out.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, out.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            values.put(MediaStore.MediaColumns.SIZE, out.length());
            values.put(MediaStore.Audio.Media.ARTIST, song != null ? song.artistName : "");
            values.put(MediaStore.Audio.Media.DURATION, endMs - startMs);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            savedUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI is treated as a failure and handled together with the other errors.
            if (savedUri == null) {
                throw new IOException("Media store refused " + out);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On any failure the written file is deleted, so no file is left without a media store
            // row.
            out.delete();
            Toast.makeText(activity, getString(R.string.editor_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, getString(R.string.editor_saved), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        RingtoneDialogFragment.newInstance(savedUri).show(getSupportFragmentManager(), "RingtoneDialog");
    }

    /**
     * The write-settings screen (request 198) is started on this activity by
     * AppUtils2.setAsRingtone from the dialog, so its result is handed to the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("RingtoneDialog");
        // The result is passed on only while the dialog is still attached under its tag.
        if (requestCode == 198 && dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops whenever the screen leaves the foreground.
        stopPreview();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses a fade animation for the closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
