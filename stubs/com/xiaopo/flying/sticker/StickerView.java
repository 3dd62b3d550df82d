/*
 * Stand-in for the sticker library (not served by any registry): a view that draws its stickers.
 * A touch selects the sticker under the finger and drags it; the current sticker shows a border
 * and its icons, and a touch on an icon runs its event. Locked, it takes no touch and draws no
 * border or icons.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained;
    private float downX, downY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public StickerView addSticker(Sticker sticker) {
        // This stub centres the sticker at its own size and reads the view's size at once; the
        // library also scales each new sticker to half the size that fits the view, and waits to
        // add it until the view is laid out.
        sticker.matrix.setTranslate((getWidth() - sticker.width()) / 2f, (getHeight() - sticker.height()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    /**
     * This stub swaps nothing and only reports whether the given sticker is already current; the
     * library's replace puts the new sticker in place of the current one and keeps the current
     * one's matrix.
     */
    public boolean replace(Sticker sticker) {
        invalidate();
        return currentSticker != null && currentSticker == sticker;
    }

    void removeCurrent() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    void flipCurrent() {
        if (currentSticker != null) {
            currentSticker.matrix.preScale(-1, 1, currentSticker.width() / 2f, currentSticker.height() / 2f);
            invalidate();
        }
    }

    void zoomCurrent(float x, float y) {
        RectF bounds = currentSticker.mappedBounds();
        float centerX = bounds.centerX(), centerY = bounds.centerY();
        float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(downX - centerX, downY - centerY));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, centerX, centerY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] corners = currentSticker.corners();
        canvas.drawLines(new float[]{corners[0], corners[1], corners[2], corners[3], corners[2], corners[3],
                corners[6], corners[7], corners[6], corners[7], corners[4], corners[5], corners[4], corners[5],
                corners[0], corners[1]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, corners[icon.gravity * 2], corners[icon.gravity * 2 + 1]);
        }
    }

    /**
     * This stub handles one finger only, so a drag only moves the sticker; the library also zooms
     * and rotates a sticker with a two-finger pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentIcon = null;
                if (currentSticker != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.contains(x, y)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    currentSticker = null;
                    for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            currentSticker = stickers.get(i);
                        }
                    }
                }
                if (currentSticker != null) {
                    downMatrix.set(currentSticker.matrix);
                }
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (currentSticker != null) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        RectF bounds = currentSticker.mappedBounds();
                        float centerX = Math.max(0, Math.min(getWidth(), bounds.centerX()));
                        float centerY = Math.max(0, Math.min(getHeight(), bounds.centerY()));
                        currentSticker.matrix.postTranslate(centerX - bounds.centerX(), centerY - bounds.centerY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                currentIcon = null;
                break;
        }
        invalidate();
        return true;
    }
}
