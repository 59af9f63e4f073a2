/*
 * Stand-in for the handwriting SDK's language pack (com.samsung.android.sdk.handwriting.resources
 * .LanguagePack), missing from the tree: one language with the entries of the managers that offer it. Its
 * download would fetch trained data from the maker's server; the stand-in managers offer only installed,
 * up-to-date languages, so a download has nothing to fetch and finishes at once.
 */
package com.samsung.android.sdk.handwriting.resources;

import com.samsung.android.sdk.handwriting.resources.impl.HWRLanguage;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;

import java.util.ArrayList;
import java.util.List;

public class LanguagePack {

    private final List<LanguageManagerInterface.Language> mEntries = new ArrayList<>();
    private LanguagePackManager mManager;

    /** previous is the language's pack before the update, or null; the new entry replaces it. */
    public LanguagePack(LanguagePack previous, LanguageManagerInterface.Language entry) {
        add(entry);
    }

    public void setLanguagePackManager(LanguagePackManager manager) {
        mManager = manager;
    }

    public void add(LanguageManagerInterface.Language entry) {
        mEntries.add(entry);
    }

    public boolean isDownloadInProgress() {
        for (LanguageManagerInterface.Language entry : mEntries) {
            if (entry.getState() == HWRLanguage.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
    }

    public void download() {
        mManager.finishDownload(mEntries.get(0).getName());
    }
}
