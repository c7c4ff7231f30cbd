/*
 * Declares the song options sheet binding base. It exposes the action icons, the option rows, the
 * header, the heading text and two dividers as public fields for callers to wire up. The
 * constructor stores its arguments by position into these fields and forwards the first three to
 * ViewHolderBinding. Because the assignment is positional and several argument names differ from
 * their field names, reordering parameters silently rebinds the wrong views.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SongOptionsBinding extends ViewHolderBinding {
   public final ImageView ivPlay;
   public final ImageView ivNext;
   public final ImageView ivRepeat;
   public final ImageView ivShuffle;
   public final ImageView ivDelete;
   public final ImageView ivShare;
   public final ImageView ivEdit;
   public final AppCompatImageView ivAddToPlaylist;
   public final LinearLayout llAddQueue;
   public final LinearLayout llPlayNext;
   public final LinearLayout llRingtone;
   public final LinearLayout llShare;
   public final LinearLayout llDelete;
   public final RelativeLayout rlHeader;
   public final LinearLayout llEdit;
   public final LinearLayout llAddPlaylist;
   public final LinearLayout llGoToAlbum;
   public final LinearLayout llGoToArtist;
   public final LinearLayout llFavourite;
   public final LinearLayout llSetAsRingtone;
   public final LinearLayout llDetails;
   public final LinearLayout llSleep;
   public final LinearLayout llEqualizer;
   public final LinearLayout llCancel;
   public final TextView tvHeading;
   public final View viewDivider1;
   public final View viewDivider2;

   protected SongOptionsBinding(Object db, View root, int i,
                                ImageView ivPlay, ImageView ivNext, ImageView ivRepeat, ImageView ivShuffle,
                                ImageView ivDelete, ImageView ivShare, ImageView ivEdit, ImageView ivAlbumArt, AppCompatImageView ivAddToPlaylist,
                                LinearLayout ll_add_queue, LinearLayout ll_play_next, LinearLayout ll_set_as_ringtone,
                                LinearLayout ll_share, LinearLayout ll_delete, RelativeLayout rl,
                                LinearLayout ll_edit_song, LinearLayout ll_add_to_playlist, LinearLayout ll_go_to_album,
                                LinearLayout ll_go_to_artist, LinearLayout ll_add_to_favourite, LinearLayout ll_set_default,
                                LinearLayout ll_view_details, LinearLayout ll_sleep, LinearLayout ll_equalizer,
                                LinearLayout ll_cancel, RelativeLayout rl_root,
                                TextView tv_song_name, View divider_genre,
                                View divider_song) {
      super(db, root, i);
      this.ivPlay = ivPlay;
      this.ivNext = ivNext;
      this.ivRepeat = ivRepeat;
      this.ivShuffle = ivShuffle;
      this.ivDelete = ivDelete;
      this.ivShare = ivShare;
      this.ivEdit = ivEdit;
      this.ivAddToPlaylist = ivAddToPlaylist;
      this.llAddQueue = ll_add_queue;
      this.llPlayNext = ll_play_next;
      // llRingtone receives ll_set_as_ringtone.
      this.llRingtone = ll_set_as_ringtone;
      this.llShare = ll_share;
      this.llDelete = ll_delete;
      // rlHeader is the first RelativeLayout argument, rl, not rl_root.
      this.rlHeader = rl;
      this.llEdit = ll_edit_song;
      this.llAddPlaylist = ll_add_to_playlist;
      this.llGoToAlbum = ll_go_to_album;
      this.llGoToArtist = ll_go_to_artist;
      // llFavourite takes ll_add_to_favourite.
      this.llFavourite = ll_add_to_favourite;
      // llSetAsRingtone takes ll_set_default, not ll_set_as_ringtone, which went to llRingtone
      // above.
      this.llSetAsRingtone = ll_set_default;
      // llDetails takes ll_view_details.
      this.llDetails = ll_view_details;
      this.llSleep = ll_sleep;
      this.llEqualizer = ll_equalizer;
      this.llCancel = ll_cancel;
      // The heading field is fed by tv_song_name.
      this.tvHeading = tv_song_name;
      // viewDivider1 takes divider_genre and viewDivider2 takes divider_song, in that argument
      // order.
      this.viewDivider1 = divider_genre;
      this.viewDivider2 = divider_song;
   }
}
