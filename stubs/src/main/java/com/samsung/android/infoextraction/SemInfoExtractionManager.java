/*
 * Stand-in for the maker's platform information-extraction service
 * (com.samsung.android.infoextraction.SemInfoExtractionManager), called by libse.SeHermesService.
 * The device here runs no such service: a request to extract a keyword shows nothing.
 */
package com.samsung.android.infoextraction;

import android.content.Context;

public class SemInfoExtractionManager {

    public SemInfoExtractionManager(Context context) {
    }

    public void extract(String keyword) {
    }
}
