/*
 * Reuses NowPlayingActivity unchanged; onCreate only calls the parent implementation.
 */
package com.welvelix.musicplayer.activities;

import android.os.Bundle;

public class PlayFromFileActionHandlerActivity extends NowPlayingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
