/*
 * A check box has already toggled when its click listener runs, so its new state is passed
 * straight through before the count is refreshed.
 */
package com.samsung.sec.sketch;

import android.view.View;

final class SelectAllCheckBoxListener implements View.OnClickListener {
    SelectAllCheckBoxListener(SelectionActionBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = bar.selectAllCheckBox.isChecked();
        bar.callback.selectAll(checked);
        bar.updateCount(bar.callback.getSelectedCount());
    }

    private final SelectionActionBar bar;
}
