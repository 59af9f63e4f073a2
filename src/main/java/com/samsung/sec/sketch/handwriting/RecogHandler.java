/*
 * Runs on the handler's looper and hands msg.obj, a candidate array or null after a failed
 * recognition, unchanged to HwrTextManager.callback. That callback must be set before any result
 * arrives.
 */
package com.samsung.sec.sketch.handwriting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class RecogHandler extends Handler {
    RecogHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d("HwrTextManager", "mRecogHandler.handleMessage()");
        String[] strResult = (String[])msg.obj;
        HwrTextManager.callback.onResults(strResult);

    }
}
