/*
 * Stand-in for the Facebook Audience Network SDK (an ad service): d = onInterstitialDisplayed,
 * e = onInterstitialDismissed.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
