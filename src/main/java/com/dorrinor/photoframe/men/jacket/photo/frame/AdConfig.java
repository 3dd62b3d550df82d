/*
 * Turns string properties into on/off switches and one number. Global pairs each network switch
 * with its banner or interstitial switch to pick networks. Every getter reads the Properties
 * afresh, so a later change to that object shows at the next call.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import java.util.Properties;

/**
 * Which ad networks, and which of their banners and interstitials, are on, from the ad settings
 * that ship with the app.
 */
public class AdConfig {
    private final Properties settings;

    public AdConfig(Properties settings) {
        this.settings = settings;
    }

    /**
     * Only the text true, in any case, counts as on. A missing key, yes or 1 all read as off.
     */
    private boolean isOn(String key) {
        return Boolean.parseBoolean(settings.getProperty(key));
    }

    public boolean isAdMobEnabled() {
        return isOn("admob");
    }

    public boolean isFacebookEnabled() {
        return isOn("facebook");
    }

    public boolean isStartAppEnabled() {
        return isOn("startapp");
    }

    public boolean isAdMobBannerEnabled() {
        return isOn("admob.banner");
    }

    public boolean isFacebookBannerEnabled() {
        return isOn("facebook.banner");
    }

    public boolean isStartAppBannerEnabled() {
        return isOn("startapp.banner");
    }

    public boolean isAdMobInterstitialEnabled() {
        return isOn("admob.interstitial");
    }

    public boolean isFacebookInterstitialEnabled() {
        return isOn("facebook.interstitial");
    }

    public boolean isStartAppInterstitialEnabled() {
        return isOn("startapp.interstitial");
    }

    /**
     * Defaults to 3 when the key is absent. A value that is not a whole number throws
     * NumberFormatException on every call, not at construction.
     */
    public int getBannerFailLimit() {
        return Integer.parseInt(settings.getProperty("banner.fail.limit", "3"));
    }

    public boolean shouldPauseAutoInterstitial() {
        return isOn("pause.auto.interstitial");
    }
}
