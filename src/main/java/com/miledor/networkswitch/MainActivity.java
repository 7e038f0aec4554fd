/*
 * Hosts the main screen and its ads. On a first creation it adds MainFragment and the AppFragment
 * tagged "MyAppsAd" into two containers, and it loads two banner ads. onStart creates an
 * interstitial only when none is already loaded, and a new one is requested after each close.
 * onRestart sets showInterstitial, so the next onResume shows the interstitial once after the user
 * returns to a stopped activity. The banners are paused, resumed and destroyed along with the
 * activity.
 */
package com.miledor.networkswitch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity  {

    private AdView mAdViewBottom;
    private AdView mAdViewTop;
    public InterstitialAd mInterstitialAd;
    /**
     * Set by onRestart, then read and cleared by onResume, so at most one interstitial is shown
     * per return.
     */
    boolean showInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        showInterstitial = false;

        mAdViewTop = (AdView) findViewById(R.id.adView);
        mAdViewBottom = (AdView) findViewById(R.id.adView2);

        // On recreation the fragment manager restores the fragments itself, so they are added
        // only on a first start; the ad setup below runs either way.
        if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
            MainFragment mainFragment = new MainFragment();
            // Hands the launching intent's extras to the fragment.
            mainFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,mainFragment).commit();

            AppFragment appFragment = new AppFragment();
            // This tag is how hideMyAd finds the fragment again to remove it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container2, appFragment, "MyAppsAd").commit();
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequestBottom = new AdRequest.Builder()
                .build();
        mAdViewBottom.loadAd(adRequestBottom);

        AdRequest adRequestTop = new AdRequest.Builder()
                .build();
        mAdViewTop.loadAd(adRequestTop);

    }

    /**
     * Takes a View so it can serve as a click handler. It removes the tagged AppFragment, then
     * tries to show the interstitial.
     */
    public void hideMyAd(View view) {
        Fragment fr = this.getSupportFragmentManager().findFragmentByTag("MyAppsAd");
        getSupportFragmentManager().beginTransaction().remove(fr).commit();
        showInterstitialAd();
    }


    /**
     * Shows the ad only if it has finished loading; otherwise the call does nothing and does not
     * wait. It depends on onStart having already created mInterstitialAd.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An ad that is still loaded from before is kept, so onResume can show it on return.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            return;
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_main));

        // Requesting again on close means a loaded ad is ready for the next show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdViewBottom != null) {
            mAdViewBottom.resume();
        }

        if (mAdViewTop != null) {
            mAdViewTop.resume();
        }

        // Cleared right after use, so a later onResume without a restart does not show the ad
        // again.
        if (showInterstitial) {
            showInterstitialAd();
            showInterstitial = false;
        }
    }
    @Override
    public void onPause() {
        if (mAdViewBottom != null) {
            mAdViewBottom.pause();
        }

        if (mAdViewTop != null) {
            mAdViewTop.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdViewBottom != null) {
            mAdViewBottom.destroy();
        }

        if (mAdViewTop != null) {
            mAdViewTop.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showInterstitial = true;
    }
}
