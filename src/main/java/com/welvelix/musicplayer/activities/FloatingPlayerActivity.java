/*
 * Plays one audio item given as the intent's data URI in a small player screen, with a play/pause
 * button, a seek bar, elapsed and total time, and album art shown both plain and blurred. onCreate
 * checks the storage permission, and then openIntentData picks one of two paths. playSong prepares
 * the player from a resolved file path when the media store knows the song; playFromUri prepares
 * it from an opened file descriptor and reads tags with MediaMetadataRetriever. Both paths create
 * the MediaPlayer, request audio focus, start it and fill the views, while the isPlaying flag
 * tracks what the button shows and progressUpdater, posted on the seek bar, refreshes the position
 * every 250 ms. Errors, a back press, or any pause of the activity outside the permission prompt
 * end in stopAndFinish.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.wasabeef.blurry.Blurry;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.PlayerBinding3;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Song;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;

public class FloatingPlayerActivity extends AppCompatActivity

    implements View.OnClickListener {

    private Activity activity;
    private PlayerBinding3 binding;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Song currentSong;
    /**
     * Counter for the progress loop: it starts at 0, each run drops it to -1, then restores it to
     * 0 and reposts, so the loop keeps going until its callbacks are removed.
     */
    private int retryCount=0;
    /**
     * Play state as shown on the button; togglePlayback flips it, and updatePlayState reconciles
     * it with mediaPlayer.isPlaying().
     */
    private boolean isPlaying = false;
    /**
     * True while the storage permission prompt is up, so that onPause does not close the player
     * because of the prompt.
     */
    private boolean permissionPending = false;
    /**
     * On permanent or transient focus loss playback pauses, and updatePlayState then sees the
     * stopped player, switches to the play icon, clears isPlaying and removes the progress updater
     * again. Other focus changes, including a gain, are ignored, so playback does not resume by
     * itself.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
        new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {

                switch (focusChange) {

                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        mediaPlayer.pause();
                        if (progressUpdater != null ) {
                            binding.sbProgress.removeCallbacks(progressUpdater);
                        }
                        binding.sbProgress.postDelayed(progressUpdater, 10);

                        updatePlayState();
                        break;
                }
            }

    };

    /**
     * Does nothing when there is no intent data. URIs accepted by MediaFileUtils.isGoogleUri, and
     * intents carrying the "force" extra, go straight to the descriptor path; others get a file
     * path resolved first. Any throwable, including the IllegalStateException from
     * prepareFromPath, shows the error dialog.
     */
    private void openIntentData() {

        if (getIntent() == null || getIntent().getData() == null) return;

        try {

            Uri uri = getIntent().getData();

            boolean force_play_uri =  getIntent().hasExtra("force");

            if (MediaFileUtils.isGoogleUri(uri) || force_play_uri) {
                playFromUri(uri);
                return;
            }

            playSong(MediaFileUtils.getPath(activity, uri), uri);

        } catch (Throwable ex) {
            ex.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Called only after the player has been created and started, so a tap or a seek never reaches
     * a null mediaPlayer.
     */
    private void setupControls() {

        binding.ivPlayPause.setOnClickListener(this);
        setupSeekBar();
    }

    /**
     * Each playback path builds a new player here; the partial wake lock keeps the CPU running
     * during playback with the screen off.
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Driven by the isPlaying flag rather than by the player's state. Starting requests audio
     * focus each time. The pause icon shows while playing and the play icon while paused. Removing
     * callbacks before posting keeps only one progress loop queued.
     */
    private void togglePlayback() {

        if (!isPlaying) {

            isPlaying = true;

            //Avvertire il sistema che si vuole usare l'audio. 
            //AUDIOFOCUS_GAIN significa che si vuole l'uso esclusivo del focus per una durata potenzialmente illimitata. 
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            binding.ivPlayPause.setImageResource(R.drawable.ic_play_pause_white);
            mediaPlayer.start();
            if (progressUpdater != null) {
                binding.sbProgress.removeCallbacks(progressUpdater);
            }

            binding.sbProgress.postDelayed(progressUpdater, 10);

        } else {

            isPlaying = false;

            binding.ivPlayPause.setImageResource(R.drawable.ic_play_play_white);
            mediaPlayer.pause();
            if (progressUpdater != null) {
                binding.sbProgress.removeCallbacks(progressUpdater);
            }
        }
    }

    /**
     * Only user drags seek. Progress set by progressUpdater arrives with fromUser false and is
     * ignored, so refreshes do not trigger seeks. Units are milliseconds, because the bar's max is
     * the player duration.
     */
    private void setupSeekBar() {

        if (binding.sbProgress == null) {
            return;
        }

        binding.sbProgress.setOnSeekBarChangeListener(

                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        if (fromUser) {
                            seekTo(progress);
                        }
                    }
                }

        );
    }

    /**
     * Reuses the sleep-timer instruction layout as a message box. It cannot be cancelled, so the
     * only way out is tapping its root view, which dismisses it and closes the activity. The title
     * feature must be requested before setContentView, as the platform requires.
     */
    private void showErrorDialog() {

        final Dialog d = new Dialog(activity);
        Objects.requireNonNull(d.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.TRANSPARENT
                )
        );

        d.setCancelable(false);

        SleepTimerInstructionBinding binding =
                SleepTimerInstructionBinding.inflate(
                        getLayoutInflater(),
                        null,
                        false
                );

        d.setContentView(binding.getRoot());

        binding.llRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                d.dismiss();
                stopAndFinish();
            }
        });

        binding.tvSubtitle.setText(getString(R.string.Error));
        binding.tvTitle.setText(getString(R.string.can_not_Play_Selected_File));

        d.show();
    }

    /**
     * Opens the URI read-only and uses the same descriptor for both the tag reader and the player.
     * Embedded art, if any, is decoded into ivPrevious and blurred into ivNext; an exception there
     * shows the error dialog and releases both sources. The title goes to tvAlbum, the artist to
     * tvSongName and the tagged duration to tvSongArtist.
     */
    private void playFromUri(Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
            retriever.setDataSource(descriptor);

            try {
                binding.ivNext.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_play_back));
                byte[] art;

                art = retriever.getEmbeddedPicture();

                if (art != null && art.length > 0) {

                    Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);

                    binding.ivPrevious.setImageBitmap(bitmap);

                    setAlbumArt(bitmap);
                }

            } catch (Exception e) {
                showErrorDialog();
                releaseSource(fileDescriptor, retriever);
                return;
            }

            try {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                String date = "" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                String mimeType = "" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String trackCount = "" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);

            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            // prepareFromDescriptor swallows data-source errors, so an unprepared player makes
            // start() throw IllegalStateException, which the catch below turns into the error
            // dialog.
            try {
                createMediaPlayer();
                prepareFromDescriptor(descriptor);
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaPlayer.start();
                String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                binding.tvAlbum.setText(title == null ? getString(R.string.unknown) : title);
                binding.tvSongName.setText(artist == null ? getString(R.string.unknown) : artist);
                String timeOfAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration tag is in milliseconds, so /1000 gives seconds, e.g. "215000"
                // becomes 215. A missing tag falls back to the player's duration.
                binding.tvSongArtist.setText(AppUtils2.formatDuration(activity, (timeOfAudio == null ? mediaPlayer.getDuration() : Long.parseLong(timeOfAudio)) / 1000));
                if (binding.ivPlayPause != null) {
                    updatePlayState();
                }
                if (binding.tvTotalTime != null) {
                    if (activity != null) {
                        // The total time comes from the player's own duration, which can differ
                        // from the tagged duration shown in tvSongArtist.
                        binding.tvTotalTime.setText(AppUtils2.formatDuration(activity, mediaPlayer.getDuration() / 1000));

                    }
                }

                if (binding.sbProgress != null) {

                    // Max is in milliseconds, e.g. 215000 for a 3:35 track, matching the
                    // getCurrentPosition values that progressUpdater sets.
                    binding.sbProgress.setMax(mediaPlayer.getDuration());
                }

                setupControls();
                // Descriptor and retriever are released here only on success; the failure paths
                // use releaseSource instead.
                fileDescriptor.close();
                retriever.release();
            } catch (Exception ignore) {
                showErrorDialog();
                releaseSource(fileDescriptor, retriever);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Both listeners are attached after prepare, even if preparing failed. On completion the flag
     * and icon reset, the progress loop stops, and tvTime is set to the full duration. The error
     * listener returns true, marking the error as handled so MediaPlayer does not also call the
     * completion listener.
     */
    private void prepareFromDescriptor(FileDescriptor descriptor) {
        try {

            mediaPlayer.setDataSource(descriptor);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();

        } catch (IOException ignored) {
        } catch (IllegalArgumentException ignored) {
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                if (progressUpdater != null) {
                    binding.sbProgress.removeCallbacks(progressUpdater);
                }

                binding.ivPlayPause.setImageResource(R.drawable.ic_play_play_white);
                binding.tvTime.setText(AppUtils2.formatDuration(activity, mediaPlayer.getDuration() / 1000));
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorDialog();

                return true;
            }
        });
    }


    /**
     * Same steps as prepareFromDescriptor, but the source is a file path, and IO and argument
     * errors are rethrown as IllegalStateException.
     */
    private void prepareFromPath(String path) {
        try {

            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();

        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                if (progressUpdater != null) {
                    binding.sbProgress.removeCallbacks(progressUpdater);
                }

                binding.ivPlayPause.setImageResource(R.drawable.ic_play_play_white);
                binding.tvTime.setText(AppUtils2.formatDuration(activity, mediaPlayer.getDuration() / 1000));
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorDialog();
                return true;
            }
        });
    }

    /**
     * Uses the path route only when MediaQueries finds a song with a positive id for that path; a
     * null path or an unknown file falls back to playFromUri with the original URI. currentSong
     * must be set before updateViews, which reads its ids, title, artist and duration.
     */
    private void playSong(String path , Uri uri) {

        if (path != null) {

            currentSong = MediaQueries.getSongByPath(path , activity);

            if (currentSong != null && currentSong.id > 0) {

                createMediaPlayer();
                prepareFromPath(path);
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaPlayer.start();

                updateViews();
                setupControls();

                return;
            }
        }

        playFromUri(uri);
    }

    /**
     * Focus is abandoned first, so no focus callback arrives after finishing. The player is paused
     * and stopped only when it is playing; an IllegalStateException is printed, and the finally
     * block closes the activity with a fade in every case. Releasing the player is left to
     * onDestroy.
     */
    private void stopAndFinish() {

        try {

            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
                mediaPlayer.stop();
            }

        } catch (IllegalStateException exception) {
            exception.printStackTrace();

        } finally {

            finish();
            overridePendingTransition(android.R.anim.fade_in , android.R.anim.fade_out);
        }
    }

    /**
     * Builds a blurred copy of the art as the backdrop in ivNext, with radius and sampling of 8
     * each, asynchronously so the blur runs off the main thread.
     */
    public void setAlbumArt(Bitmap bitmap) {

        Blurry.Composer blurBuilder = Blurry.with(this);
        blurBuilder.radius(8);
        blurBuilder.sampling(8);
        blurBuilder.async();
        blurBuilder.from(bitmap).into(binding.ivNext);
    }

    /**
     * progress is a position in milliseconds; the same value is returned, widened to long.
     */
    long seekTo(int progress) {

        mediaPlayer.seekTo((int) progress);
        return progress;
    }

    /**
     * Each close is guarded on its own, so a failure closing the descriptor still lets the
     * retriever be released.
     */
    private void releaseSource(ParcelFileDescriptor fileDescriptor, MediaMetadataRetriever retriever) {
        try {
            fileDescriptor.close();
        } catch (IOException ignored) {
        }
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Back always stops playback and closes the player rather than leaving audio running.
     */
    @Override
    public void onBackPressed() {

        stopAndFinish();
    }

    /**
     * Only the view with id play_play toggles playback.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.play_play) {
            //Avvia Pausa
            togglePlayback();
        }
    }

    /**
     * Orientation is left unspecified on API 26 only and locked to portrait on all other versions.
     * The storage permission gates all playback: when granted, the intent is handled at once.
     * Otherwise permissionPending is set before the request, so the pause caused by the prompt
     * does not close the activity, and request code 101 ties the answer to
     * onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;

        binding = DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.activity_floating_player,
                null,
                false
        );

        setContentView(binding.getRoot());

        // Hardware volume keys adjust music volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager =
                (AudioManager) getSystemService(
                        Context.AUDIO_SERVICE
                );

        AppUtils.applyThemeBackground(activity, binding.flAlbum);

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
           ) == PackageManager.PERMISSION_GRANTED) {

            openIntentData();

        } else {

            permissionPending = true;
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    101);
        }
    }

    /**
     * Releases the player when the activity is destroyed; an IllegalStateException from release is
     * only printed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Any pause other than the one caused by the permission dialog, including losing the
        // foreground, stops playback and closes the player instead of leaving it running in the
        // background.
        if (!permissionPending) {
            stopAndFinish();
        }
    }

    /**
     * Handles only request 101. The flag is cleared first, so later pauses close the player again;
     * an empty or denied result closes the activity through onBackPressed.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        );

        if (requestCode == 101) {

            permissionPending = false;
            if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openIntentData();

            } else {

                onBackPressed();
            }
        }
    }

    /**
     * Brings isPlaying, the icon and the progress loop in line with what the player reports,
     * acting only when they differ, so a second call in a row changes nothing.
     */
    public void updatePlayState() {

        if (mediaPlayer.isPlaying()) {

            if (!isPlaying) {

                isPlaying = true;
                binding.ivPlayPause.setImageResource(R.drawable.ic_play_pause_white);

                if (progressUpdater != null) {
                    binding.sbProgress.removeCallbacks(progressUpdater);
                }
                binding.sbProgress.postDelayed(progressUpdater, 10);

            }

        } else {

            if (isPlaying) {

                isPlaying = false;
                binding.ivPlayPause.setImageResource(R.drawable.ic_play_play_white);

                if (progressUpdater != null)
                    binding.sbProgress.removeCallbacks(progressUpdater);
            }
        }
    }

    /**
     * Reads the position in milliseconds, moves the seek bar and writes elapsed seconds into
     * tvTime, e.g. 61500 ms becomes 61. It then reposts itself after 250 ms (see retryCount). An
     * IllegalStateException from the player is printed and ends the loop, since no repost happens.
     */
    public Runnable progressUpdater=new Runnable() {
        @Override
        public void run() {
            try {

                long position = mediaPlayer.getCurrentPosition();

                if (binding != null) {

                    if (binding.sbProgress != null) {

                        binding.sbProgress.setProgress((int) position);
                        if (binding.tvTime != null) {

                            binding.tvTime.setText(AppUtils2.formatDuration(activity, position / 1000));
                        }
                    }

                    retryCount--;
                    if (retryCount < 0) {
                        retryCount++;
                        binding.sbProgress.postDelayed(progressUpdater, 250);
                    }

                }


            } catch (IllegalStateException ignored) {
                ignored.printStackTrace();
            }
        }
    };

    /**
     * Never changed in this class, so 0 % length picks the first default cover.
     */
    private int coverIndex = 0;

    /**
     * Fills the views for currentSong on the path route. The sharp cover is loaded into ivPrevious
     * from a URI built from the album and song ids, cached on disk but not in memory. Both the
     * loaded bitmap and, on failure, the default cover feed setAlbumArt for the blurred backdrop.
     * Duration text comes from the song row (215000 / 1000 = 215 seconds), while total time and
     * the seek bar max come from the player.
     */
    public void updateViews() {

        binding.ivNext.startAnimation(
                AnimationUtils.loadAnimation(
                        activity,
                        R.anim.fade_in_play_back
                )
        );

        String thumbnailUri = AppUtils2.getSongFileUri(
                activity,
                currentSong.albumId,
                currentSong.id
        );

        ImageLoader
           .getInstance()
           .displayImage(
                thumbnailUri,
                binding.ivPrevious,
                new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(
                        StoragePaths.defaultAlbumArtRes[
                            coverIndex % StoragePaths.defaultAlbumArtRes.length
                        ]
                    )
                    .build(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        setAlbumArt(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        Bitmap bitmap = BitmapFactory.decodeResource(
                                getResources(),
                                StoragePaths.defaultAlbumArtRes[
                                    coverIndex % StoragePaths.defaultAlbumArtRes.length
                                ]
                        );

                        setAlbumArt(bitmap);
                    }
                }
        );

        if (currentSong.title != null) {

            binding.tvAlbum.setText(currentSong.title);

            String Title_Text_Size = "Title Text Size: " + String.valueOf(binding.tvAlbum.getTextSize());
        }

        if (binding.tvSongName != null) {

            binding.tvSongName.setText(currentSong.artistName);
        }

        if (binding.ivPlayPause != null) {

            updatePlayState();
        }

        if (binding.tvSongArtist != null) {

            binding.tvSongArtist.setText(
                AppUtils2.formatDuration(
                        activity,
                        currentSong.duration / 1000
                )
            );
        }

        if (binding.tvTotalTime != null) {

            if (activity != null) {

                binding.tvTotalTime.setText(
                        AppUtils2.formatDuration(
                                activity,
                                mediaPlayer.getDuration() / 1000
                        )
                );

            }
        }

        if (binding.sbProgress != null) {

            binding.sbProgress.setMax(mediaPlayer.getDuration());
        }
    }
}
