/*
 * Short-click handler for the language button. It rebuilds the input language list, then calls
 * changeLanguage(false), which steps to the next language and wraps to the first after the last.
 */
package com.samsung.sec.sketch;

import android.view.View;

import com.samsung.sec.sketch.handwriting.HwrLanguageManager;

final class LanguageButtonClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    LanguageButtonClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HwrLanguageManager.buildInputLanguages2(SearchFragment.appContext);
        fragment.changeLanguage(false);
    }
}
