/*
 * Shows one device's share history in two tabs and plays a chosen file with a single MediaPlayer.
 * onCreate reads the device name and id from the intent, builds the pager and gets the
 * AudioManager, so playFile can only work after it has run. playFile resets the player, prepares
 * it synchronously and starts it under audio focus. The prepared flag keeps isPlaying and the
 * focus listener off the player until a file is loaded. Completion, focus loss and onPause clear
 * or redraw the row selection held in the visible tab's RecentShareAdapter, and onStop and
 * onDestroy stop and release the player.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.TabPagerBinding;
import com.welvelix.musicplayer.sharing.adapter.RecentShareAdapter;
import com.welvelix.musicplayer.sharing.adapter.SharePagerAdapter;
import com.welvelix.musicplayer.sharing.history.ReceiverHistoryFragment;
import com.welvelix.musicplayer.sharing.history.SenderHistoryFragment;

import java.io.IOException;

public class RecentShareActivity extends ShareHostActivity {

    /**
     * Set in onCreate; refreshCurrentAdapter and the listeners read the view pager's current tab
     * through it.
     */
    private TabPagerBinding binding;
    private SharePagerAdapter pagerAdapter;

    /**
     * Null until resetPlayer creates it on the first playFile call; the same instance is then
     * reused for every later file.
     */
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private boolean prepared = false;

    /**
     * Only permanent or transient focus loss pauses a prepared, playing player and redraws the
     * current tab so its row no longer shows as playing; gain and other changes leave playback as
     * it is.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (prepared && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        refreshCurrentAdapter();
                    }
                    break;
            }
        }
    };

    /**
     * Audio focus is given up first, so the listener gets no further callbacks. The player is
     * paused and stopped only when it is playing, and an IllegalStateException from a player in
     * the wrong state is logged.
     */
    private void stopPlayback() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player in the Idle state so setDataSource can be called again: a new wake-locked
     * instance on first use, otherwise stop plus reset. Any throwable from the old player is
     * logged so a new file can still be loaded.
     */
    private void resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(activity2, PowerManager.PARTIAL_WAKE_LOCK);
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must follow resetPlayer. On an IO or argument error it shows a toast and returns with
     * prepared still false, which playFile checks before starting.
     */
    private void preparePlayer(String filePath) {
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
            return;
        }

        // When the track ends, the visible tab's selected row is cleared and redrawn. prepared
        // stays true, so a later togglePlayback call starts the same file again from its
        // beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (pagerAdapter != null) {
                    RecentShareAdapter adapter;
                    Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
                    if (fragment instanceof SenderHistoryFragment) {
                        adapter = ((SenderHistoryFragment) fragment).adapter;
                        if (adapter != null) {
                            adapter.selectedPosition = -1;
                        }
                    } else if (fragment instanceof ReceiverHistoryFragment) {
                        adapter = ((ReceiverHistoryFragment) fragment).adapter;
                        if (adapter != null) {
                            adapter.selectedPosition = -1;
                        }

                    }
                }
                refreshCurrentAdapter();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                Toast.makeText(activity2, getString(R.string.error_in_play_ringtone), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        prepared = true;
    }

    /**
     * prepared is checked first so the player is never queried before a file has been loaded.
     */
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void togglePlayback() {
        if (isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Redraws every row of the visible tab's list if that fragment's adapter exists; any other
     * fragment type is ignored.
     */
    public void refreshCurrentAdapter() {

        if (pagerAdapter != null) {
            RecyclerView.Adapter adapter;
            Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
            if (fragment instanceof SenderHistoryFragment) {
                adapter = ((SenderHistoryFragment) fragment).adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (fragment instanceof ReceiverHistoryFragment) {
                adapter = ((ReceiverHistoryFragment) fragment).adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void playFile(String filePath) {

        // clear the playing row of the other tab
        int position;
        RecentShareAdapter adapter;
        // Page 0 clears page 1's adapter, and any other page clears page 0's. Only the row that
        // was selected is redrawn; for example, selectedPosition 4 becomes -1 and row 4 is
        // rebound.
        if (binding.viewPager.getCurrentItem() == 0) {
            adapter = ((SenderHistoryFragment) pagerAdapter.getItem(1)).adapter;
            if (adapter != null) {
                position = adapter.selectedPosition;
                if (position != -1) {
                    adapter.selectedPosition = -1;
                    adapter.notifyItemChanged(position);
                }
            }

        } else {
            adapter = ((ReceiverHistoryFragment) pagerAdapter.getItem(0)).adapter;
            if (adapter != null) {
                position = adapter.selectedPosition;
                if (position != -1) {
                    adapter.selectedPosition = -1;
                    adapter.notifyItemChanged(position);
                }
            }
        }
        // Cleared before the reset so isPlaying and the focus listener keep off the player while
        // it is reset and loaded.
        prepared = false;
        resetPlayer();

        preparePlayer(filePath);
        if (!prepared) {
            return;
        }
        // Focus is requested on the music stream so the listener above receives later focus
        // losses.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back and search ids reach the fade transition; any other id returns before it.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                Intent intent = new Intent(activity2, SearchShareHistoryActivity.class);
                startActivity(intent);
                break;
            default:
                return;
        }
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must be set here, because resetPlayer, preparePlayer and the toasts use activity2 as
        // their context.
        activity2 = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_recent_share, null, false);
        setContentView(binding.getRoot());
        AppUtils.applyThemeBackground(activity2,binding.container);
        AppUtils.mirrorForRtl(activity2,binding.actionImage);
        binding.actionImage.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        binding.imageView.setImageTintList(AppUtils.getSubTitleColorStateList(activity2));
        binding.titleText.setTextColor(AppUtils.getSubTitleColor(activity2));

        // Both extras go to the pager adapter; a missing extra gives null.
        String deviceName = getIntent().getStringExtra("deviceName");
        String deviceId = getIntent().getStringExtra("deviceId");
        binding.titleText.setText(deviceName);
        pagerAdapter = new SharePagerAdapter(activity2, getSupportFragmentManager(),deviceName, deviceId);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.actionImage.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);

        // The hardware volume keys then adjust the music stream the player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing here also clears the visible tab's selection so no row shows as playing. The early
     * returns only skip the redraw when no adapter exists or the page is another fragment type.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                if (pagerAdapter != null) {
                    RecyclerView.Adapter adapter;
                    Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
                    if (fragment instanceof SenderHistoryFragment) {
                        if (((SenderHistoryFragment) fragment).adapter == null) {
                            return;
                        }
                        ((SenderHistoryFragment) fragment).adapter.selectedPosition = -1;
                        adapter = ((SenderHistoryFragment) fragment).adapter;
                    } else if (fragment instanceof ReceiverHistoryFragment){
                        if (((ReceiverHistoryFragment) fragment).adapter == null) {
                            return;
                        }
                        ((ReceiverHistoryFragment) fragment).adapter.selectedPosition = -1;
                        adapter = ((ReceiverHistoryFragment) fragment).adapter;
                    }else {
                        return;
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * stopPlayback also abandons audio focus, so leaving the screen stops playback rather than
     * only pausing it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }

}
