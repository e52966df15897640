/*
 * Base for every screen and dialog. A subclass passes its layout, an optional analytics page name
 * and its button ids. onCreateView inflates the layout and gives each button the shared font and
 * this click listener. onClick turns the clicked view's id into its position in that list and
 * hands the position to the subclass's onButton.
 */
package com.elraria.bacteriavirusscannersimulator;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A screen or dialog: its buttons, in the font MainActivity.UI_Font, report their place in the
 * list to onButton, and a screen reports its name through onAnalytics when it shows.
 */
abstract class ScreenFragment extends Fragment implements View.OnClickListener {

    OnSelectedButtonListener listener;
    private final int layout;
    private final String page;
    private final int[] buttons;

    ScreenFragment(int layout, String page, int... buttons) {
        this.layout = layout;
        this.page = page;
        this.buttons = buttons;
    }

    abstract void onButton(int index);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnSelectedButtonListener, or this cast throws.
        // Subclasses reach the host only through this field.
        listener = (OnSelectedButtonListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        for (int id : buttons) {
            Button button = view.findViewById(id);
            button.setTypeface(MainActivity.UI_Font);
            button.setOnClickListener(this);
        }
        // The dialogs pass a null page, so only screens report to analytics, once each time their
        // view is created.
        if (page != null) listener.onAnalytics(page);
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == v.getId()) onButton(i);
        }
    }
}
