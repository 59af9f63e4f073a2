/*
 * Stand-in for the pen SDK's image decoder (com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder),
 * missing from the tree: SpenControlUtil has it decode drawable resources and image streams. A
 * resource goes to the SPR library's SprDrawableLoader (SPR or platform drawable), a stream to the
 * platform's BitmapFactory.
 */
package com.samsung.android.sdk.pen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.samsung.android.spr.drawable.SprDrawableLoader;

import java.io.InputStream;

public class SpenScreenCodecDecoder {

    public static Drawable getDrawable(Resources resources, int id) {
        return SprDrawableLoader.loadDrawable(resources, id);
    }

    public static Bitmap decodeStream(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
