/*
 * Stand-in for the pen SDK's platform-wrapper exception (com.samsung.android.spen.libwrapper.utils
 * .PlatformException), missing from the tree: the libwrapper classes turn every failure of a
 * platform backend into it, naming the backend ("SE" or "SDL") when creating one fails.
 */
package com.samsung.android.spen.libwrapper.utils;

public class PlatformException extends Exception {

    public PlatformException(Throwable cause) {
        super(cause);
    }

    public PlatformException(String backend, Throwable cause) {
        super(backend + ": " + cause, cause);
    }
}
