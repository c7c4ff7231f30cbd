package com.welvelix.musicplayer.sharing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.HostMedia;

/**
 * One phone in a sharing test: the device state sharing needs (media, permissions a user allows,
 * location on, Bluetooth off, its own Android id), the system running its screens and services,
 * and the user tapping. Time runs for real; on the transfer screen the main looper's clock keeps
 * with it, elsewhere screen animations run it ahead.
 */
class SharePhone {
    final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    SharePhone(String androidId) throws Exception {
        HostMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        HostMedia.startMusicService();
        open(new Intent(app, MainActivity.class));
    }

    Activity screen() {
        return screens.get(screens.size() - 1).get();
    }

    void tap(int id) {
        View view = screen().findViewById(id);
        if (view == null) fail("no view " + app.getResources().getResourceEntryName(id) + " on " + screen());
        view.performClick();
        run(50);
    }

    /** The user opens the menu of the list row showing text and picks the item. */
    void menu(String text, int item) {
        View row = find(screen().getWindow().getDecorView(), text);
        if (row == null) fail("no \"" + text + "\" on " + screen());
        while (row.findViewById(R.id.ivMenu) == null) row = (View) row.getParent();
        row.findViewById(R.id.ivMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        run(50);
    }

    /** The user opens the Share tab and names the phone. */
    void openShareTab(String name) {
        tap(R.id.rlShare);
        tap(R.id.tvName);
        ((EditText) screen().findViewById(R.id.etName)).setText(name);
        tap(R.id.ivSave);
    }

    /** The user taps the row or button showing text (on the screen or its open dialog). */
    void tapText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) found = find(screen().getWindow().getDecorView(), text);
        if (found == null) fail("no \"" + text + "\" on " + screen() + ": " + texts(screen().getWindow().getDecorView(), new ArrayList<>()));
        while (!found.hasOnClickListeners() && !found.isClickable()) found = (View) found.getParent();
        found.performClick();
        run(50);
    }

    /** The text the view with this id on the current screen shows. */
    String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** Whether text is shown on the screen or its open dialog. */
    boolean has(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null
                || find(screen().getWindow().getDecorView(), text) != null;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user taps "Allow" on the permission request the screen made. */
    void allow() {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        screen().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        run(50);
    }

    void back() {
        screen().onBackPressed();
        run(50);
    }

    /** The system starting a screen on top of the current one (or bringing it to the front). */
    void open(Intent intent) {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && i < screens.size(); i++) {
            if (screens.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                screens.add(screens.remove(i).restart().newIntent(intent).resume());
                return;
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the phone run for about ms milliseconds. */
    void run(long ms) {
        for (long t = 0; t <= ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // On the transfer screen the app times the peer's replies on the looper's clock, so
            // there it keeps real time: frames wait for it instead of each pushing it 15 ms on.
            ShadowChoreographer.setPaused(screen() instanceof TransferCommonActivity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            HostMedia.deliverStartedServices();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) open(next);
                else System.out.println("another app's screen: " + next);
            }
            // Finished screens go away; the one below the top comes back.
            for (int i = screens.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> screen = screens.get(i);
                if (!screen.get().isFinishing()) continue;
                boolean top = i == screens.size() - 1;
                if (top) screen.pause().stop();
                screen.destroy();
                screens.remove(i);
                if (top && !screens.isEmpty()) screens.get(screens.size() - 1).restart().resume();
            }
        }
    }

    /** Gives a song file random content of its size after an MP3 frame header (160 kbit/s, as the seeded songs); returns the content's SHA-256. */
    static String fill(File song) throws Exception {
        byte[] content = new byte[(int) song.length()];
        new Random(song.getName().hashCode()).nextBytes(content);
        System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0xa0, 0x44}, 0, content, 0, 4);
        Files.write(song.toPath(), content);
        return sha(content);
    }

    static String sha(byte[] content) throws Exception {
        return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(content)).toString(16);
    }

    /** Runs until done holds; fails after timeoutMs. */
    void until(String what, long timeoutMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " on " + screen() + ": "
                        + texts(screen().getWindow().getDecorView(), new ArrayList<>()));
            }
            run(50);
        }
    }
}
