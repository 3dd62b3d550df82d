/*
 * Stand-in for the AdMob SDK (an ad service): an interstitial that, shown, reports itself opened
 * and then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.AdLoads;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoads.answer(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new Runnable() {
            public void run() {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closed follows opened at once here, with nothing shown; AdMob reports closed when the user
     * dismisses the ad.
     */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
