/*
 * Passes an image-loader result for a popup shortcut back to the fragment: the loaded cover on
 * success, or null on failure, goes to openFolderScreen for the position held by the
 * FolderMenuListener.
 */
package com.welvelix.musicplayer.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MenuCoverLoadListener extends SimpleImageLoadingListener {
    final FolderMenuListener menuListener;

    MenuCoverLoadListener(FolderMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        menuListener.fragment.openFolderScreen(loadedImage, menuListener.position);

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        menuListener.fragment.openFolderScreen(null, menuListener.position);
    }
}
