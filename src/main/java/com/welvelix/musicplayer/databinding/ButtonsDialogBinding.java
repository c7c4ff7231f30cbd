/*
 * Exposes the two buttons of a buttons dialog layout as public fields, filled once by the
 * protected constructor that a concrete subclass calls with the views it has mapped.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsDialogBinding extends ViewHolderBinding {

	public final Button btnFirst;

	public final Button btnSecond;

	protected ButtonsDialogBinding(Object bindingComponent, View root, int localFieldCount
			, LinearLayout llRoot
			, Button btnFirst
			, TextView tvMessage
			, TextView tvTitle
			, Button btnSecond
			) {
		super(bindingComponent, root, localFieldCount);
		this.btnFirst = btnFirst;
		this.btnSecond = btnSecond;
	}
}
