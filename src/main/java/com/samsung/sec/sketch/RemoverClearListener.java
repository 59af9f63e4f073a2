/*
 * Handles the eraser panel's clear-all. It removes every object from the page, redraws, hides the
 * eraser panel and moves the selection from the eraser icon back to the pen icon. It also sets the
 * same action for three tool types.
 */
package com.samsung.sec.sketch;

import android.view.View;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.sec.sketch.pen.PenSettingLayout;

final class RemoverClearListener implements SpenSettingRemoverLayout.EventListener {
    RemoverClearListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClearAll() {
        fragment.pageDoc.removeAllObject();
        // Redraw after removeAllObject so the view shows the emptied page.
        fragment.simpleView.update();
        PenSettingLayout.getRemoverLayout().setVisibility(View.GONE);
        fragment.penIcon.setSelected(true);
        fragment.eraserIcon.setSelected(false);
        fragment.simpleView.setToolTypeAction(1, 2);
        fragment.simpleView.setToolTypeAction(2, 2);
        fragment.simpleView.setToolTypeAction(3, 2);
    }

    private final CreateFragment fragment;
}
