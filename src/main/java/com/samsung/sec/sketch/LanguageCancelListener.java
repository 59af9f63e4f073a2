/*
 * Cancel-button handler for the language dialog; it empties and drops the dialog's code and entry
 * lists and leaves the saved language unchanged.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class LanguageCancelListener implements DialogInterface.OnClickListener {
    final LanguageSelectionDialog selectionDialog;

    LanguageCancelListener(final LanguageSelectionDialog languageselectiondialog) {
		selectionDialog = languageselectiondialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which){
		if (selectionDialog.languageCodes != null) {
			selectionDialog.languageCodes.clear();
		}

		if (selectionDialog.languageEntries != null) {
			selectionDialog.languageEntries.clear();
		}

		// Both lists stay null until reinitialize rebuilds them, and loadLanguageNames and the OK
		// handler need them first.
		selectionDialog.languageCodes = null;
		selectionDialog.languageEntries = null;
    }
}
