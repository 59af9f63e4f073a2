package com.samsung.sec.sketch;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.handwriting.HwrLanguageManager;
import com.samsung.sec.sketch.locale.LocaleHolder;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.util.Iterator;

/**
 * Loads the search category list on the UI thread after an empty background step, and switches
 * language before it runs.
 */
final class SearchInitAsyncTask extends AsyncTask {
    final SearchFragment fragment;

    private SearchInitAsyncTask(SearchFragment searchFragment) {
        super();
        fragment = searchFragment;
    }

    /**
     * The byte argument is ignored and only picks this overload over the private constructor.
     */
    SearchInitAsyncTask(SearchFragment searchFragment, byte byte0) {
        this(searchFragment);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Always null, so onPostExecute never logs a result and works from static state alone.
        return null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        if (s != null)
            Logger.debug("SearchFragment", (new StringBuilder("ASInitAsyncTask - result")).append(s)
                    .toString());
        // In alternate-language mode neither the category list nor the popup is built here.
        if (!AppUtil.useAlternateLanguage) {
            // Fill the category list once, from the stored items
            if (SearchFragment.categoryNames.size() == 0
                    && (IdeaSketchActivity) fragment.getActivity() != null) {
                fragment.dbEntries = fragment.dataStore.getServerClipArts();
                if (fragment.dbEntries != null && fragment.dbEntries.size() != 0) {
                    Iterator iterator = fragment.dbEntries.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        ClipArtItem clipartitem = (ClipArtItem) iterator.next();
                        // Items without a localized name are skipped, so the list may stay empty
                        // and no adapter is set.
                        if (clipartitem.localizedName != null)
                            SearchFragment.categoryNames
                                    .add(AppUtil.capitalize(clipartitem.localizedName));
                    } while (true);
                    if (SearchFragment.categoryNames.size() != 0) {
                        fragment.categoryAdapter = new ArrayAdapter(
                                fragment.getActivity(), R.layout.list_item,
                                SearchFragment.categoryNames);
                        fragment.categoryList.setAdapter(fragment.categoryAdapter);
                    }
                }
            }
            // The popup is shared through a static field and created only once.
            if (SearchFragment.searchPopup == null)
                SearchFragment.searchPopup = new LanguageSelectionDialog(
                        SearchFragment.appContext, SearchFragment.currentInstance, false);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background step, so the language is set before
        // categories load. The input language list is built first, as a language button tap does,
        // and the search uses the selected language until a change sets another.
        HwrLanguageManager.buildInputLanguages2(SearchFragment.appContext);
        LocaleHolder.locale = HwrLanguageManager.getSelectedTransformLanguage2(SearchFragment.appContext);
        if (AppUtil.useAlternateLanguage)
            fragment.changeLanguage(true);
        else
            fragment.changeLanguage(false);
    }
}
