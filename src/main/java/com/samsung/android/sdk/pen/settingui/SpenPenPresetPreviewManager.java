/*
 * Draws a small preview bitmap of a pen preset by replaying a fake horizontal stroke through a pen
 * plugin. The constructor gets the plugin info list from SpenPenPluginManager. getPresetPreview
 * finds the plugin by name, loads it lazily, points it at a new transparent bitmap, and sets size
 * and color. It then sends down, move and up events to draw. For the Beautify pen the advanced
 * setting is swapped in only for this drawing and put back afterwards.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;

import java.util.ArrayList;

public class SpenPenPresetPreviewManager {
    private static final float DENSITY = 44.0F;
    private static final float SCALE = 1.0F;
    private Context mContext;
    private final SPenUtilImage mDrawableImg;
    private final SpenPluginManager mPluginManager;
    private SpenPenPluginManager mPenPluginManager;
    /**
     * Raw list indexed by the value getPenPluginIndexByPenName returns; each entry is read as a
     * SpenPenPluginInfo.
     */
    protected ArrayList mPenPluginInfoList;
    private final Paint mBitmapPaint;
    private final RectF mRect;
    private DisplayMetrics mLocalDisplayMetrics;

    public SpenPenPresetPreviewManager(Context context) {
        this.mContext = context;
        this.mDrawableImg = new SPenUtilImage(context, "", 1.0F);
        this.mPluginManager = SpenPluginManager.getInstance(context);
        if (this.mPluginManager != null) {
            this.initPenPlugin(context);
        }

        // Runs whether or not initPenPlugin ran, so the manager and list are assigned on both
        // constructor paths.
        this.mPenPluginManager = new SpenPenPluginManager(this.mPluginManager);
        this.mPenPluginInfoList = this.mPenPluginManager.getPenPluginInfoList();
        // Flag 4 is Paint.FILTER_BITMAP_FLAG.
        this.mBitmapPaint = new Paint(4);
        this.mRect = new RectF();
        this.mLocalDisplayMetrics = this.mContext.getResources().getDisplayMetrics();
    }

    private void initPenPlugin(Context context) {
        this.mPenPluginManager = new SpenPenPluginManager(this.mPluginManager);
        this.mPenPluginInfoList = this.mPenPluginManager.getPenPluginInfoList();
    }

    /**
     * Returns null when the pen name has no index or its plugin object is still null after
     * loading; otherwise it returns the drawn bitmap.
     */
    public Bitmap getPresetPreview(String penName, int color, float size, String advancedSetting) {
        // The comparisons are exact, so only densities of exactly 1.0 and 2.0 shrink the size. For
        // example, size 20 becomes 10 at 1.0, 12 at 2.0, and stays 20 at 1.5.
        if (this.mLocalDisplayMetrics.density == SCALE) {
            size *= 0.5F;
        } else if (this.mLocalDisplayMetrics.density == 2.0F) {
            size *= 0.6F;
        }

        // The bitmap height rounds up, so a scaled size of 10.2 gives a height of 11 pixels.
        int height = (int)Math.ceil(size);
        Bitmap bitmap = Bitmap.createBitmap(this.mDrawableImg.getIntValueAppliedDensity(DENSITY), height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        int penIndex = this.mPenPluginManager.getPenPluginIndexByPenName(penName);
        if (penIndex == -1) {
            return null;
        } else {
            float endX;
            Bitmap result;
            // Load on first use, then check again, because loading can still leave the object
            // null.
            if (((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject() == null) {
                this.mPenPluginManager.loadPenPlugin(this.mContext, penName);
                if (((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject() == null) {
                    return null;
                }
            }

            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().setBitmap(bitmap);
            // Saved before any setter runs so that the Beautify branch can put it back after
            // drawing.
            String previousAdvancedSetting = ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().getAdvancedSetting();
            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().setSize(size);
            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().setColor(color);
            float halfSize = size / 2.0F;
            // The stroke ends half a size from the right edge. With a width of 100 and a size of
            // 12, halfSize is 6, so the stroke runs from x = 6 to x = 94.
            endX = bitmap.getWidth() - halfSize;
            float centerY = bitmap.getHeight() / 2.0F;
            if (penName.equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().setAdvancedSetting(advancedSetting);
                centerY = bitmap.getHeight() / 2.0F;
            }

            bitmap.eraseColor(0);
            float startX = halfSize;
            // Pens whose name contains "Marker" start at the left edge instead of at halfSize.
            if (penName.contains("Marker")) {
                startX = 0.0F;
            }

            // Draw a horizontal sample stroke: down, move to the middle, up at the end
            long currentTime = System.currentTimeMillis();
            // Action codes 0, 2 and 1 are down, move and up. All three share the same down time
            // and are spaced 0, 5 and 10 ms apart, so they form one gesture. Each event has
            // pressure 0.5 and uses size as its touch size.
            MotionEvent downEvent = MotionEvent.obtain(currentTime, currentTime, 0, startX, centerY, 0.5F, size, 0, 0.0F, 0.0F, 0, 0);
            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().draw(downEvent, this.mRect);
            downEvent.recycle();
            MotionEvent moveEvent = MotionEvent.obtain(currentTime, 5L + currentTime, 2, endX / 2.0F, centerY, 0.5F, size, 0, 0.0F, 0.0F, 0, 0);
            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().draw(moveEvent, this.mRect);
            moveEvent.recycle();
            MotionEvent upEvent = MotionEvent.obtain(currentTime, 10L + currentTime, 1, endX, centerY, 0.5F, size, 0, 0.0F, 0.0F, 0, 0);
            ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().draw(upEvent, this.mRect);
            upEvent.recycle();
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.mBitmapPaint);
            result = bitmap;
            // Restores the saved advanced setting. Size and color stay at the values set for this
            // preview.
            if (penName.equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                ((SpenPenPluginInfo)this.mPenPluginInfoList.get(penIndex)).getPenPluginObject().setAdvancedSetting(previousAdvancedSetting);
                result = bitmap;
            }

            return result;
        }
    }
}
