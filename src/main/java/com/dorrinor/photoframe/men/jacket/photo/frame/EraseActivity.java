/*
 * Lets the user rub out parts of Global's photo. EraseView draws the copy held in erased and
 * clears pixels in that same bitmap through its own Canvas, so erased already holds every stroke
 * when Done stores it. Touches are mapped to bitmap coordinates with the same scale and offsets
 * that are used for drawing.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Erases Global's photo under a round brush along the finger's path, on a copy. Done stores the
 * copy and its size in Global; back leaves Global's photo as it was.
 */
public class EraseActivity extends AppCompatActivity {
    /**
     * Measured in screen pixels. onSizeChanged divides it by the scale, so at scale 2 the stroke
     * is 20 bitmap pixels wide and still looks 40 wide on screen.
     */
    static final float BRUSH_WIDTH = 40;
    Bitmap erased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Global global = (Global) getApplicationContext();
        // Global must already hold a photo. The copy is mutable, which a Canvas needs, and
        // ARGB_8888, so cleared pixels can turn transparent.
        erased = global.getPhoto().copy(Bitmap.Config.ARGB_8888, true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new EraseView(this, erased), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                global.setPhoto(erased);
                global.setPhotoWidth(erased.getWidth());
                global.setPhotoHeight(erased.getHeight());
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(doneButton);
        setContentView(layout);
    }

    /** Draws the bitmap fitted to the view and clears it under the brush where the finger moves. */
    static class EraseView extends View {
        private final Bitmap bitmap;
        private final Canvas canvas;
        private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float scale, left, top, lastX, lastY;

        EraseView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            canvas = new Canvas(bitmap);
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeCap(Paint.Cap.ROUND);
            setBackgroundColor(Color.LTGRAY);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 1080×1200 view and a 300×200 bitmap give scale min(3.6, 6) = 3.6, left 0,
            // top (1200 − 720) / 2 = 240, and a stroke of 40 / 3.6 ≈ 11.1.
            scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
            brush.setStrokeWidth(BRUSH_WIDTH / scale);
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            viewCanvas.translate(left, top);
            viewCanvas.scale(scale, scale);
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // This reverses onDraw's translate and scale. With the values above, a touch at (540,
            // 600) lands on bitmap point (150, 100).
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            // A new gesture restarts the line at the touch point instead of joining it to where
            // the last stroke ended.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
            }
            canvas.drawLine(lastX, lastY, x, y, brush);
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }
    }
}
