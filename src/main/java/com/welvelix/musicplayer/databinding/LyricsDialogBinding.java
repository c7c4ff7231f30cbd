/*
 * Binds a lyrics dialog layout that has no binding expressions: a top bar, a web view and three
 * bottom cards with their text views. The public constructor collects the root and thirteen
 * id-mapped views into an array, and the private one passes them to the superclass in that class's
 * parameter order. Pending state lives in dirtyFlags under the instance lock; invalidateAll sets
 * it and executeBindings clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class LyricsDialogBinding extends AboutBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * -1 sets every bit, so hasPendingBindings() returns true until executeBindings() has run once.
     */
    private long dirtyFlags = -1L;

    // Maps each view id to its index in the bindings array.
    static {
        bindingIncludes = null;
        viewIdsMap = new SparseIntArray();

        viewIdsMap.put(R.id.rlTop, 1);
        viewIdsMap.put(R.id.ivBack, 2);
        viewIdsMap.put(R.id.tvTitle, 3);
        viewIdsMap.put(R.id.webView, 4);
        viewIdsMap.put(R.id.cvBottom, 5);
        viewIdsMap.put(R.id.tvMsg, 6);
        viewIdsMap.put(R.id.tvNo, 7);
        viewIdsMap.put(R.id.tvYes, 8);
        viewIdsMap.put(R.id.cvBottomLyricsDownload, 9);
        viewIdsMap.put(R.id.tvLyricsDlNo, 10);
        viewIdsMap.put(R.id.tvLyricsDlYes, 11);
        viewIdsMap.put(R.id.cvSelectLyrics, 12);
        viewIdsMap.put(R.id.tvLyricsSelectYes, 13);
    }

    public LyricsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // There are 14 slots: index 0 for the root and 1 to 13 for the ids above. The count must
        // grow with the map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, bindingIncludes, viewIdsMap));
    }

    private LyricsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter list rather than index order: bindings[0], the
        // root, fills the fifth argument slot. Any reordering must match that list exactly.
        super(bindingComponent, root, 0, (CardView) bindings[5], (CardView) bindings[9], (CardView) bindings[12], (ImageView) bindings[2], (RelativeLayout) bindings[0], (RelativeLayout) bindings[1], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[8], (WebView) bindings[4]);
        // Clears the tag on rlRoot, a superclass field filled by the call above, and then
        // setRootTag links this binding to root.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
