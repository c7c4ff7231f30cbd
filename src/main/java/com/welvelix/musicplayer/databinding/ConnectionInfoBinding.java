/*
 * Binds the connection and transfer screen layout to fixed view references without binding any
 * data. The static table maps 39 view ids to slots 1 to 39 of a 40-slot array. The public
 * constructor has the library fill that array from the inflated root, and the private one casts
 * all 40 slots and passes them to the parent in its parameter order. A single dirty flag, guarded
 * by the instance lock, tracks whether a rebind is pending, and executeBindings only clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;

public class ConnectionInfoBinding extends NowPlayingBinding2{

	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	/**
	 * No id maps to slot 0, which the library fills with the layout's root view.
	 */
	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.rlTopBar, 1);
		VIEW_IDS.put(R.id.tvTitle, 2);
		VIEW_IDS.put(R.id.ivBack, 3);
		VIEW_IDS.put(R.id.ivConnectionInfo, 4);
		VIEW_IDS.put(R.id.vDivide, 5);
		VIEW_IDS.put(R.id.rvTransferList, 6);
		VIEW_IDS.put(R.id.flBottom, 7);
		VIEW_IDS.put(R.id.btnSendMore, 8);
		VIEW_IDS.put(R.id.rlTransferPanel, 9);
		VIEW_IDS.put(R.id.transferProgress, 10);
		VIEW_IDS.put(R.id.tvTransferTime, 11);
		VIEW_IDS.put(R.id.flNoConnection, 12);
		VIEW_IDS.put(R.id.tvFailMessage, 13);
		VIEW_IDS.put(R.id.tvRetry, 14);
		VIEW_IDS.put(R.id.rlNoReceived, 15);
		VIEW_IDS.put(R.id.llCenterPart, 16);
		VIEW_IDS.put(R.id.tvConnectNames, 17);
		VIEW_IDS.put(R.id.flEmptyShadow, 18);
		VIEW_IDS.put(R.id.llConnectionInfo, 19);
		VIEW_IDS.put(R.id.llWifiLayout, 20);
		VIEW_IDS.put(R.id.ivMyWifiNetwork, 21);
		VIEW_IDS.put(R.id.tvMyWifiName, 22);
		VIEW_IDS.put(R.id.tvWifiConnectedName, 23);
		VIEW_IDS.put(R.id.rlConnDevInfo, 24);
		VIEW_IDS.put(R.id.ivCurrentNetwork, 25);
		VIEW_IDS.put(R.id.tvWifiConnectionName, 26);
		VIEW_IDS.put(R.id.rlWifiDisc, 27);
		VIEW_IDS.put(R.id.tvWifiDiscMsg, 28);
		VIEW_IDS.put(R.id.tvWifiRetry, 29);
		VIEW_IDS.put(R.id.llHotspotLayout, 30);
		VIEW_IDS.put(R.id.ivQrcode, 31);
		VIEW_IDS.put(R.id.tvMyHotspotName, 32);
		VIEW_IDS.put(R.id.tvHotspotConnectedName, 33);
		VIEW_IDS.put(R.id.rlHotspotConnDevice, 34);
		VIEW_IDS.put(R.id.ivConnectedDevice, 35);
		VIEW_IDS.put(R.id.tvHotspotConnectedName1, 36);
		VIEW_IDS.put(R.id.rlHotspotDisc, 37);
		VIEW_IDS.put(R.id.tvHotspotDiscMsg, 38);
		VIEW_IDS.put(R.id.tvHotspotRetry, 39);
	}

	/**
	 * Nonzero means a rebind is pending; read and written only inside synchronized blocks.
	 */
	private long mDirtyFlags;

	public ConnectionInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// 40 is the array size: one slot per entry in VIEW_IDS plus slot 0.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, INCLUDES, VIEW_IDS));
	}
	private ConnectionInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local fields means nothing is observed; each cast must match the view type in the
		// layout, or construction fails with a ClassCastException.
		super(bindingComponent, root, 0
			, (Button) bindings[8]
			, (FrameLayout) bindings[7]
			, (FrameLayout) bindings[18]
			, (RelativeLayout) bindings[12]
			, (ImageView) bindings[3]
			, (ImageView) bindings[35]
			, (AppCompatImageView) bindings[4]
			, (ImageView) bindings[25]
			, (ImageView) bindings[21]
			, (ImageView) bindings[31]
			, (LinearLayout) bindings[16]
			, (LinearLayout) bindings[19]
			, (LinearLayout) bindings[30]
			, (LinearLayout) bindings[20]
			, (LinearLayout) bindings[24]
			, (LinearLayout) bindings[34]
			, (RelativeLayout) bindings[37]
			, (RelativeLayout) bindings[0]
			, (RelativeLayout) bindings[15]
			, (RelativeLayout) bindings[1]
			, (RelativeLayout) bindings[9]
			, (RelativeLayout) bindings[27]
			, (RecyclerView) bindings[6]
			, (ProgressBar) bindings[10]
			, (TextView) bindings[17]
			, (TextView) bindings[13]
			, (TextView) bindings[33]
			, (TextView) bindings[36]
			, (TextView) bindings[38]
			, (TextView) bindings[39]
			, (TextView) bindings[32]
			, (TextView) bindings[22]
			, (TextView) bindings[14]
			, (TextView) bindings[2]
			, (TextView) bindings[11]
			, (TextView) bindings[23]
			, (TextView) bindings[26]
			, (TextView) bindings[28]
			, (TextView) bindings[29]
			, (View) bindings[5]
			);

		// Starts with every bit set so the binding reads as pending from the moment it exists;
		// invalidateAll below then sets it to 1.
		this.mDirtyFlags = -1L;
		this.panelLayoutB.setTag(null);
		// Records this binding on the root view so it can be found from that view later.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		// No view properties are set, so clearing the flag is the whole pass; hasPendingBindings
		// then returns false until invalidateAll runs again.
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
		// The lock guards the 64-bit write, which Java does not make atomic on its own, and pairs
		// with the read in hasPendingBindings.
		synchronized(this) {
				mDirtyFlags = 1L;
		}
		// Called outside the lock; it asks the library to run executeBindings later instead of
		// running it here.
		requestRebind();
	}
}
