/*
 * Holds final references to the views of a tabbed screen (an image, an action image, a container,
 * a TabLayout, a title text and a ViewPager) for callers to reach as fields. A concrete subclass
 * supplies the views through the constructor, which forwards its first three arguments to the
 * superclass.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewHolderBinding {
    public final AppCompatImageView actionImage;
    public final RelativeLayout container;
    public final ImageView imageView;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final ViewPager viewPager;

    /**
     * Each field is assigned once here, and a subclass must pass each view in the slot named for
     * it.
     */
    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout back, ImageView imageView2, AppCompatImageView actionImage2, RelativeLayout container2, TabLayout tabLayout2, RelativeLayout topLine, TextView titleText2, View toolbar, ViewPager viewPager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView2;
        this.actionImage = actionImage2;
        this.container = container2;
        this.tabLayout = tabLayout2;
        this.titleText = titleText2;
        this.viewPager = viewPager2;
    }
}
