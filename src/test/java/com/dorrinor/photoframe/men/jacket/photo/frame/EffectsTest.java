/*
 * Drives each effect control of FramesActivity and checks the colour the preview shows, then runs
 * the kernels directly on one-pixel allocations. The expected numbers follow from the kernels'
 * formulas. Saturation results are awaited because they arrive from background work.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import effects.scripts.BrightnessScript;
import effects.scripts.SaturationScript;
import effects.scripts.SepiaScript;
import effects.scripts.ThresholdScript;

import static org.junit.Assert.assertEquals;

public class EffectsTest extends EditorTest {
    /**
     * Both halves of the photo get this colour, so any sampled point shows it.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);

    @Before
    public void openOnPhoto() throws Exception {
        open(photo(300, 200, PHOTO, PHOTO, 0));
    }

    @Test
    public void brightnessAddsToEachChannel() {
        activity.brightnessSeekBar.setProgress(51);
        // Each channel plus 51, which BrightnessScript gives for brightness 0.2. All three stay
        // below 255, so nothing is clamped.
        assertEquals(Color.rgb(151, 201, 251), shownPixel(0.5f, 0.5f));
    }

    @Test
    public void sepiaTonesTheGray() {
        activity.depthSeekBar.setProgress(30);
        // Gray is (100 + 150 + 200) / 3 = 150. Red +60, green +30 and blue −50 match depth × 255 =
        // 30 and intensity × 255 = 50.
        assertEquals(Color.rgb(210, 180, 100), shownPixel(0.5f, 0.5f));
    }

    @Test
    public void thresholdTurnsWhite() {
        activity.thresholdSeekBar.setProgress(128);
        // Luminance is 29.9 + 88.05 + 22.8 = 140.75, so the threshold must come to at most that
        // value.
        assertEquals(Color.WHITE, shownPixel(0.5f, 0.5f));
    }

    @Test
    public void saturationRunsInTheBackground() throws Exception {
        activity.saturationSeekBar.setProgress(0);
        // Saturation 0 sets every channel to the luminance, 140.75, which rounds to 141.
        await(() -> shownPixel(0.5f, 0.5f) == Color.rgb(141, 141, 141));
    }

    @Test
    public void effectsKeepTheFlip() throws Exception {
        open(photo(300, 200, Color.RED, Color.BLUE, 0));
        activity.flipButton.performClick();
        activity.brightnessSeekBar.setProgress(51);
        // After the flip, the left quarter shows the blue half. Brightness 51 gives (51, 51, 255),
        // with blue clamped at 255.
        assertEquals(Color.rgb(51, 51, 255), shownPixel(0.25f, 0.5f));
        activity.saturationSeekBar.setProgress(0);
        // 29 is the luminance of unbrightened blue, 0.114 × 255 = 29.07. So saturation applies to
        // the flipped photo without the earlier brightness.
        await(() -> shownPixel(0.25f, 0.5f) == Color.rgb(29, 29, 29));
    }

    @Test
    public void effectPanelsToggleOneAtATime() {
        activity.findViewById(R.id.btnShow).performClick();
        assertEquals(View.VISIBLE, activity.moreEffectsBar.getVisibility());
        assertEquals(View.GONE, activity.mainBottomBar.getVisibility());
        activity.brightnessButton.performClick();
        activity.sepiaButton.performClick();
        assertEquals(View.GONE, activity.brightnessBar.getVisibility());
        assertEquals(View.VISIBLE, activity.sepiaBar.getVisibility());
        activity.sepiaButton.performClick();
        assertEquals(View.GONE, activity.sepiaBar.getVisibility());
        activity.thresholdButton.performClick();
        activity.findViewById(R.id.btnHide).performClick();
        assertEquals(View.GONE, activity.thresholdBar.getVisibility());
        assertEquals(View.GONE, activity.moreEffectsBar.getVisibility());
        assertEquals(View.VISIBLE, activity.mainBottomBar.getVisibility());
    }

    @Test
    public void kernelsClampAndKeepAlpha() {
        RenderScript rs = RenderScript.create(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 100, 10));
        Allocation in = Allocation.createFromBitmap(rs, photo), out = Allocation.createFromBitmap(rs, photo);
        BrightnessScript brightness = new BrightnessScript(rs, null, 0);
        brightness.setInput(in);
        brightness.setOutput(out);
        brightness.setBrightness(0.1f);
        brightness.filter();
        // Adding 25.5 gives 275.5, which clamps to 255; 125.5, which rounds to 126; and 35.5,
        // which rounds to 36.
        assertEquals(Color.rgb(255, 126, 36), pixel(out));
        SepiaScript sepia = new SepiaScript(rs, null, 0);
        sepia.setInput(in);
        sepia.setOutput(out);
        sepia.setDepth(0.5f);
        sepia.setIntensity(0.9f);
        sepia.filter();
        // Sepia reads in, which is still (250, 100, 10), not the brightness output. Gray 120 gives
        // 375 → 255, 247.5 → 248 and −109.5 → 0.
        assertEquals(Color.rgb(255, 248, 0), pixel(out));
        ThresholdScript threshold = new ThresholdScript(rs, null, 0);
        threshold.setInput(in);
        threshold.setOutput(out);
        threshold.setThreshold(0.6f);
        threshold.filter();
        // Luminance 74.75 + 58.7 + 1.14 = 134.59 is below 0.6 × 255 = 153, so the pixel turns
        // black.
        assertEquals(Color.BLACK, pixel(out));
        SaturationScript saturation = new SaturationScript(rs);
        saturation.setSaturation(2);
        saturation.run(in, out);
        // Each channel becomes 2c − 134.59, giving 365.41 → 255, 65.41 → 65 and −114.59 → 0.
        assertEquals(Color.rgb(255, 65, 0), pixel(out));
        // A new bitmap is fully transparent, and filter copies alpha through unchanged, so the
        // output's alpha is 0.
        Allocation half = Allocation.createFromBitmap(rs, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        saturation.run(half, out);
        assertEquals(0, Color.alpha(pixel(out)));
    }

    static int pixel(Allocation allocation) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        allocation.copyTo(bitmap);
        return bitmap.getPixel(0, 0);
    }
}
