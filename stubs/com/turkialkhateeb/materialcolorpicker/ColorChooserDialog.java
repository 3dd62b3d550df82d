/*
 * Stand-in for the material colour picker (not served by any registry): a dialog of colour
 * swatches; a click hands the swatch's colour to the listener and closes the dialog.
 */
package com.turkialkhateeb.materialcolorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ColorChooserDialog extends Dialog {
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private ColorListener listener;

    public ColorChooserDialog(Context context) {
        super(context);
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout swatches = new LinearLayout(getContext());
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnColorClick(v, color);
                    }
                    dismiss();
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(96, 96));
        }
        setContentView(swatches);
    }
}
