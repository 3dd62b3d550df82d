/* Stand-in for the Facebook Audience Network SDK (an ad service): an ad that listeners hear of. */
package com.facebook.ads;

public interface Ad {
}
