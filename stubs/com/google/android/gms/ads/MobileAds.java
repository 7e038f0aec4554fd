// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
