/*
 * Runs the contextual action mode used while items are selected in a MainActivity list tab or in
 * AudioBookActivity. Creating the mode puts one custom view on the bar, and tapping that view
 * builds a PopupMenu whose items depend on which tab is current inside MainFragment. Menu choices,
 * Play and Shuffle, and the mode's teardown are each routed either to that tab's fragment or to
 * the AudioBookActivity. Every tab lookup goes through the fragment in flMainContainer, which must
 * be a MainFragment, and teardown clears the selection and resets the host's actionMode field.
 */
package com.welvelix.musicplayer.core;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.AudioBookActivity;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.fragments.AlbumsFragment;
import com.welvelix.musicplayer.fragments.ArtistsFragment;
import com.welvelix.musicplayer.fragments.FolderBrowserFragment;
import com.welvelix.musicplayer.fragments.GenreFragment;
import com.welvelix.musicplayer.fragments.MainFragment;
import com.welvelix.musicplayer.fragments.PlaylistFragment;
import com.welvelix.musicplayer.fragments.SongListFragment;

public class MediaActionModeCallback implements ActionMode.Callback {
    /**
     * Host activity given at construction. Every routing decision tests its concrete type, so a
     * host other than MainActivity or AudioBookActivity gets an empty popup and no routing.
     */
    private MusicActivity activity;

