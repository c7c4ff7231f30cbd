package com.welvelix.musicplayer.fragments;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Either way a shortcut is made for the menu's row. A failed load passes a null bitmap.
 */
class MenuCoverLoadListener extends c.e.a.b.o.c_2 {
    final FolderMenuListener menuListener;

    MenuCoverLoadListener(FolderMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        menuListener.fragment.openFolderScreen(loadedImage, menuListener.position);

    }

    @Override
    public void a(String imageUri, View view, c.e.a.b.j.b_2 failReason) {
        menuListener.fragment.openFolderScreen(null, menuListener.position);
    }
}
