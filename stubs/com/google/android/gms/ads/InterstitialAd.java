// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): no network and no ad content.
// loadAd marks the ad loaded a second later on the main looper, as a network load would take time;
// show logs it, clears loaded and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private static final long LOAD_MILLIS = 1000;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "shown: " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
