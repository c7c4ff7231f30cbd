/*
 * Feeds a tabbed pager with six pages whose kinds come from pageTypes, a list mapping each tab
 * position to a page type code. getPageTitle and getItem switch on the same codes, so reordering
 * pageTypes reorders titles and fragments together. Only the folders page receives the arguments
 * bundle.
 */
package com.welvelix.musicplayer.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.TabPagerAdapterBase;
import com.welvelix.musicplayer.fragments.AlbumsFragment;
import com.welvelix.musicplayer.fragments.ArtistsFragment;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.fragments.GenreFragment;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.fragments.SongListFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends TabPagerAdapterBase {
    private Context context;
    private Bundle arguments;

    /**
     * Must hold at least six entries, since getCount always reports six and each position indexes
     * this list. A repeated code would produce two tabs of the same kind.
     */
    private ArrayList<Integer> pageTypes;

    public MainPagerAdapter(FragmentManager fm, Context context, Bundle arguments, ArrayList<Integer> pageTypes) {
        super(fm);
        this.context = context;
        this.pageTypes = pageTypes;
        this.arguments = arguments;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page types: 0 playlist, 1 songs, 2 artists, 3 albums, 4 folders, 5 genres
        switch (pageTypes.get(position)) {
            case 0:
                return context.getString(R.string.playlist);
            case 1:
                return context.getString(R.string.songs);
            case 2:
                return context.getString(R.string.artist);
            case 3:
                return context.getString(R.string.album);
            case 4:
                return context.getString(R.string.folders);
            case 5:
                return context.getString(R.string.genres);
        }

        // Codes outside 0 to 5 fall back to the base class's title for that position.
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (pageTypes.get(position)) {
            case 0:
                return PlaylistFragment.newInstance();
            case 1:
                return SongListFragment.newInstance();
            case 2:
                return ArtistsFragment.newInstance();
            case 3:
                return AlbumsFragment.newInstance();
            case 4:
                // The bundle given to the constructor is handed on only here, to the folder
                // browser page.
                return FolderBrowserFragment.newInstance(arguments);
            case 5:
                return GenreFragment.newInstance();
        }
        // A code outside 0 to 5 produces no fragment.
        return null;
    }

    /**
     * Makes the base class's getFragment lookup available to callers for a position.
     */
    public Fragment getFragment2(int position) {
        return getFragment(position);
    }
}
