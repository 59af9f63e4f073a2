/*
 * Turns the pen size slider position into a pen size and shows it in the preview; for the magic
 * pen it also resizes the magic pen panel.
 */
package com.samsung.android.colorpicker2;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class SizeSeekListener implements PenSettingCallback {
    final PenSettingLayout owner;

    SizeSeekListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onValueChanged(int colorId, boolean minAttr, int newAlpha) {
        PenPluginEntry currentPenData = owner.penDataList.get(owner.selectedPenIndex);
        if (currentPenData.getPenInterface() != null) {
            // Layout requests are held back during a user drag, except for the magic pen, and
            // released again in onTrackingStopped.
            owner.ignoreRequestLayout = minAttr;
            if (owner.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                owner.ignoreRequestLayout = false;
                // The panel height is passed through owner.dpToPx before it is used as the height
                // in the layout params.
                float h = PenSettingLayout.minSizeFactor + colorId / PenSettingLayout.maxSizeFactor;
                RelativeLayout.LayoutParams lp = new RelativeLayout.
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.dpToPx(h));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                owner.magicPenPanel.setLayoutParams(lp);
            }
            // The position counts in tenths added to minSize and is then scaled by canvasSize/360:
            // minSize 1, position 20 and canvasSize 720 give (1+2)*720/360 = 6.
            owner.currentPenInfo.size = (owner.minSize + (float) colorId / 10.f) * owner.canvasSize / 360.f;
            owner.penPreview.setPenSize(owner.currentPenInfo.size);
            owner.penPreview.invalidate();
        }
    }

    @Override
    public final void onSeekStateChanged(boolean fromUser, int id) {
        // Only seek state changes the user started call applyTrackingValue.
        if (fromUser) {
            PenSettingLayout.applyTrackingValue(owner, id);
        }

    }

    @Override
    public final void onTrackingStopped() {
        if (owner.penPresetListener != null) {
            ButtonCallback callback = owner.penPresetListener;
        }

        owner.ignoreRequestLayout = false;
    }
}
