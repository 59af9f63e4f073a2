/*
 * Stand-in for the SPR library's image paint (com.samsung.android.spr.drawable.format.vector.paint
 * .ImagePaint), missing from the tree: a repeated image. Stand-in layout: width, height, then the
 * image's ARGB pixels row by row.
 */
package com.samsung.android.spr.drawable.format.vector.paint;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public class ImagePaint extends Paint2 {

    public ImagePaint(BinaryReader in) throws IOException {
        int width = in.readInt(), height = in.readInt();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = in.readInt();
        }
        Bitmap image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
