/*
 * Ties go to white. Threshold 0 makes every pixel white, and any value above 1 makes every pixel
 * black. For example, (100, 150, 200) has luminance 140.75, so threshold 0.5 (127.5) gives white.
 */
package effects.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** White where the luminance reaches threshold * 255, black elsewhere. */
public class ThresholdScript extends KernelScript {
    private float threshold;

    public ThresholdScript(RenderScript rs, Resources resources, int kernelId) {
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    void kernel(float[] rgb) {
        float value = luminance(rgb) >= threshold * 255 ? 255 : 0;
        rgb[0] = rgb[1] = rgb[2] = value;
    }
}
