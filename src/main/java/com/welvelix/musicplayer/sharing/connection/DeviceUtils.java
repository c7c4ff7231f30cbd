/*
 * Static helpers with no shared state, called from the sharing screens: they show or hide the soft
 * keyboard, open system settings screens under request codes the caller matches in
 * onActivityResult, show the how-to-share dialog, read the device id and radio states, vibrate
 * briefly, and read the tags and cover art of a received file. Each method works only on the
 * Context, Activity or View passed in, so calls stand alone and need no set order.
 */
package com.welvelix.musicplayer.sharing.connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.RateUsBindingBase;

import java.util.HashMap;

/**
 * Device helpers of the sharing screens: keyboard, settings screens, ids, device state and the
 * metadata of a received file.
 */
public class DeviceUtils {

    /**
     * SHOW_IMPLICIT makes this a soft request, so the system may decline to show the keyboard; if
     * there is no input service, nothing happens.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides whatever keyboard belongs to the window holding this view, so any view of that window
     * works, not only the focused field.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Result code 5050. */
    public static void openHotspotSettings(Activity activity) {
        // Tries the Settings app's tethering screen by explicit class first; where no activity
        // matches it, resolveActivity gives null and the general wireless settings open instead,
        // under the same request code.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        activity.startActivityForResult(intent, 5050);
    }

    /** Result code 5051. */
    public static void openAirplaneModeSettings(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 5051);
    }

    /** Result code 198. */
    public static void openWriteSettings(Activity activity) {
        // The package: URI opens the modify-system-settings page for this app directly rather than
        // the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 198);
    }

    /**
     * How sharing works, with a button that sends the app's link to a phone without it.
     */
    public static void showShareDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the shape drawn by share_info_dialog show,
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        RateUsBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.share_info_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        binding.btnSendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sharing, so it is not left behind the share
                // chooser.
                dialog.dismiss();
                AppUtils.shareAppLink(activity);
            }
        });
        dialog.show();
    }

    /**
     * Shown once, the first time the checklist is not complete.
     */
    public static void showPermissionGuide(Activity activity) {
        // The flag is stored before the dialog shows, so closing it without tapping anything still
        // counts as seen.
        AppPreferences.getInstance(activity).setShareInfoShown(true);
        showShareDialog(activity);
    }

    /**
     * ANDROID_ID identifies the device and, from Android 8 on, is also scoped to the app's signing
     * key; the lint warning on hardware ids is suppressed here.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // From API 26 the one-shot effect is used, and older releases take the plain millisecond
        // call; both give 100 ms at default strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    public static boolean canWriteSettings(Context context) {
        // Below API 23 the write-settings permission comes with the install, so this is true; from
        // 23 on, the user must allow it on the page openWriteSettings opens.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on; a missing location service counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * "artist" and "duration" as display strings, "imageArr" the embedded art (absent if none).
     */
    public static HashMap<String, Object> getSongData(Context context, String path) {
        // Keys appear only as they are read, so a failure part way, such as setDataSource throwing
        // on a corrupt file, returns the entries put so far, possibly none, and callers must
        // handle absent keys.
        HashMap<String, Object> data = new HashMap<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            data.put("artist", artist != null ? artist : context.getString(R.string.unknown));
            // The retriever gives milliseconds as text, so "215000" becomes 215 seconds before
            // formatting, and a missing value formats as 0; a non-numeric value throws
            // NumberFormatException, which the RuntimeException catch takes.
            data.put("duration", AppUtils2.formatDuration(context, duration != null ? Long.parseLong(duration) / 1000 : 0));
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) {
                data.put("imageArr", art);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release is always attempted so the native retriever is freed, and any error it
            // raises is dropped so the map is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return data;
    }
}
