/*
 * Turns a root view's tag or a layout resource id into the ViewDataBinding for one of the app's
 * 134 data-bound layouts. getLayoutId looks the tag up in a string map to get the resource id.
 * getDataBinder maps that resource id to a compact internal id from 1 to 134, reads the root
 * view's tag, and passes both to one of three creation methods chosen by block of 50. Each
 * creation method compares the tag with the one or two tags its layout can carry: a portrait
 * 'layout/' form and, for 13 layouts, a 'layout-land/' form. It then builds the binding class for
 * that variant. Both maps are static, filled once in static initializers and only read afterwards;
 * an unknown resource id yields null, while a known id with no tag or an unmatched tag throws.
 */
package com.welvelix.musicplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.databinding.AboutUsBindingImpl;
import com.welvelix.musicplayer.databinding.SearchSongsBinding;
import com.welvelix.musicplayer.databinding.SongListBinding;
import com.welvelix.musicplayer.databinding.BackupRestoreBinding;
import com.welvelix.musicplayer.databinding.ShareFloatingBinding;
import com.welvelix.musicplayer.databinding.ContactListBinding;
import com.welvelix.musicplayer.databinding.AlbumDetailBindingImpl;
import com.welvelix.musicplayer.databinding.MainScreenBinding;
import com.welvelix.musicplayer.databinding.EqualizerActivityBindingImpl;
import com.welvelix.musicplayer.databinding.EqualizerBinding2;
import com.welvelix.musicplayer.databinding.MiniPlayerBindingImpl;
import com.welvelix.musicplayer.databinding.MainBindingImpl;
import com.welvelix.musicplayer.databinding.PlayingBarBinding;
import com.welvelix.musicplayer.databinding.EditNameBinding;
import com.welvelix.musicplayer.databinding.SaveRearrangementBinding;
import com.welvelix.musicplayer.databinding.SongListBindingImpl;
import com.welvelix.musicplayer.databinding.NowPlayingBinding;
import com.welvelix.musicplayer.databinding.PlayerBinding;
import com.welvelix.musicplayer.databinding.SongListBinding2;
import com.welvelix.musicplayer.databinding.AlbumDetailBinding;
import com.welvelix.musicplayer.databinding.PlaylistActivityBinding;
import com.welvelix.musicplayer.databinding.ScannerBindingImpl;
import com.welvelix.musicplayer.databinding.MainTabsBindingImpl;
import com.welvelix.musicplayer.databinding.AudioEditorBindingImpl;
import com.welvelix.musicplayer.databinding.AudioTrimmerBinding;
import com.welvelix.musicplayer.databinding.RingtoneOptionsBindingImpl;
import com.welvelix.musicplayer.databinding.ScanMusicBindingImpl;
import com.welvelix.musicplayer.databinding.ScanMediaBinding2;
import com.welvelix.musicplayer.databinding.ImageSelectBinding;
import com.welvelix.musicplayer.databinding.SearchBinding;
import com.welvelix.musicplayer.databinding.RecentShareBindingImpl;
import com.welvelix.musicplayer.databinding.DeviceScanBinding;
import com.welvelix.musicplayer.databinding.SettingsBinding;
import com.welvelix.musicplayer.databinding.HistoryListBinding;
import com.welvelix.musicplayer.databinding.ConnectivitySettingsBinding;
import com.welvelix.musicplayer.databinding.SongSearchBinding;
import com.welvelix.musicplayer.databinding.SleepTimerBindingImpl;
import com.welvelix.musicplayer.databinding.SongSearchBinding2;
import com.welvelix.musicplayer.databinding.AppNameBindingImpl;
import com.welvelix.musicplayer.databinding.RelativeRootBinding;
import com.welvelix.musicplayer.databinding.ThemeEditorBindingImpl;
import com.welvelix.musicplayer.databinding.ThemeSettingsBindingImpl;
import com.welvelix.musicplayer.databinding.ConnectionInfoBinding;
import com.welvelix.musicplayer.databinding.SharingReportBindingImpl;
import com.welvelix.musicplayer.databinding.IntroBinding;
import com.welvelix.musicplayer.databinding.VoiceAssistantBinding;
import com.welvelix.musicplayer.databinding.VoiceAssistantBinding2;
import com.welvelix.musicplayer.databinding.IntroBinding2;
import com.welvelix.musicplayer.databinding.LyricsDialogBinding;
import com.welvelix.musicplayer.databinding.SongItemCheckBindingImpl;
import com.welvelix.musicplayer.databinding.AddToPlaylistBinding2;
import com.welvelix.musicplayer.databinding.TileTitleBindingImpl;
import com.welvelix.musicplayer.databinding.ArtistHeaderBinding;
import com.welvelix.musicplayer.databinding.ArtistHeaderLayoutBinding;
import com.welvelix.musicplayer.databinding.ArtistHeaderBindingImpl;
import com.welvelix.musicplayer.databinding.PlayerArcBinding;
import com.welvelix.musicplayer.databinding.CircularSeekArcBindingImpl;
import com.welvelix.musicplayer.databinding.WifiChoiceDialogBindingImpl;
import com.welvelix.musicplayer.databinding.SleepTimerDialogBinding;
import com.welvelix.musicplayer.databinding.RemoveItemBinding;
import com.welvelix.musicplayer.databinding.ConfirmDialogBinding;
import com.welvelix.musicplayer.databinding.LyricsFragmentBinding;
import com.welvelix.musicplayer.databinding.ConfirmDialogBinding2;
import com.welvelix.musicplayer.databinding.ImagesItemBinding;
import com.welvelix.musicplayer.databinding.RingtoneContactBinding;
import com.welvelix.musicplayer.databinding.CreatePlaylistDialogBindingImpl;
import com.welvelix.musicplayer.databinding.DialogMessageBinding;
import com.welvelix.musicplayer.databinding.DeleteSongConfirmBindingImpl;
import com.welvelix.musicplayer.databinding.DeviceItemBindingImpl;
import com.welvelix.musicplayer.databinding.FolderListBinding;
import com.welvelix.musicplayer.databinding.RateUsDialogBindingImpl;
import com.welvelix.musicplayer.databinding.ConnectHotspotBinding;
import com.welvelix.musicplayer.databinding.ScannerBinding;
import com.welvelix.musicplayer.databinding.ImagePickerBinding;
import com.welvelix.musicplayer.databinding.EditTagsDialogBindingImpl;
import com.welvelix.musicplayer.databinding.TitleBarBinding;
import com.welvelix.musicplayer.databinding.FolderItemBinding;
import com.welvelix.musicplayer.databinding.MenuItemBindingImpl;
import com.welvelix.musicplayer.databinding.MenuItemBinding2;
import com.welvelix.musicplayer.databinding.FragmentAlbumBindingImpl;
import com.welvelix.musicplayer.databinding.ArtistListBindingImpl;
import com.welvelix.musicplayer.databinding.FileBrowserLayoutBinding;
import com.welvelix.musicplayer.databinding.GenresFragmentBindingImpl;
import com.welvelix.musicplayer.databinding.DrawerMenuBindingImpl;
import com.welvelix.musicplayer.databinding.FragmentMyMusicBinding;
import com.welvelix.musicplayer.databinding.PlaylistFragmentBinding;
import com.welvelix.musicplayer.databinding.ReceiveShareBinding;
import com.welvelix.musicplayer.databinding.SentSharesBinding;
import com.welvelix.musicplayer.databinding.ShareNameEditBindingImpl;
import com.welvelix.musicplayer.databinding.SongListBindingImpl2;
import com.welvelix.musicplayer.databinding.ArtistCardBinding;
import com.welvelix.musicplayer.databinding.TitleTextBindingImpl;
import com.welvelix.musicplayer.databinding.SongItemBindingImpl4;
import com.welvelix.musicplayer.databinding.MessageDialogBindingImpl;
import com.welvelix.musicplayer.databinding.RateUsBinding2;
import com.welvelix.musicplayer.databinding.PlaybackSpeedDialogBindingImpl;
import com.welvelix.musicplayer.databinding.PlaylistItemBindingImpl;
import com.welvelix.musicplayer.databinding.PlaylistDeleteDialogBinding2;
import com.welvelix.musicplayer.databinding.AlbumCardBinding;
import com.welvelix.musicplayer.databinding.AlbumItemBinding;
import com.welvelix.musicplayer.databinding.PresetSortBinding;
import com.welvelix.musicplayer.databinding.ProgressDialogBinding;
import com.welvelix.musicplayer.databinding.SongItemBinding4;
import com.welvelix.musicplayer.databinding.RateDialogBinding2;
import com.welvelix.musicplayer.databinding.RateDialogBinding3;
import com.welvelix.musicplayer.databinding.RateDialogBindingImpl;
import com.welvelix.musicplayer.databinding.TitleItemBinding2;
import com.welvelix.musicplayer.databinding.PurchaseLayoutBinding;
import com.welvelix.musicplayer.databinding.RemoveAdSuccessBindingImpl;
import com.welvelix.musicplayer.databinding.RequestItemBinding;
import com.welvelix.musicplayer.databinding.RestartDialogBinding2;
import com.welvelix.musicplayer.databinding.SongPlayingBinding;
import com.welvelix.musicplayer.databinding.SongEqualizerItemBinding;
import com.welvelix.musicplayer.databinding.SongItemBinding3;
import com.welvelix.musicplayer.databinding.CreatePlaylistBinding;
import com.welvelix.musicplayer.databinding.TitleItemBindingImpl;
import com.welvelix.musicplayer.databinding.TitleItemBindingImpl2;
import com.welvelix.musicplayer.databinding.ImageCardBinding;
import com.welvelix.musicplayer.databinding.SelectedTracksBindingImpl;
import com.welvelix.musicplayer.databinding.SetAsRingtoneDialogBindingImpl;
import com.welvelix.musicplayer.databinding.SetRingtoneDialogBindingImpl;
import com.welvelix.musicplayer.databinding.ArtistSongBinding;
import com.welvelix.musicplayer.databinding.ArtistItemBindingImpl;
import com.welvelix.musicplayer.databinding.SongItemBindingImpl;
import com.welvelix.musicplayer.databinding.ShareCommonHeaderBinding;
import com.welvelix.musicplayer.databinding.SongSelectBinding;
import com.welvelix.musicplayer.databinding.PlayerSongItemBinding;
import com.welvelix.musicplayer.databinding.ColorItemBinding;
import com.welvelix.musicplayer.databinding.SongItemBindingImpl2;
import com.welvelix.musicplayer.databinding.AlbumItemBindingImpl;
import com.welvelix.musicplayer.databinding.RateUsBinding;
import com.welvelix.musicplayer.databinding.SongItemBindingImpl3;
import com.welvelix.musicplayer.databinding.SongEqualizerItemBindingImpl;
import com.welvelix.musicplayer.databinding.SelectAllItemBindingImpl;
import com.welvelix.musicplayer.databinding.TitleItemBinding3;
import com.welvelix.musicplayer.databinding.SongItemBinding7;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBindingImpl;
import com.welvelix.musicplayer.databinding.GridSongItemBinding;
import com.welvelix.musicplayer.databinding.SongItemBinding2;
import com.welvelix.musicplayer.databinding.TabItemBinding;
import com.welvelix.musicplayer.databinding.ThemeItemBinding;
import com.welvelix.musicplayer.databinding.ThemeItemBinding2;
import com.welvelix.musicplayer.databinding.PlayerControlBinding;
import com.welvelix.musicplayer.databinding.TitleItemBinding;
import com.welvelix.musicplayer.databinding.SongItemBinding5;
import com.welvelix.musicplayer.databinding.PlayingItemBindingImpl;
import com.welvelix.musicplayer.databinding.VoiceCommandsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields: every lookup goes through the two static maps, so all instances answer
 * the same way. The data binding framework reaches it through the four overridden DataBinderMapper
 * methods below, and the three private creation methods are called only from the single-view
 * getDataBinder.
 */
