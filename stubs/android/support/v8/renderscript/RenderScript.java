/*
 * Stand-in for the RenderScript support runtime, which runs compiled kernels on the device and is
 * served by no registry here. A context only; the project's scripts run their kernels in Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    /**
     * The context is ignored here; RenderScript starts its runtime for it.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
