// Stand-in for the ad service's full-screen ad (the ad service is not served here): a load is
// answered later on the main thread, and show() opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void show() {
        // The real ad stays on screen until the user dismisses it.
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
