/* Stand-in for the Facebook Audience Network SDK (an ad service): c = BANNER_HEIGHT_50. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
