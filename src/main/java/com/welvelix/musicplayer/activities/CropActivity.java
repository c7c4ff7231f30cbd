/*
 * Crops an image to a square, stores it as a song's cover and reports the stored path back to the
 * caller. onCreate reads the song id, source screen, source path and a from-search flag from the
 * intent and loads the image into the crop view. Done starts an asynchronous crop whose result
 * returns through onCropImageComplete, which replaces any existing cover file and finishes with
 * RESULT_OK. Cancel and back finish with RESULT_CANCELED. For a from-search image, the source file
 * is deleted on cancel and after a saved crop.
 */
package com.welvelix.musicplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropActivity extends ShareOverlayActivity implements CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    private CropImageView cropImageView;
    private TextView cancelButton, doneButton;
    private FrameLayout rotateLeftButton;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; the starting value of 0
     * lets the first click through.
     */
    private long lastClickTime = 0;
    private String imagePath, fromScreen;
    /**
     * Stays -1 when the intent carries no songId; it is used with fromScreen to locate the cover
     * file.
     */
    private long songId = -1;
    private boolean fromSearch = false;

    /**
     * Receives the crop started by tvDone. On success, the bitmap is passed to
     * AppUtils.scaleBitmap with 300 by 300 before it is saved.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

        String message = "";

        if (result.getError() == null) {
            if (result.getBitmap() != null) {

                Bitmap resultBitmap = AppUtils.scaleBitmap(result.getBitmap(), 300, 300);

                File duplicate = new File(AppUtils.getCoverPath(activity, songId, fromScreen));
                boolean isDeleted = true;
                // An existing cover is evicted from the image loader's disk and memory caches
                // under its decoded file URI, so a cached copy does not mask the new file at the
                // same path. It is then deleted.
                if (duplicate.exists()) {
                    String uri = Uri.decode(Uri.fromFile(duplicate).toString());
                    DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());

                    isDeleted = duplicate.delete();
                }

                Intent iGallery = new Intent();

                // A new cover is saved only when no old file existed or its delete succeeded;
                // otherwise the result is still RESULT_OK but has no imagePath.
                if (isDeleted) {
                    iGallery.putExtra("imagePath", AppUtils.saveCover(resultBitmap, songId, fromScreen));
                    if (fromSearch) {
                        try {
                            File f = new File(imagePath);
                            f.delete();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                // SAMPLE_SIZE is added on every successful crop, whether or not a cover was saved.
                iGallery.putExtra("SAMPLE_SIZE", result.getSampleSize());

                setResult(RESULT_OK, iGallery);
                finish();
                return;
            } else {
                // On failure a toast is shown and the screen stays open, so the user can try
                // again.
                message = getString(R.string.failed_to_crop_image);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            message = "Image crop failed: " + result.getError().getMessage();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks within 1500 ms of the last accepted one are dropped. If a click is accepted at
        // 10000 ms, one at 11200 is ignored (1200 ≤ 1500) and one at 11600 is taken. Ignored
        // clicks do not move lastClickTime.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime <= 1500) {
            return;
        }
        lastClickTime = now;

        final int id = view.getId();
        switch (id) {
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvDone:
                cropImageView.getCroppedImageAsync();
                break;
            case R.id.flRotateLeft:
                cropImageView.rotateImage(-90);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The screen is locked to portrait, and the crop frame is a 1:1 rectangle with guidelines.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_crop);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        fromScreen = getIntent().getStringExtra("from_screen");
        songId = getIntent().getLongExtra("songId", -1);
        fromSearch = getIntent().getBooleanExtra("isFromSearch", false);

        imagePath = getIntent().getStringExtra("imagePath");
        cropImageView.setImageBitmap(AppUtils.decodeBitmap(imagePath));

        cropImageView.setOnCropImageCompleteListener(this);

        cancelButton = (TextView) findViewById(R.id.tvCancel);
        doneButton = (TextView) findViewById(R.id.tvDone);
        rotateLeftButton = (FrameLayout) findViewById(R.id.flRotateLeft);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The source file is removed only for a from-search image; other sources are left in
        // place.
        if (fromSearch) {
            try {
                File f = new File(imagePath);
                f.delete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_CANCELED);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }
}
