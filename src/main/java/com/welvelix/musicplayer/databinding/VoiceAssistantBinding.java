/*
 * Binds the voice assistant screen whose root is a RelativeLayout. mapBindings finds eleven views
 * by ID and passes them with the root to the ActivityVoiceAssistantBinding constructor. The views
 * are the close and search icons, a bottom bar, the speak-now area and its button, a back icon,
 * four listening texts and a waveform view. The inherited rlRoot view then has its tag cleared.
 * With no bound values, dirtyFlags is the only state, used by invalidateAll, executeBindings and
 * hasPendingBindings.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dnkilic.waveform.WaveView;
import com.welvelix.musicplayer.R;

public class VoiceAssistantBinding extends ActivityVoiceAssistantBinding {

  // no <include> layouts in this binding
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 11 are assigned by ID, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.ivAssisstantClose, 1);
    viewsWithIds.put(R.id.ivAssisstantSearch, 2);
    viewsWithIds.put(R.id.llBottom, 3);
    viewsWithIds.put(R.id.flSpeakNow, 4);
    viewsWithIds.put(R.id.ivBack, 5);
    viewsWithIds.put(R.id.btnSpeakNow, 6);
    viewsWithIds.put(R.id.tvListening, 7);
    // The listening texts take consecutive slots, 7 through 10.
    viewsWithIds.put(R.id.tvListening1, 8);
    viewsWithIds.put(R.id.tvListening2, 9);
    viewsWithIds.put(R.id.tvListening3, 10);
    viewsWithIds.put(R.id.waveView, 11);
  }

  public VoiceAssistantBinding(@Nullable DataBindingComponent bindingComponent
, @NonNull View root) {
    // Twelve slots: the root plus eleven IDs, up to waveView at index 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }
  private VoiceAssistantBinding(DataBindingComponent bindingComponent, View root
      , Object[] bindings) {
    // Slot 6 must be an ImageButton and slot 11 a WaveView. The root in slot 0 is passed seventh
    // as a RelativeLayout. The four listening texts keep their order 7 to 10 in the argument list.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[6]
        , (FrameLayout) bindings[4]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[3]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (WaveView) bindings[11]
        );
    // Clears the tag on the inherited rlRoot view before setRootTag stores this binding on the
    // root.
    this.rlRoot.setTag(null);
    setRootTag(root);
    // Runs after the dirtyFlags initializer, leaving the flags at 1 with the first rebind
    // scheduled.
    invalidateAll();
  }
  /**
   * Starts as all ones, becomes 1 after construction, and becomes 0 after executeBindings.
   */
  private long dirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit covers the layout, because it declares no variables.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports pending from construction until executeBindings next resets the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
