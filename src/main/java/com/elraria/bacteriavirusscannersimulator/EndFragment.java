/*
 * Shows the last saved scan on the end screen and passes each button's position unchanged to the
 * host's onEndFragment, so back arrives as 0 and the last share button as 5.
 */
package com.elraria.bacteriavirusscannersimulator;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The end screen shows the scan: back (0), save (1), share (2), share to VK (3), Instagram (4),
 * Facebook (5).
 */
public class EndFragment extends ScreenFragment {

    public EndFragment() {
        super(R.layout.fragment_end, "end_screen", R.id.btn_back, R.id.btn_save, R.id.btn_share, R.id.btn_vk, R.id.btn_insta, R.id.btn_face);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and wires the buttons first. The image is then
        // decoded from the file GameFragment writes on a scan, so it always shows the most
        // recently saved scan.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(GameFragment.BASE_PATH));
        return view;
    }

    @Override
    void onButton(int index) {
        listener.onEndFragment(index);
    }
}
