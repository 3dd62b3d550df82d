/* Stand-in for the StartApp SDK (an ad service): a banner that shows the word "Ad", loaded at once. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import adstandin.AdLoads;

public class Banner extends TextView {

    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        AdLoads.banner(this, Color.rgb(255, 111, 0));
        AdLoads.answer(new Runnable() {
            public void run() {
                listener.onReceiveAd(Banner.this);
            }
        }, new Runnable() {
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
