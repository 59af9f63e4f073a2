/*
 * Reacts to the option switch by showing the owner's options panel when checked and hiding it when
 * unchecked, then passing the new state to the owner's listener.
 */
package com.samsung.android.colorpicker2;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PenBeautifyOptionView optionView;

    OptionCheckedListener(PenBeautifyOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        Log.d("PenBeautifyOptionView",
                "checked change: " + isChecked);

        if (isChecked) {
            optionView.optionsPanel.setVisibility(View.VISIBLE);
        } else {
            optionView.optionsPanel.setVisibility(View.GONE);
        }

        // Skipped when no listener is set, including after release has cleared it.
        if (optionView.optionListener != null) {
            optionView.optionListener.onToggled(isChecked);
        }
    }

}
