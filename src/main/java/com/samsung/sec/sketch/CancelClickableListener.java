/*
 * Makes the category text view clickable again when the dialog is cancelled, the same state
 * SelectItemClickListener restores after a choice.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class CancelClickableListener implements DialogInterface.OnCancelListener {
    CancelClickableListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        fragment.categoryTextView.setClickable(true);
    }

    private final CreateFragment fragment;
}
