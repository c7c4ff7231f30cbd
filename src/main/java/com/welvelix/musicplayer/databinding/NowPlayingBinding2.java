/*
 * Holds typed references for a now-playing screen: an action button, header and content
 * containers, several icons, rows and panels, a track list, a progress bar and a set of text
 * labels. An implementing subclass passes all the views it finds to the constructor, which stores
 * them in final public fields, and callers read the views only through those fields. No methods
 * beyond the constructor are declared here, so binding state and rebinding come from the
 * superclass and subclass.
 */
package com.welvelix.musicplayer.databinding;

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

/**
 * Calling code reaches each view through a public final field, so a field cannot be pointed at a
 * different view after construction.
 */
public abstract class NowPlayingBinding2 extends ViewHolderBinding {
    public final Button actionButton;
    public final FrameLayout contentFrame;
    public final RelativeLayout headerLayout;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    /**
     * Typed as AppCompatImageView, unlike the other icons, so AppCompat-specific methods can be
     * called on it without a cast.
     */
    public final AppCompatImageView iconCenter;
    public final ImageView iconTop;
    public final ImageView iconBottom;
    public final ImageView iconExtra;
    public final LinearLayout controlsLayout;
    /**
     * The four rows are stored under the same letters they are passed with, A through D.
     */
    public final LinearLayout rowLayoutA;
    public final LinearLayout rowLayoutB;
    public final LinearLayout rowLayoutC;
    public final LinearLayout rowLayoutD;
    /**
     * Panels A to E are stored in argument order.
     */
    public final RelativeLayout panelLayoutA;
    public final RelativeLayout panelLayoutB;
    public final RelativeLayout panelLayoutC;
    public final RelativeLayout panelLayoutD;
    public final RelativeLayout panelLayoutE;
    /**
     * The binding only holds this list; its adapter and layout manager are not set here, so the
     * owning screen has to attach them.
     */
    public final RecyclerView trackList;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView albumText;
    public final TextView durationText;
    public final TextView elapsedText;
    public final TextView remainingText;
    public final TextView infoText;
    public final TextView queueText;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView hintText;
    public final TextView statusText;


    /**
     * Arguments are matched by position alone and many share a type, fifteen of them TextView, so
     * the subclass's casts must follow this exact order or text meant for one label lands in
     * another without a compile error.
     */
    protected NowPlayingBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , FrameLayout bannerFrame
        , FrameLayout contentFrame
        , RelativeLayout headerLayout
        , ImageView iconLeft
        , ImageView iconRight
        , AppCompatImageView iconCenter
        , ImageView iconTop
        , ImageView iconBottom
        , ImageView iconExtra
        , LinearLayout labelLinear
        , LinearLayout controlsLayout
        , LinearLayout rowLayoutA
        , LinearLayout rowLayoutB
        , LinearLayout rowLayoutC
        , LinearLayout rowLayoutD
        , RelativeLayout panelLayoutA
        , RelativeLayout panelLayoutB
        , RelativeLayout panelLayoutC
        , RelativeLayout statusRelative
        , RelativeLayout panelLayoutD
        , RelativeLayout panelLayoutE
        , RecyclerView trackList
        , ProgressBar progressBar
        , TextView titleText
        , TextView artistText
        , TextView albumText
        , TextView durationText
        , TextView captionText
        , TextView elapsedText
        , TextView remainingText
        , TextView infoText
        , TextView queueText
        , TextView subtitleText
        , TextView labelText
        , TextView valueText
        , TextView hintText
        , TextView footerText
        , TextView statusText
        , android.view.View view
        ) {
        // The component, root and local field count are passed up unchanged before any field is
        // set.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.headerLayout = headerLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconCenter = iconCenter;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.iconExtra = iconExtra;
        this.controlsLayout = controlsLayout;
        this.rowLayoutA = rowLayoutA;
        this.rowLayoutB = rowLayoutB;
        this.rowLayoutC = rowLayoutC;
        this.rowLayoutD = rowLayoutD;
        this.panelLayoutA = panelLayoutA;
        this.panelLayoutB = panelLayoutB;
        this.panelLayoutC = panelLayoutC;
        this.panelLayoutD = panelLayoutD;
        this.panelLayoutE = panelLayoutE;
        this.trackList = trackList;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.durationText = durationText;
        this.elapsedText = elapsedText;
        this.remainingText = remainingText;
        this.infoText = infoText;
        this.queueText = queueText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
    }

}
