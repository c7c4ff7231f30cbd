package com.welvelix.musicplayer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of this app's bindings: plain view holders with no binding variables and no observed
 * fields, so no variable is ever set, no field change needs a rebind and a pass only clears the
 * pending flag.
 */
public abstract class ViewHolderBinding extends ViewDataBinding {

  private long dirtyFlags = -1;

  protected ViewHolderBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
