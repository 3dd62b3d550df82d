/*
 * Stand-in for the Facebook Audience Network SDK (an ad service): a banner that shows the word
 * "Ad".
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import adstandin.AdLoads;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    /**
     * placementId and size are ignored here; the SDK uses them to pick the ad and the banner
     * height.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        AdLoads.banner(this, Color.rgb(24, 119, 242));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdLoads.answer(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        }, new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, new AdError("No fill"));
                }
            }
        });
    }

    public void destroy() {
    }
}
