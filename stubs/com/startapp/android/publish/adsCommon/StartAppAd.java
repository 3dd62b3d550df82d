/*
 * Stand-in for the StartApp SDK (an ad service): an interstitial that, shown, reports itself
 * displayed and then hidden, and the switch for automatic interstitials.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import adstandin.AdLoads;

public class StartAppAd extends Ad {
    private static boolean autoInterstitial = true;
    private boolean ready;

    public enum AdMode {AUTOMATIC}

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }

    public static void enableAutoInterstitial() {
        autoInterstitial = true;
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        AdLoads.answer(new Runnable() {
            public void run() {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        }, new Runnable() {
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Displayed and hidden are reported at once here, with nothing shown; StartApp reports hidden
     * when the user closes the ad.
     */
    public boolean showAd(AdDisplayListener listener) {
        ready = false;
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
