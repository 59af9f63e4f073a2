/*
 * Fetches resources from the Spen package's own resources and turns image resources into drawables
 * of a requested size. Each lookup resolves that package through PackageManager, finds the
 * identifier by name and type, and falls back to 0 or null when the package or resource is
 * missing. resizeImage reads the resource's header to choose between vector rendering and bitmap
 * decoding before scaling.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.spr.drawable.SprDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpenControlUtil {
    /**
     * Returns 0 when the package cannot be resolved or when the name matches no dimension. In the
     * second case getIdentifier gives 0, and the exception from the lookup is caught.
     */
    public static int getDimensionPixelSize(Context context, String str) {
        PackageManager pm = context.getPackageManager();
        Resources rt;
        int ret = 0;

        try {
            rt = pm.getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return ret;
        }

        try {
            int id = rt.getIdentifier(str, "dimen", Spen.getSpenPackageName());
            ret = rt.getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Drawable getDrawable(Context context, String str) {
        if (context == null)
            return null;
            
        PackageManager pm = context.getPackageManager();
        Resources rt;

        try {
            rt = pm.getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Unlike getMultiLanguage, an unknown name is not filtered here, so identifier 0 goes
        // straight to the decoder.
        int id = rt.getIdentifier(str, "drawable", Spen.getSpenPackageName());
        return SpenScreenCodecDecoder.getDrawable(rt, id);
    }

    /**
     * Same lookup as getDimensionPixelSize, but for integer resources; a return of 0 means either
     * a missing value or a real zero.
     */
    public static int getInteger(Context context, String str) {
        PackageManager pm = context.getPackageManager();
        Resources rt;
        int ret = 0;

        try {
            rt = pm.getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return ret;
        }

        try {
            int id = rt.getIdentifier(str, "integer", Spen.getSpenPackageName());
            ret = rt.getInteger(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Path getLinePath(SpenObjectBase ob) {
        return null;
    }

    public static float getLineWidth(SpenObjectBase ob) {
        return 0.0f;
    }

    public static String getMultiLanguage(Context context, String str) {
        String ret = null;
        if (context == null)
            return ret;

        PackageManager pm = context.getPackageManager();
        Resources rt;

        try {
            rt = pm.getResourcesForApplication(Spen.getSpenPackageName());
            int id = rt.getIdentifier(str, "string", Spen.getSpenPackageName());
            // getIdentifier returns 0 for an unknown name, so a missing string yields null rather
            // than an exception.
            if(id!=0)
                ret = rt.getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    // Accepts at most 200 points; the size argument is not used.
    public static boolean handleTouchUpEvent(ArrayList points, int size) {
        // A null list counts as not accepted.
        if (points == null)
            return false;

        if (points.size() > 200) {
            return false;
        } else {
            return true;
        }
    }

    public static Drawable resizeImage(Context context, Resources rt, int resID, int width,
            int height, boolean ignoreRatio) {
        // The first six bytes are read only to identify the format; the stream is then closed and
        // the resource reopened for decoding.
        InputStream stream  = rt.openRawResource(resID);
        byte[] buffer = new byte[6];
        if(stream == null)
        {
            return null;
        }
        else
        {
            try {
                // A single read shorter than six bytes ends the call with null.
                if (stream.read(buffer) != buffer.length) {
                    stream.close();
                    return null;
                }
                
                stream.close();
            }
            catch(IOException e){
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return null;
            }
        }
            

        Bitmap bitmap = null;
        // Resources starting with "SPR" are vector drawables and are rendered into a bitmap first.
        if (buffer[0] == 'S' && buffer[1] == 'P' && buffer[2] == 'R') {
            
            Drawable sprDrawable = SprDrawable.createDrawable(rt, resID);
            int sprWidth = sprDrawable.getIntrinsicWidth();
            int sprHeight = sprDrawable.getIntrinsicHeight();
            // The vector image is rasterised at its intrinsic size, so the scaling below works
            // from that size like any decoded bitmap.
            bitmap = Bitmap.createBitmap(sprWidth, sprHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            sprDrawable.setBounds(0, 0, sprWidth, sprHeight);
            sprDrawable.draw(canvas);
        } else {
            InputStream stream1 = rt.openRawResource(resID);
            
            bitmap = SpenScreenCodecDecoder.decodeStream(stream1);
            try {
                stream1.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // On the bitmap path, a decoding failure leaves null here.
        if (bitmap == null) {
            return null;
        }

        
        context.getResources().getDisplayMetrics();

        int resizeWidth = width;
        int resizeHeight = height;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // When scaling happens, width and height scale independently, giving roughly width by
        // height whatever the source aspect ratio.
        float widthRatio = resizeWidth / (float) imageWidth;
        float heightRatio = resizeHeight / (float) imageHeight;

        // Skips scaling when the image is already within about 1 percent below to 10 percent above
        // the target in both directions, unless ignoreRatio forces scaling. For example, 100x100
        // asked at 105x100 gives ratios 1.05 and 1.0 and is returned unscaled, while 96x96 asked
        // at 48x24 gives 0.5 and 0.25 and is scaled.
        if (widthRatio > 0.99 && heightRatio > 0.99 && widthRatio < 1.1 && heightRatio < 1.1
                && ignoreRatio != true) {
            return new BitmapDrawable(rt, bitmap);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(widthRatio, heightRatio);
            // Filtering is on, which smooths the resampled pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
            if(ignoreRatio)
            {
                try {
                    return new BitmapDrawable(rt, bitmap);
                    
                }catch (Exception e) {
                   e.printStackTrace();
                   return null; 
                }
            }
            
            return new BitmapDrawable(rt, bitmap);
        }
    }

    public static void setConnectionMode(SpenObjectBase ob, boolean mode) {
        return;
    }

}
