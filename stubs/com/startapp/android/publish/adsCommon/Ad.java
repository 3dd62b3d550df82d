/* Stand-in for the StartApp SDK (an ad service): an ad that listeners hear of. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
