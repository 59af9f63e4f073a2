/*
 * Plain public fields describing one pen's identity and resources.
 */
package com.samsung.android.sdk.pen.pen;

public class SpenPenInfo {
    public String className;
    public boolean hasPrivateKey;
    public String iconImageUri;
    public String name;
    public int version;
}
