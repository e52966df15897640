// Stand-in for the AppAche ads listener, which no reachable registry serves.
package com.appache.appacheads;

public interface AppAcheAdsListener {
    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}
