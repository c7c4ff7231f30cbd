/*
 * Concrete binding for a song row, built on ThreeIconRowBinding. mapBindings fills a 10-slot
 * array: slot 0 holds the root FrameLayout, and slots 1 to 9 come from the ids in VIEW_ID_MAP. The
 * private constructor casts slots 1 to 9 into superclass arguments and keeps slot 0 itself as
 * mboundView0. With no bound variables, mDirtyFlags alone records pending work; invalidateAll sets
 * it and executeBindings clears it.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.welvelix.musicplayer.R;

public class SongItemBindingImpl2 extends ThreeIconRowBinding {

    // INCLUDES 在 DataBinding 中 被<include layout="mylayout" /> ，这样就可以被data绑定了，目前此处直接赋空值
    @SuppressWarnings("unchecked")
    private static final IncludedLayouts INCLUDES =
            null;

    // view id -> index in the bindings array
    @SuppressWarnings("SparseArrayUsage")
    private static final SparseIntArray VIEW_ID_MAP =
            new SparseIntArray();

    static {
        // The constructor reads these slot numbers back. For example, tvSongDuration at 8 is
        // passed as the second TextView, between tvArtist at 6 and tvTitle at 5.
        VIEW_ID_MAP.put(R.id.llMain, 1);
        VIEW_ID_MAP.put(R.id.ivAlbumArt, 2);
        VIEW_ID_MAP.put(R.id.ivAlbumArtShadow, 3);
        VIEW_ID_MAP.put(R.id.ivPlayPause, 4);
        VIEW_ID_MAP.put(R.id.tvTitle, 5);
        VIEW_ID_MAP.put(R.id.tvArtist, 6);
        VIEW_ID_MAP.put(R.id.vDot, 7);
        VIEW_ID_MAP.put(R.id.tvSongDuration, 8);
        VIEW_ID_MAP.put(R.id.ivMenu, 9);
    }

    /**
     * Slot 0 is not passed to the superclass, so this class keeps the root FrameLayout here; its
     * only use is clearing its tag.
     */
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SongItemBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }

    private SongItemBindingImpl2(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , ((ImageView) bindings[2])
                , ((ImageView) bindings[3])
                , (ImageView) bindings[9]
                , ((ImageView) bindings[4])
                , (LinearLayout) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (View) bindings[7]
        );

        this.mboundView0 = ((FrameLayout) bindings[0]);
        this.mboundView0.setTag(null);

        // Ties the root view to this binding so the binding can be found from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind leads to executeBindings running later; here that run only clears the
        // flag.
        requestRebind();
    }

    // no variables to bind, only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }


}
