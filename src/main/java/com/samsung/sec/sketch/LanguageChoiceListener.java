/*
 * Stores the tapped radio row as the dialog's selected index; the OK handler later uses it to pick
 * the language code.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    final LanguageSelectionDialog selectionDialog;

    LanguageChoiceListener(final LanguageSelectionDialog languageselectiondialog) {
		selectionDialog = languageselectiondialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
		selectionDialog.selectedIndex = which; // the user select language position
    }
}
