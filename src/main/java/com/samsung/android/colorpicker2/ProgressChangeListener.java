package com.samsung.android.colorpicker2;

import android.graphics.Paint;
import android.widget.SeekBar;

import java.util.Locale;

import com.samsung.android.colorpicker.StringRes;

final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final PenSettingView owner;

    ProgressChangeListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = null;
        switch (this.owner.penType) {
            case -4:
            case -3:
                text = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(progress + 1)});
                break;
            case -1:
                text = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(Math.round(this.owner.minSize * 10.0f) + progress)});
                break;
            case 0:
                text = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(progress + 1)}) + "%";
                break;
            case 2:
                text = this.owner.getContext().getString(StringRes.penType2Label) + " " + progress;
                break;
            case 3:
                text = this.owner.getContext().getString(StringRes.penType3Label) + " " + progress;
                break;
            case 4:
                text = this.owner.getContext().getString(StringRes.penType4Label) + " " + progress;
                break;
            case 6:
                text = this.owner.getContext().getString(StringRes.penType6Label) + " " + progress;
                break;
        }
        if (text != null) {
            this.owner.valueText.setText(text);
        }
        int textMarginOffset = 0;
        Paint mPreviewTextPaint = new Paint();
        if (PenSettingView.dpToPixels(this.owner, mPreviewTextPaint.measureText(this.owner.valueText.getText().toString())) > this.owner.extraWidth) {
            textMarginOffset = this.owner.extraMargin;
        }
        if (this.owner.penType == -1) {
            this.owner.seekBar.setContentDescription(this.owner.getContext().getString(StringRes.sizeDescription) + ",");
        } else if (this.owner.penType == 0) {
            this.owner.seekBar.setContentDescription(this.owner.getContext().getString(StringRes.percentDescription) + ",");
        } else if (this.owner.penType == -3) {
            this.owner.seekBar.setContentDescription(this.owner.getContext().getString(StringRes.sizeDescription) + ",");
        } else if (this.owner.penType == -4) {
            this.owner.seekBar.setContentDescription(this.owner.getContext().getString(StringRes.sizeDescription) + ",");
        } else {
            this.owner.seekBar.setContentDescription(this.owner.valueText.getText().toString() + "\u0000");
        }
        this.owner.valueText.setX(PenSettingView.getThumbCenterX(this.owner) + this.owner.maxValue - textMarginOffset);
        this.owner.valueText.setY(this.owner.extraHeight);
        if (this.owner.callback != null) {
            this.owner.callback.onValueChanged(progress, fromUser, this.owner.penType);
            if (fromUser || this.owner.hasPendingUpdate || this.owner.isSeeking) {
                this.owner.callback.onSeekStateChanged(false, this.owner.seekBar.getProgress());
            } else {
                this.owner.callback.onSeekStateChanged(true, this.owner.seekBar.getProgress());
            }
        }
        this.owner.alphaValue = Math.round((((float) progress) * 255.0f) / 99.0f);
        if (this.owner.seekBar.getProgress() == this.owner.seekBar.getMax()) {
            this.owner.incrementIcon.setSelected(false);
            this.owner.incrementButton.setSelected(false);
            if (!this.owner.isSeeking) {
                this.owner.incrementButton.setEnabled(false);
                PenSettingView.tintImage(this.owner.incrementIcon, 1720223880);
            } else {
                this.owner.incrementIcon.setAlpha(0.45f);
            }
        } else if (this.owner.enabled) {
            this.owner.incrementIcon.setAlpha(1.0f);
            this.owner.incrementButton.setEnabled(true);
            PenSettingView.tintImage(this.owner.incrementIcon, -7829368);
        }
        if (this.owner.seekBar.getProgress() == 0) {
            this.owner.decrementIcon.setSelected(false);
            this.owner.decrementButton.setSelected(false);
            if (!this.owner.hasPendingUpdate) {
                this.owner.decrementButton.setEnabled(false);
                PenSettingView.tintImage(this.owner.decrementIcon, 1720223880);
            } else {
                this.owner.decrementIcon.setAlpha(0.45f);
            }
        } else if (this.owner.enabled) {
            this.owner.decrementIcon.setAlpha(1.0f);
            this.owner.decrementButton.setEnabled(true);
            PenSettingView.tintImage(this.owner.decrementIcon, -7829368);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.seekBarChangeListener.onProgressChanged(this.owner.seekBar, this.owner.seekBar.getProgress(), false);
        if (this.owner.callback != null) {
            this.owner.callback.onTrackingStopped();
        }
    }
}
