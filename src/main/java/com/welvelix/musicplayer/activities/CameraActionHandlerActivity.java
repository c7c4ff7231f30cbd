package com.welvelix.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.musicplayer.R;

/**
 * Returns RESULT_OK with the action "com.welvelix.musicplayer.action_camera" to the caller. It
 * finishes at once, with no user interaction.
 */
public class CameraActionHandlerActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_action_handler);
        Intent iMedia = new Intent();
        iMedia.setAction("com.welvelix.musicplayer.action_camera");
        setResult(RESULT_OK, iMedia);
        finish();

	}
}
