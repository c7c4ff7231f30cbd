package com.welvelix.musicplayer.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.MainFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The My Music pages of the main screen, as a user sees them (for the main-screen tests). */
final class Pages {
    static MainFragment myMusic(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    /** Taps the pager tab at index and returns its page. */
    static Fragment open(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(index).select();
        Phone.idle(1100);
        return myMusic(main).getCurrentFragment();
    }

    /** The texts of view id in each row of the list, top to bottom. */
    static List<String> column(RecyclerView list, int id) {
        Phone.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lets time pass until the condition holds (the lists reload on worker threads). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) Phone.idle(100);
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a radio button or check box (they handle the tap themselves). */
    static void check(View view, int id) {
        Phone.idle(1100);
        view.findViewById(id).performClick();
        Phone.idle(600);
    }

    /** Picks an item of the options pop-up shown last (an AppCompat pop-up menu: a list in a pop-up window). */
    static void pick(int itemId) {
        ListView items = Phone.find(popup(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, itemId);
                Phone.idle(600);
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /** Content of the pop-up window shown last (the sort menus). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
