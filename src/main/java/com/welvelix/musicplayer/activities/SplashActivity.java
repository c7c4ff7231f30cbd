/*
 * Gates app start on external storage read and write permissions. On API 23 and above it opens
 * MainActivity at once when both are granted, and otherwise requests them and handles the answer
 * in onRequestPermissionsResult. Below API 23 it goes straight on. openMainActivity finishes this
 * activity, so Back does not return to it.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SplashActivity extends AppCompatActivity {

    private Context mContext = this;
    private static final int REQUEST = 1;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(mContext, PERMISSIONS)) {
                requestPermissions();
            } else {
                openMainActivity();
            }
        } else {
            openMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case REQUEST:
                    // Only the first result, WRITE_EXTERNAL_STORAGE, decides. A denial asks again
                    // while the system still shows its dialog; once it no longer does, the splash
                    // screen closes.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openMainActivity();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[0])) {
                        requestPermissions();
                    } else {
                        // Permission Denied
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23 or when
     * context or permissions is null, because the loop is then skipped.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void requestPermissions() {
        try {
            // The answer arrives in onRequestPermissionsResult under REQUEST; if this call throws,
            // the exception is swallowed and the splash screen stays open.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST);
        } catch (Exception ex) {
        }
    }

    public void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
