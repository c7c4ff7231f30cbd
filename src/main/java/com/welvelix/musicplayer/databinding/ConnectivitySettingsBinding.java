/*
 * Finds sixty-four views of the sharing checklist by id and passes them to MultiSelectBinding's
 * constructor. A static table gives each id a slot from 1 to 64 in the array that mapBindings
 * fills. The private constructor casts each slot to the type the parent expects, in the parent's
 * parameter order rather than slot order. The six setting sections share one repeated layout of
 * ten views each, and the next button takes the last slot.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.SmoothCheckBoxFilled;

/**
 * Binds activity_share_permission: the sharing checklist: one expandable section per setting with
 * its action button.
 */
public class ConnectivitySettingsBinding extends MultiSelectBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 is rlSix and slot 2 the back icon. From slot 3, each section takes ten consecutive
    // slots in this order: row, inner layout, spare image, spare text, icon, label, spare frame,
    // action text, progress bar, check box. So airplane mode is 3 to 12 and camera is 13 to 22.
    // The numbers in names do not follow position; pbSix sits in the third section.
    sViewsWithIds.put(R.id.rlSix, 1);
    sViewsWithIds.put(R.id.ivBack, 2);
    sViewsWithIds.put(R.id.rlOne, 3);
    sViewsWithIds.put(R.id.llAirplaneMode, 4);
    sViewsWithIds.put(R.id.ivSpare1, 5);
    sViewsWithIds.put(R.id.tvSpare1, 6);
    sViewsWithIds.put(R.id.ivIcon1, 7);
    sViewsWithIds.put(R.id.tvLabel1, 8);
    sViewsWithIds.put(R.id.flSpare1, 9);
    sViewsWithIds.put(R.id.tvOpenAirplaneMode, 10);
    sViewsWithIds.put(R.id.pbOne, 11);
    sViewsWithIds.put(R.id.cbSong, 12);
    sViewsWithIds.put(R.id.rlTwo, 13);
    sViewsWithIds.put(R.id.llCamera, 14);
    sViewsWithIds.put(R.id.ivSpare2, 15);
    sViewsWithIds.put(R.id.tvSpare2, 16);
    sViewsWithIds.put(R.id.ivIcon3, 17);
    sViewsWithIds.put(R.id.tvLabel2, 18);
    sViewsWithIds.put(R.id.flSpare2, 19);
    sViewsWithIds.put(R.id.tvOpenCamera, 20);
    sViewsWithIds.put(R.id.pbTwo, 21);
    sViewsWithIds.put(R.id.cbAlbum, 22);
    sViewsWithIds.put(R.id.rlThree, 23);
    sViewsWithIds.put(R.id.llSettings, 24);
    sViewsWithIds.put(R.id.ivSpare3, 25);
    sViewsWithIds.put(R.id.tvSpare3, 26);
    sViewsWithIds.put(R.id.ivIcon7, 27);
    sViewsWithIds.put(R.id.tvLabel12, 28);
    sViewsWithIds.put(R.id.flSpare3, 29);
    sViewsWithIds.put(R.id.tvOpenSetting, 30);
    sViewsWithIds.put(R.id.pbSix, 31);
    sViewsWithIds.put(R.id.cbPlaylist, 32);
    sViewsWithIds.put(R.id.rlFour, 33);
    sViewsWithIds.put(R.id.llHotspot, 34);
    sViewsWithIds.put(R.id.ivSpare4, 35);
    sViewsWithIds.put(R.id.tvSpare4, 36);
    sViewsWithIds.put(R.id.ivIcon5, 37);
    sViewsWithIds.put(R.id.tvLabel5, 38);
    sViewsWithIds.put(R.id.flSpare4, 39);
    sViewsWithIds.put(R.id.tvCloseHotspot, 40);
    sViewsWithIds.put(R.id.pbFour, 41);
    sViewsWithIds.put(R.id.cbGenre, 42);
    sViewsWithIds.put(R.id.rlFive, 43);
    sViewsWithIds.put(R.id.llGPS, 44);
    sViewsWithIds.put(R.id.ivSpare5, 45);
    sViewsWithIds.put(R.id.tvSpare5, 46);
    sViewsWithIds.put(R.id.ivIcon4, 47);
    sViewsWithIds.put(R.id.tvLabel4, 48);
    sViewsWithIds.put(R.id.flSpare5, 49);
    sViewsWithIds.put(R.id.tvOpenGPS, 50);
    sViewsWithIds.put(R.id.pbThree, 51);
    sViewsWithIds.put(R.id.cbArtist, 52);
    sViewsWithIds.put(R.id.rlSeven, 53);
    sViewsWithIds.put(R.id.llLocation, 54);
    sViewsWithIds.put(R.id.ivSpare6, 55);
    sViewsWithIds.put(R.id.tvSpare6, 56);
    sViewsWithIds.put(R.id.ivIcon6, 57);
    sViewsWithIds.put(R.id.tvLabel6, 58);
    sViewsWithIds.put(R.id.flSpare6, 59);
    sViewsWithIds.put(R.id.tvOpenLocation, 60);
    sViewsWithIds.put(R.id.pbFive, 61);
    sViewsWithIds.put(R.id.cbFolder, 62);
    // rlSpare and btnNext take slots 63 and 64, after the last section ends at 62.
    sViewsWithIds.put(R.id.rlSpare, 63);
    sViewsWithIds.put(R.id.btnNext, 64);
  }

  /**
   * 65 is the highest slot, 64, plus one. Adding a view means adding a table entry and raising
   * this count.
   */
  public ConnectivitySettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 65, null, sViewsWithIds));
  }

  private ConnectivitySettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes its parameters grouped by type, not by section, so the slots appear out of
    // order. The button is slot 64, the check boxes are 12, 22, 52, 42, 62 and 32, and the
    // progress bars are 11, 21, 51, 41, 61 and 31. A wrong slot throws ClassCastException at run
    // time if the view's type differs, and silently binds the wrong view if it matches.
    super(bindingComponent, root, 0, (Button) bindings[64], (SmoothCheckBoxFilled) bindings[12],
        (SmoothCheckBoxFilled) bindings[22], (SmoothCheckBoxFilled) bindings[52],
        (SmoothCheckBoxFilled) bindings[42], (SmoothCheckBoxFilled) bindings[62],
        (SmoothCheckBoxFilled) bindings[32], (FrameLayout) bindings[9], (FrameLayout) bindings[19],
        (FrameLayout) bindings[29], (FrameLayout) bindings[39], (FrameLayout) bindings[49],
        (FrameLayout) bindings[59], (ImageView) bindings[5], (AppCompatImageView) bindings[7],
        (ImageView) bindings[2], (ImageView) bindings[15], (AppCompatImageView) bindings[17],
        (ImageView) bindings[25], (AppCompatImageView) bindings[47], (ImageView) bindings[35],
        (AppCompatImageView) bindings[37], (ImageView) bindings[45],
        (AppCompatImageView) bindings[57], (ImageView) bindings[55],
        (AppCompatImageView) bindings[27], (LinearLayout) bindings[4], (LinearLayout) bindings[14],
        (LinearLayout) bindings[24], (LinearLayout) bindings[34], (LinearLayout) bindings[44],
        (LinearLayout) bindings[54], (ProgressBar) bindings[11], (ProgressBar) bindings[21],
        (ProgressBar) bindings[51], (ProgressBar) bindings[41], (ProgressBar) bindings[61],
        (ProgressBar) bindings[31], (RelativeLayout) bindings[3], (RelativeLayout) bindings[13],
        (RelativeLayout) bindings[23], (RelativeLayout) bindings[33], (RelativeLayout) bindings[43],
        (RelativeLayout) bindings[1], (RelativeLayout) bindings[53], (RelativeLayout) bindings[63],
        (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[16],
        (TextView) bindings[18], (TextView) bindings[40], (TextView) bindings[26],
        (TextView) bindings[48], (TextView) bindings[36], (TextView) bindings[38],
        (TextView) bindings[46], (TextView) bindings[58], (TextView) bindings[10],
        (TextView) bindings[20], (TextView) bindings[50], (TextView) bindings[60],
        (TextView) bindings[30], (TextView) bindings[56], (TextView) bindings[28]);
    // Every binding constructor here ends with the same three steps: clear the root's tag, call
    // setRootTag, then invalidateAll.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
