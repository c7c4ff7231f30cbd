/*
 * Binds a song search screen layout that has no binding expressions: a top bar with a search
 * field, a song list, a bottom bar, and several wifi and hotspot panels. The public constructor
 * asks mapBindings for a 44-slot array holding the root and 43 id-mapped views. The private
 * constructor casts each slot and passes all 44 to the superclass in that class's parameter order.
 * dirtyFlags is touched only inside synchronized (this) and records pending work: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class SongSearchBinding extends SearchListBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;
    /**
     * Starts at -1 (every bit set), so hasPendingBindings() reports pending work until
     * executeBindings() first clears it.
     */
    private long dirtyFlags = -1L;

    // Maps each view id to its index in the bindings array.
    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        bindingIncludes = null;
        viewIdsMap = new SparseIntArray();

        // The mapped index fixes the view's slot: et_search_text at 5 is later read as bindings[5]
        // and cast to EditText, so index and cast must change together.
        viewIdsMap.put(com.welvelix.musicplayer.R.id.imgView, 1);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flTopBar, 2);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlTopBarSearch, 3);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.btnBack, 4);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.et_search_text, 5);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.btn_search_close, 6);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlTopBar, 7);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivBack, 8);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivSearch, 9);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivConnectionInfo, 10);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.vLine, 11);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flContainer, 12);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rvSongList, 13);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llBottom, 14);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flLeftCount, 15);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvSelectedCount, 16);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flSend, 17);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvSend, 18);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flNoConnection, 19);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvFailMessage, 20);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvRetry, 21);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.flEmptyShadow, 22);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llConnectionInfo, 23);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llWifiLayout, 24);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivMyWifiNetwork, 25);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvMyWifiName, 26);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvWifiConnectedName, 27);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlConnDevInfo, 28);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivCurrentNetwork, 29);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvWifiConnectionName, 30);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlWifiDisc, 31);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvWifiDiscMsg, 32);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvWifiRetry, 33);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.llHotspotLayout, 34);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivQrcode, 35);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvMyHotspotName, 36);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvHotspotConnectedName, 37);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlHotspotConnDevice, 38);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.ivConnectedDevice, 39);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvHotspotConnectedName1, 40);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.rlHotspotDisc, 41);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvHotspotDiscMsg, 42);
        viewIdsMap.put(com.welvelix.musicplayer.R.id.tvHotspotRetry, 43);
    }

    public SongSearchBinding(DataBindingComponent bindingComponent, View root) {
        // 44 equals root slot 0 plus the highest mapped index, 43. A new id needs both a map entry
        // and a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, bindingIncludes, viewIdsMap));
    }

    private SongSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 43 is passed exactly once, in the superclass's parameter order
        // rather than index order: bindings[4] comes first and the root, bindings[0], is the 25th
        // argument. The casts fix the layout's view types; for example, bindings[19] must be a
        // RelativeLayout and bindings[10] an AppCompatImageView, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[6], (EditText) bindings[5], (FrameLayout) bindings[12], (FrameLayout) bindings[22], (FrameLayout) bindings[15], (RelativeLayout) bindings[19], (FrameLayout) bindings[17], (FrameLayout) bindings[2], (ImageView) bindings[1], (ImageView) bindings[8], (ImageView) bindings[39], (AppCompatImageView) bindings[10], (ImageView) bindings[29], (ImageView) bindings[25], (ImageView) bindings[35], (AppCompatImageView) bindings[9], (LinearLayout) bindings[14], (LinearLayout) bindings[23], (LinearLayout) bindings[34], (LinearLayout) bindings[24], (LinearLayout) bindings[28], (LinearLayout) bindings[38], (RelativeLayout) bindings[41], (RelativeLayout) bindings[0], (RelativeLayout) bindings[7], (RelativeLayout) bindings[3], (RelativeLayout) bindings[31], (RecyclerView) bindings[13], (TextView) bindings[20], (TextView) bindings[37], (TextView) bindings[40], (TextView) bindings[42], (TextView) bindings[43], (TextView) bindings[36], (TextView) bindings[26], (TextView) bindings[21], (TextView) bindings[16], (TextView) bindings[18], (TextView) bindings[27], (TextView) bindings[30], (TextView) bindings[32], (TextView) bindings[33], (View) bindings[11]);
        // Clears the tag on rlItem2, a superclass field filled by the call above, before
        // setRootTag links this binding to root.
        this.rlItem2.setTag(null);
        setRootTag(root);
        // This call comes last, after every field is assigned, so requestRebind() never sees a
        // half-built binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No expressions are evaluated, so running the bindings just resets the flag to 0.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs this read with the writes in invalidateAll and executeBindings, so a
        // value set on another thread is visible here. Any nonzero value, whether -1 or 1, counts
        // as pending.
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
            // The constructor's final call lands here, so a fresh binding holds 1 rather than the
            // initial -1.
            this.dirtyFlags = 1;
        }
        // requestRebind() is called after the lock is released, so it never runs while holding this
        // instance's lock.
        requestRebind();
    }
}
