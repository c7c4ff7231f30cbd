/*
 * Binds a search screen, with a text field, back and close icons, an image, a toolbar and a
 * results list, to fixed view references, binding no data. Six ids map to slots 1 to 6 of a
 * seven-slot array the library fills. The private constructor passes those views to the parent and
 * keeps the root RelativeLayout from slot 0 in its own field. Rebinds are tracked with one flag
 * under the instance lock.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class SearchBinding extends SearchFragmentBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.ivImage, 1);
		VIEW_IDS.put(R.id.toolbar, 2);
		VIEW_IDS.put(R.id.etSearch, 3);
		VIEW_IDS.put(R.id.ivBack, 4);
		VIEW_IDS.put(R.id.ivSearchClose, 5);
		VIEW_IDS.put(R.id.rvSearchResult, 6);
	}

	private long mDirtyFlags;

	private final RelativeLayout rlRoot;

	public SearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// 7 is the slot count: slot 0 for the root and one per entry in VIEW_IDS.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
	}
	private SearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (EditText) bindings[3]
			, (ImageView) bindings[4]
			, (ImageView) bindings[1]
			, (ImageView) bindings[5]
			, (RecyclerView) bindings[6]
			, (RelativeLayout) bindings[2]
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
