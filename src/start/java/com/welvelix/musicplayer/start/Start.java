package com.welvelix.musicplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.core.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.HostMedia;
import standin.PermissionDialog;

/**
 * The program's start on this host (not a test; run by `mvn -Pstart test`). It does what the
 * device and its user do: seeds the media store, launches SplashActivity, taps "Allow" on each
 * permission request, runs the services the app starts, follows each started activity and idles
 * the main looper. Each screen reached is written to target/start/NN-Name.png and its visible
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        HostMedia.install();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A start that keeps bouncing between screens is cut off after ten.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            settle(app, activity);
            if (!activity.isFinishing()) show(activity, screen);
            Intent next;
            // Intents without a component are the system's permission dialogs, answered above.
            do next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null);
            activity = next == null ? null : launch(next);
        }
    }

    /** The system's part while a screen is up: permission answers, started services, the looper. */
    private void settle(Application app, Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        PermissionDialog.answer(activity, true);
        HostMedia.deliverStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A screen bound to the playback service gets it created by the system when it binds.
        if (MusicActivity.class.isAssignableFrom(type)) HostMedia.startMusicService();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // The display draws frame after frame, so view animations run to their end; the last
        // frame is the one saved.
        for (int i = 0; i <= 40; i++) {
            frame(root, bitmap);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + out.getPath() + "/" + name + ".png)");
        for (String text : texts) System.out.println("   " + text);
    }

    /** Draws one frame at the looper's time, as the view root does for the display. */
    private static void frame(View root, Bitmap bitmap) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
    }

    /** Texts of the TextViews that are shown and at least partly on screen. */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
