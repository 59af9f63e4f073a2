/*
 * Handles a click on the count text: it selects all when the check box is unticked and clears all
 * when ticked, then refreshes the count.
 */
package com.samsung.sec.sketch;

import android.view.View;

final class SelectAllTextListener implements View.OnClickListener {
    SelectAllTextListener(SelectionActionBar bar) {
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
