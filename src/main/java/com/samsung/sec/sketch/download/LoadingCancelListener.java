/*
 * Finishes the host activity when the loading dialog this listener is attached to is canceled.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final DownloadListFragment fragment;

    LoadingCancelListener(DownloadListFragment filed) {
        this.fragment = filed;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.fragment.getActivity().finish();
    }
}
