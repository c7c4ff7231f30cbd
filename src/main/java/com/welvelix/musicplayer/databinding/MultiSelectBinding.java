/*
 * Holds typed references to a selection screen with six SmoothCheckBoxFilled boxes, one per list
 * type, and an action Button. It also has seven icon views, six row layouts, six ProgressBars,
 * seven RelativeLayouts and twelve labels. A concrete binding passes the views once through the
 * long positional constructor, and each field is final and public, so callers read the views but
 * cannot replace them.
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

import com.welvelix.musicplayer.custom.SmoothCheckBoxFilled;

public abstract class MultiSelectBinding extends ViewHolderBinding  {

    /**
     * The single button, typically the one that acts on the current selection.
     */
    public final Button btnAction;
    /**
     * Six checkboxes, one each for songs, albums, artists, genres, folders and playlists.
     */
    public final SmoothCheckBoxFilled cbSong;
    public final SmoothCheckBoxFilled cbAlbum;
    public final SmoothCheckBoxFilled cbArtist;
    public final SmoothCheckBoxFilled cbGenre;
    public final SmoothCheckBoxFilled cbFolder;
    public final SmoothCheckBoxFilled cbPlaylist;
    /**
     * Seven icon views. ivIcon2 is typed as a plain ImageView while the others are
     * AppCompatImageView, so AppCompat-only calls on it need a cast.
     */
    public final AppCompatImageView ivIcon1;
    public final ImageView ivIcon2;
    public final AppCompatImageView ivIcon3;
    public final AppCompatImageView ivIcon4;
    public final AppCompatImageView ivIcon5;
    public final AppCompatImageView ivIcon6;
    public final AppCompatImageView ivIcon7;
    /**
     * Six row containers, numbered 1 to 6 to match the six checkboxes.
     */
    public final LinearLayout llRow1;
    public final LinearLayout llRow2;
    public final LinearLayout llRow3;
    public final LinearLayout llRow4;
    public final LinearLayout llRow5;
    public final LinearLayout llRow6;
    /**
     * Six progress bars, named One to Six.
     */
    public final ProgressBar pbOne;
    public final ProgressBar pbTwo;
    public final ProgressBar pbThree;
    public final ProgressBar pbFour;
    public final ProgressBar pbFive;
    public final ProgressBar pbSix;
    /**
     * Seven RelativeLayouts, one more than the rows and progress bars.
     */
    public final RelativeLayout rlOne;
    public final RelativeLayout rlTwo;
    public final RelativeLayout rlThree;
    public final RelativeLayout rlFour;
    public final RelativeLayout rlFive;
    public final RelativeLayout rlSix;
    public final RelativeLayout rlSeven;
    /**
     * Twelve labels numbered 1 to 12.
     */
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvLabel3;
    public final TextView tvLabel4;
    public final TextView tvLabel5;
    public final TextView tvLabel6;
    public final TextView tvLabel7;
    public final TextView tvLabel8;
    public final TextView tvLabel9;
    public final TextView tvLabel10;
    public final TextView tvLabel11;
    public final TextView tvLabel12;

    /**
     * The parameters are grouped by view type: the Button, then the checkboxes, FrameLayouts,
     * image views, LinearLayouts, ProgressBars, RelativeLayouts and TextViews. A subclass must
     * pass its cast views in exactly this order. Within a group, such as the twelve TextView
     * labels or the ProgressBars, swapping two arguments still compiles but binds the wrong view,
     * so any change to the list must be matched in every subclass call.
     */
    protected MultiSelectBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnAction
        , SmoothCheckBoxFilled cbSong
        , SmoothCheckBoxFilled cbAlbum
        , SmoothCheckBoxFilled cbArtist
        , SmoothCheckBoxFilled cbGenre
        , SmoothCheckBoxFilled cbFolder
        , SmoothCheckBoxFilled cbPlaylist
        , FrameLayout flSpare1
        , FrameLayout flSpare2
        , FrameLayout flSpare3
        , FrameLayout flSpare4
        , FrameLayout flSpare5
        , FrameLayout flSpare6
        , ImageView ivSpare1
        , AppCompatImageView ivIcon1
        , ImageView ivIcon2
        , ImageView ivSpare2
        , AppCompatImageView ivIcon3
        , ImageView ivSpare3
        , AppCompatImageView ivIcon4
        , ImageView ivSpare4
        , AppCompatImageView ivIcon5
        , ImageView ivSpare5
        , AppCompatImageView ivIcon6
        , ImageView ivSpare6
        , AppCompatImageView ivIcon7
        , LinearLayout llRow1
        , LinearLayout llRow2
        , LinearLayout llRow3
        , LinearLayout llRow4
        , LinearLayout llRow5
        , LinearLayout llRow6
        , ProgressBar pbOne
        , ProgressBar pbTwo
        , ProgressBar pbThree
        , ProgressBar pbFour
        , ProgressBar pbFive
        , ProgressBar pbSix
        , RelativeLayout rlOne
        , RelativeLayout rlTwo
        , RelativeLayout rlThree
        , RelativeLayout rlFour
        , RelativeLayout rlFive
        , RelativeLayout rlSix
        , RelativeLayout rlSeven
        , RelativeLayout rlSpare
        , TextView tvSpare1
        , TextView tvLabel1
        , TextView tvSpare2
        , TextView tvLabel2
        , TextView tvLabel3
        , TextView tvSpare3
        , TextView tvLabel4
        , TextView tvSpare4
        , TextView tvLabel5
        , TextView tvSpare5
        , TextView tvLabel6
        , TextView tvLabel7
        , TextView tvLabel8
        , TextView tvLabel9
        , TextView tvLabel10
        , TextView tvLabel11
        , TextView tvSpare6
        , TextView tvLabel12
    ) {
        // Must come before any field assignment, as Java requires.
        super(bindingComponent, root, localFieldCount);
        // Fields are final, so this constructor is the only place each view reference can be set.
        this.btnAction = btnAction;
        this.cbSong = cbSong;
        this.cbAlbum = cbAlbum;
        this.cbArtist = cbArtist;
        this.cbGenre = cbGenre;
        this.cbFolder = cbFolder;
        this.cbPlaylist = cbPlaylist;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.ivIcon5 = ivIcon5;
        this.ivIcon6 = ivIcon6;
        this.ivIcon7 = ivIcon7;
        this.llRow1 = llRow1;
        this.llRow2 = llRow2;
        this.llRow3 = llRow3;
        this.llRow4 = llRow4;
        this.llRow5 = llRow5;
        this.llRow6 = llRow6;
        this.pbOne = pbOne;
        this.pbTwo = pbTwo;
        this.pbThree = pbThree;
        this.pbFour = pbFour;
        this.pbFive = pbFive;
        this.pbSix = pbSix;
        this.rlOne = rlOne;
        this.rlTwo = rlTwo;
        this.rlThree = rlThree;
        this.rlFour = rlFour;
        this.rlFive = rlFive;
        this.rlSix = rlSix;
        this.rlSeven = rlSeven;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
        this.tvLabel5 = tvLabel5;
        this.tvLabel6 = tvLabel6;
        this.tvLabel7 = tvLabel7;
        this.tvLabel8 = tvLabel8;
        this.tvLabel9 = tvLabel9;
        this.tvLabel10 = tvLabel10;
        this.tvLabel11 = tvLabel11;
        this.tvLabel12 = tvLabel12;
    }

}
