/*
 * Holds the views of a selectable list row: a checkbox frame, a ripple frame, an icon and a
 * thumbnail, the row's RelativeLayout, and title, subtitle and duration texts. The constructor
 * takes the row's views in layout order and keeps eight of them as final fields.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class SmoothCheckBoxItemBinding extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final FrameLayout flCheckBox;
    @androidx.annotation.NonNull
    public final FrameLayout flRipple;
    @androidx.annotation.NonNull
    public final ImageView ivIcon;
    @androidx.annotation.NonNull
    public final ImageView ivThumb;
    @androidx.annotation.NonNull
    public final RelativeLayout layoutRoot;
    @androidx.annotation.NonNull
    public final TextView tvDuration;
    @androidx.annotation.NonNull
    public final TextView tvSubtitle;
    @androidx.annotation.NonNull
    public final TextView tvTitle;

    /**
     * The super call must come first. After it, the assignments run in field order. Title,
     * subtitle and duration are all TextViews, so swapped arguments would compile but show text in
     * the wrong place.
     */
    protected SmoothCheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.welvelix.musicplayer.custom.SmoothCheckBox smoothCheckBox, android.widget.FrameLayout flCheckBox, android.widget.FrameLayout flRipple, android.widget.ImageView ivIcon, android.widget.ImageView icArrow, android.widget.ImageView ivThumb, android.widget.LinearLayout llImagesProgress, android.widget.ProgressBar progressBar, android.widget.RelativeLayout layoutRoot, android.widget.TextView tvTitle, android.widget.TextView tvSubtitle, android.widget.TextView tvDuration, View vMargin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flCheckBox = flCheckBox;
        this.flRipple = flRipple;
        this.ivIcon = ivIcon;
        this.ivThumb = ivThumb;
        this.layoutRoot = layoutRoot;
        this.tvDuration = tvDuration;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

}
