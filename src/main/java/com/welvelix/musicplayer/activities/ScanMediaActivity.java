/*
 * Runs a media scan screen. Before scanning, the user can choose a minimum-duration filter of 30,
 * 60 or 90 seconds; turning one on clears the other two, and each change rebuilds the app's
 * duration filter and recounts albums and artists. Tapping the scan circle calls startScan. Its
 * ScanProgressListener callbacks update totalCount, excludedCount and scannedCount, and
 * progressRunnable then steps the percent display up to the path count. Completion runs a chain of
 * animations, each started from the previous one's onAnimationEnd. scanStarted and scanCompleted
 * decide whether leaving returns RESULT_OK or RESULT_CANCELED, or first asks the user to confirm.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.MyBitsApp;
import com.welvelix.musicplayer.dialogs.SongListDialog;
import com.welvelix.musicplayer.databinding.ConfirmExitDialogBinding;
import com.welvelix.musicplayer.databinding.ScanMediaBinding;
import com.welvelix.musicplayer.media.MediaQueries;
import com.welvelix.musicplayer.models.Files;

import java.util.ArrayList;

public class ScanMediaActivity extends MusicActivity {

    private ScanMediaBinding screenBinding;
    private RotateAnimation rotateAnimation;
    private Animation scaleUpAnimation;
    private Animation scaleDownAnimation;
    private Animation bounceUpAnimation;
    private Animation bounceDownAnimation;
    /**
     * Set to true when the scan circle is first tapped and never cleared, so the scan can start
     * only once per screen.
     */
    boolean scanStarted = false;
    /**
     * Becomes true only at the end of animateProgressEnd, about a second after the last progress
     * tick.
     */
    boolean scanCompleted = false;
    /**
     * Stays null until startScan runs; each onFileScanned callback replaces it with the visible
     * paths, and its size bounds progressRunnable.
     */
    private ArrayList<String> mediaPaths;
    Dialog scanningDialog;
    /**
     * Overwritten with the count each onFileScanned callback reports, then advanced by one on each
     * progress tick.
     */
    int scannedCount = 0;

    /**
     * Advances scannedCount by one on every 5 ms tick until it reaches mediaPaths.size(), then
     * ends the progress phase. For example, totalCount 200 and scannedCount 49 give (50 * 100) /
     * 200 = 25%. A totalCount of 0 (no media paths) counts as 1.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops at mediaPaths.size(), while the percent divides by totalCount, which
            // onExcludedCountChanged can raise above that size.
            if (scannedCount < mediaPaths.size()) {
                int progress = ((scannedCount + 1) * 100) / Math.max(totalCount, 1);
                screenBinding.tvProgressPercent.setText(progress + "%");
                screenBinding.progressBar.setProgress(progress);
                scannedCount++;
                // Clears any pending copy of this runnable, including one posted by onFileScanned,
                // before re-posting, so two tick chains never run side by side.
                if (progressRunnable != null) {
                    screenBinding.tvProgressPercent.removeCallbacks(progressRunnable);
                }
                screenBinding.tvProgressPercent.postDelayed(progressRunnable, 5L);
            } else {
                showStopSharingDialog();
            }
        }
    };

    /**
     * Removes pending ticks first, so no later percent update overwrites the final value while the
     * end pulse plays.
     */
    private void showStopSharingDialog() {
        screenBinding.tvProgressPercent.removeCallbacks(progressRunnable);
        animateProgressEnd();
    }

    /**
     * When this is zero, showExcludedCount skips the excluded row and goes straight to the total.
     */
    private int excludedCount = 0;
    /**
     * Serves as both the percent divisor and the total shown at the end; it starts as the count of
     * all paths and is reset by the scan callbacks.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_scan_media_new, null, false);
        setContentView(screenBinding.getRoot());

        AppUtils.mirrorForRtl(activity, screenBinding.ivBack);

        screenBinding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivScanIcon.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.tvTitle.setTextColor(AppUtils.getSubTitleColor(activity));

        screenBinding.ivBack.setOnClickListener(this);
        screenBinding.tvScanMedia.setOnClickListener(this);
        screenBinding.rlScan.setOnClickListener(this);
        screenBinding.ll30SecSongs.setOnClickListener(this);
        screenBinding.ll60SecSongs.setOnClickListener(this);
        screenBinding.ll90SecSongs.setOnClickListener(this);

        screenBinding.switch30Sec.setOnClickListener(this);
        screenBinding.switch60Sec.setOnClickListener(this);
        screenBinding.switch90Sec.setOnClickListener(this);

        // Each switch starts from its saved preference, so earlier filter choices are already
        // shown when the screen opens.
        screenBinding.switch30Sec.setChecked(AppPreferences.getInstance(activity).isIgnoreLess30Sec(),true);
        screenBinding.switch60Sec.setChecked(AppPreferences.getInstance(activity).isIgnoreLess60Sec(),true);
        screenBinding.switch90Sec.setChecked(AppPreferences.getInstance(activity).isIgnoreLess90Sec(),true);

        AppUtils.applyThemeBackground(activity, screenBinding.rlBackground);

        screenBinding.tvBackListFolder.setOnClickListener(this);

        scaleUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_up);
        scaleDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
        bounceUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_up);
        bounceDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_down);

        screenBinding.rlScan.startAnimation(scaleUpAnimation);

        // The idle pulse loops: the end of scale-up starts scale-down plus the progress-bar
        // bounce, and the end of scale-down starts scale-up again.
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                screenBinding.rlScan.startAnimation(scaleDownAnimation);
                screenBinding.progressBar.startAnimation(bounceUpAnimation);
            }
        });
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                screenBinding.rlScan.startAnimation(scaleUpAnimation);
            }
        });
        bounceUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                screenBinding.progressBar.startAnimation(bounceDownAnimation);
            }
        });

    }

    /**
     * Locks the filter options once scanning begins: it hides their layout and makes the three
     * switches and their rows both disabled and unclickable.
     */
    private void showConnectionLostDialog() {
        screenBinding.layoutScanOptions.setVisibility(View.INVISIBLE);
        screenBinding.switch30Sec.setEnabled(false);
        screenBinding.switch60Sec.setEnabled(false);
        screenBinding.switch90Sec.setEnabled(false);

        screenBinding.switch30Sec.setClickable(false);
        screenBinding.switch60Sec.setClickable(false);
        screenBinding.switch90Sec.setClickable(false);

        screenBinding.ll30SecSongs.setClickable(false);
        screenBinding.ll60SecSongs.setClickable(false);
        screenBinding.ll90SecSongs.setClickable(false);
    }


    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is 0, so the not-started branch below reports the same code as the
        // default.
        int resultCode = RESULT_CANCELED;

        if (scanStarted) {
            // A back press during a scan, including the one-second end pulse, opens the
            // confirmation dialog instead of leaving.
            if (!scanCompleted) {
                showScanningDialog();
                return;
            } else {
                resultCode = RESULT_OK;
            }
        } else {
            resultCode = 0;
        }
        setResult(resultCode);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvScanMedia:
                // Taps on this view before scanCompleted do nothing.
                if (scanCompleted) {
                    setResult(RESULT_OK);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
                break;
            case R.id.rlScan:
                // The guard makes further taps on the circle no-ops once a scan has started.
                if (!scanStarted) {
                    // Detaches the idle pulse animations from the circle and the progress bar
                    // before the progress layout appears.
                    screenBinding.rlScan.setAnimation(null);
                    screenBinding.progressBar.setAnimation(null);
                    screenBinding.layoutProgress.setVisibility(View.VISIBLE);
                    screenBinding.tvScanTitle.setVisibility(View.VISIBLE);
                    screenBinding.tvScanTitle.setText(getString(R.string.Scanning_Files));
                    scanStarted = true;
                    startScan();
                    screenBinding.tvScanMedia.setText(getResources().getString(R.string.scanning));
                    showConnectionLostDialog();
                }
                break;

            case R.id.ll30SecSongs:
            case R.id.iv30SecSongs:
                // Tapping an active filter turns only that one off. Turning a filter on first
                // clears all three. For example, if 60 s is on, tapping the 30 s row leaves only
                // 30 s on.
                if (AppPreferences.getInstance(activity).isIgnoreLess30Sec()) {
                    screenBinding.switch30Sec.setChecked(false,true);
                    AppPreferences.getInstance(activity).setIgnoreLess30Sec(false);
                } else {
                    clearIgnoreFilters();
                    screenBinding.switch30Sec.setChecked(true,true);
                    AppPreferences.getInstance(activity).setIgnoreLess30Sec(true);
                }
                // The app's duration filter and the album and artist counts are rebuilt after
                // every toggle, whichever way it went.
                resetMediaCache();
                break;

            case R.id.ll60SecSongs:
            case R.id.iv60SecSongs:
                if (AppPreferences.getInstance(activity).isIgnoreLess60Sec()) {
                    screenBinding.switch60Sec.setChecked(false,true);
                    AppPreferences.getInstance(activity).setIgnoreLess60Sec(false);
                } else {
                    clearIgnoreFilters();
                    screenBinding.switch60Sec.setChecked(true,true);
                    AppPreferences.getInstance(activity).setIgnoreLess60Sec(true);
                }
                resetMediaCache();
                break;

            case R.id.ll90SecSongs:
            case R.id.iv90SecSongs:
                if (AppPreferences.getInstance(activity).isIgnoreLess90Sec()) {
                    screenBinding.switch90Sec.setChecked(false,true);
                    AppPreferences.getInstance(activity).setIgnoreLess90Sec(false);
                } else {
                    clearIgnoreFilters();
                    screenBinding.switch90Sec.setChecked(true,true);
                    AppPreferences.getInstance(activity).setIgnoreLess90Sec(true);
                }
                resetMediaCache();
                break;

            case R.id.tvBackListFolder:
                SongListDialog.newInstance("Show").show(activity.getSupportFragmentManager(), "BlackListDialog");
                break;
        }
    }

    /**
     * Rebuilds the application-wide duration filter from the current preferences, then recounts
     * albums and artists so later queries use the new setting.
     */
    private void resetMediaCache() {
        MyBitsApp app = (MyBitsApp) getApplication();
        app.buildDurationFilter();

        MediaQueries.countAlbumsAndArtists(activity);
    }

    /**
     * Resets the three switches and their preferences to off; callers then turn on the chosen
     * filter.
     */
    private void clearIgnoreFilters() {
        screenBinding.switch30Sec.setChecked(false);
        screenBinding.switch60Sec.setChecked(false);
        screenBinding.switch90Sec.setChecked(false);

        AppPreferences.getInstance(activity).setIgnoreLess30Sec(false);
        AppPreferences.getInstance(activity).setIgnoreLess60Sec(false);
        AppPreferences.getInstance(activity).setIgnoreLess90Sec(false);
    }


    /**
     * Builds the dialog once and reuses it on later back presses. Because it is not cancelable,
     * only its own click handler can dismiss it.
     */
    private void showScanningDialog() {
        if (scanningDialog == null) {
            scanningDialog = new Dialog(activity);
            scanningDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            scanningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ConfirmExitDialogBinding dialogBinding = ConfirmExitDialogBinding.inflate(getLayoutInflater(), null, false);
            scanningDialog.setContentView(dialogBinding.getRoot());
            scanningDialog.setCancelable(false);
            dialogBinding.tvConfirm.setText(getString(R.string.scan_media));
            dialogBinding.tvMessage.setText(getString(R.string.scanning_warning));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.btnOK:
                            scanningDialog.dismiss();
                            // Returns RESULT_OK only if the scan finished while the dialog was
                            // open; otherwise RESULT_CANCELED.
                            setResult(scanCompleted ? RESULT_OK : RESULT_CANCELED);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;

                        case R.id.btnCancel:
                            // Cancel closes only the dialog, and the scan keeps running.
                            scanningDialog.dismiss();
                            break;
                    }
                }
            };

            dialogBinding.llConfirm.setOnClickListener(onClickListener);
            dialogBinding.llCancel.setOnClickListener(onClickListener);
        }
        // The isShowing check keeps repeated back presses from stacking show calls.
        if (!scanningDialog.isShowing()) {
            scanningDialog.show();
        }
    }

    private void showIgnoredDurationResult() {
        // Checks the flags in 30, 60, 90 order and uses the first one set, so with both 30 and 60
        // set only the 30-second message appears.
        String msg = "";
        if (AppPreferences.getInstance(activity).isIgnoreLess30Sec()) {
            msg = getString(R.string.ignored_less_than_30_sec);
        } else if (AppPreferences.getInstance(activity).isIgnoreLess60Sec()) {
            msg = getString(R.string.ignored_less_than_60_sec);
        } else if (AppPreferences.getInstance(activity).isIgnoreLess90Sec()) {
            msg = getString(R.string.ignored_less_than_90_sec);
        }
        // msg stays empty when no duration flag is set; the ignored-duration row is then skipped
        // and the chain moves on to the blacklist notice.
        if (msg.equals("")) {
            showBlacklistNotice();
        } else {
            screenBinding.tvIgnoreDuration.setText(msg);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scan_result);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    screenBinding.layoutIgnoreDuration.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.cbIgnoreDuration.setChecked(true);
                    screenBinding.cbIgnoreDuration.setEnabled(false);
                    showBlacklistNotice();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            screenBinding.layoutIgnoreDuration.startAnimation(animation);
        }

    }

    /**
     * Last step of the result chain. The blacklist row appears only when the app's folder list is
     * non-null and non-empty; otherwise nothing more is shown.
     */
    private void showBlacklistNotice() {
        ArrayList<Files> folders = ((MyBitsApp) activity.getApplicationContext()).getFolders();
        if (folders != null && !folders.isEmpty()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scan_result);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    SpannableString content = new SpannableString(getString(R.string.ignored_blacklist_folder));
                    // Underlines the whole label, from index 0 to its length; tapping this view
                    // opens SongListDialog.
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    screenBinding.tvBackListFolder.setText(content);
                    screenBinding.layoutBlacklist.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    screenBinding.cbBlacklist.setChecked(true);
                    screenBinding.cbBlacklist.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            screenBinding.layoutBlacklist.startAnimation(animation);
        }
    }

    /**
     * Makes the found row's container visible before fading the row in; after the check mark is
     * set, it continues to the ignored-duration step.
     */
    private void showFoundCountStep() {
        screenBinding.layoutFoundRoot.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scan_result);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                screenBinding.layoutFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screenBinding.cbFound.setChecked(true);
                screenBinding.cbFound.setEnabled(false);
                showIgnoredDurationResult();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        screenBinding.layoutFound.startAnimation(animation);
    }

    /**
     * The excluded row is animated only for a positive count; either way the chain continues with
     * showTotalCount.
     */
    private void showExcludedCount() {
        if (excludedCount > 0) {
            screenBinding.tvExcludedCount.setText(String.valueOf(excludedCount));
            screenBinding.cbExcluded.setEnabled(false);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scan_result);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    screenBinding.layoutExcluded.setVisibility(View.VISIBLE);
                    screenBinding.cbExcluded.setChecked(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showTotalCount();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            screenBinding.layoutExcluded.startAnimation(animation);
        } else {
            showTotalCount();
        }
    }

    /**
     * Fades the scanner out, then swaps in the done view, starts its Lottie animation, and
     * restyles the label and button before the result chain begins.
     */
    private void showScanDone() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out_scanner);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screenBinding.layoutScanner.setVisibility(View.GONE);
                screenBinding.layoutDone.setVisibility(View.VISIBLE);
                screenBinding.lottieDone.setAnimation("done_animation.json");
                screenBinding.lottieDone.playAnimation();
                screenBinding.btnDone.setVisibility(View.VISIBLE);
                screenBinding.tvScanMedia.setText(getString(R.string.Done));
                screenBinding.tvScanMedia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                screenBinding.tvProgressPercent.setTextColor(ContextCompat.getColor(activity, R.color.scanDone));
                screenBinding.btnDone.setBackgroundResource(R.drawable.btn_done_border_back);
                showExcludedCount();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        screenBinding.layoutScanner.startAnimation(animation);
    }

    /**
     * Shows the final totalCount, which includes any excluded files, then ticks the total row and
     * moves on to the found step.
     */
    private void showTotalCount() {
        screenBinding.tvTotalCount.setText(String.valueOf(totalCount));
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scan_result);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screenBinding.cbTotal.setChecked(true);
                screenBinding.cbTotal.setEnabled(false);
                showFoundCountStep();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        screenBinding.layoutTotal.setVisibility(View.VISIBLE);
        screenBinding.layoutTotal.startAnimation(animation);
    }

    /**
     * Stops the spinning scan icon, grows the percent label to 1.5x over 500 ms and shrinks it
     * back over 500 ms. Only after both halves does it set scanCompleted and start showScanDone.
     */
    private void animateProgressEnd() {
        rotateAnimation.cancel();
        screenBinding.tvProgressPercent
                .animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        screenBinding.tvProgressPercent
                                .animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(500)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        scanCompleted = true;
                                        showScanDone();
                                    }
                                });
                    }
                });
    }

    /**
     * Starts the scan with every media path, then spins the scan icon until animateProgressEnd
     * cancels it.
     */
    private void startScan() {
        mediaPaths = MediaQueries.getAllPaths(activity);
        // The scanner reports each scanned path before the first file callback, so its percent is
        // of all paths until then.
        totalCount = mediaPaths.size();

        MediaFileUtils.scanMedia(activity, mediaPaths, new ScanProgressListener() {
            @Override
            public void onFileScanned(int scannedCount) {

                // Each callback re-reads the visible paths, so the runnable's end point follows
                // the latest query result.
                mediaPaths = MediaQueries.getVisiblePaths(activity);
                ScanMediaActivity.this.scannedCount = scannedCount;
                if (screenBinding.tvProgressPercent.getVisibility() == View.GONE) {
                    screenBinding.tvProgressPercent.setVisibility(View.VISIBLE);
                    screenBinding.tvScanTitle.setText(getString(R.string.songs_scanned));
                }
                // A reported count of 0 resets the divisor to the visible path count.
                if (ScanMediaActivity.this.scannedCount == 0) totalCount = mediaPaths.size();
                // Resumes the tick chain from the reported count; progressRunnable clears
                // duplicate posts on its next run.
                screenBinding.tvProgressPercent.postDelayed(progressRunnable, 5L);
            }

            @Override
            public void onExcludedCountChanged(int excludedCount) {

                ScanMediaActivity.this.excludedCount = excludedCount;
                // Adds the excluded files to the visible ones; for example, 180 visible and 20
                // excluded give a totalCount of 200.
                totalCount = mediaPaths.size() + excludedCount;

                if (screenBinding.tvProgressPercent.getVisibility() == View.GONE) {
                    screenBinding.tvProgressPercent.setVisibility(View.VISIBLE);
                    screenBinding.tvScanTitle.setText(getString(R.string.songs_scanned));
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                // Converts a raw count into a percent of totalCount, e.g. 50 of 200 gives 25. A
                // totalCount of 0 counts as 1.
                progress = (progress * 100) / Math.max(totalCount, 1);
                screenBinding.tvProgressPercent.setText(progress + "%");
                screenBinding.progressBar.setProgress(progress);
            }
        });
        // Rotates the icon through a full turn about its centre every 1.8 s, repeating forever at
        // constant speed; fillAfter holds the last frame when it is cancelled.
        rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1_800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        screenBinding.ivScanIcon.startAnimation(rotateAnimation);
    }

    /**
     * Callbacks that MediaFileUtils.scanMedia reports to startScan's listener, which turns them
     * into counts and percentages.
     */
    public interface ScanProgressListener {
        void onFileScanned(int totalFiles);

        void onProgressChanged(int totalProgress);

        void onExcludedCountChanged(int excludedCount);
    }

}
