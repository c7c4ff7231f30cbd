/*
 * Binds a theme list item, a LinearLayout root holding a CardView with a theme image and add, edit
 * and delete icons, with no data variables. mapBindings fills a six-slot array, and the private
 * constructor casts its slots into the parent's fields. One dirty bit, set by invalidateAll and
 * cleared by executeBindings, tracks pending rebinds, and a rebind sets nothing on the views.
 */
package com.welvelix.musicplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.R;

public class ThemeItemBinding extends CardItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five ids take slots 1 to 5 and the root takes slot 0, so mapBindings is asked for 6
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvMain, 1);
        sViewsWithIds.put(R.id.theme_img_view, 2);
        sViewsWithIds.put(R.id.ivAddIcon, 3);
        sViewsWithIds.put(R.id.ivEditIcon, 4);
        sViewsWithIds.put(R.id.ivDeleteIcon, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mRootLayout;

    public ThemeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ThemeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three AppCompatImageViews are passed from slots 3, 5 and 4, which is add, delete,
        // then edit, matching the parent's parameter order. Reordering them would compile but swap
        // the icons.
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (ImageView) bindings[2]
            );
        // The cast requires the root at slot 0 to be a LinearLayout.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit, 0x1, under the lock, and then requests a rebind
                // outside it.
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
        // Clears the flag; there are no expressions to evaluate, so this is all the rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
