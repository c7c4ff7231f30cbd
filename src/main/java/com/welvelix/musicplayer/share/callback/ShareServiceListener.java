/*
 * Callback pair told when a ShareCommonServiceNew is bound and later unbound.
 */
package com.welvelix.musicplayer.share.callback;

import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

public interface ShareServiceListener {
    void onBound(ShareCommonServiceNew service);
    void onUnbound();
}
