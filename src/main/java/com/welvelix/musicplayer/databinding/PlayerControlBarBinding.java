/*
 * Abstract view holder for a top bar. It publishes the back button, bar layout, title and subtitle
 * as fixed references that a concrete binding fills through the protected constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlBarBinding extends ViewHolderBinding {

    public final ImageView ivBack;
    public final RelativeLayout rlTopBar;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    protected PlayerControlBarBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout flMenu
        , FrameLayout layerFrame
        , ImageView ivBack
        , AppCompatImageView ivSearch
        , RelativeLayout rlTopBar
        , RelativeLayout rlVisibility
        , TextView tvTitle
        , TextView tvSubtitle
    ) {
        // localFieldCount passes through to ViewHolderBinding unchanged, and the four fields are
        // assigned only after that call returns.
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.rlTopBar = rlTopBar;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }

}
