package com.welvelix.musicplayer.core;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Tracks live page fragments by position so that getFragment can reach them.
 */
public abstract class TabPagerAdapterBase extends androidx.fragment.app.o {

    private SparseArray<Fragment> fragments;

    public TabPagerAdapterBase(FragmentManager fm) {
        super(fm, 1);
        fragments = new SparseArray<>();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.a(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removed before delegating, so the map holds only instantiated pages. getFragment returns
        // null for any other position.
        fragments.remove(position);
        super.a(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
