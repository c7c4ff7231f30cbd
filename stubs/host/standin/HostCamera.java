// Stand-in for a phone camera held in front of a QR code: ZXing decodes the picture and the scanner
// view on screen gets the result the way its own decoder thread hands it over. Also the phone's
// camera app: it answers the capture intent and saves its photo where the intent asks.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.R;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class HostCamera {
    /** The phone has a camera, and its camera app handles the capture intent. */
    public static void install(Context context) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.camera";
        app.activityInfo.name = "com.android.camera.Camera";
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
    }

    /** The camera app takes a photo (width x height, a gradient scene) for the capture intent and saves it as a JPEG at its EXTRA_OUTPUT. */
    public static void capture(Context context, Intent intent, int width, int height) throws IOException {
        BufferedImage photo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) photo.setRGB(x, y, (x & 0xff) << 16 | (y & 0xff) << 8);
        try (OutputStream out = context.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(photo, "jpg", out);
        }
    }

    /** A photo of the bitmap on a screen, as a PNG file. */
    public static void photograph(Bitmap shown, File png) throws IOException {
        int w = shown.getWidth(), h = shown.getHeight();
        int[] pixels = new int[w * h];
        shown.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        picture.setRGB(0, 0, w, h, pixels, 0, w);
        ImageIO.write(picture, "png", png);
    }

    /**
     * Holds the picture in front of the scanner view under root. True when the view was there and
     * the picture held a QR code, which the view then reports.
     */
    public static boolean show(View root, File png) throws IOException {
        BarcodeView scanner = find(root);
        if (scanner == null) return false;
        BufferedImage picture = ImageIO.read(png);
        int w = picture.getWidth(), h = picture.getHeight();
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w)))));
        } catch (ReaderException e) {
            return false;
        }
        Handler handler = ReflectionHelpers.getField(scanner, "resultHandler");
        Message.obtain(handler, R.id.zxing_decode_succeeded, new BarcodeResult(result, null)).sendToTarget();
        return true;
    }

    private static BarcodeView find(View view) {
        if (view instanceof BarcodeView) return (BarcodeView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BarcodeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
