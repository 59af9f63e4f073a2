/*
 * Draws a circular color wheel for ColorGradationDialog and turns touches on it into hue and
 * saturation. The dialog supplies the geometry: hueOffsetX serves as both the center coordinate
 * and the outer radius, and hueOffsetY as the inner radius that bounds the thumb. Touches write
 * hsvValues, selectedColor and gradientColors on the dialog and update its seek bar and preview
 * view. updateThumbPosition works the other way, placing the thumb from the dialog's current hue
 * and saturation.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.colorpicker.DrawableRes;

public final class ColorWheelView extends View {
    final ColorGradationDialog dialog;
    private Bitmap thumbBitmap;
    private Paint bitmapPaint = new Paint();
    private Paint centerPaint;
    private int[] hueColors = null;
    private Paint ringPaint = null;
    private float thumbX = 0.0f;
    private float thumbY = 0.0f;

    public ColorWheelView(ColorGradationDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        // The first and last stops are the same color, so the sweep gradient closes around the
        // circle without a seam.
        this.hueColors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
        SweepGradient ring = new SweepGradient(dialog.hueOffsetX, dialog.hueOffsetX, this.hueColors, null);

        this.ringPaint = new Paint(1);
        this.ringPaint.setShader(ring);
        this.ringPaint.setStyle(Paint.Style.FILL);

        // Drawn over the ring, this fades from the first color at the center to the second at
        // radius hueOffsetY, and is clamped beyond that.
        RadialGradient center = new RadialGradient(dialog.hueOffsetX, dialog.hueOffsetX, dialog.hueOffsetY, -1, 0, Shader.TileMode.CLAMP);
        this.centerPaint = new Paint(1);
        this.centerPaint.setShader(center);

        int thumbResId = DrawableRes.wheelThumb;
        this.thumbBitmap = ((BitmapDrawable) dialog.helper.getScaledDrawable(thumbResId, ColorGradationDialog.maxSteps, ColorGradationDialog.maxSteps)).getBitmap();
        // A square view whose side is twice the outer radius, so the wheel fills it.
        setLayoutParams(new RelativeLayout.LayoutParams((int) (dialog.hueOffsetX * 2.0f), (int) (dialog.hueOffsetX * 2.0f)));
    }

    /**
     * Frees the bitmap and paints; onDraw uses them, so the view must not draw after this.
     */
    public final void release() {
        this.bitmapPaint = null;
        this.hueColors = null;
        this.ringPaint = null;
        this.centerPaint = null;
        if (this.thumbBitmap != null) {
            this.thumbBitmap.recycle();
            this.thumbBitmap = null;
        }
    }

    /**
     * Converts the dialog's HSV values to a point: the distance is saturation times hueOffsetY,
     * and the angle is the hue in degrees. Y is subtracted because screen y grows downward, so hue
     * 90 with saturation 1 puts the thumb hueOffsetY straight above the center.
     */
    final void updateThumbPosition() {
        float distance = dialog.hueOffsetY * dialog.hsvValues[1];

        double angleRad = (dialog.hsvValues[0] * 3.141592653589793d) / 180.0d;
        thumbX = (float) (((double) dialog.hueOffsetX) + (((double) distance) * Math.cos(angleRad)));
        thumbY = (float) (((double) dialog.hueOffsetX) - (((double) distance) * Math.sin(angleRad)));

        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(dialog.hueOffsetX, dialog.hueOffsetX, dialog.hueOffsetX, ringPaint);
        canvas.drawCircle(dialog.hueOffsetX, dialog.hueOffsetX, dialog.hueOffsetY, centerPaint);
        // Offsets by half of thumbDiameter so the bitmap is centered on the thumb point.
        canvas.drawBitmap(thumbBitmap, thumbX - (ColorGradationDialog.thumbDiameter / 2.0f),
                thumbY - (ColorGradationDialog.thumbDiameter / 2.0f), bitmapPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without a context, the event is consumed and ignored.
        if (dialog.context == null) {
            return true;
        }

        float len = (float) Math.sqrt(Math.pow(event.getX() - dialog.hueOffsetX, 2) + Math.pow(event.getY() - dialog.hueOffsetX, 2));

        // a touch that starts outside the wheel is not consumed
        if ((event.getAction() == MotionEvent.ACTION_DOWN && len > dialog.hueOffsetX)) {
            return false;
        }

        thumbX = event.getX();
        thumbY = event.getY();

        if (getParent() != null) {
            // Keeps a parent from taking over the gesture while the thumb is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // A touch on the wheel resets value to full and moves the seek bar to 255.
        dialog.hsvValues[2] = 1.0f;
        dialog.hueSeekBar.setProgress(255);

        // Points beyond the inner radius are pulled onto it along the same direction: with
        // hueOffsetY 100 and a touch 150 away, both offsets are scaled by 100/150.
        if (len > dialog.hueOffsetY) {
            thumbX = ((event.getX() - dialog.hueOffsetX) * dialog.hueOffsetY / len) + dialog.hueOffsetX;
            thumbY = ((event.getY() - dialog.hueOffsetX) * dialog.hueOffsetY / len) + dialog.hueOffsetX;
        }

        // Inverts updateThumbPosition: atan2 of the flipped offsets gives -180 to 180, and adding
        // 180 gives 0 to 360. A touch straight above the center gives -90 + 180 = 90; one straight
        // to the right gives 180 + 180 = 360.
        dialog.hsvValues[0] = (float) ((180.0d * Math.atan2((thumbY - dialog.hueOffsetX), (dialog.hueOffsetX - thumbX))) / 3.141592653589793d) + 180.0f;
        // Saturation is limited to 1 for touches between hueOffsetY
        // and hueOffsetX.
        dialog.hsvValues[1] = Math.min(len / dialog.hueOffsetY, 1.0f);
        dialog.selectedColor = Color.HSVToColor(dialog.hsvValues);
        dialog.gradientColors[1] = dialog.selectedColor;

        // Before API 16, the seek bar drawable is rebuilt with a 6-pixel inset at top and bottom.
        // Later versions mutate the existing GradientDrawable, so the new colors do not reach
        // other users of its shared state.
        if (dialog.sdkVersion < 16) {
            dialog.gradientDrawable = dialog.createGradientDrawable();
            LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{dialog.gradientDrawable});
            progressDrawable.setLayerInset(0, 0, 6, 0, 6);
            dialog.hueSeekBar.setProgressDrawable(progressDrawable);
        } else {
            dialog.gradientDrawable.mutate();
            dialog.gradientDrawable.setColors(dialog.gradientColors);
            dialog.hueSeekBar.setProgressDrawable(dialog.gradientDrawable);
        }

        dialog.selectedColorView.setBackgroundColor(dialog.selectedColor);
        dialog.selectedColorView.invalidate();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Plays the click sound only at the start of a gesture; 0 is
            // SoundEffectConstants.CLICK.
            dialog.paletteContainer.playSoundEffect(0);
        }

        invalidate();
        return true;
    }
}
