// Stand-in for the AppAche interstitial, which no reachable registry serves: loaded once a load is
// asked for; showing it logs the show and closes it at once through the listener, unloaded until
// the next load.
package com.appache.appacheads;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class AdsDialog {
    private AppAcheAdsListener listener;
    private boolean loaded;

    public void setListener(AppAcheAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adId, Context context) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(FragmentManager manager, String tag) {
        loaded = false;
        Log.i("Ads", "AppAche ad shown");
        listener.onAdClosed();
    }
}
