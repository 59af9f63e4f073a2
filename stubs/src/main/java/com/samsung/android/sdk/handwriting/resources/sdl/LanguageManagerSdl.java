/*
 * Stand-in for the handwriting SDK's framework language manager (com.samsung.android.sdk.handwriting.resources
 * .sdl.LanguageManagerSdl), missing from the tree. The platform's languages are those of its text engine,
 * Debian's tesseract-ocr: each of its locales whose trained data is installed, up to date. No server is asked
 * for new packs.
 */
package com.samsung.android.sdk.handwriting.resources.sdl;

import android.content.Context;

import com.samsung.android.handwriting.text.SemTextRecognizer;
import com.samsung.android.sdk.handwriting.resources.impl.HWRLanguage;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;

import java.util.ArrayList;
import java.util.List;

public class LanguageManagerSdl implements LanguageManagerInterface {

    private final Context mContext;
    private List<String> mLanguages = new ArrayList<>();

    public LanguageManagerSdl(Context context) {
        mContext = context;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void close() {
        mLanguages = new ArrayList<>();
    }

    @Override
    public void update(OnUpdateListener listener, boolean serverConnection) {
        mLanguages = new SemTextRecognizer(mContext, false).getSupportedLanguages();
        listener.onComplete(0);
    }

    @Override
    public String[] getAvailableLanguage() {
        return mLanguages.toArray(new String[0]);
    }

    @Override
    public Language get(final String language) {
        if (!mLanguages.contains(language)) {
            return null;
        }
        return new Language() {
            @Override
            public String getName() {
                return language;
            }

            @Override
            public int getState() {
                return HWRLanguage.UP_TO_DATE;
            }
        };
    }
}
