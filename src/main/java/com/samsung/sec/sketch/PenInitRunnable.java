/*
 * Sets up the fragment's pen state. It fetches the preset store, creates a fresh pen info and
 * configures the eraser. It also fills pendingList with the available pens, which
 * PenSelectRunnable and PenChangeListener read later.
 */
package com.samsung.sec.sketch;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.sec.sketch.pen.PenSettingLayout;
import com.samsung.sec.sketch.pen.PresetStore;

final class PenInitRunnable implements Runnable {
    PenInitRunnable(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.penSettingStore = PresetStore.getInstance(fragment.getActivity());
        fragment.penSettingInfo = new SpenSettingPenInfo();
        SpenSettingRemoverInfo info = fragment.simpleView.getRemoverSettingInfo();
        // The eraser gets size 10 and type 1 only if the view returned settings. The same object,
        // or null, is then handed to both the view and PenSettingLayout.
        if (info != null) {
            info.size = 10.0F;
            info.type = 1;
        }
        fragment.simpleView.setRemoverSettingInfo(info);
        PenSettingLayout.setRemoverInfo(info);
        SpenPenManager manager = new SpenPenManager(fragment.getActivity());
        fragment.pendingList = manager.getPenInfoList();
    }

    private final CreateFragment fragment;
}