public class MusicPlayerDataBinderMapper extends DataBinderMapper {
  // Maps layout resource ids to the internal ids used by the createBinding* methods.
  private static final SparseIntArray layoutIdToLocalId
       = new SparseIntArray(134);

  // Maps layout tags (including landscape variants) to layout resource ids.
  private static class LayoutTagLookup {
      /**
       * Sized 147 because the static block below puts exactly that many tags: 134 portrait tags
       * plus 13 landscape ones. HashMap rounds this capacity up to a 256-slot table, whose resize
       * threshold at the default 0.75 load factor is 192, so all 147 puts fit without rehashing.
       * Because it lives in a nested holder class, the map is built the first time LayoutTagLookup
       * is touched, which in this class happens only inside getLayoutId.
       */
      static final HashMap<String, Integer> layoutTagToResId=new HashMap<String, Integer>(147);
      static {
          // Keys are the exact strings found in the tags of inflated root views, suffix included,
          // and values are R.layout constants. getLayoutId does an exact-match lookup, so a key
          // that differs by one character, by case or by the suffix leads getLayoutId to return 0
          // for that tag.
          layoutTagToResId.put("layout/activity_about_us_0",R.layout.activity_about_us);
          layoutTagToResId.put("layout/activity_add_song_to_play_list_0", R.layout.activity_add_song_to_play_list);
          layoutTagToResId.put("layout/activity_audio_book_0", R.layout.activity_audio_book);
          layoutTagToResId.put("layout/activity_backup_setting_0", R.layout.activity_backup_setting);
          layoutTagToResId.put("layout/activity_base_0", R.layout.activity_base);
          layoutTagToResId.put("layout/activity_choose_contact_0", R.layout.activity_choose_contact);
          // The landscape and portrait tags here share one resource id, so getLayoutId returns
          // R.layout.activity_common_song_list_new for either, and both lead to internal id 7. The
          // variant is not lost, because getDataBinder re-reads the tag from the view. Any new
          // 'layout-land/' entry also needs a tag check in its creation method, or binding that
          // variant throws.
          layoutTagToResId.put("layout-land/activity_common_song_list_new_0", R.layout.activity_common_song_list_new);
          layoutTagToResId.put("layout/activity_common_song_list_new_0", R.layout.activity_common_song_list_new);
          // Both activity_equalizer tags resolve to the same resource id and thus to internal id
          // 8. The choice between its two binding classes is made later, from the tag alone.
          layoutTagToResId.put("layout-land/activity_equalizer_0", R.layout.activity_equalizer);
          layoutTagToResId.put("layout/activity_equalizer_0", R.layout.activity_equalizer);
          layoutTagToResId.put("layout/activity_floating_player_0", R.layout.activity_floating_player);
          // Both activity_main tags give getLayoutId the same R.layout.activity_main, so the
          // binding class can't be chosen from the id alone; internal id 10 handles both.
          layoutTagToResId.put("layout-land/activity_main_0", R.layout.activity_main);
          layoutTagToResId.put("layout/activity_main_0", R.layout.activity_main);
          layoutTagToResId.put("layout/activity_main_sharing_0", R.layout.activity_main_sharing);
          layoutTagToResId.put("layout/activity_manage_tabs_0", R.layout.activity_manage_tabs);
          layoutTagToResId.put("layout/activity_my_ringtone_0", R.layout.activity_my_ringtone);
          // Landscape and portrait tags of activity_now_playing_new map to one resource id here,
          // which becomes internal id 14.
          layoutTagToResId.put("layout-land/activity_now_playing_new_0", R.layout.activity_now_playing_new);
          layoutTagToResId.put("layout/activity_now_playing_new_0", R.layout.activity_now_playing_new);
          // Both activity_play_list_detail_new tags share a resource id, and so internal id 15.
          layoutTagToResId.put("layout-land/activity_play_list_detail_new_0", R.layout.activity_play_list_detail_new);
          layoutTagToResId.put("layout/activity_play_list_detail_new_0", R.layout.activity_play_list_detail_new);
          layoutTagToResId.put("layout/activity_playlist_arrangement_0", R.layout.activity_playlist_arrangement);
          layoutTagToResId.put("layout/activity_receiver_0", R.layout.activity_receiver);
          layoutTagToResId.put("layout/activity_recent_share_0", R.layout.activity_recent_share);
          // Both activity_ringdroid_edit_new tags share a resource id and end up at internal id
          // 19.
          layoutTagToResId.put("layout-land/activity_ringdroid_edit_new_0", R.layout.activity_ringdroid_edit_new);
          layoutTagToResId.put("layout/activity_ringdroid_edit_new_0", R.layout.activity_ringdroid_edit_new);
          layoutTagToResId.put("layout/activity_ringtone_option_0", R.layout.activity_ringtone_option);
          // Both activity_scan_media_new tags share a resource id and end up at internal id 21.
          layoutTagToResId.put("layout-land/activity_scan_media_new_0", R.layout.activity_scan_media_new);
          layoutTagToResId.put("layout/activity_scan_media_new_0", R.layout.activity_scan_media_new);
          layoutTagToResId.put("layout/activity_search_album_art_0", R.layout.activity_search_album_art);
          layoutTagToResId.put("layout/activity_search_common_0", R.layout.activity_search_common);
          layoutTagToResId.put("layout/activity_search_share_history_0", R.layout.activity_search_share_history);
          layoutTagToResId.put("layout/activity_sender_0", R.layout.activity_sender);
          layoutTagToResId.put("layout/activity_setting_new_0", R.layout.activity_setting_new);
          layoutTagToResId.put("layout/activity_share_history_0", R.layout.activity_share_history);
          layoutTagToResId.put("layout/activity_share_permission_0", R.layout.activity_share_permission);
          layoutTagToResId.put("layout/activity_share_select_song_0", R.layout.activity_share_select_song);
          layoutTagToResId.put("layout/activity_sleep_timer_list_0", R.layout.activity_sleep_timer_list);
          layoutTagToResId.put("layout/activity_song_listing_for_ringtone_0", R.layout.activity_song_listing_for_ringtone);
          layoutTagToResId.put("layout/activity_splash_0", R.layout.activity_splash);
          layoutTagToResId.put("layout/activity_start_transfer_from_files_player_0", R.layout.activity_start_transfer_from_files_player);
          layoutTagToResId.put("layout/activity_theme_effect_0", R.layout.activity_theme_effect);
          layoutTagToResId.put("layout/activity_themes_0", R.layout.activity_themes);
          layoutTagToResId.put("layout/activity_transfer_0", R.layout.activity_transfer);
          layoutTagToResId.put("layout/activity_transfer_report_0", R.layout.activity_transfer_report);
          layoutTagToResId.put("layout/activity_voice_accessibility_on_board_0", R.layout.activity_voice_accessibility_on_board);
          layoutTagToResId.put("layout/activity_voice_assistant_0", R.layout.activity_voice_assistant);
          layoutTagToResId.put("layout/activity_voice_assistant_info_0", R.layout.activity_voice_assistant_info);
          layoutTagToResId.put("layout/activity_voice_on_board_0", R.layout.activity_voice_on_board);
          layoutTagToResId.put("layout/activity_web_view_lyrics_0", R.layout.activity_web_view_lyrics);
          layoutTagToResId.put("layout/add_song_item_layout_0", R.layout.add_song_item_layout);
          layoutTagToResId.put("layout/add_to_playlist_0", R.layout.add_to_playlist);
          layoutTagToResId.put("layout/add_to_playlist_item_layout_0", R.layout.add_to_playlist_item_layout);
          layoutTagToResId.put("layout/album_item_layout_0", R.layout.album_item_layout);
          // Both artist_item_layout_new tags share a resource id and end up at internal id 47.
          layoutTagToResId.put("layout-land/artist_item_layout_new_0", R.layout.artist_item_layout_new);
          layoutTagToResId.put("layout/artist_item_layout_new_0", R.layout.artist_item_layout_new);
          // Both audio_book_song_item_layout_new tags share a resource id and end up at internal
          // id 48.
          layoutTagToResId.put("layout-land/audio_book_song_item_layout_new_0", R.layout.audio_book_song_item_layout_new);
          layoutTagToResId.put("layout/audio_book_song_item_layout_new_0", R.layout.audio_book_song_item_layout_new);
          layoutTagToResId.put("layout/backup_over_dialog_layout_0", R.layout.backup_over_dialog_layout);
          layoutTagToResId.put("layout/backup_time_dialog_layout_0", R.layout.backup_time_dialog_layout);
          layoutTagToResId.put("layout/black_list_folder_item_layout_0", R.layout.black_list_folder_item_layout);
          layoutTagToResId.put("layout/blacklist_folder_confirm_dialog_0", R.layout.blacklist_folder_confirm_dialog);
          layoutTagToResId.put("layout/bottom_sheet_lyrics_0", R.layout.bottom_sheet_lyrics);
          layoutTagToResId.put("layout/confirm_exit_dialog_layout_0", R.layout.confirm_exit_dialog_layout);
          layoutTagToResId.put("layout/connecting_dialog_0", R.layout.connecting_dialog);
          layoutTagToResId.put("layout/contact_item_layout_0", R.layout.contact_item_layout);
          layoutTagToResId.put("layout/create_preset_dialog_layout_0", R.layout.create_preset_dialog_layout);
          layoutTagToResId.put("layout/database_issue_dialog_layout_0", R.layout.database_issue_dialog_layout);
          layoutTagToResId.put("layout/delete_song_confirm_0", R.layout.delete_song_confirm);
          layoutTagToResId.put("layout/device_list_item_layout_0", R.layout.device_list_item_layout);
          layoutTagToResId.put("layout/dialog_black_list_folder_0", R.layout.dialog_black_list_folder);
          layoutTagToResId.put("layout/dialog_hotspot_error_0", R.layout.dialog_hotspot_error);
          layoutTagToResId.put("layout/dialog_qr_code_0", R.layout.dialog_qr_code);
          layoutTagToResId.put("layout/dialog_scanner_0", R.layout.dialog_scanner);
          layoutTagToResId.put("layout/edit_album_art_options_dialog_0", R.layout.edit_album_art_options_dialog);
          layoutTagToResId.put("layout/edit_tags_dialog_layout_0", R.layout.edit_tags_dialog_layout);
          layoutTagToResId.put("layout/equalizer_item_layout_0", R.layout.equalizer_item_layout);
          layoutTagToResId.put("layout/file_path_item_layout_0", R.layout.file_path_item_layout);
          // Both files_item_layout tags share a resource id and end up at internal id 69.
          layoutTagToResId.put("layout-land/files_item_layout_0", R.layout.files_item_layout);
          layoutTagToResId.put("layout/files_item_layout_0", R.layout.files_item_layout);
          layoutTagToResId.put("layout/fragment_album_0", R.layout.fragment_album);
          layoutTagToResId.put("layout/fragment_artist_0", R.layout.fragment_artist);
          layoutTagToResId.put("layout/fragment_files_0", R.layout.fragment_files);
          layoutTagToResId.put("layout/fragment_genres_0", R.layout.fragment_genres);
          layoutTagToResId.put("layout/fragment_more_0", R.layout.fragment_more);
          layoutTagToResId.put("layout/fragment_my_music_0", R.layout.fragment_my_music);
          layoutTagToResId.put("layout/fragment_play_list_0", R.layout.fragment_play_list);
          layoutTagToResId.put("layout/fragment_receive_history_0", R.layout.fragment_receive_history);
          layoutTagToResId.put("layout/fragment_sent_history_0", R.layout.fragment_sent_history);
          layoutTagToResId.put("layout/fragment_share_0", R.layout.fragment_share);
          layoutTagToResId.put("layout/fragment_song_0", R.layout.fragment_song);
          layoutTagToResId.put("layout/genre_item_layout_new_0", R.layout.genre_item_layout_new);
          layoutTagToResId.put("layout/history_items_header_layout_0", R.layout.history_items_header_layout);
          layoutTagToResId.put("layout/item_song_playlist_0", R.layout.item_song_playlist);
          layoutTagToResId.put("layout/layout_cleared_suggestion_dialog_0", R.layout.layout_cleared_suggestion_dialog);
          layoutTagToResId.put("layout/permission_dialog_layout_0", R.layout.permission_dialog_layout);
          layoutTagToResId.put("layout/play_back_speed_dialog_0", R.layout.play_back_speed_dialog);
          layoutTagToResId.put("layout/playlist_arrange_item_layout_0", R.layout.playlist_arrange_item_layout);
          layoutTagToResId.put("layout/playlist_delete_dialog_0", R.layout.playlist_delete_dialog);
          // Both playlist_item_layout tags share a resource id and end up at internal id 89.
          layoutTagToResId.put("layout-land/playlist_item_layout_0", R.layout.playlist_item_layout);
          layoutTagToResId.put("layout/playlist_item_layout_0", R.layout.playlist_item_layout);
          layoutTagToResId.put("layout/preset_verb_dialog_layout_0", R.layout.preset_verb_dialog_layout);
          layoutTagToResId.put("layout/progressbar_layout_0", R.layout.progressbar_layout);
          layoutTagToResId.put("layout/queue_song_layout_0", R.layout.queue_song_layout);
          layoutTagToResId.put("layout/rate_dialog_0", R.layout.rate_dialog);
          layoutTagToResId.put("layout/rate_feedback_dialog_0", R.layout.rate_feedback_dialog);
          layoutTagToResId.put("layout/rate_five_dialog_0", R.layout.rate_five_dialog);
          layoutTagToResId.put("layout/recent_share_item_layout_0", R.layout.recent_share_item_layout);
          layoutTagToResId.put("layout/remove_ad_dialog_0", R.layout.remove_ad_dialog);
          layoutTagToResId.put("layout/removed_ad_dialog_0", R.layout.removed_ad_dialog);
          layoutTagToResId.put("layout/request_dialog_0", R.layout.request_dialog);
          layoutTagToResId.put("layout/restart_dialog_layout_0", R.layout.restart_dialog_layout);
          // Both ringtone_item_layout tags share a resource id and end up at internal id 101.
          layoutTagToResId.put("layout-land/ringtone_item_layout_0", R.layout.ringtone_item_layout);
          layoutTagToResId.put("layout/ringtone_item_layout_0", R.layout.ringtone_item_layout);
          layoutTagToResId.put("layout/ringtone_song_item_layout_0", R.layout.ringtone_song_item_layout);
          layoutTagToResId.put("layout/save_play_list_0", R.layout.save_play_list);
          layoutTagToResId.put("layout/search_common_header_layout_0", R.layout.search_common_header_layout);
          layoutTagToResId.put("layout/search_common_header_layout_for_sharing_0", R.layout.search_common_header_layout_for_sharing);
          layoutTagToResId.put("layout/search_image_item_layout_0", R.layout.search_image_item_layout);
          layoutTagToResId.put("layout/selected_track_dialog_0", R.layout.selected_track_dialog);
          layoutTagToResId.put("layout/set_as_ringtone_dialog_layout_0", R.layout.set_as_ringtone_dialog_layout);
          layoutTagToResId.put("layout/set_cut_ringtone_dialog_layout_0", R.layout.set_cut_ringtone_dialog_layout);
          layoutTagToResId.put("layout/share_album_item_layout_0", R.layout.share_album_item_layout);
          layoutTagToResId.put("layout/share_artist_item_layout_0", R.layout.share_artist_item_layout);
          layoutTagToResId.put("layout/share_audio_book_song_item_layout_0", R.layout.share_audio_book_song_item_layout);
          layoutTagToResId.put("layout/share_common_header_layout_0", R.layout.share_common_header_layout);
          layoutTagToResId.put("layout/share_files_item_layout_0", R.layout.share_files_item_layout);
          layoutTagToResId.put("layout/share_history_audio_book_song_item_layout_0", R.layout.share_history_audio_book_song_item_layout);
          layoutTagToResId.put("layout/share_history_item_layout_0", R.layout.share_history_item_layout);
          layoutTagToResId.put("layout/share_history_ringtone_item_layout_0", R.layout.share_history_ringtone_item_layout);
          layoutTagToResId.put("layout/share_history_song_item_layout_0", R.layout.share_history_song_item_layout);
          layoutTagToResId.put("layout/share_info_dialog_0", R.layout.share_info_dialog);
          layoutTagToResId.put("layout/share_playlist_item_layout_0", R.layout.share_playlist_item_layout);
          layoutTagToResId.put("layout/share_ringtone_item_layout_0", R.layout.share_ringtone_item_layout);
          layoutTagToResId.put("layout/share_select_all_layout_0", R.layout.share_select_all_layout);
          layoutTagToResId.put("layout/share_selected_dialog_header_layout_0", R.layout.share_selected_dialog_header_layout);
          layoutTagToResId.put("layout/share_song_item_layout_0", R.layout.share_song_item_layout);
          layoutTagToResId.put("layout/sleep_timer_instruction_0", R.layout.sleep_timer_instruction);
          // Both song_item_layout tags share a resource id and end up at internal id 126.
          layoutTagToResId.put("layout-land/song_item_layout_0", R.layout.song_item_layout);
          layoutTagToResId.put("layout/song_item_layout_0", R.layout.song_item_layout);
          layoutTagToResId.put("layout/tab_manage_item_layout_0", R.layout.tab_manage_item_layout);
          layoutTagToResId.put("layout/theme_custom_recycler_item_0", R.layout.theme_custom_recycler_item);
          layoutTagToResId.put("layout/theme_recycler_item_0", R.layout.theme_recycler_item);
          layoutTagToResId.put("layout/transfer_audio_book_song_item_layout_0", R.layout.transfer_audio_book_song_item_layout);
          layoutTagToResId.put("layout/transfer_header_layout_0", R.layout.transfer_header_layout);
          layoutTagToResId.put("layout/transfer_ringtone_item_layout_0", R.layout.transfer_ringtone_item_layout);
          layoutTagToResId.put("layout/transfer_song_item_layout_0", R.layout.transfer_song_item_layout);
          // Last of the 147 entries. This block and the SparseIntArray block below list layouts in
          // the same order, which makes it straightforward to check that each R.layout constant
          // here also has an internal id.
          layoutTagToResId.put("layout/voice_command_info_dialog_0", R.layout.voice_command_info_dialog);
      }
  }

