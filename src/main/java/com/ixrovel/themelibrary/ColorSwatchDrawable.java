/*
 * Draws one solid rectangle over its bounds, applying alpha and a colour filter through its single
 * Paint.
 */
package com.ixrovel.themelibrary;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with one colour; the swatch behind each cell of the theme grid.
 */
public class ColorSwatchDrawable extends Drawable {

    private final Paint paint = new Paint();

    public ColorSwatchDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Overwrites the colour's alpha channel: 0xFF336699 with alpha 128 draws as 0x80336699,
        // and the original alpha is lost.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports translucent whatever the colour, so views never treat the swatch as fully
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
