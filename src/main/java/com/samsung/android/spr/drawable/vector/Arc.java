/*
 * Holds an arc element (tag 112): x, y and radius are read as floats, then direction as an int, in
 * that order. Copies keep every field, since all of them are primitives.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class Arc extends Element {

    public float x = 0, y = 0;
    public float radius = 0;
    public int direction = 0;

    /**
     * The no-argument form gives an arc with every value zero.
     */
    public Arc() {
        super((byte) 112);
        this.radius = 0;
        this.y = 0;
        this.x = 0;
        this.direction = 0;
    }

    public Arc(BinaryReader in) throws IOException {
        super((byte) 112);
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.radius = in.readFloat();
        this.direction = in.readInt();
    }
    
    @Override
    public final Element copy() throws CloneNotSupportedException {
        return deepCopy();
    }
    
    private Arc deepCopy() throws CloneNotSupportedException {
    	// super.copy is Object's clone, which already carries the four values over; the
    	// assignments below restate them.
    	Arc copy = (Arc) super.copy();
    	copy.x = this.x;
    	copy.y = this.y;
    	copy.radius = this.radius;
    	copy.direction = this.direction;
        return copy;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
    	return deepCopy();
    }

}
