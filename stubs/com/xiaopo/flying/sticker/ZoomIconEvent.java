/* Stand-in for the sticker library: the icon that scales the current sticker with the drag. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    public void onActionMove(StickerView view, MotionEvent event) {
        // This stub only scales; the library's zoom icon also rotates.
        view.zoomCurrent(event.getX(), event.getY());
    }

    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
