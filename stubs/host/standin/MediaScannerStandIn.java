// Stand-in for the system media scanner: each scanned file is reported back with its media-store uri (null when not listed), one by one on the main thread.
package standin;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Use with @Config(shadows = MediaScannerStandIn.class). */
@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Handler main = new Handler(Looper.getMainLooper());
        long delay = 0;
        for (String path : paths) {
            delay += 20;
            Uri uri = null;
            try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
                if (c != null && c.moveToFirst()) uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
            }
            Uri found = uri;
            if (callback != null) main.postDelayed(() -> callback.onScanCompleted(path, found), delay);
        }
    }
}
