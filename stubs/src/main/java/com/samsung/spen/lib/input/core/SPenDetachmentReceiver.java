/*
 * Stand-in for the older pen SDK's pen insert/remove receiver (com.samsung.spen.lib.input.core
 * .SPenDetachmentReceiver), missing from the tree: it receives the platform's
 * "com.samsung.pen.INSERT" broadcast, whose boolean extra "penInsert" says whether the pen went in,
 * and tells the listener whether the pen is now detached.
 */
package com.samsung.spen.lib.input.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.spensdk.applistener.SPenDetachmentListener;

public class SPenDetachmentReceiver extends BroadcastReceiver {

    private SPenDetachmentListener listener;

    public void setDetachmentListener(SPenDetachmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onSPenDetached(!intent.getBooleanExtra("penInsert", false));
        }
    }
}
