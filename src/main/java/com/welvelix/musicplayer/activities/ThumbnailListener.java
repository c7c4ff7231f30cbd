/*
 * Finishes folder shortcut creation from a thumbnail load, passing the loaded bitmap, or null on
 * failure, to addFolderShortcut with the FileMenuListener's row position.
 */
package com.welvelix.musicplayer.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbnailListener extends SimpleImageLoadingListener {
    final FileMenuListener fileMenuListener;

    ThumbnailListener(FileMenuListener fileMenuListener) {
        this.fileMenuListener = fileMenuListener;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        fileMenuListener.searchActivity.addFolderShortcut(bitmap, fileMenuListener.position);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The shortcut is still created when the load fails, just without an icon bitmap.
        fileMenuListener.searchActivity.addFolderShortcut(null, fileMenuListener.position);
    }
}
