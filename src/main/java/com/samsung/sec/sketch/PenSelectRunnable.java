/*
 * Applies the first pen in pendingList by class name, so pendingList must already hold at least
 * one pen, as PenInitRunnable sets it up.
 */
package com.samsung.sec.sketch;

import com.samsung.android.sdk.pen.pen.SpenPenInfo;

final class PenSelectRunnable implements Runnable {
    PenSelectRunnable(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CreateFragment.applyPenSetting(fragment, ((SpenPenInfo) fragment.pendingList.get(0)).className);
    }

    private final CreateFragment fragment;
}
