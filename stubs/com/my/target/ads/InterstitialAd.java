/*
 * Stand-in for the outside ad SDK's interstitial, which no registry here serves. There is no ad
 * network behind it: load() logs and reports onNoAd with the reason, and nothing is ever shown.
 */
package com.my.target.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final int mSlotId;
    private InterstitialAdListener mListener;

    public InterstitialAd(int slotId, Context context) {
        mSlotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        String reason = "No ad network for slot " + mSlotId;
        Log.i("InterstitialAd", reason);
        if (mListener != null) {
            mListener.onNoAd(reason, this);
        }
    }

    public void show() {
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd interstitialAd);

        void onNoAd(String reason, InterstitialAd interstitialAd);

        void onClick(InterstitialAd interstitialAd);

        void onDismiss(InterstitialAd interstitialAd);

        void onVideoCompleted(InterstitialAd interstitialAd);

        void onDisplay(InterstitialAd interstitialAd);
    }
}
