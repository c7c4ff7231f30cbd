/*
 * Binds a folder list screen to fixed view references with no data expressions. Eight view ids map
 * to slots 1 to 8 of a nine-slot array that the library fills from the root. The private
 * constructor passes those slots to the parent in its parameter order and keeps slot 0, the root
 * RelativeLayout, in its own field. A dirty flag under the instance lock tracks pending rebinds,
 * which executeBindings simply clears.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class FolderListBinding extends BlackListFolderDialogBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.llMain, 1);
		VIEW_IDS.put(R.id.toolbar, 2);
		VIEW_IDS.put(R.id.ivBack, 3);
		VIEW_IDS.put(R.id.ivSearch, 4);
		VIEW_IDS.put(R.id.rvFilesList, 5);
		VIEW_IDS.put(R.id.tvNoFolders, 6);
		VIEW_IDS.put(R.id.flClose, 7);
		VIEW_IDS.put(R.id.tvClose, 8);
	}

	private long mDirtyFlags;

	/**
	 * Slot 0 is not among the views passed to the parent, so this class keeps it.
	 */
	private final RelativeLayout rlRoot;

	public FolderListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
	}
	private FolderListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[7]
			, (AppCompatImageView) bindings[3]
			, (ImageView) bindings[4]
			, (LinearLayout) bindings[1]
			, (RecyclerView) bindings[5]
			, (RelativeLayout) bindings[2]
			, (TextView) bindings[8]
			, (TextView) bindings[6]
			);
		this.mDirtyFlags = -1L;
		this.rlRoot = (RelativeLayout) bindings[0];
		// Clears the root's tag once mapping is done.
		this.rlRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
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
				// Set to 1 under the lock so hasPendingBindings sees a whole value before
				// requestRebind schedules executeBindings.
				mDirtyFlags = 1L;
		}
		requestRebind();
	}
}
