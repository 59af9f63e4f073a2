/*
 * Passes the fragment to CreateFragment.clearCancelPending when the popup is cancelled, the same
 * call the popup's click listener makes.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class PopupCancelListener implements DialogInterface.OnCancelListener {
    final CreateFragment fragment;

    PopupCancelListener(final CreateFragment createfragment) {
        fragment = createfragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        CreateFragment.clearCancelPending(fragment);
    }
}
