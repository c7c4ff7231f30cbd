/*
 * Holds typed references to the views of the backup-over dialog layout and inflates that layout
 * into a binding. The three-argument inflate supplies the library's default binding component and
 * delegates to the four-argument form, which hands the layout resource to the data binding library
 * and returns the binding it creates.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class BackupOverDialogBinding extends ViewHolderBinding {

	public final FrameLayout flRoot;

	public final TextView tvMessage;

	/**
	 * Filled from the constructor's flInternal argument, so callers reach that view under this
	 * name.
	 */
	public final FrameLayout flOption;

	public final RadioButton rbFirst;

	public final RadioButton rbSecond;

	protected BackupOverDialogBinding(Object bindingComponent, View root, int localFieldCount
			, FrameLayout flRoot
			, TextView tvMessage
			, FrameLayout flInternal
			, RadioButton rbFirst
			, TextView tvOpt1
			, RadioButton rbSecond
			) {
		super(bindingComponent, root, localFieldCount);
		this.flRoot = flRoot;
		this.tvMessage = tvMessage;
		this.flOption = flInternal;
		this.rbFirst = rbFirst;
		this.rbSecond = rbSecond;
	}

	public static BackupOverDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static BackupOverDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		// The generic return type of inflateInternal casts the library's binding to this class.
		return ViewDataBinding.inflateInternal(inflater, R.layout.backup_over_dialog_layout, root, attachToRoot, bindingComponent);
	}
}
