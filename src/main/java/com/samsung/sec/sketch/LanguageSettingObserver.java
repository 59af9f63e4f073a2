/*
 * Reacts to a change in the watched handwriting setting. It fills the static appContext if that is
 * still null. It creates a recognizer for the fragment only when there is none, sets the fragment
 * as its callback, and gives it the selected language. It then reinitializes
 * SearchFragment.searchPopup for currentInstance, or creates it, without showing it.
 */
package com.samsung.sec.sketch;

import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.sec.sketch.handwriting.HwrLanguageManager;
import com.samsung.sec.sketch.handwriting.HwrTextManager;

final class LanguageSettingObserver extends ContentObserver {
    final SearchFragment fragment;

    LanguageSettingObserver(SearchFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (SearchFragment.appContext == null) {
            SearchFragment.appContext = fragment.getActivity();
        }
        // A recognizer that already exists keeps its current language. Only a newly created one
        // gets the selected language here.
        if (fragment.recognizer == null) {
            fragment.recognizer = new HwrTextManager(SearchFragment.appContext);
            HwrTextManager hwrTextManager = fragment.recognizer;
            hwrTextManager.setCallback(fragment);
            fragment.recognizer.setLanguage(HwrLanguageManager.getSelectedTransformLanguage2(SearchFragment.appContext));
        }
        if (SearchFragment.searchPopup != null) {
            SearchFragment.searchPopup.reinitialize(SearchFragment.appContext, SearchFragment.currentInstance, false);
        } else {
            // This check repeats the one at the top, so the dialog never gets a null context when
            // appContext was still unset.
            if (SearchFragment.appContext == null) {
                SearchFragment.appContext = fragment.getActivity();
            }
            SearchFragment.searchPopup = new LanguageSelectionDialog(SearchFragment.appContext,
                    SearchFragment.currentInstance, false);
        }

    }
}
