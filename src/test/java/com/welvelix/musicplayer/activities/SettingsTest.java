/*
 * Drives the settings screen end to end: open() starts the main screen, registers an equalizer
 * panel activity with the package manager and walks More -> Settings. Each test then taps a row
 * and checks its effect outside the screen: the intent sent to the player service, the cleared
 * suggestions provider, the activity or dialog fragment opened, or the intent started for mail,
 * the store page or sharing. The main field is set by open() and read by the helpers, so every
 * test calls open() first. app(), dialog() and rate() build package-manager entries and reach
 * dialog fragments by their tags.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.backup.BackUpSettingActivity;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.dialogs.EqualizerSelectionDialog;
import com.welvelix.musicplayer.services.Engine;
import com.welvelix.musicplayer.services.PlaybackController;
import com.welvelix.musicplayer.voiceAssistant.VoiceAccessibilityOnBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.HostMedia;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by open() and used by unplugHeadphones() and the assertions to reach the application,
     * package manager and content resolver; it is null until open() runs.
     */
    private MainActivity main;

    /** Main screen -> More -> Settings. */
    private SettingActivity open() throws Exception {
        main = Phone.start();
        // a device with a system equalizer panel
        ResolveInfo panel = app("org.example.effects", "Panel");
        // Registered before the Settings screen opens; with this panel present,
        // rowsOpenTheirScreensAndChoices expects the select-equalizer row to be visible.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), panel);
        tap(main, R.id.rlMore);
        tap(main, R.id.llSettings);
        return Phone.open(SettingActivity.class);
    }

    /** Another app's activity, as the package manager lists it. */
    private static ResolveInfo app(String pkg, String name) {
        // The class name is the package plus the short name, so app("org.example.messages",
        // "Compose") yields org.example.messages.Compose, the class name
        // sharesTheAppThroughAChosenApp expects in the started intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + "." + name;
        info.activityInfo.exported = true;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = name;
        return info;
    }

    private void unplugHeadphones() {
        // Sends the broadcast the system raises when audio becomes noisy, as on a headphone
        // unplug, then lets 200 ms of looper time pass so the receiver acts before isPlaying() is
        // read.
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Phone.idle(200);
    }

    @Test
    public void switchesReachThePlayerService() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.id.llLockScreenAlbumArt);
        Intent sent = null;
        // Drains every service start the tap queued and keeps only the last, which must be the
        // preferences update; if the tap started none, sent stays null.
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) sent = i;
        assertEquals("updatepreferences", sent.getAction());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(sent.getBooleanExtra("lockscreen", true));
        assertFalse(AppPreferences.getInstance(main).isLockScreenAlbumArt());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.icOff).getVisibility());
        // pause on unplugging is turned off only after a confirmation
        tap(settings, R.id.llPauseOnDetach);
        // The first tap only raises a confirmation; answering yes turns the option off.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton));
        // Passes the started-service intents on before playback begins, so the changed setting is
        // in place when the unplug arrives.
        HostMedia.deliverStartedServices();
        PlaybackController.playAll(Engine.SONGS, 0, -1, AppUtils2.ListCategory.NA, false);
        unplugHeadphones();
        // With the option off, the unplug leaves the music playing.
        assertTrue(PlaybackController.isPlaying());
        // A second tap turns the option back on with no confirmation, so the next unplug pauses
        // playback.
        tap(settings, R.id.llPauseOnDetach);
        HostMedia.deliverStartedServices();
        unplugHeadphones();
        assertFalse(PlaybackController.isPlaying());
    }

    @Test
    public void clearsTheSearchHistory() throws Exception {
        SettingActivity settings = open();
        // Authority of the app's search-suggestions provider; one row is inserted so that clearing
        // has something to remove.
        Uri suggestions = Uri.parse("content://com.welvelix.musicplayer.MySuggestionProvider/suggestions");
        ContentValues query = new ContentValues();
        query.put("display1", "harbor");
        query.put("query", "harbor");
        query.put("date", 1L);
        main.getContentResolver().insert(suggestions, query);
        tap(settings, R.id.llClearSearchHistory);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton));
        try (Cursor c = main.getContentResolver().query(suggestions, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // After the confirmation, the latest dialog is still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsOpenTheirScreensAndChoices() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.id.llAboutUs);
        Phone.open(AboutUsActivity.class);
        tap(settings, R.id.llBackUp);
        // Both rows open the same backup activity and the from_screen extra tells them apart: 1
        // for Back Up, 2 for Restore; 0 would mean the extra is missing.
        assertEquals(1, Phone.open(BackUpSettingActivity.class).getIntent().getIntExtra("from_screen", 0));
        tap(settings, R.id.llRestore);
        assertEquals(2, Phone.open(BackUpSettingActivity.class).getIntent().getIntExtra("from_screen", 0));
        tap(settings, R.id.llManageTabs);
        Phone.open(ManageTabsActivity.class);
        tap(settings, R.id.llVoiceAssistant);
        Phone.open(VoiceAccessibilityOnBoardActivity.class);
        tap(settings, R.id.llRemoveBlackList);
        // The blacklist row opens a dialog fragment tagged BlackListDialog, not an activity.
        assertTrue(((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BlackListDialog")).getDialog().isShowing());
        // Visible with the equalizer panel registered in open(); tapping it opens the selection
        // dialog.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llSelectEqualizer).getVisibility());
        tap(settings, R.id.llSelectEqualizer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EqualizerSelectionDialog);
    }

    @Test
    public void ratingLeadsToTheStoreOrToFeedback() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.id.llRateApp);
        // Three stars lead to the feedback dialog, whose review button starts a mail send to the
        // feedback address.
        rate(settings, 3);
        tap(dialog(settings, "FeedbackDialog").findViewById(R.id.tvReview));
        Intent mail = Phone.started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(settings, R.id.llRateApp);
        // Five stars lead to the experience dialog instead; its rate button opens the store page
        // for this package and marks the app as reviewed.
        rate(settings, 5);
        tap(dialog(settings, "ExperienceDialog").findViewById(R.id.rlRate));
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()), Phone.started().getData());
        assertTrue(AppPreferences.getInstance(main).isAppReviewed());
    }

    /**
     * Finds the dialog fragment by its tag and returns its window's root view, so buttons inside
     * can be found by id; the fragment must already be attached.
     */
    private static View dialog(SettingActivity settings, String tag) {
        return ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * Sets the stars on the RatingBar found in the rating dialog and confirms; the dialog that
     * follows depends on the count, as ratingLeadsToTheStoreOrToFeedback shows.
     */
    private static void rate(SettingActivity settings, int stars) {
        View rating = dialog(settings, "RateApp");
        Phone.find(rating, RatingBar.class).setRating(stars);
        tap(rating.findViewById(R.id.yesButton));
    }

    @Test
    public void sharesTheAppThroughAChosenApp() throws Exception {
        SettingActivity settings = open();
        ResolveInfo messages = app("org.example.messages", "Compose");
        // Registers a plain-text send target so the share dialog lists it, here at row 0.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
        tap(settings, R.id.llShareApp);
        // Rotating recreates the activity; the share dialog must survive this, so it is looked up
        // again on the new instance, under its title string as tag.
        settings = Phone.rotate(settings);
        ListView apps = dialog(settings, settings.getString(R.string.Share_Using)).findViewById(R.id.shareAppslistView);
        // A click on row 0 starts a send aimed at the chosen app's component, carrying the store
        // link as its text.
        apps.performItemClick(null, 0, 0);
        Intent share = Phone.started();
        assertEquals("org.example.messages.Compose", share.getComponent().getClassName());
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutLinksOpenThroughIntents() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.id.llAboutUs);
        AboutUsActivity about = Phone.open(AboutUsActivity.class);
        // Each entry pairs a social icon's view id with the page its tap must open.
        Object[][] links = {{R.id.ivFacebook, "https://facebook.example/app-page/"}, {R.id.ivTwitter, "https://twitter.example/app-account"},
                {R.id.ivGoogle, "https://profiles.example/user/1/"}};
        for (Object[] link : links) {
            tap(about, (Integer) link[0]);
            Intent view = Phone.started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse((String) link[1]), view.getData());
        }
        // The overflow menu holds the privacy policy link and the feedback mail, each started as
        // an intent with a matching data URI.
        tap(about, R.id.ivMenu);
        Phone.pick(R.id.action_privacy_policy);
        assertEquals(Uri.parse("https://blog.example/privacy-policy-and-terms-of-use"), Phone.started().getData());
        tap(about, R.id.ivMenu);
        Phone.pick(R.id.action_send_feedback);
        assertEquals(Uri.parse("mailto:feedback@app.example"), Phone.started().getData());
    }
}
