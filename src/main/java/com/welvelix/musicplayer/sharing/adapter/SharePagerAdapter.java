/*
 * Pager with two fixed tabs, received and then sent history, each holding a fragment created for
 * the same endpoint id and name. Fragments and titles are kept in parallel lists, so one position
 * indexes both.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.sharing.history.ReceiverHistoryFragment;
import com.welvelix.musicplayer.sharing.history.SenderHistoryFragment;

import java.util.ArrayList;

public class SharePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles= new ArrayList<>();

    public SharePagerAdapter(Context context,FragmentManager fm,String endpointId,String endpointName){
        // Behavior value 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's
        // fragment reaches the resumed state.
        super(fm, 1);
        fragments.clear();
        titles.clear();
        fragments.add(ReceiverHistoryFragment.newInstance(endpointId,endpointName));
        fragments.add(SenderHistoryFragment.newInstance(endpointId,endpointName));
        titles.add(context.getString(R.string.received));
        titles.add(context.getString(R.string.sent));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instances made in the constructor instead of creating new ones, so each
        // position always gives the same fragment.
        return fragments.get(position);
    }

}
