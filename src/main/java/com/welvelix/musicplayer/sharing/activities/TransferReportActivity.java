/*
 * Shows an animated summary of the last transfer. It binds to ShareCommonServiceNew, and once the
 * binding connects it reads the file count, the byte total and two timestamps, then works out
 * duration and speed from them. After a short delay it plays a done animation and reveals four
 * rows in turn: count, size, duration and speed. Each row's animation listener starts the next
 * row, so they always appear in that order. A broadcast receiver registered for five sharing
 * actions closes the screen as soon as any new transfer event arrives, and onDestroy unbinds the
 * service and unregisters the receiver.
 */
package com.welvelix.musicplayer.sharing.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.databinding.TransferOptionsBinding;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import java.util.Locale;

/**
 * Activity that generates transfer report based on {@link ShareCommonServiceNew} data during transfer.
 */
public class TransferReportActivity extends AppCompatActivity {

    /**
     * Same object as this, kept so the anonymous listeners below can pass the activity as a
     * Context.
     */
    private Activity activity;
    private TransferOptionsBinding binding;

    // Service references
    private ServiceConnection serviceConnection;

    // Transfer data
    private int itemCount = 0;
    /**
     * Filled by applyTransferStats before the reveal chain starts and read later by the show
     * methods; duration holds whole seconds.
     */
    private long totalSize = 0, duration = 0;
    private String speedText;

    /**
     * Set only after registration, so onDestroy unregisters only a receiver that was actually
     * registered.
     */
    private boolean receiverRegistered = false;

    /**
     * The close button and the broadcast receiver also come through here, so every exit uses the
     * fade transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = TransferReportActivity.this;

        // Set data binding
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_transfer_report,
                null, false);
        setContentView(binding.getRoot());

        AppUtils.applyThemeBackground(activity, binding.llOption1);

        // Bind ShareCommonService
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                ShareCommonServiceNew shareService = ((ShareCommonServiceNew.ServiceBinder) service).getService();
                applyTransferStats(shareService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent serviceIntent = new Intent(activity, ShareCommonServiceNew.class);
        // BIND_AUTO_CREATE starts the service if it is not running. Stats are read only in
        // onServiceConnected, so nothing is shown until the binding completes.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        binding.tvOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Broadcast receiver to close the report on transfer events
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvelix.musicplayer.sharing.updateUi");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.start_receive");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.start_send");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.stop_transfer");
        intentFilter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        AppUtils.registerAppReceiver(this, transferReceiver, intentFilter);

        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the bind in onCreate; leaving the binding in place would keep the connection
        // after the activity is gone.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (receiverRegistered)
            unregisterReceiver(transferReceiver);
    }

    /**
     * First step of the reveal chain: it fills in the item count, and its end callback shows the
     * next block and calls showTotalSize. The checkbox is disabled so the user cannot untick it,
     * and it is ticked when the animation starts rather than when it ends, unlike the later steps.
     */
    private void showItemCount() {
        binding.llOption2.setVisibility(View.VISIBLE);
        binding.tvOption1.setText(String.format(Locale.getDefault(), "%d", itemCount));

        binding.cbOption1.setEnabled(false);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_transfer_report);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                binding.cbOption1.setChecked(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                binding.llOption7.setVisibility(View.VISIBLE);
                showTotalSize();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.llOption3.startAnimation(animation);
    }

    /**
     * Second step: AppUtils formats the byte total, and the checkbox is ticked and locked only
     * when the fade finishes, after which showDuration runs.
     */
    private void showTotalSize() {
        binding.tvOption2.setText(AppUtils.formatFileSize(totalSize));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_transfer_report);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                binding.llOption4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                binding.cbOption2.setChecked(true);
                binding.cbOption2.setEnabled(false);
                showDuration();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.llOption4.startAnimation(animation);
    }

    /**
     * Third step: the whole-second duration is converted to double for AppUtils.formatDuration,
     * and its end callback starts showSpeed.
     */
    private void showDuration() {
        binding.tvOption3.setText(AppUtils.formatDuration((double) duration));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_transfer_report);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                binding.llOption5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                binding.cbOption3.setChecked(true);
                binding.cbOption3.setEnabled(false);
                showSpeed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.llOption5.startAnimation(animation);
    }

    /**
     * Last step in the chain; its end callback starts nothing further. speedText is already a
     * formatted size, so appending /s turns it into a rate.
     */
    private void showSpeed() {
        binding.tvOption4.setText(String.format("%s/s", speedText));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_transfer_report);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                binding.llOption6.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                binding.cbOption4.setChecked(true);
                binding.cbOption4.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.llOption6.startAnimation(animation);
    }

    /**
     * Called on the main thread from onServiceConnected; it copies the service figures into fields
     * before the delayed reveal reads them.
     */
    void applyTransferStats(ShareCommonServiceNew shareService) {

        try {
            itemCount = shareService.getTotalFileCount();

            long startTime = shareService.getLastReceiveTime();
            long endTime = shareService.getLastSendTime();
            // Duration is the gap between the service's two timestamps, cut to whole seconds by
            // integer division: 4,999 ms gives 4 s, and anything under 1,000 ms gives 0.
            long durationMs = endTime - startTime;
            duration = durationMs / 1000;
            totalSize = shareService.getTotalBytes();
            // Example: 10,000,000 bytes over 4 s gives 2,500,000 bytes per second before
            // formatting. A transfer under a second is counted as one second.
            speedText = AppUtils.formatFileSize(totalSize / Math.max(duration, 1));

            // The Handler is created on the main thread, so the Runnable runs there and can touch
            // views; the reveal begins 300 ms after the stats are read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    binding.lottieAnimation.setAnimation("done_animation.json");
                    binding.lottieAnimation.playAnimation();

                    showItemCount();
                }
            }, 300);

        } catch (Throwable t) {

            // Any exception or error from the service getters or the arithmetic closes the report
            // instead of showing partial figures.
            t.printStackTrace();
            finish();
        }
    }

    // Broadcast receiver
    BroadcastReceiver transferReceiver = new BroadcastReceiver() {

        // Checks the action again against the same five strings as the filter, so only those
        // transfer events trigger the close.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null && (intent.getAction().equals("com.welvelix.musicplayer.sharing.updateUi")
                    || intent.getAction().equals("com.welvelix.musicplayer.sharing.start_receive")
                    || intent.getAction().equals("com.welvelix.musicplayer.sharing.stop_transfer")
                    || intent.getAction().equals("com.welvelix.musicplayer.sharing.socket_disconnected")
                    || intent.getAction().equals("com.welvelix.musicplayer.sharing.start_send"))) {

                // Any transfer event closes the report

                onBackPressed();
            }
        }
    };
}
