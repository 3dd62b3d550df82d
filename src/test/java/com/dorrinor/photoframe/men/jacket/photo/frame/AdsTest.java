/*
 * Checks FramesActivity's ad handling by replacing Global.adConfig with settings built in each
 * test, then watching the ad container, the network fields and the next started activity. settings
 * replaces only adConfig, so the network choice made in Global.onCreate stays as it was. Tests
 * that need a particular starting network therefore set it directly on the instance.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Properties;

import adstandin.AdLoads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends EditorTest {

    /**
     * Puts AdLoads.failCount back to 0, so a count raised in one test doesn't carry into the next.
     */
    @After
    public void loadsSucceedAgain() {
        AdLoads.failCount = 0;
    }

    File photo() throws Exception {
        return photo(300, 200, Color.RED, Color.BLUE, 0);
    }

    LinearLayout ads() {
        return activity.findViewById(R.id.llAds);
    }

    /** Ad settings with the given switches on and a banner fail limit of 2. */
    static void settings(String... on) {
        Properties settings = new Properties();
        for (String key : on) {
            settings.setProperty(key, "true");
        }
        settings.setProperty("banner.fail.limit", "2");
        Global.adConfig = new AdConfig(settings);
    }

    @Test
    public void bannerShowsAndMovesOn() throws Exception {
        open(photo());
        // Uses the settings that Global loaded. The first child of llAds must be an AdView, and
        // bannerNetwork must be 2 afterwards.
        assertTrue(ads().getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((TextView) ads().getChildAt(0)).getText().toString());
        assertEquals(2, Global.getInstance().bannerNetwork);
    }

    @Test
    public void saveShowsTheInterstitialThenShares() throws Exception {
        open(photo());
        activity.saveButton.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_ads), shadowOf(progress).getMessage());
        // Saving completes asynchronously, so the test polls until the activity is finishing
        // before it checks the next started activity.
        await(() -> activity.isFinishing());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, Global.getInstance().interstitialNetwork);
    }

    @Test
    public void saveSharesWhenTheCurrentNetworkHasNoAdReady() throws Exception {
        settings("admob", "facebook", "admob.interstitial", "facebook.interstitial");
        // The network is 1 at open and 2 at save, so save asks a different network from the one
        // loaded at open, and it must still reach the share screen.
        Global.getInstance().interstitialNetwork = 1;
        open(photo());
        Global.getInstance().interstitialNetwork = 2;
        activity.saveButton.performClick();
        await(() -> activity.isFinishing());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresRotateTheNetworks() throws Exception {
        settings("admob", "facebook", "admob.banner", "facebook.banner");
        // Two failures meet the banner fail limit of 2 set by settings, and the banner then
        // expected is StartApp's.
        AdLoads.failCount = 2;
        open(photo());
        assertTrue(ads().getChildAt(0) instanceof Banner);

        settings("admob", "facebook", "startapp", "admob.interstitial", "facebook.interstitial", "startapp.interstitial");
        Global.getInstance().interstitialNetwork = 1;
        // One interstitial failure on network 1 must move interstitialNetwork on to 2.
        AdLoads.failCount = 1;
        open(photo());
        assertEquals(2, Global.getInstance().interstitialNetwork);

        // No interstitial switch is on, so save must finish at once, without await. Global must
        // have logged handleAdsDisabled's message as its first entry.
        settings("admob", "facebook", "startapp", "admob.banner");
        open(photo());
        activity.saveButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Interstitials are off for " + activity.getPackageName(), ShadowLog.getLogsForTag("Global").get(0).msg);
    }
}
