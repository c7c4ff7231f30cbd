package com.welvelix.musicplayer.core;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Keeps the host activity, cast once at creation, for subclasses.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    public AppCompatActivity appCompatActivity;


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        appCompatActivity = (AppCompatActivity) h();
    }

    @Override
    public void X() {
        super.X();
    }

    @Override
    public void onClick(View v) {
    }
}
