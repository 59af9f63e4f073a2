/*
 * Holds one pen stroke as parallel per-point arrays. Coordinates must be set by addXY first;
 * pressure, tilt and timestamps can then be attached only if their length matches the x array. All
 * arrays are kept by reference, not copied.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class Stroke {
  private float[] x = null;
  private float[] y = null;
  private long[] t = null;
  private float[] p = null;
  private float[] tilt = null;

  public void addPressure(float[] pressure) {
    // Calling this before addXY, or with a length that differs from x, throws
    // IllegalArgumentException; a null array passed after coordinates are set throws
    // NullPointerException.
    if (x == null || x.length != pressure.length) {
      throw new IllegalArgumentException("Pressure array should be clarified with coordinate trace!");
    }
    p = pressure;

  }

  public void addTilt(float[] tilt) {
    if (x == null || x.length != tilt.length) {
      throw new IllegalArgumentException("Pressure array should be clarified with coordinate trace!");
    }
    this.tilt = tilt;

  }

  public void addTimeStamp(long[] timestamp) {
    if (x == null || x.length != timestamp.length) {
      throw new IllegalArgumentException("Time stamp should be clarified with coordinate trace!");
    }
    this.t = timestamp;

  }

  public void addXY(float[] x, float[] y) {
    if (x == null || y == null || x.length != y.length) {
      throw new IllegalArgumentException("Coordinate arrays are invalid!");
    }
    this.x = x;
    this.y = y;

  }

  public void clear() {
    x = null;
    y = null;
    t = null;
    p = null;
    tilt = null;
  }

  public boolean isEmpty() {
    // addXY sets both arrays together and clear nulls both, so this is true exactly when no
    // coordinates are held.
    return (x == null && y == null);
  }

  public int size() {
    return x == null ? 0 : x.length;
  }
}
