/*
 * Holds final references to the checkbox, content frame, circular avatar and two text labels of a
 * selectable list item. A concrete subclass supplies the views through the protected constructor,
 * which assigns them once the base binding is initialised.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.custom.CircleImageView;
import com.welvelix.seekarc.SeekArc;

public abstract class SelectableItemBinding extends ViewHolderBinding {

	public final AppCompatCheckBox cbSelected;

	public final FrameLayout flContent;

	public final CircleImageView civAvatar;

	public final TextView tvPrimary;

	public final TextView tvSecondary;

	/**
	 * The argument order must match this signature, because tvLabel, tvPrimary and tvSecondary are
	 * all TextViews and a swap would still compile.
	 */
	protected SelectableItemBinding(Object bindingComponent, View root, int localFieldCount
			, SeekArc arcProgress
			, AppCompatCheckBox cbSelected
			, FrameLayout flContent
			, CircleImageView civAvatar
			, ImageView ivIndicator
			, LinearLayout llTextContainer
			, TextView tvLabel
			, TextView tvPrimary
			, TextView tvSecondary
			, View viewSelection
			) {
		super(bindingComponent, root, localFieldCount);
		this.cbSelected = cbSelected;
		this.flContent = flContent;
		this.civAvatar = civAvatar;
		this.tvPrimary = tvPrimary;
		this.tvSecondary = tvSecondary;
	}

}
