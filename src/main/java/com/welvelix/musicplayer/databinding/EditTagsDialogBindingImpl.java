/*
 * Maps the edit tags dialog's views into a typed binding. The static table sends ids to slots 1 to
 * 11, mapBindings collects them from the view tree into a twelve-slot array, and the private
 * constructor casts each slot to its declared widget type before registering the binding on the
 * root.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

/**
 * Binds edit_tags_dialog_layout: the edit tags dialog: title, album and artist fields and the save
 * row.
 */
public class EditTagsDialogBindingImpl extends EditTagsDialogBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.llGenre, 1);
    sViewsWithIds.put(R.id.llTitle, 2);
    sViewsWithIds.put(R.id.tvTrack, 3);
    sViewsWithIds.put(R.id.etTitle, 4);
    sViewsWithIds.put(R.id.llSpareTrack, 5);
    sViewsWithIds.put(R.id.tvSave, 6);
    sViewsWithIds.put(R.id.etArtist, 7);
    sViewsWithIds.put(R.id.llAlbum, 8);
    sViewsWithIds.put(R.id.etAlbum, 9);
    sViewsWithIds.put(R.id.llArtist, 10);
    sViewsWithIds.put(R.id.llCancel, 11);
  }

  public EditTagsDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private EditTagsDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass constructor's parameter order, not slot order: slot 2 goes
    // first and slot 1 sixth. Reordering the id table therefore means rechecking every index here.
    super(bindingComponent, root, 0, (LinearLayout) bindings[2], (LinearLayout) bindings[10],
        (LinearLayout) bindings[8], (LinearLayout) bindings[5], (TextView) bindings[3],
        (LinearLayout) bindings[1], (LinearLayout) bindings[11], (EditText) bindings[4],
        (AppCompatEditText) bindings[7], (AppCompatEditText) bindings[9], (TextView) bindings[6]);
    // mapBindings has already read the root's layout tag, so it is cleared here.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
