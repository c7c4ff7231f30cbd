/*
 * Holds typed references to a scrolling form layout and exposes them as final public fields, set
 * once by the constructor from a concrete binding's looked-up views. The layout has a header with
 * title and subtitle, a CardView and an EditText input with a hint label. It also has top and
 * bottom LinearLayoutCompat bars and a NestedScrollView whose body holds the middle and footer
 * sections.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollableFormBinding extends ViewHolderBinding  {

    public final LinearLayout llContainer;
    public final CardView cardView;
    public final EditText etInput;
    public final FrameLayout flContainer;
    /**
     * llTop and llBottom are LinearLayoutCompat, unlike the other LinearLayout containers, so they
     * are typed separately.
     */
    public final LinearLayoutCompat llTop;
    public final LinearLayoutCompat llBottom;
    public final LinearLayout llMiddle;
    public final LinearLayout llFooter;
    /**
     * NestedScrollView lets the body scroll inside a parent that also handles nested scrolling.
     */
    public final NestedScrollView scrollView;
    public final LinearLayout llBody;
    public final RelativeLayout rlHeader;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvHint;

    /**
     * Parameters are positional and grouped by view type. A subclass must pass the views in this
     * order, since same-type neighbours such as the LinearLayouts or the TextViews compile even if
     * swapped.
     */
    protected ScrollableFormBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout llContainer
        , CardView cardView
        , EditText etInput
        , FrameLayout flContainer
        , LinearLayoutCompat llTop
        , LinearLayoutCompat llBottom
        , LinearLayout llSpare1
        , LinearLayout llMiddle
        , LinearLayout llFooter
        , NestedScrollView scrollView
        , ProgressBar progressBarSpare
        , LinearLayout llBody
        , RelativeLayout rlHeader
        , RelativeLayout rlSpare1
        , RelativeLayout rlSpare2
        , TextView tvTitle
        , TextView tvSubtitle
        , TextView tvHint
        , TextView tvSpare
    ) {
        // Java requires the super call before the final fields can be assigned.
        super(bindingComponent, root, localFieldCount);
        this.llContainer = llContainer;
        this.cardView = cardView;
        this.etInput = etInput;
        this.flContainer = flContainer;
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.llMiddle = llMiddle;
        this.llFooter = llFooter;
        this.scrollView = scrollView;
        this.llBody = llBody;
        this.rlHeader = rlHeader;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvHint = tvHint;
    }

}
