/*
 * A FrameLayout that hosts a pen setting panel and a remover panel. Both are stored in static
 * fields, so the static methods act on the panels of the most recently constructed instance. Every
 * static method except release dereferences them without a check, so construction must come first
 * and release last. setSettingMode shows one panel and hides the other.
 */
package com.samsung.sec.sketch.pen;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.sec.sketch.R;

import java.util.HashMap;

public final class PenSettingLayout extends FrameLayout {

    /**
     * Shared by all instances: each construction replaces it and release clears it.
     */
    public static com.samsung.android.colorpicker2.PenSettingLayout penSettingView;
    public static SpenSettingRemoverLayout removerLayout;
    private SpenSettingRemoverInfo[] removerInfos;

    public PenSettingLayout(Context context, RelativeLayout titleButtonView) {
        super(context);

        String logTag = new String();
        new HashMap<>();

        penSettingView = new com.samsung.android.colorpicker2.PenSettingLayout(context, titleButtonView);
        removerLayout = new SpenSettingRemoverLayout(context, logTag, titleButtonView);

        SpenSettingRemoverInfo removerInfoErasePen = new SpenSettingRemoverInfo();
        SpenSettingRemoverInfo removerInfoCutPen = new SpenSettingRemoverInfo();

        // The remover gets two entries, both size 10, with types 0 and 1 at indexes 0 and 1.
        removerInfoErasePen.size = 10;
        removerInfoErasePen.type = 0;

        removerInfoCutPen.size = 10;
        removerInfoCutPen.type = 1;

        removerInfos = new SpenSettingRemoverInfo[2];
        removerInfos[0] = removerInfoErasePen;
        removerInfos[1] = removerInfoCutPen;

        removerLayout.setRemoverInfoList(removerInfos);

        // FrameLayout draws later children above earlier ones, so the remover panel sits above the
        // pen panel.
        addView(penSettingView);
        addView(removerLayout);

        // Resource dimensions are converted to pixels for the current density before being used as
        // the favorite offset.
        int create_color_picker_pos_x = getResources().getDimensionPixelSize(R.dimen.create_color_picker_pos_x);
        int create_color_picker_pos_y = getResources().getDimensionPixelSize(R.dimen.create_color_picker_pos_y);
        penSettingView.setFavoriteOffset(create_color_picker_pos_x, create_color_picker_pos_y);
    }

    public static void hideLayouts() {
        removerLayout.setVisibility(GONE);
        penSettingView.setVisibility(GONE);
    }

    public static void setPenInfo(SpenSettingPenInfo penInfo) {
        penSettingView.setPenInfo(penInfo);
    }

    public static void setRemoverInfo(SpenSettingRemoverInfo removerInfo) {
        removerLayout.setInfo(removerInfo);
    }

    public static void setCanvasView(SpenSimpleView view) {
        penSettingView.setSettingView(view);
        removerLayout.setCanvasView(view);
    }

    public static void setRemoverListener(SpenSettingRemoverLayout.EventListener listener) {
        removerLayout.setRemoverListener(listener);
    }

    public static SpenSettingPenInfo getPenInfo() {
        return penSettingView.getPenSettingInfo();
    }

    public static com.samsung.android.colorpicker2.PenSettingLayout getPenSettingLayout() {
        return penSettingView;
    }

    public static SpenSettingRemoverLayout getRemoverLayout() {
        return removerLayout;
    }

    /**
     * Safe to call before construction because of the null checks, and the static references are
     * cleared.
     */
    public static void release() {
        if(penSettingView != null) {
            penSettingView.close();
            penSettingView = null;
        }

        if(removerLayout != null) {
            removerLayout.close();
            removerLayout = null;
        }

    }

    /**
     * Mode 1 places the pen handle and shows only the pen panel. Mode 2 places the remover
     * indicator and shows only the remover with view mode 0. Any other value leaves visibility
     * unchanged.
     */
    public final void setSettingMode(int p_penMode) {
        int preset_pen_setting_indicator;
        switch (p_penMode) {
            case 1:
                preset_pen_setting_indicator = getResources().getDimensionPixelSize(R.dimen.create_pen_setting_indicator);
                penSettingView.setHandlePosition(preset_pen_setting_indicator);
                // The other panel is hidden so only one is visible at a time.
                removerLayout.setVisibility(GONE);
                penSettingView.setVisibility(VISIBLE);
                penSettingView.setViewMode();
                break;

            case 2:
                preset_pen_setting_indicator = getResources().getDimensionPixelSize(R.dimen.create_eraser_setting_indicator);
                removerLayout.setIndicatorPosition(preset_pen_setting_indicator);
                removerLayout.setVisibility(VISIBLE);
                penSettingView.setVisibility(GONE);
                removerLayout.setViewMode(0);
                break;

            default:
                break;
        }
    }

    /**
     * Only calls super; the static panels stay referenced after detach until release runs.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
