/*
 * Base for the rate-us binding that passes the component, root and local field count up and
 * exposes only the send-link button as a final field.
 */
package com.welvelix.musicplayer.databinding;

public abstract class RateUsBindingBase extends ViewHolderBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button btnSendLink;

    protected RateUsBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.Button btnSendLink, android.widget.LinearLayout layoutRateUs, android.widget.TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSendLink = btnSendLink;
    }
}
