/*
 * Stand-in for the pen SDK's pen plug-in interface
 * (com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface), missing from the tree: what the
 * preload pens (pen.preload.*) implement and the pen panel calls.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

public interface SpenPenInterface {

    interface ChangeListener {

        void onChanged(String advancedSetting);
    }

    void construct();

    void onLoad(Context context);

    void onUnload();

    void draw(MotionEvent event, RectF dirtyRect);

    void redrawPen(MotionEvent event, RectF dirtyRect);

    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();

    void setReferenceBitmap(Bitmap bitmap);

    void setScreenResolution(int width, int height);

    void setColor(int color);

    int getColor();

    void setSize(float size);

    float getSize();

    float getMinSettingValue();

    float getMaxSettingValue();

    void setCurveEnabled(boolean enabled);

    boolean isCurveEnabled();

    void setAdvancedSetting(String advancedSetting);

    String getAdvancedSetting();

    void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent);

    void hideAdvancedSetting();

    boolean getPenAttribute(int attribute);

    void setProperty(Bundle bundle);

    void getProperty(Bundle bundle);

    RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean isCurvable,
            String advancedSetting);

    long getNativeHandle();

    String getPrivateKeyHint();

    boolean unlock(String privateKey);
}
