/*
 * Defines the analyzer contract: initialize, feed coordinate strokes, analyze them into a result
 * of typed stroke groups queried by group index, then clear, cancel or destroy.
 */
package com.samsung.android.sdk.handwriting.document.interfaces;

import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType;

import java.util.ArrayList;

public interface DocumentAnalyzerInterface {
  static interface ResultInterface {
    public int getGroupCount();
    public ArrayList getGroupStrokes(int groupID);
    public GroupType getGroupType(int groupID);
  }

  public void init(int orientation, int screenCanvasSize, String layoutFile);
  public void addStroke(float[] x, float y[]);
  public void clearStrokes();
  public void destroy();
  public ResultInterface analyze();
  public void cancel();
}
