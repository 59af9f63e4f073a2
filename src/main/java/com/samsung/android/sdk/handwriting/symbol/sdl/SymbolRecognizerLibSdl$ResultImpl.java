/*
 * Adapts a SemSymbolRecognizer.Result to the result interface by forwarding each call to the
 * wrapped object, so callers never handle the engine's own type.
 */
package com.samsung.android.sdk.handwriting.symbol.sdl;

import com.samsung.android.handwriting.symbol.SemSymbolRecognizer;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$ResultInterface;

public class SymbolRecognizerLibSdl$ResultImpl implements SymbolRecognizerInterface$ResultInterface {
        /**
         * Stored without a null check, so a null result makes every getter throw
         * NullPointerException.
         */
        private SemSymbolRecognizer.Result mResult = null;

        SymbolRecognizerLibSdl$ResultImpl(SemSymbolRecognizer.Result result) {
            this.mResult = result;
        }

        public String[] getCandidates() {
            return this.mResult.getResult();
        }

        public int getEndStrokeIndex(int index) {
            return this.mResult.getEndStrokeIndex(index);
        }

        public int getStartStrokeIndex(int index) {
            return this.mResult.getStartStrokeIndex(index);
        }
    }
