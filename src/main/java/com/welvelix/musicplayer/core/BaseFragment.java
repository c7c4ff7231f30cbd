/*
 * Fragment base that stores its host activity as an AppCompatActivity when created and gives
 * subclasses empty click and resume hooks to override.
 */
package com.welvelix.musicplayer.core;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public AppCompatActivity appCompatActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs.
        appCompatActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }
}
