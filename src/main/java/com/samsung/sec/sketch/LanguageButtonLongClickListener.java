/*
 * Long-click handler that shows the shared static language selection dialog. It reuses searchPopup
 * through reinitialize when the dialog exists and creates it otherwise. Returning true consumes
 * the long press.
 */
package com.samsung.sec.sketch;

import android.view.View;

final class LanguageButtonLongClickListener implements View.OnLongClickListener {
    final SearchFragment fragment;

    LanguageButtonLongClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (SearchFragment.searchPopup != null) {
            SearchFragment.searchPopup.reinitialize(fragment.getActivity(), fragment, true);
        } else {
            SearchFragment.searchPopup = new LanguageSelectionDialog(fragment.getActivity(),
                    fragment, true);
        }
        SearchFragment.searchPopup.show();
        return true;
    }
}
