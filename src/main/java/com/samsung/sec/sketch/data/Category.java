/*
 * A category record whose natural order is by displayName or by name, depending on the receiver's
 * bOrderDisplay flag.
 */
package com.samsung.sec.sketch.data;

public class Category implements Comparable<Category> {
    public int id;
    public String name;
    public String displayName;
    public int displayId;
    public boolean bOrderDisplay = false;

    @Override
    public int compareTo(Category another) {
        // Only this object's flag is consulted, and the chosen field must be non-null on both
        // objects or String.compareTo throws.
        if (bOrderDisplay) {
            return this.displayName.compareTo(another.displayName);
        } else {
            return this.name.compareTo(another.name);
        }
    }
}
