/*
 * Holds the views of a media scan screen as forty public final fields, each assigned exactly once
 * by the protected constructor from views its caller has already located. No lookup or inflate
 * method lives here, so every instance comes from a subclass. A field stays null whenever that
 * subclass passes null for a view absent from the layout in use.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.musicplayer.custom.SmoothCheckBox;
import com.welvelix.seekarc.ArcProgress;

/**
 * Holds the views of activity_scan_media_new (both orientations): the scan button and progress
 * arc, the duration filters and the report shown when the scan ends.
 */
public abstract class ScanMediaBinding extends ViewHolderBinding {

  /**
   * An ArcProgress, not android.widget.ProgressBar, so progress updates go through ArcProgress's
   * own methods.
   */
  public final ArcProgress progressBar;
  public final FrameLayout flScanArt;
  public final FrameLayout btnDone;
  /**
   * Typed SmoothCheckBox, like the five cb fields below, so their checked state is read and set
   * through that class.
   */
  public final SmoothCheckBox switch30Sec;
  public final SmoothCheckBox switch60Sec;
  public final SmoothCheckBox switch90Sec;
  public final ImageView ivBack;
  public final SmoothCheckBox cbBlacklist;
  public final SmoothCheckBox cbIgnoreDuration;
  public final SmoothCheckBox cbFound;
  public final SmoothCheckBox cbExcluded;
  /**
   * The only AppCompatImageView here; ivBack is a plain ImageView.
   */
  public final AppCompatImageView ivScanIcon;
  public final SmoothCheckBox cbTotal;
  /**
   * Every row field in this run is a LinearLayout, rlBackground included, so callers can rely only
   * on LinearLayout methods for them.
   */
  public final LinearLayout ll30SecSongs;
  public final LinearLayout ll60SecSongs;
  public final LinearLayout ll90SecSongs;
  public final LinearLayout layoutScanOptions;
  public final LinearLayout layoutBlacklist;
  public final LinearLayout layoutIgnoreDuration;
  public final LinearLayout rlBackground;
  public final LinearLayout layoutFound;
  public final LinearLayout layoutFoundRoot;
  public final LinearLayout layoutDone;
  public final LinearLayout layoutExcluded;
  public final LinearLayout layoutScanner;
  public final LinearLayout layoutProgress;
  public final LinearLayout layoutTotal;
  /**
   * A Lottie animation view; nothing here starts or stops it, so playback is left to callers.
   */
  public final LottieAnimationView lottieDone;
  public final RelativeLayout rlScan;
  /**
   * Declared as plain View, so whatever view type the layout places here is accepted.
   */
  public final View rlScanProcessDone;
  /**
   * A RelativeLayout, not a Toolbar widget, so no Toolbar API is available on it.
   */
  public final RelativeLayout toolbar;
  /**
   * Nine TextViews follow. Nothing here sets their text, so they show what the layout declares
   * until callers change it.
   */
  public final TextView tvBackListFolder;
  public final TextView tvNewFoundCount;
  public final TextView tvIgnoreDuration;
  public final TextView tvScanMedia;
  public final TextView tvScanTitle;
  public final TextView tvExcludedCount;
  public final TextView tvProgressPercent;
  public final TextView tvTitle;
  public final TextView tvTotalCount;

  protected ScanMediaBinding(Object bindingComponent, View root, int localFieldCount,
      ArcProgress progressBar, FrameLayout flScanArt, FrameLayout btnDone,
      SmoothCheckBox switch30Sec, SmoothCheckBox switch60Sec, SmoothCheckBox switch90Sec,
      ImageView ivBack, SmoothCheckBox cbBlacklist, SmoothCheckBox cbIgnoreDuration,
      SmoothCheckBox cbFound, SmoothCheckBox cbExcluded, AppCompatImageView ivScanIcon,
      SmoothCheckBox cbTotal, LinearLayout ll30SecSongs, LinearLayout ll60SecSongs,
      LinearLayout ll90SecSongs, LinearLayout layoutScanOptions, LinearLayout layoutBlacklist,
      LinearLayout layoutIgnoreDuration, LinearLayout rlBackground, LinearLayout layoutFound,
      LinearLayout layoutFoundRoot, LinearLayout layoutDone, LinearLayout layoutExcluded,
      LinearLayout layoutScanner, LinearLayout layoutProgress, LinearLayout layoutTotal,
      LottieAnimationView lottieDone, RelativeLayout rlScan, View rlScanProcessDone,
      RelativeLayout toolbar, TextView tvBackListFolder, TextView tvNewFoundCount,
      TextView tvIgnoreDuration, TextView tvScanMedia, TextView tvScanTitle,
      TextView tvExcludedCount, TextView tvProgressPercent, TextView tvTitle,
      TextView tvTotalCount) {
    // The superclass constructor runs before any field is assigned, so code it triggers sees all
    // forty fields as null.
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.flScanArt = flScanArt;
    this.btnDone = btnDone;
    this.switch30Sec = switch30Sec;
    this.switch60Sec = switch60Sec;
    this.switch90Sec = switch90Sec;
    this.ivBack = ivBack;
    this.cbBlacklist = cbBlacklist;
    this.cbIgnoreDuration = cbIgnoreDuration;
    this.cbFound = cbFound;
    this.cbExcluded = cbExcluded;
    this.ivScanIcon = ivScanIcon;
    this.cbTotal = cbTotal;
    this.ll30SecSongs = ll30SecSongs;
    this.ll60SecSongs = ll60SecSongs;
    this.ll90SecSongs = ll90SecSongs;
    this.layoutScanOptions = layoutScanOptions;
    this.layoutBlacklist = layoutBlacklist;
    this.layoutIgnoreDuration = layoutIgnoreDuration;
    this.rlBackground = rlBackground;
    this.layoutFound = layoutFound;
    this.layoutFoundRoot = layoutFoundRoot;
    this.layoutDone = layoutDone;
    this.layoutExcluded = layoutExcluded;
    this.layoutScanner = layoutScanner;
    this.layoutProgress = layoutProgress;
    this.layoutTotal = layoutTotal;
    this.lottieDone = lottieDone;
    this.rlScan = rlScan;
    this.rlScanProcessDone = rlScanProcessDone;
    this.toolbar = toolbar;
    this.tvBackListFolder = tvBackListFolder;
    this.tvNewFoundCount = tvNewFoundCount;
    this.tvIgnoreDuration = tvIgnoreDuration;
    this.tvScanMedia = tvScanMedia;
    this.tvScanTitle = tvScanTitle;
    this.tvExcludedCount = tvExcludedCount;
    this.tvProgressPercent = tvProgressPercent;
    this.tvTitle = tvTitle;
    this.tvTotalCount = tvTotalCount;
  }
}
