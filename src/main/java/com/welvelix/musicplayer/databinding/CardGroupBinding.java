/*
 * Keeps final references to the cards, images, container and label of a card group layout, filled
 * by a subclass through the protected constructor after the base binding is set up.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardGroupBinding extends ViewHolderBinding {

	public final CardView cardTop;

	public final CardView cardBottom;

	public final FrameLayout flContainer;

	public final ImageView ivIcon;

	public final ImageView ivPreview;

	public final RelativeLayout rlRoot;

	public final TextView tvLabel;

	/**
	 * Arguments are matched by position only; swapping two of the same type, such as the three
	 * CardViews, would compile but bind the wrong views.
	 */
	protected CardGroupBinding(Object bindingComponent, View root, int localFieldCount
			, CardView cardMain
			, CardView cardTop
			, CardView cardBottom
			, FrameLayout flContainer
			, ImageView ivIcon
			, ImageView ivPreview
			, LinearLayout llMain
			, RelativeLayout rlRoot
			, TextView tvLabel
			) {
		super(bindingComponent, root, localFieldCount);
		this.cardTop = cardTop;
		this.cardBottom = cardBottom;
		this.flContainer = flContainer;
		this.ivIcon = ivIcon;
		this.ivPreview = ivPreview;
		this.rlRoot = rlRoot;
		this.tvLabel = tvLabel;
	}

}
