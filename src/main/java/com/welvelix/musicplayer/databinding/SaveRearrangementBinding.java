/*
 * Binds a screen with a toolbar, a tab list and a save control to fixed view references without
 * data expressions. VIEW_IDS maps seven ids to slots 1 to 7 of an eight-slot array the library
 * fills from the root. Every slot, including the root in slot 0, goes to the parent constructor. A
 * dirty flag under the instance lock records whether a rebind is pending.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class SaveRearrangementBinding extends RecyclerLayoutBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.toolbar, 1);
		VIEW_IDS.put(R.id.ivBack, 2);
		VIEW_IDS.put(R.id.tvTitle, 3);
		VIEW_IDS.put(R.id.ivSearch, 4);
		VIEW_IDS.put(R.id.bottomTabsList, 5);
		VIEW_IDS.put(R.id.flSaveRearrangement, 6);
		VIEW_IDS.put(R.id.tvSaveRearrangement, 7);
	}

	private long mDirtyFlags;

	public SaveRearrangementBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
	}
	private SaveRearrangementBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (RecyclerView) bindings[5]
			, (FrameLayout) bindings[6]
			, (ImageView) bindings[2]
			, (AppCompatImageView) bindings[4]
			, (RelativeLayout) bindings[0]
			, (RelativeLayout) bindings[1]
			, (TextView) bindings[7]
			, (TextView) bindings[3]
			);
		this.mDirtyFlags = -1L;
		// Clears the tag on the parent's rootLayout view once mapping is done.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Only the flag changes; no view is touched in this pass.
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 1L;
		}
		requestRebind();
	}
}
