/*
 * Callbacks a host implements so each screen's fragment reports button presses by index, plus the
 * current page name for analytics.
 */
package com.elraria.bacteriavirusscannersimulator;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int index);
    void onSelectedFragment(int index);
    void onGameFragment(int index);
    void onEndFragment(int index);
    void onDialogSelected(int index);
    void onDialogRatingSelected(int index);

    void onAnalytics(String page);
}
