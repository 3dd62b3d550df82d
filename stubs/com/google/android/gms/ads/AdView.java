/* Stand-in for the AdMob SDK (an ad service): a banner that shows the word "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import adstandin.AdLoads;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        AdLoads.banner(this, Color.rgb(66, 133, 244));
    }

    /**
     * Ignored here, as is the unit ID below; AdMob uses both to size and fill the banner.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoads.answer(new Runnable() {
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            public void run() {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
