/*
 * Callback that receives a recognition request id and its result.
 */
package com.samsung.android.sdk.handwriting.symbol.interfaces;

public interface SymbolRecognizerInterface$EventListener {
        void onResult(int id, SymbolRecognizerInterface$ResultInterface result);
    }
