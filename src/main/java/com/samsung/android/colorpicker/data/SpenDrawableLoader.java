/*
 * Loads drawables by resource id, either directly through SprDrawableLoader or rendered at a
 * requested size given in density-independent units. The constructor captures the display density
 * and the context's Resources. The two public getters pick a Resources field, reject id 0 and turn
 * any exception into a null result. loadScaledDrawable checks the leading bytes of the raw
 * resource: SPR-signed resources are drawn into a new ARGB bitmap of the target pixel size, and
 * any other resource is decoded as a bitmap and rescaled unless it is already near that size.
 */
package com.samsung.android.colorpicker.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.spr.drawable.SprDrawableLoader;

import java.io.IOException;
import java.io.InputStream;

public final class SpenDrawableLoader {
    protected Context mContext;
    protected float mDensity = 0.0f;
    protected String mPackageName = "";
    /**
     * Stays null when the context has no package manager or when construction throws; both getters
     * then return null without trying to load anything.
     */
    protected Resources mLocalResources = null;
    protected Resources mPackageResources = null;

    public SpenDrawableLoader(Context context, String str) {
        this.mContext = context;
        this.mPackageName = str;
        this.mDensity = context.getResources().getDisplayMetrics().density * 1.0f;
        try {
            if (this.mContext.getPackageManager() != null) {
                this.mLocalResources = context.getResources();
            }
            this.mPackageResources = this.mContext.getResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Drawable loadScaledDrawable(Resources resources, int i, int i2, int i3) {
        // Resources.openRawResource throws on an unknown id instead of returning null; that
        // exception reaches the public getters, which log it and return null.
        InputStream openRawResource = resources.openRawResource(i);
        if (openRawResource == null) {
            return null;
        }
        byte[] header;
        try {
            // Six bytes are read only to detect the format, and a shorter read yields null. The
            // stream is closed here because decoding below needs a fresh stream that starts from
            // the beginning.
            header = new byte[6];
            if (openRawResource.read(header) != 6) {
                Log.e("SPenUtilImage", "Failed to read stream 1.");
                openRawResource.close();
                return null;
            }
            openRawResource.close();
        } catch (IOException e) {
            try {
                openRawResource.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        }
        // SPR resources start with the "SPR" signature and are rendered into a bitmap
        if (header[0] == (byte) 83 && header[1] == (byte) 80 && header[2] == (byte) 82) {
            // Example: with density 2.0 and a request of 24 by 24, the vector is drawn into a 48
            // by 48 bitmap. A size that rounds to zero makes Bitmap.createBitmap throw, and the
            // getters turn that into null.
            Drawable sprDrawable = SprDrawable.createDrawable(resources, i);
            int pixels = toPixels((float) i2);
            int pixels2 = toPixels((float) i3);
            Bitmap createBitmap2 = Bitmap.createBitmap(pixels, pixels2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap2);
            sprDrawable.setBounds(0, 0, pixels, pixels2);
            sprDrawable.draw(canvas);
            return new BitmapDrawable(resources, createBitmap2);
        }
        // Reopened so the decoder also sees the header bytes consumed above; data the decoder
        // cannot parse gives a null bitmap and a null result.
        InputStream bitmapStream = resources.openRawResource(i);
        Bitmap createBitmap = BitmapFactory.decodeStream(bitmapStream);
        try {
            bitmapStream.close();
            if (createBitmap == null) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int width = createBitmap.getWidth();
        int height = createBitmap.getHeight();
        int pixels3 = toPixels((float) i2);
        int pixels = toPixels((float) i3);
        // Per-axis ratio of target pixels to decoded size. Example: density 2.0 with a request of
        // 24 by 24 gives a 48-pixel target. A 36 by 36 bitmap gives a ratio of 1.33 and is scaled;
        // a 46 by 46 bitmap gives 1.04 and is returned unscaled.
        float f3 = ((float) pixels3) / width;
        float f4 = ((float) pixels) / height;
        // close enough to the requested size: use the bitmap unscaled
        if (f3 > 0.99d && f4 > 0.99d && f3 < 1.1d && f4 < 1.1d) {
            return new BitmapDrawable(resources, createBitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(f3, f4);
        return new BitmapDrawable(resources, Bitmap.createBitmap(createBitmap, 0, 0, width, height, matrix, true));
    }

    /**
     * The two state sets are one state and its negation, and both map to the same color, so the
     * list shows i whether or not that state is active.
     */
    public static ColorStateList createPressedColorStateList(int i) {
        return new ColorStateList(new int[][]{new int[]{-16842919}, new int[]{16842919}}, new int[]{i, i});
    }

    /**
     * Rounds to the nearest pixel: with density 2.625, 24 units gives exactly 63 pixels.
     */
    public final int toPixels(float f) {
        return Math.round(this.mDensity * f);
    }

    /**
     * Returns null when mLocalResources is null, when i is 0 (which is logged) or when loading
     * throws; the exception is logged and not propagated.
     */
    public final Drawable getDrawable(int i) {
        Drawable drawable = null;
        if (this.mLocalResources != null) {
            if (this.mPackageName.equals("spen_sdk_resource_custom")) {
                try {
                    if (i == 0) {
                        if (i == 0) {
                            Log.e("SPenUtilImage", "setDrawableImg - can not found image=" + i);
                        } else {
                            drawable = SprDrawableLoader.loadDrawable(this.mLocalResources, i);
                        }
                    } else {
                        drawable = SprDrawableLoader.loadDrawable(this.mPackageResources, i);
                    }
                } catch (Exception e) {
                    Log.e("SPenUtilImage", "Exception is occurred with drawable = " + i);
                    e.printStackTrace();
                }
            } else {
                try {
                    if (i == 0) {
                        Log.e("SPenUtilImage", "setDrawableImg - CAN NOT found image=" + i);
                    } else {
                        drawable = SprDrawableLoader.loadDrawable(this.mLocalResources, i);
                    }
                } catch (Exception e2) {
                    Log.e("SPenUtilImage", "Exception is occurred with drawable = " + i);
                    e2.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Same selection and null rules as getDrawable, but i2 and i3 are the target width and height
     * in units, which toPixels converts to pixels.
     */
    public final Drawable getScaledDrawable(int i, int i2, int i3) {
        Drawable drawable = null;
        if (this.mLocalResources != null) {
            if ("spen_sdk_resource_custom".equals(this.mPackageName)) {
                try {
                    if (i == 0) {
                        if (i == 0) {
                            Log.e("SPenUtilImage", "setDrawableImg : can not found image=" + i);
                        } else {
                            drawable = loadScaledDrawable(this.mLocalResources, i, i2, i3);
                        }
                    } else {
                        drawable = loadScaledDrawable(this.mPackageResources, i, i2, i3);
                    }
                } catch (Exception e) {
                    Log.e("SPenUtilImage", "Exception is occurred with drawable = " + i);
                    e.printStackTrace();
                }
            } else {
                try {
                    if (i == 0) {
                        Log.e("SPenUtilImage", "setDrawableImg : CAN NOT found image=" + i);
                    } else {
                        drawable = loadScaledDrawable(this.mLocalResources, i, i2, i3);
                    }
                } catch (Exception e2) {
                    Log.e("SPenUtilImage", "Exception is occurred with drawable = " + i);
                    e2.printStackTrace();
                }
            }
        }
        return drawable;
    }
}
