/*
 * Lets the user crop a theme image and hands the result back to the caller. onCreate loads the
 * bitmap named by the "imagePath" extra into a 1:2 crop frame. It registers this class for both
 * button clicks and crop completion, so the asynchronous crop from tvDone ends in
 * onCropImageComplete, which finishes with RESULT_OK. tvCancel finishes with RESULT_CANCELED, and
 * flRotateLeft turns the image by -90 degrees.
 */
package com.welvelix.musicplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crops a theme image at a fixed 1:2 ratio and saves it unscaled to StoragePaths.hashTempDir.
 * Returns the saved path as "imagePath". The source file is left in place.
 */
public class CropThemectivity extends ShareOverlayActivity implements CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    private CropImageView cropImageView;
    private TextView cancelButton, doneButton;
    private FrameLayout rotateLeftButton;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, shared by all three
     * buttons.
     */
    private long lastClickTime = 0;
    private String imagePath;

    /**
     * The cropped bitmap goes to AppUtils.saveBitmap as it is, with no cache eviction and no
     * delete of an older file. The fade transition is applied after finish.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

        String message = "";

        if (result.getError() == null) {
            if (result.getBitmap() != null) {

                Intent iGallery = new Intent();

                iGallery.putExtra("imagePath", AppUtils.saveBitmap(result.getBitmap(), StoragePaths.hashTempDir));

                iGallery.putExtra("SAMPLE_SIZE", result.getSampleSize());

                setResult(RESULT_OK, iGallery);
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                return;
            } else {
                // Crop failures show a toast and keep the screen open for another try.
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

        // A click within 1500 ms of the last accepted one is ignored. After a click accepted at
        // 5000 ms, the next click is taken only from 6501 ms on.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime <= 1500) {
            return;
        }
        lastClickTime = now;

        final int id = view.getId();
        switch (id) {
            case R.id.tvCancel:
                // Cancel returns RESULT_CANCELED directly and finishes with a fade; the source
                // image is not touched.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_crop);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // The frame is 1 wide to 2 high, so it is twice as tall as it is wide.
        cropImageView.setAspectRatio(1, 2);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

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
}
