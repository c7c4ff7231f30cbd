package com.welvelix.musicplayer.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.welvelix.musicplayer.activities.ScanMediaActivity;
import com.welvelix.musicplayer.media.MediaQueries;

import java.io.File;
import java.util.ArrayList;

/**
 * File paths behind content uris, file extensions, and media rescans.
 */
public class MediaFileUtils {

    /** The file path a uri points at, or null when it has none (e.g. a cloud document). */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + File.separator + split[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (split[0].equals("raw") && split.length > 1) return split[1];
                return dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri collection = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return dataColumn(context, collection, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) return dataColumn(context, uri, null, null);
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Documents of Google's photo and drive apps, which have no local file to resolve. */
    public static boolean isGoogleUri(Uri uri) {
        String authority = uri.getAuthority();
        return authority != null && (authority.startsWith("com.google.android.apps.") || authority.equals("com.google.android.gm.sapi"));
    }

    /** The extension with its dot (".mp3"), or "" when the name has none. */
    public static String getFileExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(dot) : "";
    }

    /**
     * Rescans the files so the media store picks up changed tags and removed files. Reports each
     * scanned file, then the start of the visible count (onFileScanned(0)) and the number of files
     * the app's filters hide.
     */
    public static void scanMedia(final Context context, ArrayList<String> paths, final ScanMediaActivity.ScanProgressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int total = paths.size();
        final int[] done = {0};
        final Runnable finished = () -> {
            listener.onFileScanned(0);
            listener.onExcludedCountChanged(Math.max(0, MediaQueries.getAllPaths(context).size() - MediaQueries.getVisiblePaths(context).size()));
        };
        if (total == 0) {
            main.post(finished);
            return;
        }
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, (path, uri) -> main.post(() -> {
            listener.onProgressChanged(++done[0]);
            if (done[0] == total) finished.run();
        }));
    }
}
