/*
 * Handles a click on the select-all label: it selects all when the check box is unticked and
 * clears all when ticked, then refreshes the count.
 */
package com.samsung.sec.sketch;

import android.view.View;

final class SelectAllButtonListener implements View.OnClickListener {
    SelectAllButtonListener(SelectionActionBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = bar.selectAllCheckBox.isChecked();
        bar.callback.selectAll(!checked);
        bar.updateCount(bar.callback.getSelectedCount());
    }

    private final SelectionActionBar bar;
}
