package com.samsung.sec.sketch.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

/**
 * Display options for the image loader: ARGB_8888 decoding, no loader scaling, and a processor
 * that resizes to targetSize.
 */
public final class ImageDisplayConfig {
    private final d_2 displayOptions;
    int targetSize;

    public ImageDisplayConfig(int targetSize) {
        // The processor holds this object, so setTargetSize later changes the size of images
        // processed afterwards.
        this.displayOptions = new e_2().a().b().a(Bitmap.Config.ARGB_8888).a(ImageScaleType.NONE).a(new ScaleBitmapProcessor(this)).c();
        this.targetSize = targetSize;
    }

    public final d_2 getDisplayOptions() {
        return this.displayOptions;
    }

    public final void setTargetSize(int size) {
        this.targetSize = size;
    }
}
