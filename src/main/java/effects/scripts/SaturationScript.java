/*
 * run sets both allocations and filters in one call. The kernel scales each channel's distance
 * from the luminance. Saturation 0 turns (100, 150, 200) into the luminance 140.75, stored as 141
 * in every channel, and values above 1 push the channels further apart.
 */
package effects.scripts;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/** Moves each channel away from the luminance by the saturation: 0 gray, 1 unchanged. */
public class SaturationScript extends KernelScript {
    private float saturation = 1;

    public SaturationScript(RenderScript rs) {
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void run(Allocation in, Allocation out) {
        setInput(in);
        setOutput(out);
        filter();
    }

    @Override
    void kernel(float[] rgb) {
        float luminance = luminance(rgb);
        for (int c = 0; c < 3; c++) {
            rgb[c] = luminance + (rgb[c] - luminance) * saturation;
        }
    }
}
