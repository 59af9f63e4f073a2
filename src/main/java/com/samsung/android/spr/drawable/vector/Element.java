/*
 * Base of the drawing elements, holding a fixed type tag; copy defaults to Object's shallow clone
 * and clone calls copy, so subclasses override copy to make deeper copies.
 */
package com.samsung.android.spr.drawable.vector;

public abstract class Element implements Cloneable {

    public final byte type;
    protected final Element self;

    protected Element(byte type) {
        this.type = type;
        // A clone keeps this reference, so self in a copy points at the source object.
        this.self = this;
    }

    public Element copy() throws CloneNotSupportedException {
        return (Element) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
