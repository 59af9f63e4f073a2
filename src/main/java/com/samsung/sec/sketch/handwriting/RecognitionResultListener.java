/*
 * Receives recognition results from the SDK and posts them to HwrTextManager.recogHandler, so the
 * callback runs on the handler's looper rather than the calling thread. A nonzero reason, a null
 * result or no candidates each post a message with null obj. Otherwise the candidate array is
 * posted as it is, so reason 0 with ["hello","hallo"] delivers both.
 */
package com.samsung.sec.sketch.handwriting;

import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.handwriting.text.TextRecognizer;

final class RecognitionResultListener implements TextRecognizer.RecognitionListener {
    final HwrTextManager hwrTextManager;

    RecognitionResultListener(HwrTextManager parent) {
        this.hwrTextManager = parent;
    }

    @Override
    public final void onResult(int reason, TextRecognizer.Result result) {
        Log.d("HwrTextManager", "SDL thread name : " + Thread.currentThread().getName());
        if (reason != 0 || result == null || result.getCandidates().length == 0) {
            Log.e("HwrTextManager", "resultListener: text recognition failed.");
            Message message = new Message();
            message.obj = null;
            HwrTextManager.recogHandler.sendMessage(message);
            return;
        }

        String[] candidates = result.getCandidates();
        if (result != null) {
            Message message = new Message();
            message.obj = candidates;
            HwrTextManager.recogHandler.sendMessage(message);
        }

    }
}
