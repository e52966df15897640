/*
 * Passes the rating prompt's button to the host as 1, 2 or 3, one more than ScreenFragment's
 * zero-based position.
 */
package com.elraria.bacteriavirusscannersimulator;

/**
 * The rating prompt: rate now (1), never (2), later (3).
 */
public class DialogRaitingFragment extends ScreenFragment {

    public DialogRaitingFragment() {
        super(R.layout.fragment_dialog_raiting, null, R.id.btn_rate_now, R.id.btn_never, R.id.btn_later);
    }

    @Override
    void onButton(int index) {
        listener.onDialogRatingSelected(index + 1);
    }
}
