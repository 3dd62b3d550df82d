/* Stand-in for the AdMob SDK (an ad service): a request; b = addTestDevice. */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    final Bundle extras;
    final String testDevice;

    AdRequest(Builder builder) {
        extras = builder.extras;
        testDevice = builder.testDevice;
    }

    public static final class Builder {
        Bundle extras;
        String testDevice;

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder b(String testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
