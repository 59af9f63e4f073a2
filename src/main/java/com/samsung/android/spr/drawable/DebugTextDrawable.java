/*
 * Draws the SPR document as usual and then writes the document's name over it at (5, 40) as a
 * debugging label. The label is white text with a black 4-pixel outline.
 */
package com.samsung.android.spr.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.samsung.android.spr.drawable.document.SprDocument;

final class DebugTextDrawable extends SprDrawable {

    DebugTextDrawable(SprDocument document) {
        super(document);
    }

    @Override
    public final void draw(Canvas canvas) {

        super.draw(canvas);


        Paint pt_stroke = new Paint();
        pt_stroke.setAntiAlias(true);
        pt_stroke.setTextSize(20);
        pt_stroke.setStyle(Paint.Style.STROKE); //outline
        pt_stroke.setColor(Color.BLACK);
        pt_stroke.setStrokeWidth(4);


        Paint pt_fill = new Paint();
        pt_fill.setAntiAlias(true);
        pt_fill.setTextSize(20);
        pt_fill.setStyle(Paint.Style.FILL); //fill
        pt_fill.setColor(Color.WHITE);


        // The stroke is drawn first and the fill second, so the white fill covers the inner half
        // of the outline and the text stays readable on both light and dark backgrounds.
        canvas.drawText(document.name, 5, 40, pt_stroke);
        canvas.drawText(document.name, 5, 40, pt_fill);

    }
}
