/*
 * Holds one Universal Image Loader option set that caches in memory and on disc and decodes to
 * ARGB_8888 without loader scaling. It then passes each bitmap to a ScaleBitmapProcessor bound to
 * this object.
 */
package com.samsung.sec.sketch.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageDisplayConfig {
    private final DisplayImageOptions displayOptions;
    int targetSize;

    public ImageDisplayConfig(int targetSize) {
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE).postProcessor(new ScaleBitmapProcessor(this)).build();
        this.targetSize = targetSize;
    }

    public final DisplayImageOptions getDisplayOptions() {
        return this.displayOptions;
    }

    /**
     * Later decodes use the new size, because the processor keeps a reference to this object and
     * reads targetSize on each call.
     */
    public final void setTargetSize(int size) {
        this.targetSize = size;
    }
}
