// Stand-in for the system media scanner: each scanned file is reported back with its media-store uri (null when it is not audio), one by one on the main thread; it also answers the scan-file broadcast.
package standin;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Use with @Config(shadows = MediaScannerStandIn.class). */
@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {
    /** MPEG-1 Layer III bitrates in kbit/s, by the frame header's bitrate index (0 and 15 are none). */
    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Handler main = new Handler(Looper.getMainLooper());
        long delay = 0;
        for (String path : paths) {
            delay += 20;
            Uri found = scan(context, path);
            if (callback != null) main.postDelayed(() -> callback.onScanCompleted(path, found), delay);
        }
    }

    /** The system's receiver of ACTION_MEDIA_SCANNER_SCAN_FILE for a file uri: it scans that file. */
    public static void listen(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                scan(c, intent.getData().getPath());
            }
        }, filter);
    }

    /**
     * The media-store uri of the file. An audio file not listed yet gets its row first: path,
     * title (the file name), size, and the mime type and duration read from its header (WAV, or
     * an MP3's first frame); it then plays for that long. Null for a missing or non-audio file.
     */
    private static Uri scan(Context context, String path) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
        File file = new File(path);
        byte[] head = new byte[44];
        try (InputStream in = new FileInputStream(file)) {
            if (in.readNBytes(head, 0, head.length) < head.length) return null;
        } catch (IOException e) {
            return null;
        }
        String mime;
        long duration;
        int kbps = MP3_KBPS[(head[2] & 0xf0) >> 4];
        if (new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF") && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            mime = "audio/x-wav";
            duration = (file.length() - head.length) * 1000 / ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        } else if ((head[0] & 0xff) == 0xff && (head[1] & 0xfe) == 0xfa && kbps > 0) {
            mime = "audio/mpeg";
            duration = file.length() * 8 / kbps;
        } else {
            return null;
        }
        String name = file.getName();
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_size", file.length());
        v.put("mime_type", mime);
        v.put("duration", duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }
}
