/*
 * Broadcast receiver that SpenSimpleSurfaceView registers in setPenDetachmentListener and
 * unregisters in close(). The boolean extra "penInsert" of each received intent (false when
 * absent) is passed to the view's pen detachment listener, provided one is set when the intent
 * arrives.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DetachReceiver extends BroadcastReceiver {
    final SpenSimpleSurfaceView surfaceView;

    DetachReceiver(SpenSimpleSurfaceView object) {
        super();
        surfaceView = object;
    }

    public void onReceive(Context context, Intent intent) {
        boolean penInsert = intent.getBooleanExtra("penInsert", false);
        Log.d(SpenSimpleSurfaceView.TAG, (new StringBuilder()).append("intent=").append(intent.getAction()).append(" penInsert=").append(penInsert).toString());
        if (surfaceView.mPenDetachmentListener != null) {
            surfaceView.mPenDetachmentListener.onDetached(penInsert);
        }
    }
}
