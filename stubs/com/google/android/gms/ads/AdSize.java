/* Stand-in for the AdMob SDK (an ad service): banner sizes; g = SMART_BANNER. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
