/*
 * Builds the list of handwriting input languages and a single-choice dialog for picking one. The
 * constructor and reinitialize both rebuild the language codes through the handwriting manager and
 * wrap each code with its display name. When launch is true, they also create the dialog
 * preselected on the saved language. show only displays a dialog that already exists, so one of
 * those calls must have run with launch set. The choice, OK and cancel listeners share the index
 * and the lists through package fields, and OK and cancel both clear the lists afterwards.
 */
package com.samsung.sec.sketch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.samsung.sec.sketch.handwriting.HwrLanguageManager;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;

public final class LanguageSelectionDialog {
    /**
     * Listeners are created once and reused by every dialog this object builds.
     */
    private final DialogInterface.OnClickListener cancelListener = new LanguageCancelListener(this);

	private final DialogInterface.OnClickListener okListener = new LanguageOkListener(this);
    /**
     * Stays -1 until loadSelectedIndex or a tap on a row sets it.
     */
    int selectedIndex = -1;
    Context context = null;
    ArrayList languageCodes = null;
    ArrayList languageEntries = null;
    SearchFragment languageItem = null;
    private SharedPreferences prefs = null;
    private AlertDialog dialog = null;

	/**
	 * Constructor
	 */
    public LanguageSelectionDialog(final Context context, 
            final SearchFragment langItem, final boolean launch) {
        this.context = context;
        this.languageItem = langItem;

        languageCodes = new ArrayList();
        languageEntries = new ArrayList();
        HwrLanguageManager.buildInputLanguages2(context);
        // The empty list created above is replaced by the list the manager returns once it has
        // built it.
        languageCodes = HwrLanguageManager.getInputLanguages();

        for (String str : (ArrayList<String>) languageCodes) {
            final String code = str;
            final LocaleEntry entry = new LocaleEntry();
            entry.code = code;
            entry.name = HwrLanguageManager.generateDisplayName2(code);

            languageEntries.add(entry);
        }

        Logger.debug("LanguageSelectionDialog", 
                "LanguageSelectionDialog - LocaleList" + languageEntries);
        if (launch) {
            showDialog();
        }
    }

    /**
     * Load language name in setting
     * 
     * @return array of language names
     */
    final String[] loadLanguageNames() {
        // Names come out in entry order, which is code order, so array index i matches the code
        // index the OK handler reads.
        final String[] languages = new String[languageEntries.size()];
        int i = 0;
        
        for (LocaleEntry entry : (ArrayList<LocaleEntry>) languageEntries) {
            languages[i] = new String(entry.name);
            Logger.debug("LanguageSelectionDialog", 
                    "loadSelectedLanguageInSetting - languageName " + languages[i]);
            i++;
        }
        return languages;
    }

    /**
     * Finds the saved language among the entries and stores its position, falling back to 0 when
     * nothing is saved or the code is not found. Example: a saved code that matches the third
     * entry gives 2.
     */
    private int loadSelectedIndex() {
        int source = 0;
        String code = HwrLanguageManager.getSelectedTransformLanguage2(context);
        if (code != null) {
            for (int i = 0; i < languageEntries.size(); ++i) {
                if (code.equals(((LocaleEntry) languageEntries.get(i)).code)) {
                    source = i;
                    break;
                }
            }
        }
        selectedIndex = source;
        return source;
    }

    private void showDialog() {
        final String[] values = loadLanguageNames();
        final AlertDialog.Builder builder = 
                new AlertDialog.Builder(context, R.style.RadioDialogTheme);
        builder.setTitle(R.string.string_input_language);
        builder.setSingleChoiceItems(values, loadSelectedIndex(),
                new LanguageChoiceListener(this));
        builder.setNegativeButton(android.R.string.cancel, cancelListener);
        builder.setPositiveButton(android.R.string.ok, okListener);
		// The dialog is only created here; show displays it.
		dialog = builder.create();
    }

	/**
	 * Show language selection dialog.
	 */
    public final void show() {
        // Needs an earlier constructor or reinitialize call with launch true, otherwise dialog is
        // still null.
        dialog.show();
    }

    /**
     * Repeats the constructor's work on this object, so the same listeners stay in use with a new
     * context and fragment.
     */
    public final void reinitialize(final Context context,
            final SearchFragment langItem, final boolean launch) {
        this.context = context;
        this.languageItem = langItem;

        languageCodes = new ArrayList();
        languageEntries = new ArrayList();
        HwrLanguageManager.buildInputLanguages2(context);
        languageCodes = HwrLanguageManager.getInputLanguages();

        for (String str : (ArrayList<String>) languageCodes) {
            final String code = str;
            final LocaleEntry entry = new LocaleEntry();
            entry.code = code;
            entry.name = HwrLanguageManager.generateDisplayName2(code);

            languageEntries.add(entry);
        }

        Logger.debug("LanguageSelectionDialog",
                "LanguageSelectionDialog - LocaleList" + languageEntries);
        if (launch) {
            showDialog();
        }
    }
}
