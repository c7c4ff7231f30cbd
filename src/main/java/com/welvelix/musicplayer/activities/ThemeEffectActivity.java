/*
 * Shows a chosen image and lets the user blur it and adjust an overlay's opacity, then saves the
 * result as a theme image. onCreate decodes the image named by the imagePath extra and wires two
 * seek bars. The opacity bar sets viewDivider's alpha when the user lets go, and the blur bar
 * starts blurInBackground, which runs applyBoxBlur off the UI thread and shows the result.
 * Applying deletes the original file, captures flBackground as a bitmap, resizes and saves it
 * under StoragePaths.themesDir, and returns the saved path. Back returns without a path.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.PlayerControlsBinding;

import java.io.File;

public class ThemeEffectActivity extends ShareOverlayActivity implements View.OnClickListener {
    /**
     * Path of the incoming image; it is deleted when the effect is applied.
     */
    private String imagePath;
    /**
     * Unblurred decode of imagePath; every blur starts again from this, so blurs never stack.
     */
    private Bitmap sourceBitmap;
    /**
     * Written on the background thread and read in onPostExecute on the UI thread.
     */
    private Bitmap blurredBitmap;
    private PlayerControlsBinding screenBinding;

    // scales the bitmap and blurs the scaled copy with a horizontal and then a vertical running-sum pass
    public static Bitmap applyBoxBlur(Bitmap bitmap, float scale, int radius) {
        // The scale factor shrinks the image before blurring. For example, a 1000x500 bitmap at
        // scale 0.4 becomes 400x200.
        int scaledWidth = Math.round(((float) bitmap.getWidth()) * scale);
        int scaledHeight = Math.round(((float) bitmap.getHeight()) * scale);
        // A scale of 0, or one small enough to round to 0, returns the input bitmap itself,
        // unblurred.
        if (scaledHeight <= 0 || scaledWidth <= 0) {
            return bitmap;
        }
        Bitmap copy, scaledBitmap;
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

        // A mutable copy is needed because setPixels writes into it at the end.
        copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // Any radius below 1 yields null rather than a bitmap.
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        String sizeInfo = width + " " + height + " " + pixels.length;
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Window size. A radius of 10 gives 21 taps, and the stack array below holds exactly that
        // many entries.
        int div = (radius + radius) + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] minOffsets = new int[Math.max(width, height)];
        // Tap weights run radius+1-|k|, rising to the centre and falling away from it, so they add
        // up to (radius+1) squared. For radius 10 that is 121, and the largest possible sum is
        // 255*121=30855, which stays inside the 30976-entry table.
        int divSum = div + 1 >> 1;
        int divSquare = divSum * divSum;
        int tableSize = divSquare * 256;
        int[] divTable = new int[tableSize];

        // lookup table that divides a weighted sum back to a channel value
        for (int k = 0; k < tableSize; k++) {
            // divTable[sum] is the integer weighted average, so 121 maps to 1 for radius 10.
            divTable[k] = k / divSquare;
        }

        // Ring buffer holding the RGB of the pixels currently in the window, with the oldest at
        // (stackPointer-radius) mod div.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowOffset = 0;

        // horizontal pass: blur every row into the red, green and blue arrays
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Fills the first window for x=0, repeating the row's first pixel for negative k.
            // Outgoing sums take k<=0 and incoming sums take k>0.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[index + Math.min(widthMax, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }

            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                red[index] = divTable[rSum];
                green[index] = divTable[gSum];
                blue[index] = divTable[bSum];
                // Sliding one step: removing the outgoing sum lowers every left-side weight by
                // one. The oldest entry is then replaced by the pixel at x+radius+1, clamped to
                // the row end, and adding the incoming sum raises the right-side weights.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // Offsets depend only on x, so they are computed on the first row and reused for
                // all later rows.
                if (y == 0) {
                    minOffsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + minOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // After advancing, the new centre entry moves from the incoming side to the
                // outgoing side, which keeps both halves balanced for the next step.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                index++;
            }
            rowOffset += width;
        }

        // vertical pass: blur every column back into the pixels, keeping the alpha
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // The window starts radius rows above the top. Math.max clamps those taps to row 0,
            // and the guard at 306 stops the offset at the last row for short images.
            int columnOffset = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int source = Math.max(0, columnOffset) + x;
                int[] entry = stack[k + radius];
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                int weight = radiusPlusOne - Math.abs(k);
                rSum += red[source] * weight;
                gSum += green[source] * weight;
                bSum += blue[source] * weight;
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                if (k < heightMax) {
                    columnOffset += width;
                }
            }

            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Alpha comes from the original pixel; only RGB is replaced with the blurred
                // channels.
                pixels[pixelIndex] = pixels[pixelIndex] & 0xff000000 | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // minOffsets is reused as row offsets. This overwrites the horizontal values,
                // which is why the array has max(width, height) entries.
                if (x == 0) {
                    minOffsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = minOffsets[y] + x;
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                pixelIndex += width;
            }
        }

        String sizeInfoAfter = width + " " + height + " " + pixels.length;

        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Each call starts a new task. AsyncTask.execute runs tasks one at a time on its default
     * serial executor, so the last one started is the last one shown.
     */
    @SuppressLint("StaticFieldLeak")
    private void blurInBackground(int percentage) {
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                float radius;
                // The progress value is mapped to the scale argument, not the blur radius. 60
                // gives 0.4, 1 to 99 give (100-p)/100, 100 gives 0.1, and 0 gives 0, which shows
                // the source unblurred.
                if (percentage == 100) {
                    radius = .1f;
                } else if (percentage > 0) {
                    radius = (100 - percentage) / 100f;
                } else {
                    radius = 0;
                }
                // The radius stays fixed at 10 pixels of the scaled copy, so a smaller scale
                // spreads the blur over more of the original image.
                blurredBitmap = applyBoxBlur(sourceBitmap, radius, 10);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                screenBinding.ivShuffle.setImageBitmap(blurredBitmap);

            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result code is RESULT_OK on both exits, so callers have to check isSuccess to tell
        // cancel from apply.
        intent.putExtra("isSuccess", false);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.flApplyEffect:
                // The original file is deleted before saving. The on-screen bitmaps were decoded
                // earlier, so they are unaffected.
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
                Intent intent = new Intent();
                String externalFilesDir = StoragePaths.themesDir;
                // The drawing cache gives a bitmap of flBackground as currently drawn, including
                // the blur and the overlay alpha.
                screenBinding.flBackground.setDrawingCacheEnabled(true);
                screenBinding.flBackground.buildDrawingCache();
                // The returned path is passed back to the caller as the imagePath extra.
                String savedImagePath = AppUtils.saveBitmapWithTimestamp(AppUtils.resizeKeepAspect(screenBinding.flBackground.getDrawingCache(), 350, 600), externalFilesDir);
                intent.putExtra("imagePath", savedImagePath);
                intent.putExtra("isSuccess", true);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the AppUtils calls at the end of onCreate, which receive activity.
        activity=this;
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_theme_effect, null, false);
        setContentView(screenBinding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        sourceBitmap = AppUtils.decodeScaledFile(imagePath);
        // Starts as a mutable copy so that blurredBitmap is never null before the first blur
        // finishes.
        blurredBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        screenBinding.ivShuffle.setImageBitmap(sourceBitmap);
        screenBinding.ivNext.setImageBitmap(sourceBitmap);
        screenBinding.ivPrevious.setOnClickListener(this);
        screenBinding.flCover.setOnClickListener(this);
        screenBinding.seekBarProgress.setMax(255);
        screenBinding.seekBarProgress.setProgress(130);
        // 0.50980395 equals 130/255, matching the initial progress of the 0–255 bar.
        screenBinding.viewDivider.setAlpha(0.50980395f);
        screenBinding.seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress maps linearly to alpha, for example 130 to about 0.51 and 255 to 1; a
                // value of 0 stays 0.
                screenBinding.viewDivider.setAlpha(progress>0?progress/255f:progress);
            }
        });
        screenBinding.seekBarVolume.setMax(100);
        screenBinding.seekBarVolume.setProgress(60);
        screenBinding.seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur runs only when the thumb is released, so dragging does not start a task
                // for every step.
                blurInBackground(screenBinding.seekBarVolume.getProgress());
            }
        });
        // Matches the bar's initial progress of 60, so the first image shown is blurred at scale
        // 0.4.
        blurInBackground(60);
        AppUtils.applyThemeBackground(activity,screenBinding.ivPrevious);
        screenBinding.ivPrevious.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.ivPlayPause.setImageTintList(AppUtils.getSubTitleColorStateList(activity));

    }
}
