/*
 * OK-button handler that saves the chosen input language, sets the search fragment's language
 * button text and tells the fragment the language changed, then empties and drops the dialog's
 * lists.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

import com.samsung.sec.sketch.handwriting.HwrLanguageManager;

final class LanguageOkListener implements DialogInterface.OnClickListener {
    final LanguageSelectionDialog selectionDialog;

    LanguageOkListener(final LanguageSelectionDialog languageselectiondialog) {
        selectionDialog = languageselectiondialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
		// Names are read first because they come from the entry list that is cleared below.
		final String[] values = selectionDialog.loadLanguageNames();
		// A value of -1 means no index was set; showDialog sets it from the saved language before
		// the dialog can be shown.
		if (selectionDialog.selectedIndex != -1) {
			HwrLanguageManager.setSelectedTransformLanguage2(
					selectionDialog.context, (String) selectionDialog.languageCodes.get(
							selectionDialog.selectedIndex));
		}

		if (selectionDialog.languageItem != null) {
			selectionDialog.languageItem.languageButton
					.setText(values[selectionDialog.selectedIndex]);

			selectionDialog.languageItem.changeLanguage(true);
		}

		if (selectionDialog.languageCodes != null) {
			selectionDialog.languageCodes.clear();
		}

		if (selectionDialog.languageEntries != null) {
			selectionDialog.languageEntries.clear();
		}

		selectionDialog.languageCodes = null;
		selectionDialog.languageEntries = null;
    }
}
