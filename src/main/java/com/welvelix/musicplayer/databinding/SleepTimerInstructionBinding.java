/*
 * Holds the root, title and subtitle views of the sleep timer instruction layout and inflates that
 * layout into a binding. The three-argument inflate fills in the library's default binding
 * component and defers to the four-argument one, which passes the layout resource to the data
 * binding library and returns its binding as this type.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public abstract class SleepTimerInstructionBinding extends ViewHolderBinding {

	public final LinearLayout llRoot;

	public final TextView tvTitle;

	public final TextView tvSubtitle;

	protected SleepTimerInstructionBinding(Object bindingComponent, View root, int localFieldCount
			, LinearLayout llRoot
			, TextView tvTitle
			, TextView tvSubtitle
			) {
		super(bindingComponent, root, localFieldCount);
		this.llRoot = llRoot;
		this.tvTitle = tvTitle;
		this.tvSubtitle = tvSubtitle;
	}

	public static SleepTimerInstructionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static SleepTimerInstructionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.sleep_timer_instruction, root, attachToRoot, bindingComponent);
	}
}
