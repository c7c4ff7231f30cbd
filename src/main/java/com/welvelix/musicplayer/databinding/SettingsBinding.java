/*
 * Binds the settings screen whose root is a RelativeLayout. mapBindings finds 28 views by ID: the
 * header toolbar, on/off icons for each toggle, one row for each action and two divider views.
 * They go to the SongOptionsBinding constructor together with the root. The flag logic is the same
 * as in the other bindings: invalidateAll marks a rebind as needed, executeBindings clears it, and
 * hasPendingBindings reports it. No view values are set here.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SettingsBinding extends SongOptionsBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // IDs use the fully qualified R class, because R is not imported in this class. Slots run from
    // 1 to 28.
    viewsWithIds = new SparseIntArray();
    // Slot 1, the header toolbar, is later passed to the parent as a RelativeLayout.
    viewsWithIds.put(com.welvelix.musicplayer.R.id.toolbar, 1);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.ivBack, 2);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.tvTitle, 3);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.ivSearch, 4);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llLockScreenAlbumArt, 5);
    // The on/off icon pairs take slots 6 and 7, 9 and 10, and 12 and 13, each pair directly after
    // its row at 5, 8 and 11.
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icOn, 6);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icOff, 7);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llCallEndPlay, 8);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icAutoPlayOn, 9);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icAutoPlayOff, 10);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llPauseOnDetach, 11);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icPauseOnDetachOn, 12);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.icPauseOnDetachOff, 13);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llVoiceAssistant, 14);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.ivNewIcon, 15);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llRemoveBlackList, 16);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llSelectEqualizer, 17);
    // Slots 18 and 23 hold dividers, which are cast to plain View.
    viewsWithIds.put(com.welvelix.musicplayer.R.id.vDividerAfterSelectEqualizer, 18);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llManageTabs, 19);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llClearSearchHistory, 20);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llShareApp, 21);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llRateApp, 22);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.vRateLine, 23);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llSendFeedback, 24);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llAboutUs, 25);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llProvideSurvey, 26);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llBackUp, 27);
    viewsWithIds.put(com.welvelix.musicplayer.R.id.llRestore, 28);
  }

  public SettingsBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Twenty-nine slots: the root at 0 plus IDs 1 through 28.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includes, viewsWithIds));
  }
  private SettingsBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // The arguments follow the parent's parameter order, not the ID order. The icons come first,
    // starting with slot 10 (icAutoPlayOff) and slot 9 (icAutoPlayOn). The root in slot 0 is
    // passed fifteenth as a RelativeLayout, between slot 5 and slot 19. The two View dividers, 18
    // and 23, come last. Moving any argument binds a different view to that parameter.
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (ImageView) bindings[9]
        , (ImageView) bindings[7]
        , (ImageView) bindings[6]
        , (ImageView) bindings[13]
        , (ImageView) bindings[12]
        , (ImageView) bindings[2]
        , (ImageView) bindings[15]
        , (AppCompatImageView) bindings[4]
        , (LinearLayout) bindings[25]
        , (LinearLayout) bindings[27]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[20]
        , (LinearLayout) bindings[5]
        , (RelativeLayout) bindings[0]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[28]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[14]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[3]
        , (View) bindings[18]
        , (View) bindings[23]
        );
    // Clears the tag on the inherited rlHeader view before setRootTag records this binding on the
    // root.
    this.rlHeader.setTag(null);
    setRootTag(root);
    // Runs after the dirtyFlags initializer, so the flags end at 1 with a rebind requested.
    invalidateAll();
  }
  /**
   * Starts as all ones, becomes 1 at the end of construction, and becomes 0 after executeBindings.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions in the layout, this is the entire rebind.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is set, because no bindable variables exist.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero value means a rebind has been requested and has not yet run.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
