/* Stand-in for the Facebook Audience Network SDK (an ad service): why a load failed. */
package com.facebook.ads;

public class AdError {
    final String message;

    AdError(String message) {
        this.message = message;
    }
}
