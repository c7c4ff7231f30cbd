/*
 * Binds a request list item, with a thumbnail, a user name and cancel and connect areas, to fixed
 * view references without data expressions. The library fills a six-slot array using the five ids
 * in VIEW_IDS plus the root in slot 0. The private constructor passes the five views to the parent
 * and keeps the root RelativeLayout itself. A dirty flag guarded by the instance lock marks
 * pending rebinds.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class RequestItemBinding extends OptionsMenuBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.llImages, 1);
		VIEW_IDS.put(R.id.ivThumb, 2);
		VIEW_IDS.put(R.id.tvReqUserName, 3);
		VIEW_IDS.put(R.id.llCancel, 4);
		VIEW_IDS.put(R.id.llConnect, 5);
	}

	private long mDirtyFlags;

	private final RelativeLayout rlRoot;

	public RequestItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
	}
	private RequestItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[2]
			, (LinearLayout) bindings[4]
			, (LinearLayout) bindings[5]
			, (LinearLayout) bindings[1]
			, (TextView) bindings[3]
			);
		this.mDirtyFlags = -1L;
		this.rlRoot = (RelativeLayout) bindings[0];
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
			// True for any nonzero flag, including the initial -1, and false only after
			// executeBindings has cleared it.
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
