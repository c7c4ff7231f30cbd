/*
 * Concrete binding for the voice commands layout. It finds five id-bearing views plus the root
 * with mapBindings, passes the five to VoiceSettingsLayoutBinding and keeps the RelativeLayout
 * root itself. With no variables to bind, invalidateAll sets a pending flag and requests a rebind,
 * and executeBindings clears the flag. hasPendingBindings reads the flag under the instance lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class VoiceCommandsBinding extends VoiceSettingsLayoutBinding {
  private static final IncludedLayouts includes = null;

  /**
   * Ids take slots 1 to 5 in layout order and slot 0 is the root, so mapBindings needs six slots.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    viewsWithIds.put(R.id.rlTopSection, 1);
    viewsWithIds.put(R.id.section_img, 2);
    viewsWithIds.put(R.id.section_label, 3);
    viewsWithIds.put(R.id.llVoiceCommands, 4);
    viewsWithIds.put(R.id.tvEnableButton, 5);
  }
  private final RelativeLayout rlRoot;

  // non-zero while a rebind is pending
  private long bindingFlags = -1L;

  public VoiceCommandsBinding(DataBindingComponent bindingComponent, View root) {
    // The array returned here is consumed entirely by the private constructor below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private VoiceCommandsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the superclass parameters: llVoiceCommands from slot 4 comes first, and
    // tvEnableButton from slot 5 comes last.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[4]
        , (RelativeLayout) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
    // The root from slot 0 is stored here, since the superclass constructor does not receive it.
    this.rlRoot = (RelativeLayout) bindings[0];
    // Clears the root's layout tag, then setRootTag stores this binding on the root and
    // invalidateAll schedules the first bind.
    this.rlRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      bindingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (bindingFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      bindingFlags = 1;
    }
    requestRebind();
  }
}
