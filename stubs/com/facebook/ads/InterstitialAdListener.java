/*
 * Stand-in for the Facebook Audience Network SDK (an ad service): what an interstitial's show
 * reports.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
