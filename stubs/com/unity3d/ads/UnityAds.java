// Stand-in for Unity Ads, which no reachable registry serves: ready once initialised, and shows
// nothing.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity) {
    }
}
