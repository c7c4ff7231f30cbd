/*
 * Connects the views of one inflated layout to the typed fields of NowPlayingBaseBinding. A static
 * table maps 26 view ids to slots 1 to 26, and mapBindings fills a 27-slot array by walking the
 * root. The private constructor then casts each slot and hands it to the superclass. No variables
 * or expressions are bound, so invalidateAll, hasPendingBindings and executeBindings only set,
 * read and clear one pending-rebind flag.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.custom.CircleImageView;

public class BackupRestoreBinding extends NowPlayingBaseBinding {
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array, and slot 0 is left for the
     * root, so R.id.toolbar goes to 1 and R.id.progressBar to 26.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.ivSearch, 4);
        sViewsWithIds.put(R.id.progressUpdate, 5);
        sViewsWithIds.put(R.id.llRestore, 6);
        sViewsWithIds.put(R.id.btnRestoreNow, 7);
        sViewsWithIds.put(R.id.llExtraSetting, 8);
        sViewsWithIds.put(R.id.btnAutoStart, 9);
        sViewsWithIds.put(R.id.llLastBackup, 10);
        sViewsWithIds.put(R.id.tvTime, 11);
        sViewsWithIds.put(R.id.tvSize, 12);
        sViewsWithIds.put(R.id.btnBackup, 13);
        sViewsWithIds.put(R.id.llBackupTime, 14);
        sViewsWithIds.put(R.id.tvBackUpTimeKey, 15);
        sViewsWithIds.put(R.id.tvBackUpTimeValue, 16);
        sViewsWithIds.put(R.id.rlCurrentAccount, 17);
        sViewsWithIds.put(R.id.ivImage, 18);
        sViewsWithIds.put(R.id.tvName, 19);
        sViewsWithIds.put(R.id.tvEmail, 20);
        sViewsWithIds.put(R.id.tvGoogleAccountValue, 21);
        sViewsWithIds.put(R.id.llBackupOver, 22);
        sViewsWithIds.put(R.id.tvBackUpOverKey, 23);
        sViewsWithIds.put(R.id.tvBackUpOverVal, 24);
        sViewsWithIds.put(R.id.flProgressBar, 25);
        sViewsWithIds.put(R.id.progressBar, 26);
    }
    private long mDirtyFlags = -1L;

    public BackupRestoreBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 27 is one more than the highest slot in sViewsWithIds, so index 26
        // (progressBar) fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private BackupRestoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout or a ClassCastException is thrown here;
        // bindings[0] is the root and the others follow the slots above.
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (Button) bindings[13]
            , (Button) bindings[7]
            , (CardView) bindings[25]
            , (ImageView) bindings[2]
            , (CircleImageView) bindings[18]
            , (AppCompatImageView) bindings[4]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[6]
            , (ProgressBar) bindings[26]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[23]
            , (TextView) bindings[24]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[19]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[3]
            );
        // Clears whatever tag rlTopBar carried once the superclass has assigned it; setRootTag
        // then stores this binding on root so it can be looked up from the view.
        this.rlTopBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this guards mDirtyFlags, so the write is seen by the thread that later runs
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

}
