/*
 * Stand-in for the sticker library: a sticker that draws its text in the given typeface, alignment
 * and colour (or shader, the custom style) on its drawable's bounds.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    /**
     * The library gives a transparent default drawable, but none is set here, so width, height and
     * draw fail until setDrawable is called.
     */
    public TextSticker(Context context) {
        maxTextSize = 32 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(maxTextSize);
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setShader(Shader style) {
        paint.setShader(style);
        return this;
    }

    /**
     * Shrinks the text one pixel per step down to 8 pixels and never adds an ellipsis, unlike the
     * library.
     */
    public TextSticker resizeText() {
        float size = maxTextSize;
        do {
            paint.setTextSize(size--);
            layout = new StaticLayout(text, paint, width(), alignment, 1f, 0f, false);
        } while (size > 8 && layout.getHeight() > height());
        return this;
    }

    @Override
    void draw(Canvas canvas) {
        drawable.draw(canvas);
        if (layout == null) {
            resizeText();
        }
        canvas.save();
        canvas.translate(0, (height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    int width() {
        return drawable.getBounds().width();
    }

    @Override
    int height() {
        return drawable.getBounds().height();
    }
}
