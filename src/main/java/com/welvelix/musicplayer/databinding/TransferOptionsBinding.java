/*
 * Holds final references to the option rows, checkboxes, labels and animation view of a transfer
 * options layout, so code can reach each view without an id lookup. A concrete subclass passes
 * every view through the protected constructor, which assigns the fields after the base binding is
 * initialised.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.musicplayer.custom.SmoothCheckBox;

public abstract class TransferOptionsBinding extends ViewHolderBinding {

	public final SmoothCheckBox cbOption1;

	public final SmoothCheckBox cbOption2;

	public final SmoothCheckBox cbOption3;

	public final SmoothCheckBox cbOption4;

	public final LinearLayout llOption1;

	public final LinearLayout llOption2;

	public final LinearLayout llOption3;

	public final LinearLayout llOption4;

	public final LinearLayout llOption5;

	public final LinearLayout llOption6;

	public final LinearLayout llOption7;

	public final LottieAnimationView lottieAnimation;

	public final TextView tvOption1;

	public final TextView tvOption2;

	public final TextView tvOption3;

	public final TextView tvOption4;

	public final TextView tvOption5;

	/**
	 * Parameters are matched by position only: four SmoothCheckBoxes, seven LinearLayouts and five
	 * TextViews each share a type, so passing two of them out of order compiles but wires option
	 * numbers to the wrong views.
	 */
	protected TransferOptionsBinding(Object bindingComponent, View root, int localFieldCount
			, CardView cvContainer
			, SmoothCheckBox cbOption1
			, SmoothCheckBox cbOption2
			, SmoothCheckBox cbOption3
			, SmoothCheckBox cbOption4
			, LinearLayout llOption1
			, LinearLayout llOption2
			, LinearLayout llOption3
			, LinearLayout llOption4
			, LinearLayout llOption5
			, LinearLayout llOption6
			, LinearLayout llOption7
			, LottieAnimationView lottieAnimation
			, TextView tvOption1
			, TextView tvOption2
			, TextView tvOption3
			, TextView tvOption4
			, TextView tvOption5
			) {
		super(bindingComponent, root, localFieldCount);
		this.cbOption1 = cbOption1;
		this.cbOption2 = cbOption2;
		this.cbOption3 = cbOption3;
		this.cbOption4 = cbOption4;
		this.llOption1 = llOption1;
		this.llOption2 = llOption2;
		this.llOption3 = llOption3;
		this.llOption4 = llOption4;
		this.llOption5 = llOption5;
		this.llOption6 = llOption6;
		this.llOption7 = llOption7;
		this.lottieAnimation = lottieAnimation;
		this.tvOption1 = tvOption1;
		this.tvOption2 = tvOption2;
		this.tvOption3 = tvOption3;
		this.tvOption4 = tvOption4;
		this.tvOption5 = tvOption5;
	}

}
