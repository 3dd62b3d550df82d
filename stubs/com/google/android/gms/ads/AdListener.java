/*
 * Stand-in for the AdMob SDK (an ad service): a = onAdLoaded, b = onAdOpened, c = onAdClosed,
 * d = onAdLeftApplication.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
