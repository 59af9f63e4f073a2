/*
 * Stand-in for the handwriting SDK's own language manager (com.samsung.android.sdk.handwriting.resources.impl
 * .HWRLanguageManager), missing from the tree; its packs would come from the maker's server, which cannot be
 * had, so it offers the text engine's installed languages as the framework manager does.
 */
package com.samsung.android.sdk.handwriting.resources.impl;

import android.content.Context;

import com.samsung.android.sdk.handwriting.resources.sdl.LanguageManagerSdl;

public class HWRLanguageManager extends LanguageManagerSdl {

    public HWRLanguageManager(Context context) {
        super(context);
    }
}