  static {
    // Internal ids run from 1 to 134 with no gaps and follow the tag map's order. getDataBinder
    // needs them to be positive, because SparseIntArray.get returns 0 for an absent key and 0 is
    // how an unknown layout is detected. The ids also drive dispatch: (id − 1) / 50 must give 0, 1
    // or 2, and an id above 134 would reach no case in its creation method and get null.
    layoutIdToLocalId.put(R.layout.activity_about_us, 1);
    layoutIdToLocalId.put(R.layout.activity_add_song_to_play_list, 2);
    layoutIdToLocalId.put(R.layout.activity_audio_book, 3);
    layoutIdToLocalId.put(R.layout.activity_backup_setting, 4);
    layoutIdToLocalId.put(R.layout.activity_base, 5);
    layoutIdToLocalId.put(R.layout.activity_choose_contact, 6);
    layoutIdToLocalId.put(R.layout.activity_common_song_list_new, 7);
    layoutIdToLocalId.put(R.layout.activity_equalizer, 8);
    layoutIdToLocalId.put(R.layout.activity_floating_player, 9);
    layoutIdToLocalId.put(R.layout.activity_main, 10);
    layoutIdToLocalId.put(R.layout.activity_main_sharing, 11);
    layoutIdToLocalId.put(R.layout.activity_manage_tabs, 12);
    layoutIdToLocalId.put(R.layout.activity_my_ringtone, 13);
    layoutIdToLocalId.put(R.layout.activity_now_playing_new, 14);
    layoutIdToLocalId.put(R.layout.activity_play_list_detail_new, 15);
    layoutIdToLocalId.put(R.layout.activity_playlist_arrangement, 16);
    layoutIdToLocalId.put(R.layout.activity_receiver, 17);
    layoutIdToLocalId.put(R.layout.activity_recent_share, 18);
    layoutIdToLocalId.put(R.layout.activity_ringdroid_edit_new, 19);
    layoutIdToLocalId.put(R.layout.activity_ringtone_option, 20);
    layoutIdToLocalId.put(R.layout.activity_scan_media_new, 21);
    layoutIdToLocalId.put(R.layout.activity_search_album_art, 22);
    layoutIdToLocalId.put(R.layout.activity_search_common, 23);
    layoutIdToLocalId.put(R.layout.activity_search_share_history, 24);
    layoutIdToLocalId.put(R.layout.activity_sender, 25);
    layoutIdToLocalId.put(R.layout.activity_setting_new, 26);
    layoutIdToLocalId.put(R.layout.activity_share_history, 27);
    layoutIdToLocalId.put(R.layout.activity_share_permission, 28);
    layoutIdToLocalId.put(R.layout.activity_share_select_song, 29);
    layoutIdToLocalId.put(R.layout.activity_sleep_timer_list, 30);
    layoutIdToLocalId.put(R.layout.activity_song_listing_for_ringtone, 31);
    layoutIdToLocalId.put(R.layout.activity_splash, 32);
    layoutIdToLocalId.put(R.layout.activity_start_transfer_from_files_player, 33);
    layoutIdToLocalId.put(R.layout.activity_theme_effect, 34);
    layoutIdToLocalId.put(R.layout.activity_themes, 35);
    layoutIdToLocalId.put(R.layout.activity_transfer, 36);
    layoutIdToLocalId.put(R.layout.activity_transfer_report, 37);
    layoutIdToLocalId.put(R.layout.activity_voice_accessibility_on_board, 38);
    layoutIdToLocalId.put(R.layout.activity_voice_assistant, 39);
    layoutIdToLocalId.put(R.layout.activity_voice_assistant_info, 40);
    layoutIdToLocalId.put(R.layout.activity_voice_on_board, 41);
    layoutIdToLocalId.put(R.layout.activity_web_view_lyrics, 42);
    layoutIdToLocalId.put(R.layout.add_song_item_layout, 43);
    layoutIdToLocalId.put(R.layout.add_to_playlist, 44);
    layoutIdToLocalId.put(R.layout.add_to_playlist_item_layout, 45);
    layoutIdToLocalId.put(R.layout.album_item_layout, 46);
    layoutIdToLocalId.put(R.layout.artist_item_layout_new, 47);
    layoutIdToLocalId.put(R.layout.audio_book_song_item_layout_new, 48);
    layoutIdToLocalId.put(R.layout.backup_over_dialog_layout, 49);
    // Id 50 is the last one handled by createBinding1To50: (50 − 1) / 50 = 0.
    layoutIdToLocalId.put(R.layout.backup_time_dialog_layout, 50);
    // Id 51 opens the second block, since (51 − 1) / 50 = 1 sends it to createBinding51To100.
    layoutIdToLocalId.put(R.layout.black_list_folder_item_layout, 51);
    layoutIdToLocalId.put(R.layout.blacklist_folder_confirm_dialog, 52);
    layoutIdToLocalId.put(R.layout.bottom_sheet_lyrics, 53);
    layoutIdToLocalId.put(R.layout.confirm_exit_dialog_layout, 54);
    layoutIdToLocalId.put(R.layout.connecting_dialog, 55);
    layoutIdToLocalId.put(R.layout.contact_item_layout, 56);
    layoutIdToLocalId.put(R.layout.create_preset_dialog_layout, 57);
    layoutIdToLocalId.put(R.layout.database_issue_dialog_layout, 58);
    layoutIdToLocalId.put(R.layout.delete_song_confirm, 59);
    layoutIdToLocalId.put(R.layout.device_list_item_layout, 60);
    layoutIdToLocalId.put(R.layout.dialog_black_list_folder, 61);
    layoutIdToLocalId.put(R.layout.dialog_hotspot_error, 62);
    layoutIdToLocalId.put(R.layout.dialog_qr_code, 63);
    layoutIdToLocalId.put(R.layout.dialog_scanner, 64);
    layoutIdToLocalId.put(R.layout.edit_album_art_options_dialog, 65);
    layoutIdToLocalId.put(R.layout.edit_tags_dialog_layout, 66);
    layoutIdToLocalId.put(R.layout.equalizer_item_layout, 67);
    layoutIdToLocalId.put(R.layout.file_path_item_layout, 68);
    layoutIdToLocalId.put(R.layout.files_item_layout, 69);
    layoutIdToLocalId.put(R.layout.fragment_album, 70);
    layoutIdToLocalId.put(R.layout.fragment_artist, 71);
    layoutIdToLocalId.put(R.layout.fragment_files, 72);
    layoutIdToLocalId.put(R.layout.fragment_genres, 73);
    layoutIdToLocalId.put(R.layout.fragment_more, 74);
    layoutIdToLocalId.put(R.layout.fragment_my_music, 75);
    layoutIdToLocalId.put(R.layout.fragment_play_list, 76);
    layoutIdToLocalId.put(R.layout.fragment_receive_history, 77);
    layoutIdToLocalId.put(R.layout.fragment_sent_history, 78);
    layoutIdToLocalId.put(R.layout.fragment_share, 79);
    layoutIdToLocalId.put(R.layout.fragment_song, 80);
    layoutIdToLocalId.put(R.layout.genre_item_layout_new, 81);
    layoutIdToLocalId.put(R.layout.history_items_header_layout, 82);
    layoutIdToLocalId.put(R.layout.item_song_playlist, 83);
    layoutIdToLocalId.put(R.layout.layout_cleared_suggestion_dialog, 84);
    layoutIdToLocalId.put(R.layout.permission_dialog_layout, 85);
    layoutIdToLocalId.put(R.layout.play_back_speed_dialog, 86);
    layoutIdToLocalId.put(R.layout.playlist_arrange_item_layout, 87);
    layoutIdToLocalId.put(R.layout.playlist_delete_dialog, 88);
    layoutIdToLocalId.put(R.layout.playlist_item_layout, 89);
    layoutIdToLocalId.put(R.layout.preset_verb_dialog_layout, 90);
    layoutIdToLocalId.put(R.layout.progressbar_layout, 91);
    layoutIdToLocalId.put(R.layout.queue_song_layout, 92);
    layoutIdToLocalId.put(R.layout.rate_dialog, 93);
    layoutIdToLocalId.put(R.layout.rate_feedback_dialog, 94);
    layoutIdToLocalId.put(R.layout.rate_five_dialog, 95);
    layoutIdToLocalId.put(R.layout.recent_share_item_layout, 96);
    layoutIdToLocalId.put(R.layout.remove_ad_dialog, 97);
    layoutIdToLocalId.put(R.layout.removed_ad_dialog, 98);
    layoutIdToLocalId.put(R.layout.request_dialog, 99);
    // (100 − 1) / 50 = 1, so id 100 is the last one handled by createBinding51To100.
    layoutIdToLocalId.put(R.layout.restart_dialog_layout, 100);
    // (101 − 1) / 50 = 2, so the third block, createBinding101To134, starts here.
    layoutIdToLocalId.put(R.layout.ringtone_item_layout, 101);
    layoutIdToLocalId.put(R.layout.ringtone_song_item_layout, 102);
    layoutIdToLocalId.put(R.layout.save_play_list, 103);
    layoutIdToLocalId.put(R.layout.search_common_header_layout, 104);
    layoutIdToLocalId.put(R.layout.search_common_header_layout_for_sharing, 105);
    layoutIdToLocalId.put(R.layout.search_image_item_layout, 106);
    layoutIdToLocalId.put(R.layout.selected_track_dialog, 107);
    layoutIdToLocalId.put(R.layout.set_as_ringtone_dialog_layout, 108);
    layoutIdToLocalId.put(R.layout.set_cut_ringtone_dialog_layout, 109);
    layoutIdToLocalId.put(R.layout.share_album_item_layout, 110);
    layoutIdToLocalId.put(R.layout.share_artist_item_layout, 111);
    layoutIdToLocalId.put(R.layout.share_audio_book_song_item_layout, 112);
    layoutIdToLocalId.put(R.layout.share_common_header_layout, 113);
    layoutIdToLocalId.put(R.layout.share_files_item_layout, 114);
    layoutIdToLocalId.put(R.layout.share_history_audio_book_song_item_layout, 115);
    layoutIdToLocalId.put(R.layout.share_history_item_layout, 116);
    layoutIdToLocalId.put(R.layout.share_history_ringtone_item_layout, 117);
    layoutIdToLocalId.put(R.layout.share_history_song_item_layout, 118);
    layoutIdToLocalId.put(R.layout.share_info_dialog, 119);
    layoutIdToLocalId.put(R.layout.share_playlist_item_layout, 120);
    layoutIdToLocalId.put(R.layout.share_ringtone_item_layout, 121);
    layoutIdToLocalId.put(R.layout.share_select_all_layout, 122);
    layoutIdToLocalId.put(R.layout.share_selected_dialog_header_layout, 123);
    layoutIdToLocalId.put(R.layout.share_song_item_layout, 124);
    layoutIdToLocalId.put(R.layout.sleep_timer_instruction, 125);
    layoutIdToLocalId.put(R.layout.song_item_layout, 126);
    layoutIdToLocalId.put(R.layout.tab_manage_item_layout, 127);
    layoutIdToLocalId.put(R.layout.theme_custom_recycler_item, 128);
    layoutIdToLocalId.put(R.layout.theme_recycler_item, 129);
    layoutIdToLocalId.put(R.layout.transfer_audio_book_song_item_layout, 130);
    layoutIdToLocalId.put(R.layout.transfer_header_layout, 131);
    layoutIdToLocalId.put(R.layout.transfer_ringtone_item_layout, 132);
    layoutIdToLocalId.put(R.layout.transfer_song_item_layout, 133);
    // Highest id, 134: (134 − 1) / 50 = 2. The SparseIntArray was created with capacity 134, so
    // these puts need no growth.
    layoutIdToLocalId.put(R.layout.voice_command_info_dialog, 134);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts only the tag string or strings
   * its layout can carry. A match constructs the binding from the component and the
   * already-inflated root view; a mismatch throws IllegalArgumentException naming the layout and
   * the tag received. Every case ends in return or throw, so none falls into the next, and an id
   * with no case here reaches the final return null.
   */
  private final ViewDataBinding createBinding1To50(DataBindingComponent component, View view,
      int internalId,Object tag) {
    // Each case label equals the value stored for its layout in layoutIdToLocalId, so any
    // renumbering there must be mirrored here.
    switch (internalId) {
      // Single-variant layout: only the portrait tag is accepted, so a root tagged
      // 'layout-land/activity_about_us_0' would reach the throw below rather than fall back to the
      // portrait binding.
      case 1:
        // The comparison is written as literal.equals(tag), so no method is called on tag. A tag
        // of any other type, or a String for another layout, simply counts as no match.
        if ("layout/activity_about_us_0".equals(tag)) {
          return new AboutUsBindingImpl(component, view);
        }
        // Reached only when no tag check above matched. The tag is joined into the message by
        // string concatenation, so a non-String tag shows up through its toString().
        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
      case 2:
        if ("layout/activity_add_song_to_play_list_0".equals(tag)) {
          return new SearchSongsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_song_to_play_list is invalid. Received: " + tag);
      case 3:
        if ("layout/activity_audio_book_0".equals(tag)) {
          return new SongListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_book is invalid. Received: " + tag);
      case 4:
        if ("layout/activity_backup_setting_0".equals(tag)) {
          return new BackupRestoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_backup_setting is invalid. Received: " + tag);
      case 5:
        if ("layout/activity_base_0".equals(tag)) {
          return new ShareFloatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
      case 6:
        if ("layout/activity_choose_contact_0".equals(tag)) {
          return new ContactListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_contact is invalid. Received: " + tag);
      // First of the 13 two-variant cases. Its two exact string checks can't both match, so their
      // order doesn't change the result: the landscape tag builds AlbumDetailBindingImpl, the
      // portrait tag MainScreenBinding, and anything else throws.
      case 7:
        if ("layout-land/activity_common_song_list_new_0".equals(tag)) {
          return new AlbumDetailBindingImpl(component, view);
        }
        if ("layout/activity_common_song_list_new_0".equals(tag)) {
          return new MainScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_song_list_new is invalid. Received: " + tag);
      // Internal id 8: 'layout-land/activity_equalizer_0' yields EqualizerActivityBindingImpl and
      // 'layout/activity_equalizer_0' yields EqualizerBinding2.
      case 8:
        if ("layout-land/activity_equalizer_0".equals(tag)) {
          return new EqualizerActivityBindingImpl(component, view);
        }
        if ("layout/activity_equalizer_0".equals(tag)) {
          return new EqualizerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_equalizer is invalid. Received: " + tag);
      case 9:
        if ("layout/activity_floating_player_0".equals(tag)) {
          return new MiniPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_floating_player is invalid. Received: " + tag);
      // Internal id 10: the landscape activity_main tag builds MainBindingImpl and the portrait
      // one builds PlayingBarBinding; a tag from any other layout throws.
      case 10:
        if ("layout-land/activity_main_0".equals(tag)) {
          return new MainBindingImpl(component, view);
        }
        if ("layout/activity_main_0".equals(tag)) {
          return new PlayingBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      case 11:
        if ("layout/activity_main_sharing_0".equals(tag)) {
          return new EditNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_sharing is invalid. Received: " + tag);
      case 12:
        if ("layout/activity_manage_tabs_0".equals(tag)) {
          return new SaveRearrangementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manage_tabs is invalid. Received: " + tag);
      case 13:
        if ("layout/activity_my_ringtone_0".equals(tag)) {
          return new SongListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_ringtone is invalid. Received: " + tag);
      // Internal id 14: the landscape tag yields NowPlayingBinding and the portrait tag
      // PlayerBinding.
      case 14:
        if ("layout-land/activity_now_playing_new_0".equals(tag)) {
          return new NowPlayingBinding(component, view);
        }
        if ("layout/activity_now_playing_new_0".equals(tag)) {
          return new PlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_now_playing_new is invalid. Received: " + tag);
      // Internal id 15: the landscape tag yields SongListBinding2 and the portrait tag
      // AlbumDetailBinding.
      case 15:
        if ("layout-land/activity_play_list_detail_new_0".equals(tag)) {
          return new SongListBinding2(component, view);
        }
        if ("layout/activity_play_list_detail_new_0".equals(tag)) {
          return new AlbumDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_play_list_detail_new is invalid. Received: " + tag);
      case 16:
        if ("layout/activity_playlist_arrangement_0".equals(tag)) {
          return new PlaylistActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_playlist_arrangement is invalid. Received: " + tag);
      case 17:
        if ("layout/activity_receiver_0".equals(tag)) {
          return new ScannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_receiver is invalid. Received: " + tag);
      case 18:
        if ("layout/activity_recent_share_0".equals(tag)) {
          return new MainTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recent_share is invalid. Received: " + tag);
      // Internal id 19: the landscape tag yields AudioEditorBindingImpl and the portrait tag
      // AudioTrimmerBinding.
      case 19:
        if ("layout-land/activity_ringdroid_edit_new_0".equals(tag)) {
          return new AudioEditorBindingImpl(component, view);
        }
        if ("layout/activity_ringdroid_edit_new_0".equals(tag)) {
          return new AudioTrimmerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ringdroid_edit_new is invalid. Received: " + tag);
      case 20:
        if ("layout/activity_ringtone_option_0".equals(tag)) {
          return new RingtoneOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ringtone_option is invalid. Received: " + tag);
      // Internal id 21: the landscape tag yields ScanMusicBindingImpl and the portrait tag
      // ScanMediaBinding2.
      case 21:
        if ("layout-land/activity_scan_media_new_0".equals(tag)) {
          return new ScanMusicBindingImpl(component, view);
        }
        if ("layout/activity_scan_media_new_0".equals(tag)) {
          return new ScanMediaBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_media_new is invalid. Received: " + tag);
      case 22:
        if ("layout/activity_search_album_art_0".equals(tag)) {
          return new ImageSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_album_art is invalid. Received: " + tag);
      case 23:
        if ("layout/activity_search_common_0".equals(tag)) {
          return new SearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_common is invalid. Received: " + tag);
      case 24:
        if ("layout/activity_search_share_history_0".equals(tag)) {
          return new RecentShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_share_history is invalid. Received: " + tag);
      case 25:
        if ("layout/activity_sender_0".equals(tag)) {
          return new DeviceScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sender is invalid. Received: " + tag);
      case 26:
        if ("layout/activity_setting_new_0".equals(tag)) {
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_new is invalid. Received: " + tag);
      case 27:
        if ("layout/activity_share_history_0".equals(tag)) {
          return new HistoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_history is invalid. Received: " + tag);
      case 28:
        if ("layout/activity_share_permission_0".equals(tag)) {
          return new ConnectivitySettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_permission is invalid. Received: " + tag);
      case 29:
        if ("layout/activity_share_select_song_0".equals(tag)) {
          return new SongSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_select_song is invalid. Received: " + tag);
      case 30:
        if ("layout/activity_sleep_timer_list_0".equals(tag)) {
          return new SleepTimerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_timer_list is invalid. Received: " + tag);
      case 31:
        if ("layout/activity_song_listing_for_ringtone_0".equals(tag)) {
          return new SongSearchBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_song_listing_for_ringtone is invalid. Received: " + tag);
      case 32:
        if ("layout/activity_splash_0".equals(tag)) {
          return new AppNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      case 33:
        if ("layout/activity_start_transfer_from_files_player_0".equals(tag)) {
          return new RelativeRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start_transfer_from_files_player is invalid. Received: " + tag);
      case 34:
        if ("layout/activity_theme_effect_0".equals(tag)) {
          return new ThemeEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_theme_effect is invalid. Received: " + tag);
      case 35:
        if ("layout/activity_themes_0".equals(tag)) {
          return new ThemeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_themes is invalid. Received: " + tag);
      case 36:
        if ("layout/activity_transfer_0".equals(tag)) {
          return new ConnectionInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer is invalid. Received: " + tag);
      case 37:
        if ("layout/activity_transfer_report_0".equals(tag)) {
          return new SharingReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_report is invalid. Received: " + tag);
      case 38:
        if ("layout/activity_voice_accessibility_on_board_0".equals(tag)) {
          return new IntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_accessibility_on_board is invalid. Received: " + tag);
      case 39:
        if ("layout/activity_voice_assistant_0".equals(tag)) {
          return new VoiceAssistantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_assistant is invalid. Received: " + tag);
      case 40:
        if ("layout/activity_voice_assistant_info_0".equals(tag)) {
          return new VoiceAssistantBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_assistant_info is invalid. Received: " + tag);
      case 41:
        if ("layout/activity_voice_on_board_0".equals(tag)) {
          return new IntroBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_on_board is invalid. Received: " + tag);
      case 42:
        if ("layout/activity_web_view_lyrics_0".equals(tag)) {
          return new LyricsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view_lyrics is invalid. Received: " + tag);
      case 43:
        if ("layout/add_song_item_layout_0".equals(tag)) {
          return new SongItemCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_song_item_layout is invalid. Received: " + tag);
      case 44:
        if ("layout/add_to_playlist_0".equals(tag)) {
          return new AddToPlaylistBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for add_to_playlist is invalid. Received: " + tag);
      case 45:
        if ("layout/add_to_playlist_item_layout_0".equals(tag)) {
          return new TileTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_to_playlist_item_layout is invalid. Received: " + tag);
      case 46:
        if ("layout/album_item_layout_0".equals(tag)) {
          return new ArtistHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_item_layout is invalid. Received: " + tag);
      // Internal id 47: the landscape tag yields ArtistHeaderLayoutBinding and the portrait tag
      // ArtistHeaderBindingImpl.
      case 47:
        if ("layout-land/artist_item_layout_new_0".equals(tag)) {
          return new ArtistHeaderLayoutBinding(component, view);
        }
        if ("layout/artist_item_layout_new_0".equals(tag)) {
          return new ArtistHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for artist_item_layout_new is invalid. Received: " + tag);
      // Internal id 48: the landscape tag yields PlayerArcBinding and the portrait tag
      // CircularSeekArcBindingImpl.
      case 48:
        if ("layout-land/audio_book_song_item_layout_new_0".equals(tag)) {
          return new PlayerArcBinding(component, view);
        }
        if ("layout/audio_book_song_item_layout_new_0".equals(tag)) {
          return new CircularSeekArcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for audio_book_song_item_layout_new is invalid. Received: " + tag);
      case 49:
        if ("layout/backup_over_dialog_layout_0".equals(tag)) {
          return new WifiChoiceDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for backup_over_dialog_layout is invalid. Received: " + tag);
      case 50:
        if ("layout/backup_time_dialog_layout_0".equals(tag)) {
          return new SleepTimerDialogBinding(component, view);
        }
        // Last case of the first block. Id 51 never arrives here, because getDataBinder routes it
        // to createBinding51To100.
        throw new IllegalArgumentException("The tag for backup_time_dialog_layout is invalid. Received: " + tag);
    }
    // Reached only for an id with no case above. getDataBinder passes ids 1 to 50 here, and each
    // of those has a case, so calls from getDataBinder don't end here.
    return null;
  }

  /**
   * Same contract as createBinding1To50, for internal ids 51 to 100: a matching tag builds the
   * binding, any other tag throws, and an id outside 51 to 100 returns null. Only getDataBinder
   * calls it, and only when (id − 1) / 50 is 1.
   */
  private final ViewDataBinding createBinding51To100(DataBindingComponent component, View view,
      int internalId,Object tag) {
    switch (internalId) {
      // Ids here start at 51; a block-one id such as 50 passed in directly would match no case and
      // return null.
      case 51:
        if ("layout/black_list_folder_item_layout_0".equals(tag)) {
          return new RemoveItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for black_list_folder_item_layout is invalid. Received: " + tag);
      case 52:
        if ("layout/blacklist_folder_confirm_dialog_0".equals(tag)) {
          return new ConfirmDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for blacklist_folder_confirm_dialog is invalid. Received: " + tag);
      case 53:
        if ("layout/bottom_sheet_lyrics_0".equals(tag)) {
          return new LyricsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_lyrics is invalid. Received: " + tag);
      case 54:
        if ("layout/confirm_exit_dialog_layout_0".equals(tag)) {
          return new ConfirmDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_exit_dialog_layout is invalid. Received: " + tag);
      case 55:
        if ("layout/connecting_dialog_0".equals(tag)) {
          return new ImagesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for connecting_dialog is invalid. Received: " + tag);
      case 56:
        if ("layout/contact_item_layout_0".equals(tag)) {
          return new RingtoneContactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_item_layout is invalid. Received: " + tag);
      case 57:
        if ("layout/create_preset_dialog_layout_0".equals(tag)) {
          return new CreatePlaylistDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_preset_dialog_layout is invalid. Received: " + tag);
      case 58:
        if ("layout/database_issue_dialog_layout_0".equals(tag)) {
          return new DialogMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for database_issue_dialog_layout is invalid. Received: " + tag);
      case 59:
        if ("layout/delete_song_confirm_0".equals(tag)) {
          return new DeleteSongConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for delete_song_confirm is invalid. Received: " + tag);
      case 60:
        if ("layout/device_list_item_layout_0".equals(tag)) {
          return new DeviceItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_item_layout is invalid. Received: " + tag);
      case 61:
        if ("layout/dialog_black_list_folder_0".equals(tag)) {
          return new FolderListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_black_list_folder is invalid. Received: " + tag);
      case 62:
        if ("layout/dialog_hotspot_error_0".equals(tag)) {
          return new RateUsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hotspot_error is invalid. Received: " + tag);
      case 63:
        if ("layout/dialog_qr_code_0".equals(tag)) {
          return new ConnectHotspotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qr_code is invalid. Received: " + tag);
      case 64:
        if ("layout/dialog_scanner_0".equals(tag)) {
          return new ScannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_scanner is invalid. Received: " + tag);
      case 65:
        if ("layout/edit_album_art_options_dialog_0".equals(tag)) {
          return new ImagePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_album_art_options_dialog is invalid. Received: " + tag);
      case 66:
        if ("layout/edit_tags_dialog_layout_0".equals(tag)) {
          return new EditTagsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_tags_dialog_layout is invalid. Received: " + tag);
      case 67:
        if ("layout/equalizer_item_layout_0".equals(tag)) {
          return new TitleBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for equalizer_item_layout is invalid. Received: " + tag);
      case 68:
        if ("layout/file_path_item_layout_0".equals(tag)) {
          return new FolderItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for file_path_item_layout is invalid. Received: " + tag);
      // Internal id 69: the landscape files_item_layout tag yields MenuItemBindingImpl and the
      // portrait tag MenuItemBinding2.
      case 69:
        if ("layout-land/files_item_layout_0".equals(tag)) {
          return new MenuItemBindingImpl(component, view);
        }
        if ("layout/files_item_layout_0".equals(tag)) {
          return new MenuItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for files_item_layout is invalid. Received: " + tag);
      case 70:
        if ("layout/fragment_album_0".equals(tag)) {
          return new FragmentAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
      case 71:
        if ("layout/fragment_artist_0".equals(tag)) {
          return new ArtistListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artist is invalid. Received: " + tag);
      case 72:
        if ("layout/fragment_files_0".equals(tag)) {
          return new FileBrowserLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_files is invalid. Received: " + tag);
      case 73:
        if ("layout/fragment_genres_0".equals(tag)) {
          return new GenresFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_genres is invalid. Received: " + tag);
      case 74:
        if ("layout/fragment_more_0".equals(tag)) {
          return new DrawerMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      case 75:
        if ("layout/fragment_my_music_0".equals(tag)) {
          return new FragmentMyMusicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_music is invalid. Received: " + tag);
      case 76:
        if ("layout/fragment_play_list_0".equals(tag)) {
          return new PlaylistFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_play_list is invalid. Received: " + tag);
      case 77:
        if ("layout/fragment_receive_history_0".equals(tag)) {
          return new ReceiveShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_receive_history is invalid. Received: " + tag);
      case 78:
        if ("layout/fragment_sent_history_0".equals(tag)) {
          return new SentSharesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sent_history is invalid. Received: " + tag);
      case 79:
        if ("layout/fragment_share_0".equals(tag)) {
          return new ShareNameEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
      case 80:
        if ("layout/fragment_song_0".equals(tag)) {
          return new SongListBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_song is invalid. Received: " + tag);
      case 81:
        if ("layout/genre_item_layout_new_0".equals(tag)) {
          return new ArtistCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for genre_item_layout_new is invalid. Received: " + tag);
      case 82:
        if ("layout/history_items_header_layout_0".equals(tag)) {
          return new TitleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for history_items_header_layout is invalid. Received: " + tag);
      case 83:
        if ("layout/item_song_playlist_0".equals(tag)) {
          return new SongItemBindingImpl4(component, view);
        }
        throw new IllegalArgumentException("The tag for item_song_playlist is invalid. Received: " + tag);
      case 84:
        if ("layout/layout_cleared_suggestion_dialog_0".equals(tag)) {
          return new MessageDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_cleared_suggestion_dialog is invalid. Received: " + tag);
      case 85:
        if ("layout/permission_dialog_layout_0".equals(tag)) {
          return new RateUsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for permission_dialog_layout is invalid. Received: " + tag);
      case 86:
        if ("layout/play_back_speed_dialog_0".equals(tag)) {
          return new PlaybackSpeedDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for play_back_speed_dialog is invalid. Received: " + tag);
      case 87:
        if ("layout/playlist_arrange_item_layout_0".equals(tag)) {
          return new PlaylistItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_arrange_item_layout is invalid. Received: " + tag);
      case 88:
        if ("layout/playlist_delete_dialog_0".equals(tag)) {
          return new PlaylistDeleteDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_delete_dialog is invalid. Received: " + tag);
      // Internal id 89: the landscape playlist_item_layout tag yields AlbumCardBinding and the
      // portrait tag AlbumItemBinding.
      case 89:
        if ("layout-land/playlist_item_layout_0".equals(tag)) {
          return new AlbumCardBinding(component, view);
        }
        if ("layout/playlist_item_layout_0".equals(tag)) {
          return new AlbumItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_item_layout is invalid. Received: " + tag);
      case 90:
        if ("layout/preset_verb_dialog_layout_0".equals(tag)) {
          return new PresetSortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for preset_verb_dialog_layout is invalid. Received: " + tag);
      case 91:
        if ("layout/progressbar_layout_0".equals(tag)) {
          return new ProgressDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for progressbar_layout is invalid. Received: " + tag);
      case 92:
        if ("layout/queue_song_layout_0".equals(tag)) {
          return new SongItemBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for queue_song_layout is invalid. Received: " + tag);
      case 93:
        if ("layout/rate_dialog_0".equals(tag)) {
          return new RateDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rate_dialog is invalid. Received: " + tag);
      case 94:
        if ("layout/rate_feedback_dialog_0".equals(tag)) {
          return new RateDialogBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for rate_feedback_dialog is invalid. Received: " + tag);
      case 95:
        if ("layout/rate_five_dialog_0".equals(tag)) {
          return new RateDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rate_five_dialog is invalid. Received: " + tag);
      case 96:
        if ("layout/recent_share_item_layout_0".equals(tag)) {
          return new TitleItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_share_item_layout is invalid. Received: " + tag);
      case 97:
        if ("layout/remove_ad_dialog_0".equals(tag)) {
          return new PurchaseLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for remove_ad_dialog is invalid. Received: " + tag);
      case 98:
        if ("layout/removed_ad_dialog_0".equals(tag)) {
          return new RemoveAdSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for removed_ad_dialog is invalid. Received: " + tag);
      case 99:
        if ("layout/request_dialog_0".equals(tag)) {
          return new RequestItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for request_dialog is invalid. Received: " + tag);
      case 100:
        if ("layout/restart_dialog_layout_0".equals(tag)) {
          return new RestartDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for restart_dialog_layout is invalid. Received: " + tag);
    }
    // Each id from 51 to 100 has a case above, so routing from getDataBinder never ends at this
    // return.
    return null;
  }

  /**
   * Third block, for internal ids 101 to 134, with the same match-or-throw contract. Although (id
   * − 1) / 50 = 2 covers ids up to 150, only ids up to 134 exist in layoutIdToLocalId, so every id
   * routed here has a case.
   */
  private final ViewDataBinding createBinding101To134(DataBindingComponent component, View view,
      int internalId,Object tag) {
    switch (internalId) {
      // Internal id 101: the landscape ringtone_item_layout tag yields SongPlayingBinding and the
      // portrait tag SongEqualizerItemBinding.
      case 101:
        if ("layout-land/ringtone_item_layout_0".equals(tag)) {
          return new SongPlayingBinding(component, view);
        }
        if ("layout/ringtone_item_layout_0".equals(tag)) {
          return new SongEqualizerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ringtone_item_layout is invalid. Received: " + tag);
      case 102:
        if ("layout/ringtone_song_item_layout_0".equals(tag)) {
          return new SongItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for ringtone_song_item_layout is invalid. Received: " + tag);
      case 103:
        if ("layout/save_play_list_0".equals(tag)) {
          return new CreatePlaylistBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for save_play_list is invalid. Received: " + tag);
      case 104:
        if ("layout/search_common_header_layout_0".equals(tag)) {
          return new TitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_common_header_layout is invalid. Received: " + tag);
      case 105:
        if ("layout/search_common_header_layout_for_sharing_0".equals(tag)) {
          return new TitleItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for search_common_header_layout_for_sharing is invalid. Received: " + tag);
      case 106:
        if ("layout/search_image_item_layout_0".equals(tag)) {
          return new ImageCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_image_item_layout is invalid. Received: " + tag);
      case 107:
        if ("layout/selected_track_dialog_0".equals(tag)) {
          return new SelectedTracksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for selected_track_dialog is invalid. Received: " + tag);
      case 108:
        if ("layout/set_as_ringtone_dialog_layout_0".equals(tag)) {
          return new SetAsRingtoneDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for set_as_ringtone_dialog_layout is invalid. Received: " + tag);
      case 109:
        if ("layout/set_cut_ringtone_dialog_layout_0".equals(tag)) {
          return new SetRingtoneDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for set_cut_ringtone_dialog_layout is invalid. Received: " + tag);
      case 110:
        if ("layout/share_album_item_layout_0".equals(tag)) {
          return new ArtistSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_album_item_layout is invalid. Received: " + tag);
      case 111:
        if ("layout/share_artist_item_layout_0".equals(tag)) {
          return new ArtistItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_artist_item_layout is invalid. Received: " + tag);
      case 112:
        if ("layout/share_audio_book_song_item_layout_0".equals(tag)) {
          return new SongItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_audio_book_song_item_layout is invalid. Received: " + tag);
      case 113:
        if ("layout/share_common_header_layout_0".equals(tag)) {
          return new ShareCommonHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_common_header_layout is invalid. Received: " + tag);
      case 114:
        if ("layout/share_files_item_layout_0".equals(tag)) {
          return new SongSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_files_item_layout is invalid. Received: " + tag);
      case 115:
        if ("layout/share_history_audio_book_song_item_layout_0".equals(tag)) {
          return new PlayerSongItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_history_audio_book_song_item_layout is invalid. Received: " + tag);
      case 116:
        if ("layout/share_history_item_layout_0".equals(tag)) {
          return new ColorItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_history_item_layout is invalid. Received: " + tag);
      case 117:
        if ("layout/share_history_ringtone_item_layout_0".equals(tag)) {
          return new SongItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for share_history_ringtone_item_layout is invalid. Received: " + tag);
      case 118:
        if ("layout/share_history_song_item_layout_0".equals(tag)) {
          return new AlbumItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_history_song_item_layout is invalid. Received: " + tag);
      case 119:
        if ("layout/share_info_dialog_0".equals(tag)) {
          return new RateUsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_info_dialog is invalid. Received: " + tag);
      case 120:
        if ("layout/share_playlist_item_layout_0".equals(tag)) {
          return new SongItemBindingImpl3(component, view);
        }
        throw new IllegalArgumentException("The tag for share_playlist_item_layout is invalid. Received: " + tag);
      case 121:
        if ("layout/share_ringtone_item_layout_0".equals(tag)) {
          return new SongEqualizerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_ringtone_item_layout is invalid. Received: " + tag);
      case 122:
        if ("layout/share_select_all_layout_0".equals(tag)) {
          return new SelectAllItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_select_all_layout is invalid. Received: " + tag);
      case 123:
        if ("layout/share_selected_dialog_header_layout_0".equals(tag)) {
          return new TitleItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for share_selected_dialog_header_layout is invalid. Received: " + tag);
      case 124:
        if ("layout/share_song_item_layout_0".equals(tag)) {
          return new SongItemBinding7(component, view);
        }
        throw new IllegalArgumentException("The tag for share_song_item_layout is invalid. Received: " + tag);
      case 125:
        if ("layout/sleep_timer_instruction_0".equals(tag)) {
          return new SleepTimerInstructionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sleep_timer_instruction is invalid. Received: " + tag);
      // Internal id 126: 'layout-land/song_item_layout_0' yields GridSongItemBinding and
      // 'layout/song_item_layout_0' yields SongItemBinding2.
      case 126:
        if ("layout-land/song_item_layout_0".equals(tag)) {
          return new GridSongItemBinding(component, view);
        }
        if ("layout/song_item_layout_0".equals(tag)) {
          return new SongItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for song_item_layout is invalid. Received: " + tag);
      case 127:
        if ("layout/tab_manage_item_layout_0".equals(tag)) {
          return new TabItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_manage_item_layout is invalid. Received: " + tag);
      case 128:
        if ("layout/theme_custom_recycler_item_0".equals(tag)) {
          return new ThemeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for theme_custom_recycler_item is invalid. Received: " + tag);
      case 129:
        if ("layout/theme_recycler_item_0".equals(tag)) {
          return new ThemeItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for theme_recycler_item is invalid. Received: " + tag);
      case 130:
        if ("layout/transfer_audio_book_song_item_layout_0".equals(tag)) {
          return new PlayerControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_audio_book_song_item_layout is invalid. Received: " + tag);
      case 131:
        if ("layout/transfer_header_layout_0".equals(tag)) {
          return new TitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_header_layout is invalid. Received: " + tag);
      case 132:
        if ("layout/transfer_ringtone_item_layout_0".equals(tag)) {
          return new SongItemBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_ringtone_item_layout is invalid. Received: " + tag);
      case 133:
        if ("layout/transfer_song_item_layout_0".equals(tag)) {
          return new PlayingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_song_item_layout is invalid. Received: " + tag);
      // Highest internal id. A layout added after this would need an id of 135 or more, a put in
      // layoutIdToLocalId, a tag in LayoutTagLookup and a case here.
      case 134:
        if ("layout/voice_command_info_dialog_0".equals(tag)) {
          return new VoiceCommandsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for voice_command_info_dialog is invalid. Received: " + tag);
    }
    // Reached only for an id with no case in 101 to 134.
    return null;
  }

  /**
   * Resolves a root view's tag to its layout resource id, or 0 when the tag is null or unknown.
   * The landscape and portrait tags of one layout give the same id. LayoutTagLookup is used only
   * here, so the 147-entry map is built during the first call.
   */
  @Override
  public int getLayoutId(String tag) {
    // Early exit: HashMap.get(null) would search for a null key the map never holds and give 0
    // anyway. This check skips that lookup and also avoids loading LayoutTagLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.layoutTagToResId.get(tag);
    // The null test must come before unboxing, since a missing key returns null and unboxing null
    // throws NullPointerException. Example: 'layout-land/song_item_layout_0' gives
    // R.layout.song_item_layout, while 'layout/song_item_layout' without its suffix gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Entry point for a single inflated root: resource id, then internal id, then creation method. A
   * resource id absent from layoutIdToLocalId returns null, which is how a layout this mapper does
   * not own is declined. A known layout throws when its view has no tag or a tag that matches none
   * of that layout's variants.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and no internal id is 0, so 0 here means the
    // layout is not one of these 134.
    int localizedLayoutId = layoutIdToLocalId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag, not layoutId, chooses between landscape and portrait bindings, because both
      // variants share one resource id.
      final Object tag = view.getTag();
      // Without this check a null tag would still fail in the creation method, but as an
      // IllegalArgumentException reporting 'Received: null'. Here it fails earlier, with its own
      // message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into blocks of 50, one creation method per block.
      switch((localizedLayoutId - 1) / 50) {
        // Example: internal id 37 (activity_transfer_report) gives (37 − 1) / 50 = 0 and is
        // handled here.
        case 0: {
          return createBinding1To50(component, view, localizedLayoutId, tag);
        }
        // Example: internal id 75 (fragment_my_music) gives (75 − 1) / 50 = 1.
        case 1: {
          return createBinding51To100(component, view, localizedLayoutId, tag);
        }
        // Example: internal id 126 gives (126 − 1) / 50 = 2; with the tag
        // 'layout-land/song_item_layout_0' this returns GridSongItemBinding.
        case 2: {
          return createBinding101To134(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layouts (internal id 0). Because the switch has no default, it would
    // also be reached for a quotient above 2, which ids capped at 134 never produce.
    return null;
  }

  /**
   * Overload for a layout given as several root views. It returns null for a null or empty array,
   * for an unknown layout, and also for a known layout once its first view passes the tag check.
   * Its only other outcome is a RuntimeException when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so the views[0] access below can't throw on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload: 0 means the layout is not one of these.
    int localizedLayoutId = layoutIdToLocalId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; later views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, whatever the tag holds.
    return null;
  }

  // These layouts declare no binding variables, so no BR id belongs to this mapper.
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Builds a new single-element list on each call, so a caller that changes the returned list does
   * not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base adapters mapper is returned as a dependency, so the data binding runtime
    // can use it alongside this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