    public MediaActionModeCallback(MusicActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the Delete item. It looks up the current tab at click time: a PlaylistFragment shows
     * its delete-selected dialog and a SongListFragment deletes its songs. In AudioBookActivity it
     * shows that activity's stop-sharing dialog, and other tabs are ignored.
     */
    private void refreshCurrentFragment() {
        if (activity instanceof MainActivity) {
            Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
            if (frag instanceof MainFragment) {
                MainFragment mMainFrag = (MainFragment) frag;
                Fragment currentFragment = mMainFrag.getCurrentFragment();
                if (currentFragment instanceof PlaylistFragment) {
                    ((PlaylistFragment) currentFragment).showDeleteSelectedDialog();
                } else if (currentFragment instanceof SongListFragment) {
                    ((SongListFragment) currentFragment).deleteSongs();
                }
            }
        } else if (activity instanceof AudioBookActivity) {
            ((AudioBookActivity) activity).showStopSharingDialog();
        }
    }

    /**
     * Builds and shows the popup, anchored at the tapped action view. The menu resource and item
     * visibility are chosen from the current tab, and that tab is kept in finalFragment so the
     * click listener acts on the fragment that was current when the popup opened.
     */
    private void showSongMenu(View view) {
        final PopupMenu menu = new PopupMenu(activity, view);
        // Declared final and assigned once on every branch so the anonymous listener below can
        // capture it; it stays null unless a MainActivity hosts a MainFragment.
        final Fragment finalFragment;
        if (activity instanceof MainActivity) {
            Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
            if (frag instanceof MainFragment) {
                MainFragment mMainFrag = (MainFragment) frag;
                Fragment currentFragment = mMainFrag.getCurrentFragment();
                finalFragment = currentFragment;
                if (currentFragment instanceof SongListFragment) {
                    // On the song tab three items follow MainActivity flags. For example, with
                    // homeVisible true and bottomBarVisible false, Play Next shows and Set As
                    // Ringtone is hidden.
                    menu.inflate(R.menu.song_action_mode);

                    MenuItem play_next = menu.getMenu().findItem(R.id.mnuPlayNext);
                    MenuItem ringtone = menu.getMenu().findItem(R.id.mnuSetAsRingtone);
                    MenuItem play = menu.getMenu().findItem(R.id.mnuPlay);
                    if (activity instanceof MainActivity && ((MainActivity) activity).homeVisible) {
                        play_next.setVisible(true);
                    } else {
                        play_next.setVisible(false);
                    }
                    if (activity instanceof MainActivity && ((MainActivity) activity).bottomBarVisible) {
                        ringtone.setVisible(true);
                    } else {
                        ringtone.setVisible(false);
                    }
                    if (activity instanceof MainActivity && ((MainActivity) activity).shareEnabled) {
                        play.setVisible(true);
                    } else {
                        play.setVisible(false);
                    }
                } else if (currentFragment instanceof FolderBrowserFragment) {
                    // The folder tab reuses the song menu but hides Delete and forces Play
                    // visible, while Set As Ringtone follows bottomBarVisible.
                    menu.inflate(R.menu.song_action_mode);
                    menu.getMenu().findItem(R.id.mnuDelete).setVisible(false);
                    MenuItem ringtone = menu.getMenu().findItem(R.id.mnuSetAsRingtone);
                    if (activity instanceof MainActivity && ((MainActivity) activity).bottomBarVisible) {
                        ringtone.setVisible(true);
                    } else {
                        ringtone.setVisible(false);
                    }
                    MenuItem set = menu.getMenu().findItem(R.id.mnuPlay);
                    set.setVisible(true);
                } else if (currentFragment instanceof GenreFragment) {
                    // The genre tab uses its own menu with no visibility changes.
                    menu.inflate(R.menu.genre_action_menu);
                } else {
                    // Albums, artists, playlists and any other tab share menu_action_mode. Delete
                    // shows only for playlists while pendingRefresh is set, and Add To Playlist is
                    // forced on for albums and artists.
                    menu.inflate(R.menu.menu_action_mode);
                    if (currentFragment instanceof PlaylistFragment) {
                        if (activity instanceof MainActivity && ((MainActivity) activity).pendingRefresh) {
                            MenuItem set = menu.getMenu().findItem(R.id.mnuDelete);
                            set.setVisible(true);
                        } else {
                            menu.getMenu().findItem(R.id.mnuDelete).setVisible(false);
                        }

                    } else {
                        if (currentFragment instanceof AlbumsFragment || currentFragment instanceof ArtistsFragment) {
                            menu.getMenu().findItem(R.id.mnuAddToPlaylist).setVisible(true);
                        }
                        menu.getMenu().findItem(R.id.mnuDelete).setVisible(false);
                    }
                }
            } else {
                // If flMainContainer does not hold a MainFragment, no menu is inflated and the
                // popup is empty.
                finalFragment = null;
            }
        } else {
            // Outside MainActivity only AudioBookActivity gets a menu resource.
            if (activity instanceof AudioBookActivity) {
                menu.inflate(R.menu.audiobook_song_actionmode);
            }
            finalFragment = null;
        }
        // Each matched id returns true even when no fragment type matched and nothing ran. Unknown
        // ids return false, so the popup treats them as unhandled.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // In AudioBookActivity this opens the selected songs; otherwise the captured
                    // tab runs its own action for this item.
                    case R.id.mnuShare:
                        if (activity instanceof AudioBookActivity) {
                            ((AudioBookActivity) activity).openSelectedSongs();
                        } else {
                            // A null finalFragment fails every instanceof test, so nothing runs.
                            if (finalFragment instanceof SongListFragment) {
                                ((SongListFragment) finalFragment).showSongInfo();
                            } else if (finalFragment instanceof FolderBrowserFragment) {
                                ((FolderBrowserFragment) finalFragment).openSelectedSongs();
                            } else if (finalFragment instanceof ArtistsFragment) {
                                ((ArtistsFragment) finalFragment).addToQueue();
                            } else if (finalFragment instanceof AlbumsFragment) {
                                ((AlbumsFragment) finalFragment).playSelectedAlbums();
                            } else if (finalFragment instanceof PlaylistFragment) {
                                ((PlaylistFragment) finalFragment).shareSelectedSongs();
                            } else if (finalFragment instanceof GenreFragment) {
                                ((GenreFragment) finalFragment).addSelectedToQueue();
                            }
                        }
                        return true;

                    case R.id.mnuShareLocally:
                        if (activity instanceof AudioBookActivity) {
                            ((AudioBookActivity) activity).shareSelectedSongs();
                        } else {
                            if (finalFragment instanceof SongListFragment) {
                                ((SongListFragment) finalFragment).shareSongs();
                            } else if (finalFragment instanceof FolderBrowserFragment) {
                                ((FolderBrowserFragment) finalFragment).shareSelected();
                            } else if (finalFragment instanceof AlbumsFragment) {
                                ((AlbumsFragment) finalFragment).shareSelectedAlbums();
                            } else if (finalFragment instanceof ArtistsFragment) {
                                ((ArtistsFragment) finalFragment).shareArtists();
                            } else if (finalFragment instanceof PlaylistFragment) {
                                ((PlaylistFragment) finalFragment).shareSelectedPlaylists();
                            } else if (finalFragment instanceof GenreFragment) {
                                ((GenreFragment) finalFragment).shareSelected();
                            }
                        }

                        return true;

                    // This item has no AudioBookActivity branch; only the song, folder, album and
                    // artist tabs respond.
                    case R.id.mnuAddToPlaylist:
                        if (finalFragment instanceof SongListFragment) {
                            ((SongListFragment) finalFragment).addToPlaylist();
                        } else if (finalFragment instanceof FolderBrowserFragment) {
                            ((FolderBrowserFragment) finalFragment).addSelectedToPlaylist();
                        } else if (finalFragment instanceof AlbumsFragment) {
                            ((AlbumsFragment) finalFragment).addToPlaylist();
                        } else if (finalFragment instanceof ArtistsFragment) {
                            ((ArtistsFragment) finalFragment).addToPlaylist();
                        }
                        return true;

                    // In AudioBookActivity this shows the connection-lost dialog; in MainActivity
                    // only the song and folder tabs respond.
                    case R.id.mnuAddToQueue:
                        if (activity instanceof AudioBookActivity) {
                            ((AudioBookActivity) activity).showConnectionLostDialog();
                        } else {
                            if (finalFragment instanceof SongListFragment) {
                                ((SongListFragment) finalFragment).addToQueue();
                            } else if (finalFragment instanceof FolderBrowserFragment) {
                                ((FolderBrowserFragment) finalFragment).addSelectedToQueue();
                            }
                        }

                        return true;

                    // Only two tabs respond: the song tab calls playSelected and the folder tab
                    // sets the selection as ringtone.
                    case R.id.mnuSetAsRingtone:
                        if (finalFragment instanceof SongListFragment) {
                            ((SongListFragment) finalFragment).playSelected();
                        } else if (finalFragment instanceof FolderBrowserFragment) {
                            ((FolderBrowserFragment) finalFragment).setSelectedAsRingtone();
                        }

                        return true;

                    // In AudioBookActivity this plays the selection next; in MainActivity only the
                    // song and folder tabs respond.
                    case R.id.mnuPlayNext:
                        if (activity instanceof AudioBookActivity) {
                            ((AudioBookActivity) activity).playSelectedNext();
                        } else {
                            if (finalFragment instanceof SongListFragment) {
                                ((SongListFragment) finalFragment).playNext();
                            } else if (finalFragment instanceof FolderBrowserFragment) {
                                ((FolderBrowserFragment) finalFragment).playSelectedNext();
                            }
                        }
                        return true;

                    // Play and Shuffle differ only in the flag passed to playSongs, which looks
                    // the tab up again at click time rather than using finalFragment.
                    case R.id.mnuPlay:
                        playSongs(false);
                        return true;

                    case R.id.mnuShuffle:
                        playSongs(true);
                        return true;

                    case R.id.mnuDelete:
                        refreshCurrentFragment();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Fonts are applied after inflation and visibility changes and before show, so the shown
        // titles use the bundled typeface.
        MusicActivity.applyFontToMenu(menu.getMenu(), activity);
        menu.show();
    }

    /**
     * Plays the current selection, shuffled when shuffle is true. The artist, album, playlist,
     * song and genre tabs receive the flag. The folder tab and AudioBookActivity call
     * playSelectedNow, which takes no flag, so Shuffle and Play act the same for them.
     */
    private void playSongs(boolean shuffle) {
        if (activity instanceof MainActivity) {
            Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
            if (frag instanceof MainFragment) {
                MainFragment mMainFrag = (MainFragment) frag;
                Fragment currentFragment = mMainFrag.getCurrentFragment();
                if (currentFragment instanceof ArtistsFragment) {
                    ((ArtistsFragment) currentFragment).playArtists(shuffle);
                } else if (currentFragment instanceof AlbumsFragment) {
                    ((AlbumsFragment) currentFragment).playAlbums(shuffle);
                } else if (currentFragment instanceof PlaylistFragment) {
                    ((PlaylistFragment) currentFragment).playSelectedSongs(shuffle);
                } else if (currentFragment instanceof SongListFragment) {
                    ((SongListFragment) currentFragment).playSongs(shuffle);
                } else if (currentFragment instanceof FolderBrowserFragment) {
                    ((FolderBrowserFragment) currentFragment).playSelectedNow();
                } else if (currentFragment instanceof GenreFragment) {
                    ((GenreFragment) currentFragment).playSelectedGenres(shuffle);
                }
            }
        } else {
            if (activity instanceof AudioBookActivity) {
                ((AudioBookActivity) activity).playSelectedNow();
            }
        }
    }

    /**
     * Called when the mode ends. It first clears the selection in the current tab (the song tab
     * calls clearSongs) or refreshes the AudioBookActivity empty view. It then nulls the host's
     * actionMode field so that field no longer refers to this ended mode.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (activity instanceof MainActivity) {
            Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
            if (frag instanceof MainFragment) {
                MainFragment mMainFrag = (MainFragment) frag;
                Fragment currentFragment = mMainFrag.getCurrentFragment();
                if (currentFragment instanceof ArtistsFragment) {
                    ((ArtistsFragment) currentFragment).clearSelection();
                } else if (currentFragment instanceof AlbumsFragment) {
                    ((AlbumsFragment) currentFragment).clearSelection();
                } else if (currentFragment instanceof PlaylistFragment) {
                    ((PlaylistFragment) currentFragment).clearSelection();
                } else if (currentFragment instanceof SongListFragment) {
                    ((SongListFragment) currentFragment).clearSongs();
                } else if (currentFragment instanceof FolderBrowserFragment) {
                    ((FolderBrowserFragment) currentFragment).clearSelection();
                } else if (currentFragment instanceof GenreFragment) {
                    ((GenreFragment) currentFragment).clearSelection();
                }
            }
        } else {
            if (activity instanceof AudioBookActivity) {
                ((AudioBookActivity) activity).updateEmptyView();
            }
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).actionMode = null;
        } else {
            if (activity instanceof AudioBookActivity) {
                ((AudioBookActivity) activity).actionMode = null;
            }
        }
    }

    /**
     * Builds the bar from test_menu and gives its mnuList item a custom view, and taps on that
     * view open the popup from showSongMenu. Returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.test_menu, menu);
        final RelativeLayout callLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.action_menu_layout, null, false);
        menu.findItem(R.id.mnuList).setActionView(callLayout);
        callLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSongMenu(v);
            }
        });

        return true;
    }

    /**
     * Returning false reports that the menu was not changed by this callback.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Only the home (close) button is handled: MainActivity shows its stop-sharing dialog and
     * AudioBookActivity finishes the mode. Other ids return false, and for any other host home
     * returns true without doing anything.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showStopSharingDialog();
                } else if (activity instanceof AudioBookActivity) {
                    ((AudioBookActivity) activity).finishActionMode();
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
