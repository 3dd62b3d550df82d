/*
 * Brightness 0.2 adds 51, so a channel of 100 becomes 151. Negative values darken, and the default
 * of 0 leaves the pixel as it was before KernelScript rounds and clamps.
 */
package effects.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** Adds brightness * 255 to each of R, G and B (R.raw.brightness is the compiled kernel). */
public class BrightnessScript extends KernelScript {
    private float brightness;

    public BrightnessScript(RenderScript rs, Resources resources, int kernelId) {
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    void kernel(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness * 255;
        }
    }
}
