package com.elraria.bacteriavirusscannersimulator;

/**
 * The offer to unlock object 3 by watching an ad: close (1), watch the ad (2), the locked
 * object's picture (3) does the same as 2.
 */
public class DialogFragment extends ScreenFragment {

    public DialogFragment() {
        super(R.layout.fragment_dialog, null, R.id.btn_close, R.id.btn_watch, R.id.btn_object);
    }

    @Override
    void onButton(int index) {
        listener.onDialogSelected(index + 1);
    }
}
