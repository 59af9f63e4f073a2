package com.samsung.sec.sketch.imageloader;

import android.graphics.Bitmap;

/**
 * Scales every bitmap to targetSize wide; height depends on a 164 px reference.
 */
final class ScaleBitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final ImageDisplayConfig imageConfig;

    ScaleBitmapProcessor(ImageDisplayConfig imageConfig) {
        this.imageConfig = imageConfig;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        // A null bitmap is passed through unchanged.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int height2;
        // Bitmaps shorter than 164 px keep their height in proportion to the target width
        if (164 > height) {
            // Example: targetSize 328, height 82 gives 328 * 82 / 164 = 164. A result below 1 is
            // raised to 1, since createScaledBitmap rejects 0.
            height2 = Math.max(1, (this.imageConfig.targetSize * height) / 164);
        } else {
            // Bitmaps 164 px or taller become square, targetSize by targetSize, whatever their
            // aspect ratio.
            height2 = this.imageConfig.targetSize;
        }
        return Bitmap.createScaledBitmap(bitmap, this.imageConfig.targetSize, height2, true);
    }
}
