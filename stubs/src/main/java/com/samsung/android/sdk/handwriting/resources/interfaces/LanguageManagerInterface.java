/*
 * Stand-in for the handwriting SDK's language manager contract (com.samsung.android.sdk.handwriting.resources
 * .interfaces.LanguageManagerInterface), missing from the tree; LanguagePackManager merges the languages of
 * the managers that implement it.
 */
package com.samsung.android.sdk.handwriting.resources.interfaces;

public interface LanguageManagerInterface {

    interface OnUpdateListener {
        void onComplete(int result);
    }

    /** One language as a manager holds it: its code and its state, one of HWRLanguage's codes. */
    interface Language {
        String getName();

        int getState();
    }

    void initialize();

    void close();

    void update(OnUpdateListener listener, boolean serverConnection);

    String[] getAvailableLanguage();

    Language get(String language);
}
