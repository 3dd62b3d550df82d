/*
 * Draws one bitmap scaled to fit inside the view and centred, smoothed by the filtering paint. The
 * bitmap sits in a static field, so every instance draws the same one. A new instance or a call to
 * setBitmap replaces it for all of them, and the change shows at each view's next redraw.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Shows the editor's photo, fitted and centred; setBitmap changes the photo that it draws. */
public class EditorImageView extends View {
    private static Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EditorImageView(Context context, Bitmap bitmap) {
        super(context);
        EditorImageView.bitmap = bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        EditorImageView.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Example: a 600×400 view and a 300×100 bitmap give scale min(2, 4) = 2, so the bitmap is
        // drawn 600×200 at left 0 and top 100.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale,
                top + bitmap.getHeight() * scale), paint);
    }
}
