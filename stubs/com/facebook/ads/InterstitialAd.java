/*
 * Stand-in for the Facebook Audience Network SDK (an ad service): an interstitial that, shown,
 * reports itself displayed and then dismissed.
 */
package com.facebook.ads;

import android.content.Context;

import adstandin.AdLoads;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdLoads.answer(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            public void run() {
                listener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /**
     * Here dismissal follows display at once, with nothing shown; the SDK reports it only when the
     * user closes the ad.
     */
    public boolean show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
