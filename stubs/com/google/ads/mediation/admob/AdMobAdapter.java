/* Stand-in for the AdMob SDK (an ad service): names the adapter that network extras go to. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
