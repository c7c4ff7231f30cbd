/*
 * Grid layout manager that turns off predictive item animations, so adapter changes animate
 * without a pre-layout pass.
 */
package com.welvelix.musicplayer.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager with predictive item animations off, like MyLinearLayoutManager.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
