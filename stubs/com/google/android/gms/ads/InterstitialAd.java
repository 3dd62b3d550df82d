/*
 * Stand-in for the AdMob SDK (an ad service): an interstitial that, shown, reports itself opened
 * and then closed. a = isLoaded, b = show.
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
                listener.a();
            }
        }, new Runnable() {
            public void run() {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        listener.b();
        listener.c();
    }
}
