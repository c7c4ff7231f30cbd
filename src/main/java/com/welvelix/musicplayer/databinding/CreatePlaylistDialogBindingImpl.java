/*
 * Finds the preset name dialog's views by id and passes them, with the view in slot 0, to
 * CreatePresetDialogBinding. The table covers slots 1 to 5, so mapBindings is asked for six.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds create_preset_dialog_layout: the equalizer preset name dialog.
 */
public class CreatePlaylistDialogBindingImpl extends CreatePresetDialogBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.etPresetName, 2);
    sViewsWithIds.put(R.id.tvVersion, 3);
    sViewsWithIds.put(R.id.llContent, 4);
    sViewsWithIds.put(R.id.llButtons, 5);
  }

  public CreatePlaylistDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private CreatePlaylistDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 has no entry in the id table, and whatever mapBindings places there is cast to
    // LinearLayout and passed fourth. Slots 4 and 5, the content and button layouts, come first,
    // ahead of the version text in slot 3.
    super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[5],
        (TextView) bindings[3], (LinearLayout) bindings[0], (EditText) bindings[2],
        (TextView) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
