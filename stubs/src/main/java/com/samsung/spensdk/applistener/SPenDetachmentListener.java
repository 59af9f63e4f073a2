/*
 * Stand-in for the older pen SDK's pen detachment listener (com.samsung.spensdk.applistener
 * .SPenDetachmentListener), missing from the tree: told whether the pen was taken out (true) or put
 * back (false).
 */
package com.samsung.spensdk.applistener;

public interface SPenDetachmentListener {

    void onSPenDetached(boolean detached);
}
