/*
 * Keeps a position-to-fragment map of the pages the pager has instantiated, so callers can reach a
 * live page's fragment by index. Only the currently shown page is resumed.
 */
package com.welvelix.musicplayer.core;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class TabPagerAdapterBase extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments;

    public TabPagerAdapterBase(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the parent detaches the fragment, so getFragment returns
        // null for any page not currently instantiated.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
