package com.elraria.bacteriavirusscannersimulator;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The select screen: back (0); object 1, 2 or 3 goes to the scanner (2), or to the unlock dialog
 * (1) while object 3 is locked.
 */
public class SelectedFragment extends ScreenFragment {

    public SelectedFragment() {
        super(R.layout.fragment_selected, "selected_screen", R.id.btn_back, R.id.btn_object1, R.id.btn_object2, R.id.btn_object3);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_lock).setVisibility(MainActivity.Object3Unlocked ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    void onButton(int index) {
        if (index == 0) listener.onSelectedFragment(0);
        else listener.onSelectedFragment(choose(index) ? 2 : 1);
    }

    /**
     * Makes object 1, 2 or 3 the chosen one, unless it is the locked object 3: then false.
     */
    static boolean choose(int object) {
        if (object == 3 && !MainActivity.Object3Unlocked) return false;
        MainActivity.Object1Choosen = object == 1;
        MainActivity.Object2Choosen = object == 2;
        MainActivity.Object3Choosen = object == 3;
        return true;
    }
}
