/*
 * Repositions the value label next to the seek bar thumb. If the label text, measured with a
 * default Paint and converted by dpToPixels, is wider than extraWidth, the label shifts left by
 * extraMargin. Its x is the thumb center plus maxValue minus that shift. Without a label, nothing
 * happens.
 */
package com.samsung.android.colorpicker2;

import android.graphics.Paint;

final class PreviewPositionUpdater implements Runnable {
    final PenSettingView owner;

    PreviewPositionUpdater(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        if (this.owner.valueText != null) {
            int textMarginOffset = 0;
            Paint mPreviewTextPaint = new Paint();
            if (PenSettingView.dpToPixels(this.owner, mPreviewTextPaint.measureText(this.owner.valueText.getText().toString())) > this.owner.extraWidth) {
                textMarginOffset = this.owner.extraMargin;
            }
            this.owner.valueText.setX(PenSettingView.getThumbCenterX(this.owner) + this.owner.maxValue - textMarginOffset);
        }
    }
}
