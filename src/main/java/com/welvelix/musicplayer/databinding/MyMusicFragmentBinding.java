/*
 * Holds nine views of a music page as final fields, each set once by the protected constructor
 * from views its caller has already found. inflate produces an instance from fragment_my_music
 * through the default binding component.
 */
package com.welvelix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;

/**
 * Holds the views of fragment_my_music: the toolbar with its three icons, the tabs and the page
 * holder.
 */
public abstract class MyMusicFragmentBinding extends ViewHolderBinding {

  public final AppBarLayout appbar;
  public final CoordinatorLayout coordinatorLayout;
  public final ImageView rightImage;
  public final ImageView centerImage;
  public final ImageView leftImage;
  public final RelativeLayout emptyLayout;
  public final TabLayout tabLayout;
  public final Toolbar toolbar;
  public final ViewPager viewPager;

  protected MyMusicFragmentBinding(Object bindingComponent, View root, int localFieldCount,
      AppBarLayout appbar, CoordinatorLayout coordinatorLayout, ImageView rightImage,
      ImageView centerImage, ImageView leftImage, RelativeLayout emptyLayout, TabLayout tabLayout,
      Toolbar toolbar, ViewPager viewPager) {
    // Fields are assigned only after the superclass constructor returns, so superclass code run
    // during construction sees them as null.
    super(bindingComponent, root, localFieldCount);
    this.appbar = appbar;
    this.coordinatorLayout = coordinatorLayout;
    this.rightImage = rightImage;
    this.centerImage = centerImage;
    this.leftImage = leftImage;
    this.emptyLayout = emptyLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Following the LayoutInflater contract, root may be null when attachToRoot is false; it then
   * supplies no layout params.
   */
  public static MyMusicFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_my_music, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
