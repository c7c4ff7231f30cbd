/*
 * Single-method callback that hands a loaded artwork Bitmap to its receiver.
 */
package com.welvelix.musicplayer.share.callback.device;

import android.graphics.Bitmap;

public interface ArtworkListener {
    void onArtworkLoaded(Bitmap bitmap);
}
