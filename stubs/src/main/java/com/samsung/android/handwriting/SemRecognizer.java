/*
 * Stand-in for the device platform's handwriting entry (com.samsung.android.handwriting.SemRecognizer), which
 * Recognizer finds by reflection: the platform's engine is handed on to Debian's tesseract-ocr, so
 * handwriting is supported when the tesseract command holds at least one language.
 */
package com.samsung.android.handwriting;

import android.content.Context;

import com.samsung.android.handwriting.text.SemTextRecognizer;

public class SemRecognizer {

    private static boolean sSupported;

    public static void initialize(Context context, int abi) {
        sSupported = !SemTextRecognizer.getEngineLanguages().isEmpty();
    }

    public static boolean isHandwritingSupported() {
        return sSupported;
    }
}
