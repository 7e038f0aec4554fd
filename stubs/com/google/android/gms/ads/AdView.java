// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): an empty view that shows no ad.
// loadAd logs the id of the view that it was asked on.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd: " + getId());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
