/*
 * Binds a player item layout, with an arc progress, album art, title, artist and time labels, to
 * fixed view references, binding no data. VIEW_IDS assigns eleven ids to slots 1 to 11 of a
 * twelve-slot array filled by the library. The private constructor hands those views to the parent
 * in its parameter order and keeps the root FrameLayout from slot 0 itself. Rebind state is one
 * flag under the instance lock: invalidateAll sets it and schedules a pass, and executeBindings
 * clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

public class PlayerArcBinding extends AudioBookSongItemBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.llMain, 1);
		VIEW_IDS.put(R.id.arcProgress, 2);
		VIEW_IDS.put(R.id.ivAlbumArt, 3);
		VIEW_IDS.put(R.id.ivShadow, 4);
		VIEW_IDS.put(R.id.tvTitle, 5);
		VIEW_IDS.put(R.id.tvArtist, 6);
		VIEW_IDS.put(R.id.vDot, 7);
		VIEW_IDS.put(R.id.tvSongDuration, 8);
		VIEW_IDS.put(R.id.tvSongElapsedTimePercent, 9);
		VIEW_IDS.put(R.id.tvListened, 10);
		VIEW_IDS.put(R.id.ivMenu, 11);
	}

	private long mDirtyFlags;

	private final FrameLayout flRoot;

	public PlayerArcBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
	}
	private PlayerArcBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The parent's parameter order does not follow slot numbers, so slot 11 is passed right
		// after slot 3; each index must stay paired with its cast.
		super(bindingComponent, root, 0
			, (SeekArc) bindings[2]
			, (CircleImageView) bindings[3]
			, (ImageView) bindings[11]
			, (ImageView) bindings[4]
			, (LinearLayout) bindings[1]
			, (TextView) bindings[6]
			, (TextView) bindings[10]
			, (TextView) bindings[8]
			, (TextView) bindings[9]
			, (TextView) bindings[5]
			, (View) bindings[7]
			);
		this.mDirtyFlags = -1L;
		this.flRoot = (FrameLayout) bindings[0];
		this.flRoot.setTag(null);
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
