/*
 * Stand-in for the Facebook Audience Network SDK (an ad service): an interstitial that, shown,
 * reports itself displayed and then dismissed. a = loadAd, b = destroy, c = isAdLoaded, d = show.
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

    public void a() {
        AdLoads.answer(new Runnable() {
            public void run() {
                loaded = true;
                listener.a(InterstitialAd.this);
            }
        }, new Runnable() {
            public void run() {
                listener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    public void b() {
        destroyed = true;
    }

    public boolean c() {
        return loaded && !destroyed;
    }

    public boolean d() {
        loaded = false;
        listener.d(this);
        listener.e(this);
        return true;
    }
}
