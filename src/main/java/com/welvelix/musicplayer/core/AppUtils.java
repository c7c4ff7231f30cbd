/*
 * Static, stateless helpers that the app's screens call for theming, bitmaps, art files,
 * formatting, device checks, intents and home-screen shortcuts. Theme choices come from
 * AppPreferences and file locations from StoragePaths, so those classes decide which background or
 * folder a call uses. The bitmap decoders share one sampling rule through sampleSize. Art files
 * are named by buildHashImagePath, so saving a cover and later looking it up reach the same file.
 * Several public methods only forward to another one under a second name.
 */
package com.welvelix.musicplayer.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.palette.graphics.Palette;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.audiofilemonitor.AudioFileAddMonitorJobService;
import com.welvelix.musicplayer.models.Song;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the screens: theme colours and backgrounds, bitmaps, album-art files,
 * shortcuts, sharing, formatting and device checks.
 */
public class AppUtils {

    /** The media store's audio collection, watched by the new-song job. */
    public static final Uri audioContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Scheduling and isMediaScanJobPending both use this id, so a job that is already pending is
     * recognised and not scheduled a second time.
     */
    private static final int MEDIA_SCAN_JOB_ID = 730;
    private static final String FEEDBACK_ADDRESS = "feedback@app.example";

    // ---- theme ----

    private static boolean isTheme(Context context, int index) {
        // Compares the stored theme value with the name at that index of StoragePaths.themeNames.
        // Index 1 selects the nature picture and index 2 the user's picture; any other stored
        // value ends in the plain colour.
        return AppPreferences.getInstance(context).getThemeValue().equals(StoragePaths.themeNames[index]);
    }

    /**
     * The chosen theme's background: the app colour, the nature picture, or the user's own
     * (first) theme picture.
     */
    public static void applyThemeBackground(Context context, View view) {
        if (isTheme(context, 1)) {
            view.setBackgroundResource(StoragePaths.backgroundRes[0]);
            return;
        }
        if (isTheme(context, 2)) {
            // listFiles gives null when the folder is missing or unreadable and an empty array
            // when it holds no pictures; both cases fall back to the app colour below.
            File[] files = new File(StoragePaths.themesDir).listFiles();
            if (files != null && files.length > 0) {
                // listFiles has no fixed order, so sorting by path makes the same picture win on
                // every call.
                java.util.Arrays.sort(files);
                Bitmap bitmap = decodeScaledFile(files[0].getPath());
                // A file that can't be decoded as a picture also falls back to the colour.
                if (bitmap != null) {
                    view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    return;
                }
            }
        }
        // Reached for any other theme and whenever the user's picture is unavailable.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.window_background));
    }

    /** On the back and close icons of a themed header: points them the reading direction's way. */
    public static void applyThemeBackground(Context context, ImageView view) {
        // Java picks this overload at compile time only when the argument's declared type is
        // ImageView. applyTheme passes a View, so it always gets the background version.
        mirrorForRtl(context, view);
    }

    public static void applyTheme(Context context, View view) {
        applyThemeBackground(context, view);
    }

    public static void mirrorForRtl(Context context, View view) {
        // Sets 1 in left-to-right layouts as well, so a view flipped earlier is turned back.
        // Scaling is about the view's pivot, by default its centre, so the view stays where it was
        // laid out.
        boolean rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        view.setScaleX(rtl ? -1f : 1f);
    }

