package com.welvelix.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.musicplayer.R;

/**
 * Finishes immediately with RESULT_OK and the action "com.welvelix.musicplayer.action_gallery", so
 * the caller receives that action as its result.
 */
public class GalleryActionHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_action_handler);

        Intent intent = new Intent();
        intent.setAction("com.welvelix.musicplayer.action_gallery");
        setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
