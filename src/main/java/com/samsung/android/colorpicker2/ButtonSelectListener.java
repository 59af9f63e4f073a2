/*
 * Makes the layout's size buttons act as a single choice: the clicked button is selected, the
 * others are cleared, and its index is passed to selectSizeIndex.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.widget.Button;

final class ButtonSelectListener implements View.OnClickListener {
    final PenSettingLayout owner;

    ButtonSelectListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onClick(View v) {
        if (owner.sizeButtons != null) {
            for (int index = 0; index < owner.sizeButtons.size(); index++) {
                Button btn = owner.sizeButtons.get(index);

                if (btn.equals(v)) {
                    owner.sizeIndex = index;
                    PenSettingLayout.setButtonSelected(btn, true);
                } else {
                    PenSettingLayout.setButtonSelected(btn, false);
                }

            }

            // If the clicked view is not in the list, every button is cleared and the previous
            // sizeIndex is applied again.
            PenSettingLayout.selectSizeIndex(owner, owner.sizeIndex);
        }
    }
}
