/*
 * Returns to the caller at once: it sets its layout, then finishes with RESULT_OK and an intent
 * whose action is com.welvelix.musicplayer.action_remove.
 */
package com.welvelix.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.musicplayer.R;

public class RemoveArtHandleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_art_handle);
        Intent intent = new Intent();
        intent.setAction("com.welvelix.musicplayer.action_remove");
        setResult(-1, intent);
        finish();
    }
}
