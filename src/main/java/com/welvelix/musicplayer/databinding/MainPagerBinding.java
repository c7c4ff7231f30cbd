/*
 * Exposes the ViewPager, the CoordinatorLayout around it, a menu button and two side images as
 * final public fields. A concrete binding supplies them once through the constructor.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class MainPagerBinding extends ViewHolderBinding  {

    public final ViewPager viewPager;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageButton btnMenu;
    public final ImageView ivLeft;
    public final ImageView ivRight;

    /**
     * Parameter order differs from field order. coordinatorLayout is declared second but passed
     * last, so subclasses must follow this signature, not the field list.
     */
    protected MainPagerBinding(Object bindingComponent, View root, int localFieldCount
        , ViewPager viewPager
        , ImageButton btnMenu
        , ImageView ivLeft
        , ImageView ivRight
        , CoordinatorLayout coordinatorLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
        this.btnMenu = btnMenu;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.coordinatorLayout = coordinatorLayout;
    }

}
