/*
 * Stand-in for the SPR library's record of a loaded document (com.samsung.android.spr.drawable.record
 * .SprResourceRecord), missing from the tree: the document's name and hash code, logged by dump().
 */
package com.samsung.android.spr.drawable.record;

import android.util.Log;

public class SprResourceRecord {

    private final String name;
    private final int hash;

    public SprResourceRecord(String name, int hash) {
        this.name = name;
        this.hash = hash;
    }

    public void dump() {
        Log.d("SprResourceRecord", name + " #" + Integer.toHexString(hash));
    }
}
