/*
 * Produces circular, centre-cropped copies of bitmaps.
 */
package com.ixrovel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers for the list images.
 */
public class BitmapUtils {

    /**
     * The source scaled to cover a size x size square, centred, and cut to the circle inside it.
     */
    public static Bitmap transformBitmap(Bitmap source, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Scales the shorter side to size: a 200x100 source with size 50 gives scale 0.5 and a
        // 100x50 image.
        float scale = (float) size / Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled image: in that example x shifts by (50-100)/2 = -25 and y by 0,
        // keeping the middle 50 pixels.
        matrix.postTranslate((size - source.getWidth() * scale) / 2f, (size - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        // Pixels outside the circle stay transparent in the new ARGB_8888 bitmap; the source is
        // not recycled.
        new Canvas(output).drawCircle(radius, radius, radius, paint);
        return output;
    }
}
