package com.welvelix.musicplayer.activities;

import android.graphics.Bitmap;
import android.view.View;

import c.e.a.b.j.b_2;
import c.e.a.b.o.c_2;

/**
 * Creates the folder shortcut once the image request ends. It passes the bitmap on success and
 * null on failure.
 */
class ThumbnailListener extends c_2 {
    final FileMenuListener fileMenuListener;

    ThumbnailListener(FileMenuListener fileMenuListener) {
        this.fileMenuListener = fileMenuListener;
    }
    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        fileMenuListener.searchActivity.addFolderShortcut(bitmap, fileMenuListener.position);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        fileMenuListener.searchActivity.addFolderShortcut(null, fileMenuListener.position);
    }
}
