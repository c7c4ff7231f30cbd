package com.welvelix.musicplayer.sharing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.sharing.activities.SenderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

import standin.HostCamera;
import standin.HostMedia;
import standin.ShadowShareBluetooth;
import standin.ShadowShareWifi;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowShareWifi.class, ShadowShareBluetooth.Adapter.class, ShadowShareBluetooth.Device.class,
        ShadowShareBluetooth.ServerLink.class, ShadowShareBluetooth.Link.class})
public class ScratchSenderTest {
    static void step(Application app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        HostMedia.deliverStartedServices();
        try { Thread.sleep(50); } catch (InterruptedException e) { }
    }

    static Activity follow(Application app) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        System.out.println("STARTED " + next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void send() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowSettings.ShadowSystem.setCanWrite(app, true);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HostMedia.startMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        step(app);
        main.findViewById(R.id.rlShare).performClick();
        step(app);
        main.findViewById(R.id.btnSend).performClick();
        step(app);
        Activity perm = follow(app);
        step(app);
        Activity sender = follow(app);
        System.out.println("SENDER " + sender);
        for (int i = 0; i < 100 && ((SenderActivity) sender).qrBitmap == null; i++) step(app);
        System.out.println("QR " + ((SenderActivity) sender).qrBitmap);
        File png = new File("target/qr.png");
        HostCamera.photograph(((SenderActivity) sender).qrBitmap, png);
        System.out.println("PNG " + png.length());
    }
}
