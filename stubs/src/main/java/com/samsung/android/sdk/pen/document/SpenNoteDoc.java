/*
 * Stand-in for the pen SDK's note document (com.samsung.android.sdk.pen.document.SpenNoteDoc), missing
 * from the tree: a note of pages of one size, kept in memory; closing it closes its pages.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.util.ArrayList;

public class SpenNoteDoc {

    private final int width;
    private final int height;
    private final ArrayList<SpenPageDoc> pages = new ArrayList<>();

    public SpenNoteDoc(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public SpenPageDoc appendPage() {
        SpenPageDoc page = new SpenPageDoc(width, height);
        pages.add(page);
        return page;
    }

    public void close() {
        for (SpenPageDoc page : pages) {
            page.close();
        }
    }
}
