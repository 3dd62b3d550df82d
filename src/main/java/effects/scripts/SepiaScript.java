/*
 * Only the plain average of the three channels is kept, so the hue is lost before the tint is
 * added. For example, depth 0.1 and intensity 0.2 turn a gray of 150 into 201, 175.5 (stored as
 * 176) and 99.
 */
package effects.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** Tones the gray of each pixel: red and green up by the depth, blue down by the intensity. */
public class SepiaScript extends KernelScript {
    private float depth, intensity;

    public SepiaScript(RenderScript rs, Resources resources, int kernelId) {
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    void kernel(float[] rgb) {
        float gray = (rgb[0] + rgb[1] + rgb[2]) / 3;
        rgb[0] = gray + 2 * depth * 255;
        rgb[1] = gray + depth * 255;
        rgb[2] = gray - intensity * 255;
    }
}
