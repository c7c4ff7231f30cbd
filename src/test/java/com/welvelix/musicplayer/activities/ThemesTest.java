/*
 * Covers the theme screen with real bitmaps. The first test follows one of your own pictures
 * through picking, cropping, the effect screen and saving. The second starts from a saved custom
 * picture, deletes it and switches to the nature theme. Phone.answer() hands each activity's
 * result back to the activity that started it, so the steps follow the launch order. The themes
 * folder lasts for the whole run, so noOwnPictures() empties it before a test relies on its
 * contents.
 */
package com.welvelix.musicplayer.activities;

import static com.welvelix.musicplayer.activities.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Native graphics mode gives real bitmap decoding and drawing, which the crop-size check and the
 * blur act on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {
    /**
     * Set by open() or directly by a test, and read by themes().
     */
    private MainActivity main;

    private ThemesActivity open() throws Exception {
        main = Phone.start();
        return themes();
    }

    /** The app's themes folder as on a new device (the folder's path is fixed for the whole run). */
    private static void noOwnPictures() {
        // listFiles() returns null when the folder does not exist yet, leaving nothing to delete.
        File[] files = new File(StoragePaths.themesDir).listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    /** More -> Themes. */
    private ThemesActivity themes() {
        tap(main, R.id.rlMore);
        tap(main, R.id.llTheme);
        return Phone.open(ThemesActivity.class);
    }

    /** A picture of the given size on the device, as a PNG file. */
    private static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Red is 2x and blue is y, so x=10, y=5 gives 20 << 16 | 5; the image is a gradient rather
        // than a flat colour, and at 120 x 200 both values stay below 256.
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, x * 2 << 16 | y);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The crop works on a thread of its own: lets real time pass too. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 20 ms of real sleep plus 100 ms of looper time, about 2 s of real
        // time, after which the condition must hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Phone.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View slot(ThemesActivity themes, int position) {
        RecyclerView slots = themes.findViewById(R.id.custom_recycler_view);
        // Lays out the list so its children exist; the position counts among the laid-out
        // children.
        Phone.layOut(slots);
        return slots.getChildAt(position);
    }

    @Test
    public void ownPictureIsCroppedBlurredDarkenedSavedAndApplied() throws Exception {
        noOwnPictures();
        ThemesActivity themes = open();
        tap(slot(themes, 0));
        Intent pick = Phone.started();
        File beach = picture(new File(main.getExternalFilesDir(null), "beach.png"), 120, 200);
        // Answers the picker with a 120 x 200 PNG, which opens the crop screen.
        Phone.answer(themes, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(beach)));
        CropThemectivity crop = Phone.open(CropThemectivity.class);
        tap(crop, R.id.tvDone);
        // The crop finishes on its own thread, so the test polls until the activity is finishing.
        waitFor(crop::isFinishing);
        Phone.answer(themes, crop);
        ThemeEffectActivity effect = Phone.open(ThemeEffectActivity.class);
        Bitmap cropped = BitmapFactory.decodeFile(effect.getIntent().getStringExtra("imagePath"));
        // The saved crop is twice as tall as it is wide, to within one pixel.
        assertEquals(2 * cropped.getWidth(), cropped.getHeight(), 1);
        View overlay = effect.findViewById(R.id.ivThemeImageLayer), opacity = effect.findViewById(R.id.sbOpacity);
        float before = overlay.getAlpha();
        Phone.swipe(opacity, opacity.getWidth() / 2f, 5, opacity.getWidth() - 2, 5);
        // Dragging the opacity bar from the middle to the right edge changes the overlay's alpha
        // by more than 0.01.
        assertNotEquals(before, overlay.getAlpha(), 0.01);
        View blur = effect.findViewById(R.id.sbBlur);
        Phone.swipe(blur, blur.getWidth() / 2f, 5, 2, 5);
        tap(effect, R.id.flApplyEffect);
        Phone.answer(themes, effect);
        // The applied effect leaves a file in the themes folder, and slot 0 then shows a delete
        // icon.
        File saved = new File(StoragePaths.themesDir).listFiles()[0];
        assertEquals(View.VISIBLE, slot(themes, 0).findViewById(R.id.ivDeleteIcon).getVisibility());
        Pages.check(themes.getWindow().getDecorView(), R.id.radioButtonCustom);
        tap(themes, R.id.flSaveCustom);
        // Saving with the custom radio selected stores themeNames[2], and the main screen then
        // takes a bitmap background.
        assertEquals(StoragePaths.themeNames[2], AppPreferences.getInstance(main).getThemeValue());
        Phone.answer(main, themes);
        assertTrue(main.screenBinding.rlRoot.getBackground() instanceof BitmapDrawable);
        assertTrue(saved.getName().endsWith(".png"));
    }

    @Test
    public void deletingTheLastOwnPictureFallsBackToTheAppThemeAndNatureApplies() throws Exception {
        main = Phone.start();
        noOwnPictures();
        // A custom picture already on the device and chosen as the current theme, ready to be
        // deleted.
        File own = picture(new File(StoragePaths.themesDir, "theme_1.png"), 35, 60);
        AppPreferences.getInstance(main).setThemeValue(StoragePaths.themeNames[2]);
        ThemesActivity themes = themes();
        tap(slot(themes, 0).findViewById(R.id.ivDeleteIcon));
        assertFalse(own.exists());
        // The deleted name is recorded, and backing out of the screen resets the theme to
        // themeNames[0].
        assertEquals("theme_1.png", AppPreferences.getInstance(main).getThemeDelete());
        themes.onBackPressed();
        assertEquals(StoragePaths.themeNames[0], AppPreferences.getInstance(main).getThemeValue());
        Phone.answer(main, themes);
        themes = themes();
        tap(themes, R.id.flSaveNature);
        // The nature save stores themeNames[1], and the main screen's background is then created
        // from backgroundRes[0].
        assertEquals(StoragePaths.themeNames[1], AppPreferences.getInstance(main).getThemeValue());
        Phone.answer(main, themes);
        assertEquals(StoragePaths.backgroundRes[0], shadowOf(main.screenBinding.rlRoot.getBackground()).getCreatedFromResId());
    }
}