    public static int getTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorTitle);
    }

    public static int getSubTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorSubTitle);
    }

    public static int getTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimaryText);
    }

    public static ColorStateList getSubTitleColorStateList(Context context) {
        return ColorStateList.valueOf(getSubTitleColor(context));
    }

    public static ColorStateList getIconTint(Context context) {
        return ColorStateList.valueOf(getTitleColor(context));
    }

    public static ColorStateList getIconTintList(Context context) {
        return getIconTint(context);
    }

    public static void styleIconButton(Context context, ImageView view) {
        view.setImageTintList(getIconTint(context));
    }

    public static void applyIconStyle(Context context, ImageView view) {
        styleIconButton(context, view);
    }

    public static void applyIconTheme(Context context, ImageView view) {
        // Tints with the title colour and mirrors in one call, for icons that point in a
        // direction.
        styleIconButton(context, view);
        mirrorForRtl(context, view);
    }

    /** Back arrow of a header: themed, mirrored, and closing the screen. */
    public static void setupBackButton(final Activity activity, View view) {
        mirrorForRtl(activity, view);
        // onBackPressed runs the activity's own back handling rather than finishing it directly.
        view.setOnClickListener(v -> activity.onBackPressed());
    }

    public static int getPlayingBarColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPlayingBar);
    }

    public static int getThemeBarColor(Context context) {
        // Unlike the other colours, this one comes from the user's preferences, not from
        // resources.
        return AppPreferences.getInstance(context).getBackColor();
    }

    // ---- screen ----

    public static int getStatusBarHeight(Activity activity) {
        return AppUtils2.getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks the height up by name among the platform's own resources; the result is 0 when the
        // device has no such dimension.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void fitStatusBar(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Adds the height to the current top padding, so calling it twice on one view pads twice;
        // apply it once per view. When the dimension isn't found, the padding stays unchanged.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyStatusBarPadding(Activity activity, View view) {
        fitStatusBar(activity, view);
    }

    public static void applyStatusBarMargin(Activity activity, View view) {
        // Only views whose parent gives them margin parameters are moved; others are left as they
        // are. setLayoutParams is needed so the changed margin leads to a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    public static int getScreenWidth(Context context) {
        // Pixel sizes from the resources' display metrics, which change with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Registers a receiver for the app's own broadcasts; from Android 13 other apps can't send to it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static boolean isPortrait(Context context) {
        // Anything but landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view has to be attached to a window for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // Focus comes first, since the input method shows the keyboard only for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- colours and drawables ----

    public static int lightenColor(int color, float amount) {
        // Moves each colour channel toward white by the given fraction and keeps alpha. Red 100
        // with amount 0.5 becomes 100 + 155 × 0.5 = 177.5, truncated to 177.
        return Color.argb(Color.alpha(color), lighten(Color.red(color), amount), lighten(Color.green(color), amount), lighten(Color.blue(color), amount));
    }

    private static int lighten(int channel, float amount) {
        // Math.min keeps amounts above 1 from pushing a channel past 255.
        return Math.min(255, (int) (channel + (255 - channel) * amount));
    }

    /** The colour with its alpha multiplied by factor. */
    public static int scaleAlpha(int color, float factor) {
        // Replaces only the top byte. An opaque colour with factor 0.6 gets alpha round(255 × 0.6)
        // = 153, while the mask keeps the red, green and blue bits.
        return (Math.round(Color.alpha(color) * factor) << 24) | (color & 0x00ffffff);
    }

    /** The colour fading to transparent downwards. */
    public static Drawable createGradientBackground(int color) {
        // Three evenly spaced stops: full colour at the top, 60 % of its alpha in the middle,
        // transparent at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, scaleAlpha(color, 0.6f), Color.TRANSPARENT});
    }

    /** The colour from the centre, darkening to the edges. */
    public static Drawable createSolidGradient(int color) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, darken(color)});
        // The radial type makes the two colours run from the centre outward. The 800-pixel radius
        // is fixed, so on larger views the outer area is filled with the dark shade.
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setGradientRadius(800f);
        return drawable;
    }

    private static int darken(int color) {
        // Halves every colour channel and keeps alpha, so 200, 120, 40 becomes 100, 60, 20.
        return Color.argb(Color.alpha(color), Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
    }

    /** A default-theme picture: the colour running into its dark shade. */
    public static Drawable getRandomDefaultBitmap(int color) {
        // Runs diagonally from the top-left corner to the bottom-right.
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{color, darken(color)});
    }

    /** One of the default album-art pictures, picked at random. */
    public static Bitmap getRandomDefaultBitmap(Context context) {
        int[] res = StoragePaths.defaultAlbumArtRes;
        // Uses a new Random on each call; every picture in StoragePaths.defaultAlbumArtRes is
        // equally likely.
        return BitmapFactory.decodeResource(context.getResources(), res[new Random().nextInt(res.length)]);
    }

    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), StoragePaths.defaultAlbumArtRes[0]);
    }

    public static Palette extractPalette(Bitmap bitmap) {
        return Palette.from(bitmap).generate();
    }

    public static int getPaletteColor(Context context, Bitmap bitmap) {
        int fallback = ContextCompat.getColor(context, R.color.color_default_art);
        if (bitmap == null) return fallback;
        Palette palette = extractPalette(bitmap);
        // Takes the vibrant swatch first, then the dominant one, then the resource colour. The
        // resource colour is also returned when there is no bitmap.
        return palette.getVibrantColor(palette.getDominantColor(fallback));
    }

    // ---- bitmaps ----

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        // Doubles the sample size while one more halving still leaves both sides at or above the
        // target, so the decoded image never drops below the requested size. A 4000 × 3000 picture
        // with a 1080 × 1080 target gives 2 (2000 × 1500), since 4000 / 4 = 1000 is below 1080.
        // When the bounds couldn't be read, the sizes aren't positive, the loop doesn't run and 1
        // is returned.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
        return sample;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the picture's size into options. The second decodes the
        // pixels with the chosen sample size, so inJustDecodeBounds must be switched off in
        // between or no bitmap comes back.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Targets of 0 are raised to 1; with a target of 0, the condition in sampleSize would stay
        // true as the divisor keeps growing.
        options.inSampleSize = sampleSize(options, Math.max(width, 1), Math.max(height, 1));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Same two-pass decode as decodeSampledResource, with a square target. decodeFile returns null
     * for a missing or undecodable file.
     */
    private static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A screen-sized decode, for backgrounds. */
    public static Bitmap decodeScaledFile(String path) {
        // With 1080, a 4000 × 3000 picture decodes at half size, 2000 × 1500.
        return decodeFile(path, 1080);
    }

    /** A thumbnail-sized decode of a (large) picture. */
    public static Bitmap decodeLargeScaledFile(String path) {
        // With 300, the same 4000 × 3000 picture decodes at an eighth, 500 × 375, because halving
        // once more would give 250, below 300.
        return decodeFile(path, 300);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly the given size; proportions are not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Fits the bitmap inside maxWidth x maxHeight, keeping its proportions. */
    public static Bitmap resizeKeepAspect(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Uses the smaller of the two ratios so both sides fit: 1000 × 500 into 300 × 300 gives
        // scale 0.3 and a 300 × 150 result. Each side is kept at least 1 pixel, since
        // createScaledBitmap rejects a zero size.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The square output uses the shorter side, and the shader draws the source from its
        // top-left corner. A 400 × 300 picture therefore yields a 300 × 300 circle cut from its
        // left 300 columns.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * A blurred copy: shrunk by scale, then three box-blur passes of the radius (close to a
     * gaussian), for blurred backdrops.
     */
    public static Bitmap applyStackBlur(Bitmap source, float scale, int radius, String tag) {
        // Shrinking first makes the blur cheaper and widens its effect: at scale 0.25, a 400 × 300
        // bitmap is blurred at 100 × 75. Each side is kept at least 1 pixel.
        int w = Math.max(1, Math.round(source.getWidth() * scale)), h = Math.max(1, Math.round(source.getHeight() * scale));
        // copy makes a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 skips the blur and returns only the scaled copy.
        if (radius < 1) return bitmap;
        int[] pixels = new int[w * h], buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass runs horizontally from pixels into buffer, then vertically back into pixels.
        // After every pass the result is therefore in pixels, which is the array written back.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // A horizontal pass walks each row (h lines of w pixels) and a vertical pass each column
        // (w lines of h pixels). The index expressions map a line and a position to the row-major
        // array.
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it, so
                // with r = 2 the first pixel averages 3 pixels, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> reads alpha unsigned; a plain shift would make an opaque alpha negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each average down. Each channel sum adds at most 255 per
                // pixel in the window, so it stays far from overflow.
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    // ---- files ----

    public static String getDefaultFolderPath() {
        return StoragePaths.albumArtDir;
    }

    public static String getAlbumFolderPath() {
        return StoragePaths.albumArtAlbumDir;
    }

    public static String getArtistFolderPath() {
        return StoragePaths.albumArtArtistDir;
    }

    public static String getPlaylistFolderPath() {
        return StoragePaths.albumArtPlaylistDir;
    }

    public static String getGenreFolderPath() {
        return StoragePaths.albumArtGenreDir;
    }

    /** Folder for the art of one kind of item ("Song", "Album", "Artist", "PlayList", "Genre"). */
    private static String artFolder(String type) {
        // Any other type, "Song" included, goes to the default art folder. A null type makes the
        // string switch throw.
        switch (type) {
            case "Album":
                return getAlbumFolderPath();
            case "Artist":
                return getArtistFolderPath();
            case "PlayList":
                return getPlaylistFolderPath();
            case "Genre":
                return getGenreFolderPath();
            default:
                return getDefaultFolderPath();
        }
    }

    /** Path of the user's own art for an item: its folder by type and a name made from the id. */
    public static String buildHashImagePath(Context context, long id, String type) {
        // The file name is the hexadecimal form of id × 31 plus the type's string hash. The same
        // item therefore always maps to the same file, which is how saveCover and getCoverPath
        // meet. A negative sum prints as its 16-digit two's-complement hex form.
        return artFolder(type) + File.separator + Long.toHexString(id * 31 + type.hashCode()) + ".png";
    }

    public static String getCoverPath(Context context, long id, String type) {
        return buildHashImagePath(context, id, type);
    }

    /** Saves a cropped cover as the item's art; returns its path, or null when it can't be written. */
    public static String saveCover(Bitmap bitmap, long id, String type) {
        return writeBitmap(bitmap, new File(buildHashImagePath(null, id, type)));
    }

    public static String saveBitmap(Bitmap bitmap, String folder) {
        // The name is fixed, so each save into the same folder replaces the previous image.
        return writeBitmap(bitmap, new File(folder, "image.png"));
    }

    public static String saveBitmapWithTimestamp(Bitmap bitmap, String folder) {
        // The millisecond time in the name keeps successive theme pictures apart.
        return writeBitmap(bitmap, new File(folder, "theme_" + System.currentTimeMillis() + ".png"));
    }

    private static String writeBitmap(Bitmap bitmap, File file) {
        // Creates the folder chain first. If the folder still can't be created, opening the stream
        // fails with an IOException, handled below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the
            // stream before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that nothing was written.
            return null;
        }
    }

    public static void copyFile(String from, String to) {
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop, and a partly filled
            // buffer writes only its n bytes. Errors are only printed; nothing reaches the caller.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        // Children are deleted first, because a folder can only be deleted once it is empty. For a
        // plain file, listFiles gives null and only the file itself is deleted.
        if (children != null) for (File child : children) deleteDirectory(child);
        dir.delete();
    }

    public static long getFreeSpaceBytes() {
        // StatFs reports the bytes available to apps on the shared storage volume.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /** At least 10 MB free for new art files. */
    public static boolean hasEnoughFreeSpace() {
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
        return getFreeSpaceBytes() > 10L * 1024 * 1024;
    }

    // ---- text ----

    /** A song title for searching: no extension, bracketed extras, track numbers or underscores. */
    public static String cleanSongName(String name) {
        // Steps run in order: "01 - My_Song (Live).mp3" loses ".mp3", then "(Live)" becomes a
        // space, then the underscore becomes a space. The leading "01 - " is removed next, and
        // finally the spaces are collapsed and trimmed, leaving "My Song". The extension goes
        // first because its pattern is anchored at the end.
        if (name == null) return "";
        return name.replaceAll("\\.[a-zA-Z0-9]{2,4}$", "").replaceAll("[\\(\\[\\{].*?[\\)\\]\\}]", " ")
                .replace('_', ' ').replaceAll("^\\s*\\d+\\s*[-.]\\s*", "").replaceAll("\\s+", " ").trim();
    }

    /** An equalizer preset name in the user's language, when the app has a string for it. */
    public static String getLocalizedGenreName(Context context, String name) {
        if (name == null) return "";
        // "Hip Hop" becomes the resource name "preset_hip_hop". Locale.US keeps lower-casing
        // independent of the device language. Without a matching string, the name comes back
        // unchanged.
        int id = context.getResources().getIdentifier("preset_" + name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_"), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    public static Integer[] parseIntegerList(String text) {
        ArrayList<Integer> list = new ArrayList<>();
        // " 1, 2,,3" gives [1, 2, 3]: blank parts are skipped and the rest are trimmed. An empty
        // string gives an empty array, and a part that isn't a number throws
        // NumberFormatException.
        for (String part : text.split(",")) if (!part.trim().isEmpty()) list.add(Integer.parseInt(part.trim()));
        return list.toArray(new Integer[0]);
    }

    public static Long[] parseLongList(String text) {
        ArrayList<Long> list = new ArrayList<>();
        for (String part : text.split(",")) if (!part.trim().isEmpty()) list.add(Long.parseLong(part.trim()));
        return list.toArray(new Long[0]);
    }

    public static String joinIntegers(Integer[] values) {
        // TextUtils.join writes each element's toString, so {1, 2, 3} becomes "1,2,3", the format
        // parseIntegerList reads back.
        return TextUtils.join(",", values);
    }

    public static String joinLongs(long[] values) {
        StringBuilder sb = new StringBuilder();
        // {4, 5, 6} becomes "4,5,6" and an empty array becomes "", matching parseLongList.
        for (int i = 0; i < values.length; i++) sb.append(i == 0 ? "" : ",").append(values[i]);
        return sb.toString();
    }

    /** Seconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(double seconds) {
        // Rounds first: 3725.4 becomes 3725 and prints as 1:02:05, while 65 prints as 1:05.
        // Locale.US keeps ASCII digits.
        long s = Math.round(seconds);
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public static String formatFileSize(long bytes) {
        // Divides by 1024 until the value is below 1024 or the largest unit is reached, so 1536
        // gives "1.5 KB" and 5,000,000 gives "4.8 MB". Sizes beyond that keep growing in TB.
        // Because bytes is at least 1024 here, unit is at least 0.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /** The transfer's speed, in bytes per second, as a size per second. */
    public static String formatSpeed(double bytesPerSecond) {
        // The cast drops the fraction, so 1536.9 bytes per second prints as "1.5 KB/s".
        return formatFileSize((long) bytesPerSecond) + "/s";
    }

    // ---- device and intents ----

    public static boolean hasActivityFor(Context context, Intent intent) {
        // Lists every matching activity, while isIntentResolvable asks only for the best match.
        // Both give false when no app can handle the intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Whether shared storage is mounted, so a picked picture can be copied into the themes folder. */
    public static boolean isIntentResolvable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasCamera(Context context) {
        // FEATURE_CAMERA_ANY counts a camera facing either way, or an external one.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isNetworkConnected(Context context) {
        return AppUtils2.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // A network that is still connecting counts as available; no active network gives false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name only. On Android 8 and later, the system lists just the caller's
        // own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** The screen is locked, or none of the app's screens is in the foreground. */
    public static boolean isInBackgroundOrLocked(Context context) {
        // A locked screen counts as background straight away.
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) return true;
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // Without a process list, the app is treated as being in the background.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package decides. Any importance other than
            // IMPORTANCE_FOREGROUND, visible included, counts as background.
            if (process.processName.equals(context.getPackageName()))
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        // No matching process also counts as background.
        return true;
    }

    public static boolean isDefaultRingtone(Context context, Uri uri) {
        // False when no default ringtone is set.
        Uri current = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return current != null && current.equals(uri);
    }

    /** The uri when its picture can be opened, else null. */
    public static Uri validateImageUri(Context context, Uri uri) {
        // The stream is opened only to prove the uri is readable, then closed by
        // try-with-resources. Any exception, such as a missing file or permission, gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null ? uri : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can open the address, a toast shows it instead.
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void sendFeedbackEmail(Activity activity) {
        // ACTION_SENDTO with a mailto uri is answered only by mail apps. When none is installed,
        // the address is shown in a toast.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, FEEDBACK_ADDRESS, Toast.LENGTH_LONG).show();
        }
    }

    public static void sendFeedback(Activity activity) {
        sendFeedbackEmail(activity);
    }

    public static void shareAppLink(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.Share_Using)));
    }

    /** Shares the songs' files (as media-store items) through the system chooser. */
    public static void shareSongsChooser(Activity activity, List<Song> songs, int position) {
        if (songs == null || songs.isEmpty()) return;
        ArrayList<Uri> uris = new ArrayList<>();
        // Each song becomes its media-store content uri by id. One song is sent with ACTION_SEND
        // and a single stream, several with ACTION_SEND_MULTIPLE and a list. The read grant lets
        // the chosen app open those uris.
        for (Song song : songs) uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
        Intent intent = uris.size() == 1
                ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0))
                : new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.Share_Using)));
    }

    public static void shareRingtones(Activity activity, ArrayList<Song> ringtones, int position) {
        shareSongsChooser(activity, ringtones, position);
    }

    /** Watches the media store for added audio; the job counts and announces new songs. */
    public static void scheduleMediaScanJob(Context context) {
        // Content-triggered jobs need Android 7 (N), so older devices get none. A job that is
        // already pending is kept rather than scheduled again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || isMediaScanJobPending(context)) return;
        // FLAG_NOTIFY_FOR_DESCENDANTS makes changes to single items below the audio collection uri
        // fire the job too, not only changes to the collection itself.
        JobInfo job = new JobInfo.Builder(MEDIA_SCAN_JOB_ID, new ComponentName(context, AudioFileAddMonitorJobService.class))
                .addTriggerContentUri(new JobInfo.TriggerContentUri(audioContentUri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    public static boolean isMediaScanJobPending(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getAllPendingJobs lists only this app's jobs, so other apps' job ids can't match.
        for (JobInfo job : scheduler.getAllPendingJobs()) if (job.getId() == MEDIA_SCAN_JOB_ID) return true;
        return false;
    }

    /** Restarts the app from its launcher screen (after a restore replaced its data). */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK starts the launcher screen in a fresh task, and
            // finishAffinity then closes this activity and those below it in its task. Without a
            // launch intent, the app is only closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finishAffinity();
    }

    // ---- shortcuts ----

    private static void pinShortcut(Context context, String id, String name, Intent intent, Bitmap icon, String addedAction) {
        // NEW_TASK lets the shortcut start the screen from the launcher. CLEAR_TOP finishes the
        // activities above an existing instance of the target, so repeated launches don't stack
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Picture icons are cropped to a circle; without a picture, the app's own launcher icon is
        // used.
        IconCompat iconCompat = icon != null ? IconCompat.createWithBitmap(toCircleBitmap(icon))
                : IconCompat.createWithResource(context, context.getApplicationInfo().icon);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id).setShortLabel(name)
                .setIcon(iconCompat).setIntent(intent).build();
        // Once the shortcut is pinned, this broadcast is sent, limited to the app's own package,
        // with the label in the name extra. Request code 0 with FLAG_UPDATE_CURRENT means calls
        // with the same action share one pending intent, whose extras the latest call replaces.
        // FLAG_IMMUTABLE is required on Android 12 and later.
        Intent added = new Intent(addedAction).setPackage(context.getPackageName()).putExtra("name", name);
        android.app.PendingIntent callback = android.app.PendingIntent.getBroadcast(context, 0, added,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        // requestPinShortcut returns false when the launcher can't pin shortcuts; the label is
        // then shown in a toast.
        if (!ShortcutManagerCompat.requestPinShortcut(context, shortcut, callback.getIntentSender()))
            Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
    }

    /** A home-screen shortcut that opens the folder in the My Music folder page. */
    public static void createFolderShortcut(Activity activity, Class<?> target, String name, String path, Bitmap icon) {
        Intent intent = new Intent(activity, target).setAction(Intent.ACTION_MAIN)
                .putExtra("from_screen", "Folder").putExtra("path", path);
        // The id comes from the path, so pinning the same folder again reuses the same shortcut
        // id.
        pinShortcut(activity, "folder:" + path, name, intent, icon, "com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED_FILES");
    }

    public static void createPlaylistShortcut(Activity activity, Class<?> target, String name, long playlistId, String action, Bitmap icon) {
        Intent intent = new Intent(activity, target).setAction(action).putExtra("open", "Shortcut")
                .putExtra("from_screen", "PlayList").putExtra("playlist_id", playlistId).putExtra("playlist_name", name);
        // The action is part of the id, so one playlist can have separate shortcuts for different
        // actions.
        pinShortcut(activity, "playlist:" + playlistId + ":" + action, name, intent, icon, "com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED");
    }

    public static void createSongShortcut(Activity activity, Class<?> target, String name, String column, long id, int position,
                                          String action, Bitmap icon, String fromScreen) {
        // column names the extra that carries id, so the target reads it under the key the caller
        // chose. The shortcut id combines the source screen and the item id.
        Intent intent = new Intent(activity, target).setAction(action).putExtra("open", "Shortcut")
                .putExtra("from_screen", fromScreen).putExtra(column, id).putExtra("name", name).putExtra("position", position);
        pinShortcut(activity, fromScreen + ":" + id, name, intent, icon, "com.welvelix.musicplayer.intent.action.SHORTCUT_ADDED");
    }

    // ---- messages ----

    public static void showDatabaseIssueDialog(Activity activity) {
        // A null listener on the button just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.database_issue_title)
                .setMessage(R.string.database_issue_message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showLowStorageDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.no_enough_storage)
                .setMessage(R.string.low_storage_error_content).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showSaveFailedMessage(Activity activity) {
        Toast.makeText(activity, R.string.save_failed_message, Toast.LENGTH_SHORT).show();
    }
}
