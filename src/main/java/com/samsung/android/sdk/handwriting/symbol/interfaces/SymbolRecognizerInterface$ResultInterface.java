/*
 * Exposes recognition candidates and, for a given index, the start and end stroke indices.
 */
package com.samsung.android.sdk.handwriting.symbol.interfaces;

public interface SymbolRecognizerInterface$ResultInterface {
        String[] getCandidates();

        int getEndStrokeIndex(int id);

        int getStartStrokeIndex(int id);
    }
