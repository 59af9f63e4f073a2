/*
 * Passes the fragment to CreateFragment.clearCancelPending on any popup button press, the same
 * call made when the popup is cancelled.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class PopupClickListener implements DialogInterface.OnClickListener {
    final CreateFragment fragment;

    PopupClickListener(final CreateFragment createfragment) {
        fragment = createfragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        CreateFragment.clearCancelPending(fragment);
    }
}
