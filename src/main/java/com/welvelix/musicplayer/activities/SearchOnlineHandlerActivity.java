/*
 * Finishes at once with RESULT_OK and an Intent whose action is
 * com.welvelix.musicplayer.action_google_search, showing its layout only until finish() takes
 * effect.
 */
package com.welvelix.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.musicplayer.R;

public class SearchOnlineHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online_handler);
        Intent response = new Intent("com.welvelix.musicplayer.action_google_search");
        setResult(-1, response);
        finish();
    }
}
