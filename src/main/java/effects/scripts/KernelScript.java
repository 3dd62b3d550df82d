/*
 * Subclasses supply kernel. Callers set the input and output allocations and then call filter,
 * which throws if either one is unset.
 */
package effects.scripts;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Type;

/**
 * Runs a script's kernel per pixel from the input allocation into the output. The kernel sees R,
 * G and B on 0..255; alpha is kept and the results are clamped to 0..255.
 */
abstract class KernelScript {
    private Allocation input, output;
    /**
     * Defaults to this object. setScript makes filter run another script's kernel over this
     * object's allocations.
     */
    private KernelScript script = this;

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setOutput(Allocation output) {
        this.output = output;
    }

    public void setScript(KernelScript script) {
        this.script = script;
    }

    public void filter() {
        Type type = input.getType();
        // Four bytes per pixel, with R, G and B first and alpha last. The output must be the same
        // size as the input.
        byte[] pixels = new byte[type.getX() * type.getY() * 4];
        input.copyTo(pixels);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i += 4) {
            for (int c = 0; c < 3; c++) {
                // The mask turns a signed byte into 0..255; for example, byte −56 becomes 200.
                rgb[c] = pixels[i + c] & 0xff;
            }
            script.kernel(rgb);
            for (int c = 0; c < 3; c++) {
                // For example, 271.6 rounds to 272 and clamps to 255, and −3.2 becomes 0.
                pixels[i + c] = (byte) Math.max(0, Math.min(255, Math.round(rgb[c])));
            }
        }
        output.copyFrom(pixels);
    }

    abstract void kernel(float[] rgb);

    static float luminance(float[] rgb) {
        return 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
    }
}
