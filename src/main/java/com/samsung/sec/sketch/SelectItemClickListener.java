package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class SelectItemClickListener implements DialogInterface.OnClickListener {
    SelectItemClickListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the position of the tapped dialog item, stored as the new category index.
        fragment.categoryIndex = which;
        // Refreshes the spinner, marks the category as changed and makes the text view clickable
        // again, in that order.
        fragment.updateCategorySpinner2();
        CreateFragment.markCategoryChanged(fragment);
        fragment.categoryTextView.setClickable(true);
    }

    private final CreateFragment fragment;
}
