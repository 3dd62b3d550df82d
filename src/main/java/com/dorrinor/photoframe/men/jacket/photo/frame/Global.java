/*
 * Sets up shared state once per process, before any activity runs. It copies every file in the
 * frames asset folder into the app's files directory, loads ad_settings.properties into AdConfig
 * and AdIdStore, and picks the banner and interstitial networks. Activities read this state
 * through the static fields and getInstance, and they pass the photo being edited through the
 * instance's getters and setters. Any IOException stops the rest of the setup.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The application: puts the frames that ship with the app in framesDir, makes the folder that
 * saves go to, reads the ad settings, and keeps the photo being edited. Ad networks: 1 AdMob,
 * 2 Facebook, 3 StartApp.
 */
public class Global extends Application {
    /**
     * Tests read the handleAdsDisabled message under this tag.
     */
    private static final String TAG = "Global";
    public static String framesDir;
    public static AdConfig adConfig;
    public static AdIdStore adIdStore;
    public static String savedImagePath;
    public static boolean useAdMobExtras;
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static Global instance;

    /**
     * Holds 1, 2 or 3, as chosen by firstEnabled. It is public and writable, and it is not
     * recomputed when adConfig is replaced.
     */
    public int bannerNetwork, interstitialNetwork;
    private Bitmap photo;
    private int photoWidth, photoHeight;
    private String photoPath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new File(Environment.getExternalStorageDirectory() + getString(R.string.app_file_path)).mkdirs();
        try {
            File frames = new File(getFilesDir(), "frames");
            frames.mkdirs();
            // Each start rewrites the copies, since FileOutputStream truncates an existing file.
            for (String name : getAssets().list("frames")) {
                try (InputStream in = getAssets().open("frames/" + name);
                     OutputStream out = new FileOutputStream(new File(frames, name))) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Only the n
                    // bytes actually read are written.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // Set only after every frame has been copied. If any read fails, framesDir and the ad
            // fields stay null and both networks stay 0.
            framesDir = frames.getPath();
            Properties settings = new Properties();
            try (InputStream in = getAssets().open("ad_settings.properties")) {
                settings.load(in);
            }
            adConfig = new AdConfig(settings);
            adIdStore = new AdIdStore(settings);
            useAdMobExtras = Boolean.parseBoolean(settings.getProperty("admob.extras"));
            // Example: AdMob on with its banner off, and Facebook on with its banner on, gives 2.
            // When neither network qualifies, the result is 3, whatever the StartApp switches say.
            bannerNetwork = firstEnabled(adConfig.isAdMobEnabled() && adConfig.isAdMobBannerEnabled(),
                    adConfig.isFacebookEnabled() && adConfig.isFacebookBannerEnabled());
            interstitialNetwork = firstEnabled(adConfig.isAdMobEnabled() && adConfig.isAdMobInterstitialEnabled(),
                    adConfig.isFacebookEnabled() && adConfig.isFacebookInterstitialEnabled());
        } catch (IOException e) {
            Log.e(TAG, "Frames or ad settings not read", e);
        }
    }

    private static int firstEnabled(boolean adMob, boolean facebook) {
        return adMob ? 1 : facebook ? 2 : 3;
    }

    public static Global getInstance() {
        return instance;
    }

    /** AdMob's extras: non-personalised ads only. */
    public static Bundle getAdMobExtras() {
        // Each call returns a new Bundle, so a caller can add to it without affecting other
        // callers.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /** With every interstitial off, StartApp shows none of its own either. */
    public static void handleAdsDisabled(String packageName) {
        // packageName is used only in the log message.
        StartAppAd.disableAutoInterstitial();
        Log.i(TAG, "Interstitials are off for " + packageName);
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
