package com.welvelix.musicplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.fragments.MainFragment;
import com.welvelix.musicplayer.services.Engine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;
import java.util.Map;

import standin.HostMedia;

/** What a user does on the program's screens, for the screen tests: open, tap, pick. */
final class Phone {
    /**
     * Main screen after the start (seeded songs, storage allowed, MusicService bound). The screens'
     * background tasks run in turn on the test's thread, so each step finishes before the next.
     */
    static MainActivity start() throws Exception {
        SCREENS.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Engine.start();
    }

    /** The device before any screen opens: seeded songs, storage allowed, MusicService there to bind (an app opened from outside). */
    static void boot() throws Exception {
        SCREENS.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HostMedia.startMusicService();
    }

    static void idle(long millis) {
        Engine.idle(millis);
    }

    /** The next intent the app started an activity with (null when none). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app opened, created and shown the way the system does. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = started();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.put(controller.get(), controller);
        idle(1100);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    /** The user comes back to the screen (the one opened over it is closed). */
    static void back(Activity screen) {
        SCREENS.get(screen).pause().resume();
        idle(600);
    }

    /** The screen is rebuilt with its saved state, as on rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T rotate(T screen) {
        ActivityController<T> controller = (ActivityController<T>) SCREENS.remove(screen).recreate();
        SCREENS.put(controller.get(), controller);
        idle(600);
        return controller.get();
    }

    /** Hands the result a screen finished with back to the screen that opened it, as the system does. */
    static void answer(Activity caller, Activity screen) {
        answer(caller, screen.getIntent(), screen);
    }

    /** The same, for a screen opened through another intent (a chooser's pick). */
    static void answer(Activity caller, Intent asked, Activity screen) {
        assertTrue(screen.isFinishing());
        answer(caller, asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void answer(Activity caller, Intent asked, int resultCode, Intent result) {
        shadowOf(caller).receiveResult(asked, resultCode, result);
        idle(600);
    }

    /** Picks the app's own choice with the action in a chooser, and opens its screen. */
    static <T extends Activity> T choose(Intent chooser, String action, Class<T> screen) {
        for (Parcelable choice : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent intent = (Intent) choice;
            if (action.equals(intent.getAction())) {
                String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                assertEquals(screen.getName(), handler);
                return open(screen, intent.setClassName(RuntimeEnvironment.getApplication(), handler));
            }
        }
        throw new AssertionError("no choice " + action);
    }

    /** Taps a view of the screen (after a pause, as the screens ignore taps closer than 1 s). */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        idle(1100);
        assertTrue("not tappable: " + view, view.performClick());
        idle(600);
    }

    /** The My Music song list of the main screen. */
    static RecyclerView songList(MainActivity main) {
        MainFragment myMusic = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        return find(myMusic.getCurrentFragment().getView(), RecyclerView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row showing text. */
    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + list.getChildCount() + "/" + list.getAdapter().getItemCount() + " rows");
    }

    /** The list row whose view id shows text. */
    static View row(RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && shows(view, text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A finger moving over the view from (x1, y1) to (x2, y2) in 10 steps of 16 ms. */
    static void swipe(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            idle(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        idle(600);
    }

    /** Lays the list out tall enough for all its rows (a sheet or dialog shown in no real window). */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Drags the list's row at one position, held near its left edge, onto the place of the row at another. */
    static void drag(RecyclerView list, int from, int to) {
        layOut(list);
        View row = list.getChildAt(from), onto = list.getChildAt(to);
        float y = to > from ? onto.getBottom() + 5 : onto.getTop() - 5;
        swipe(list, row.getLeft() + 10, row.getTop() + row.getHeight() / 2f, row.getLeft() + 10, y);
    }

    /** The same, held by the row's drag handle. */
    static void drag(RecyclerView list, int from, int to, int handleId) {
        layOut(list);
        View row = list.getChildAt(from), onto = list.getChildAt(to), handle = row.findViewById(handleId);
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        swipe(list, x, y, x, to > from ? onto.getBottom() + 5 : onto.getTop() - 5);
    }

    /** Picks an item of the pop-up menu shown last. */
    static void pick(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(itemId);
        StringBuilder b = new StringBuilder(); for (int i = 0; i < menu.getMenu().size(); i++) b.append(menu.getMenu().getItem(i).getTitle()).append(",");
        assertTrue("not in menu: " + b, item != null && item.isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        idle(600);
    }
}
