/*
 * Shared by the ad SDK stand-ins (AdMob, Facebook, StartApp), which show no real ads: a load
 * answers on the main thread after the call returns, with success unless a test has asked for
 * failures. Banners are plain views with the word "Ad" on their network's colour.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdLoads {
    /** How many of the next loads fail; set only by a test's own call. */
    public static int failCount;

    private AdLoads() {
    }

    public static void answer(final Runnable loaded, final Runnable failed) {
        final boolean fail = failCount > 0;
        if (fail) {
            failCount--;
        }
        new Handler(Looper.getMainLooper()).post(fail ? failed : loaded);
    }

    public static void banner(TextView view, int color) {
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * view.getResources().getDisplayMetrics().density));
    }

}
