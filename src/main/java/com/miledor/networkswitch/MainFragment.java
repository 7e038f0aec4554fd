/*
 * Shows a single on/off button for NetworkSwitchService. The state lives in shared preferences
 * "SHARED_PREF" under "PREF_IS_ENABLED", and defaults to enabled when the key is absent.
 * onCreateView reads the state, sets the matching icon and starts the service if it is enabled.
 * onButtonClick flips the state, starts or stops the service, shows a toast, saves the state and
 * asks MainActivity to show an interstitial.
 */
package com.miledor.networkswitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainFragment extends Fragment {

    ImageButton ib;
    boolean mIsEnabled;
    SharedPreferences mPref;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mPref = getContext().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        // Defaults to enabled, so on a first run the service is started before anything has been
        // saved.
        mIsEnabled = true;
        if (mPref.contains("PREF_IS_ENABLED")) {
            mIsEnabled = mPref.getBoolean("PREF_IS_ENABLED", true);
        }
        ib = (ImageButton) view.findViewById(R.id.imageButton);

        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick();
            }
        });
        if (mIsEnabled) {
            ib.setImageResource(R.mipmap.on);
        }else {
            ib.setImageResource(R.mipmap.off);
        }

        // Starting a service that is already running only delivers another onStartCommand, which
        // posts the notification again.
        if (mIsEnabled) {
            getActivity().startService(new Intent(getContext(), NetworkSwitchService.class));
        }
        return view;
    }

    public void onButtonClick() {

        if (mIsEnabled) {
            ib.setImageResource(R.mipmap.off);
            mIsEnabled = false;
        }else {
            ib.setImageResource(R.mipmap.on);
            mIsEnabled = true;
        }

        // The service runs only while the state is enabled; stopping it makes its onDestroy cancel
        // the notification.
        if (mIsEnabled) {
            getActivity().startService(new Intent(getContext(), NetworkSwitchService.class));
        }else {
            getActivity().stopService(new Intent(getContext(), NetworkSwitchService.class));
        }

        String on = "Enabled";
        String off = "Disabled";
        String msg = (mIsEnabled ? on : off);
        Toast.makeText(getContext(), msg + "! Check notification bar" , Toast.LENGTH_SHORT).show();

        // commit writes synchronously, so the new state is stored before the ad call that follows.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("PREF_IS_ENABLED", mIsEnabled);
        editor.commit();
        ((MainActivity) getActivity()).showInterstitialAd();

    }

}
