/*
 * Start screen whose start button takes its text from MainActivity.Start_ON after the base class
 * has inflated and wired it.
 */
package com.elraria.bacteriavirusscannersimulator;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The start screen: start (1), more apps (2), rate (3).
 */
public class StartFragment extends ScreenFragment {

    public StartFragment() {
        super(R.layout.fragment_start, "start_screen", R.id.btn_start, R.id.btn_more, R.id.btn_rate);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((Button) view.findViewById(R.id.btn_start)).setText(MainActivity.Start_ON);
        return view;
    }

    @Override
    void onButton(int index) {
        // Adding one makes start 1, more 2 and rate 3, in the constructor's button order.
        listener.onStartFragmentSelected(index + 1);
    }
}
