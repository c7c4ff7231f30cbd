/*
 * Checks the More tab of the main screen. Each menu row starts its own activity, the remove-ads
 * dialog leaves the purchase unpaid when no purchase completes, and returning from audiobooks with
 * no data keeps the More menu in place.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.MainMenuFragment;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Test
    public void moreRowsOpenTheirScreens() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        // Pairs each row id with the activity its tap must start, and the latest started intent is
        // checked after every tap.
        Object[][] rows = {
                {R.id.llScan, ScanMediaActivity.class}, {R.id.llTheme, ThemesActivity.class},
                {R.id.llSleepTimer, SleepTimerListActivity.class}, {R.id.llRingtoneCutter, RingtoneOptionActivity.class},
                {R.id.llCommon, AudioBookActivity.class}, {R.id.llEqualizer, EqualizerActivity.class},
                {R.id.llSettings, SettingActivity.class}};
        for (Object[] row : rows) {
            tap(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), Phone.started().getComponent().getClassName());
        }
    }

    @Test
    public void removeAdsOffersThePurchaseWhichStaysUnpaid() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llRemoveAds);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Before buying, the purchased section is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.llPurchasedContent).getVisibility());
        // No purchase completes in this run, so the status text reports that and the buy section
        // stays visible.
        tap(dialog.findViewById(R.id.btnPurchase));
        TextView status = dialog.findViewById(R.id.tvStatusText);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(main.getString(R.string.purchase_not_completed), status.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llBuyContent).getVisibility());
        // The purchase flag is kept as the string false in the database preferences.
        assertEquals("false", PlaylistDatabase.getInstance(main).getPreferenceOrDefault("IsPurchase"));
    }

    @Test
    public void audiobooksReturningWithoutDataKeepTheMainScreen() throws Exception {
        MainActivity main = Phone.start();
        tap(main, R.id.rlMore);
        tap(main, R.id.llCommon);
        Intent audiobooks = Phone.started();
        // Delivers RESULT_OK with null data for the audiobooks intent, the case that must not
        // change the main container.
        shadowOf(main).receiveResult(audiobooks, Activity.RESULT_OK, null);
        Phone.idle(600);
        // MainMenuFragment still fills the container, so a result without data changes nothing on
        // screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer) instanceof MainMenuFragment);
    }
}
