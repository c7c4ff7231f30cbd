/*
 * Hosts the music library's swipeable pages (songs, artists, albums, playlists, folders, genres)
 * in a ViewPager with a tab strip, whose page order is read from a saved preference as a list of
 * tab ids. The position of an id in tabOrder is that page's pager index, so every tab selector and
 * the songs-page lookups translate an id to a position with indexOf. Clicks on the header images
 * open a per-page options menu, a search screen labelled by the visible page, or settings.
 * Activity results and item actions are forwarded to whichever page is currently shown.
 */
package com.welvelix.musicplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.SettingActivity;
import com.welvelix.musicplayer.adapter.MainPagerAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.BaseFragment;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.databinding.MyMusicFragmentBinding;

import java.util.ArrayList;
import java.util.Arrays;

public class MainFragment extends BaseFragment {
    public MyMusicFragmentBinding binding;
    public MainPagerAdapter pagerAdapter;
    private ArrayList<Integer> tabOrder;

    /**
     * The bundle becomes the fragment arguments; setupViewPager reads its "index" entry as the tab
     * id to open first and also hands the whole bundle to the pager adapter.
     */
    public static MainFragment newInstance(Bundle bundle) {
        MainFragment myMusicFragment = new MainFragment();
        myMusicFragment.setArguments(bundle);
        return myMusicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MyMusicFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (pagerAdapter != null) {
            Fragment currentFragment = pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViewPager must run before refreshNowPlaying, which reads both tabOrder and
        // pagerAdapter.
        setupViewPager();
        binding.centerImage.setImageTintList(AppUtils.getSubTitleColorStateList(appCompatActivity));
        binding.rightImage.setImageTintList(AppUtils.getSubTitleColorStateList(appCompatActivity));
        binding.leftImage.setImageTintList(AppUtils.getSubTitleColorStateList(appCompatActivity));
        refreshNowPlaying();
    }

    public void selectTab(int index) {
        binding.viewPager.setCurrentItem(index);
    }

    /**
     * Applies position to the page currently on screen, not to the page at index position, by
     * calling the item method matching that page's type; a page of any other type yields 0.
     */
    public int getFragmentItemValue(int position) {
        Fragment mFragment = pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
        if (mFragment instanceof ArtistsFragment) {
            ArtistsFragment artistsFragment = (ArtistsFragment) mFragment;
            return artistsFragment.removeArtistAt(position);
        } else if (mFragment instanceof AlbumsFragment) {
            AlbumsFragment albumsFragment = (AlbumsFragment) mFragment;
            return albumsFragment.toggleSelection(position);
        } else if (mFragment instanceof PlaylistFragment) {
            PlaylistFragment playlistFragment = (PlaylistFragment) mFragment;
            return playlistFragment.toggleSelection(position);
        } else if (mFragment instanceof SongListFragment) {
            SongListFragment songListFragment = (SongListFragment) mFragment;
            return songListFragment.removeSong(position);
        } else if (mFragment instanceof FolderBrowserFragment) {
            FolderBrowserFragment folderBrowserFragment = (FolderBrowserFragment) mFragment;
            return folderBrowserFragment.toggleItemSelection(position);
        } else if (mFragment instanceof GenreFragment) {
            GenreFragment genreFragment = (GenreFragment) mFragment;
            return genreFragment.toggleSelection(position);
        }
        return 0;
    }

    /**
     * Tab ids map to selectors as first=0, now playing=1, second=2, third=3, fourth=4, fifth=5;
     * with a saved order of [3,1,0,2,4,5], id 0 sits at index 2, so this method shows pager page
     * 2.
     */
    public void selectFirstTab() {
        selectTab(tabOrder.indexOf(Integer.valueOf(0)));
    }

    public void selectSecondTab() {
        selectTab(tabOrder.indexOf(Integer.valueOf(2)));
    }

    public void selectThirdTab() {
        selectTab(tabOrder.indexOf(Integer.valueOf(3)));
    }

    public void selectFourthTab() {
        selectTab(tabOrder.indexOf(Integer.valueOf(4)));
    }

    public void selectFifthTab() {
        selectTab(tabOrder.indexOf(Integer.valueOf(5)));
    }

    /**
     * Id 1 is the songs page; the delayed reload looks that page up by the same id again and casts
     * it to SongListFragment.
     */
    public void selectNowPlayingTab(boolean needToReload) {
        selectTab(tabOrder.indexOf(Integer.valueOf(1)));
        if (needToReload) {
            // Reload after the page switch has had time to settle.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((SongListFragment) pagerAdapter.getFragment(tabOrder.indexOf(1))).reloadSongs(false);
                }
            }, 200L);
        }
    }

    private void showOptionsMenu(View view, final Fragment mFragment) {
        // Menu item clicks go back to the page's own onOptionsItemSelected, so each page handles
        // its own actions.
        final PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(appCompatActivity, R.style.PopupMenuOverlapAnchor), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return mFragment.onOptionsItemSelected(item);
            }
        });
        popupMenu.inflate(R.menu.main_activity_menu);
        MusicActivity.applyFontToMenu(popupMenu.getMenu(), appCompatActivity);
        // Only the shuffle, new-playlist, shortcut and blacklist items are switched on here, each
        // for one page type; folder pages also hide sort, and other page types change no item.
        if (mFragment instanceof SongListFragment) {
            popupMenu.getMenu().findItem(R.id.mnuShuffle).setVisible(true);
        } else if (mFragment instanceof PlaylistFragment) {
            popupMenu.getMenu().findItem(R.id.create_new_playlist).setVisible(true);
        } else if (mFragment instanceof FolderBrowserFragment) {
            popupMenu.getMenu().findItem(R.id.mnuShortcut).setVisible(true);
            popupMenu.getMenu().findItem(R.id.action_show_blacklist).setVisible(true);
            popupMenu.getMenu().findItem(R.id.menu_sort_by).setVisible(false);
        }
        popupMenu.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The current page is looked up on every click but is only used when the options menu
        // opens.
        Fragment mFragment = pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
        int id = v.getId();
        // Options icon shows the menu, search icon opens search, settings icon starts settings;
        // any other id does nothing beyond the base class handling.
        if (id != R.id.ivOptionMenu) {
            if (id != R.id.ivSearch) {
                if (id == R.id.ivSetting) {
                    Intent mIntent = new Intent(appCompatActivity, SettingActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(mIntent, 104);
                    // Replacing the transition with fades, together with the no-animation flag,
                    // makes settings appear as a fade.
                    appCompatActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                showSearchDialog();
            }
        } else {
            showOptionsMenu(v, mFragment);
        }
    }

    public Fragment getCurrentFragment() {
        return pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
    }

    public void showSearchDialog() {
        String activityName;
        Fragment mFragment = pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
        // Song, playlist and genre pages, and any other page type, fall through to the "Song"
        // search.
        if (mFragment instanceof FolderBrowserFragment) {
            activityName = "Folder";
        } else if (mFragment instanceof ArtistsFragment) {
            activityName = "Artist";
        } else if (mFragment instanceof AlbumsFragment) {
            activityName = "Album";
        } else {
            activityName = "Song";
        }
        Navigator.openSearch(appCompatActivity, activityName);
    }

    public void refreshNowPlaying() {
        if (pagerAdapter != null) {
            // The songs page is wherever tab id 1 sits in the saved order. The instanceof check
            // makes it do nothing unless that page is a SongListFragment.
            Fragment mFragment = pagerAdapter.getFragment(tabOrder.indexOf(1));
            if (mFragment != null && mFragment instanceof SongListFragment) {
                ((SongListFragment) mFragment).refreshDelayed();
            }
        }
    }

    public void setupViewPager() {
        // The preference is parsed into boxed ids so that indexOf(Integer) matches by value; list
        // order becomes pager order.
        Integer[] tabArray = AppUtils.parseIntegerList(AppPreferences.getInstance(appCompatActivity).getFragmentPositions());
        tabOrder = new ArrayList<>(Arrays.asList(tabArray));
        int previousView = getArguments().getInt("index");
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), appCompatActivity, getArguments(), tabOrder);
        // A limit of 6 keeps up to six pages on each side of the current one alive rather than
        // destroyed when swiped away.
        binding.viewPager.setOffscreenPageLimit(6);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((MainActivity) appCompatActivity).showStopSharingDialog();
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // Tab titles and tab taps come from the pager and its adapter, so the tabs follow the
        // saved order.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // previousView is a tab id, not a pager position; for example an "index" of 2 calls
        // selectSecondTab, which goes to wherever id 2 sits in tabOrder, and a value outside 0 to
        // 5 matches no case and leaves the pager on its default page.
        switch (previousView) {
            case 5:
                selectFifthTab();
                break;
            case 4:
                selectFourthTab();
                break;
            case 3:
                selectThirdTab();
                break;
            case 2:
                selectSecondTab();
                break;
            case 1:
                selectNowPlayingTab(false);
                break;
            case 0:
                selectFirstTab();
                break;
        }
        // The fragment itself is the click listener, so these three images reach onClick, which
        // branches on the clicked view's id.
        binding.leftImage.setOnClickListener(this);
        binding.rightImage.setOnClickListener(this);
        binding.centerImage.setOnClickListener(this);
    }
}
