/*
 * Stand-in for the handwriting SDK's configuration holder (com.samsung.android.sdk.handwriting.common.samsung
 * .HwrConfig), missing from the tree: the path separator and the library ABI that Recognizer chose
 * (1: 32 bit, 2: 64 bit), read by HwrLibraryLoader.
 */
package com.samsung.android.sdk.handwriting.common.samsung;

public class HwrConfig {

    public static final String FILE_SEPARATOR = "/";

    private static int sLibraryAbi = 0;

    public static void setLibraryAbi(int abi) {
        sLibraryAbi = abi;
    }

    public static int getLibraryAbi() {
        return sLibraryAbi;
    }
}
