/*
 * An ordered list of strokes. getStroke returns null for an out-of-range index instead of
 * throwing, and null strokes can be added; HwrTextRecognizer.recognize skips both.
 */
package com.samsung.sec.sketch.handwriting;

import java.util.ArrayList;

public final class StrokeList {
    private ArrayList strokes = new ArrayList();

    public StrokeList() {
    }

    public final int size() {
        return this.strokes != null ? this.strokes.size() : 0;
    }

    public final Stroke2 getStroke(int idx) {
        Object stroke = null;
        if (this.strokes != null && idx >= 0 && idx < this.strokes.size()) {
            stroke = this.strokes.get(idx);
        }

        return (Stroke2)stroke;
    }

    public final void addStroke(Stroke2 stroke) {
        if (this.strokes != null) {
            this.strokes.add(stroke);
        }

    }
}
