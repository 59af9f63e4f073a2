/*
 * Finishes the category activity whenever the dialog this listener is attached to is canceled,
 * such as by the back key.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

final class CategoryCancelListener implements DialogInterface.OnCancelListener {
    final CategoryMainActivity activity;

    CategoryCancelListener(CategoryMainActivity filed) {
        this.activity = filed;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
