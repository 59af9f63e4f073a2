/*
 * Implements the analyzer contract by delegating to the platform SemDocumentAnalyzer, created from
 * a Context. After destroy nulls the engine, every call except destroy and cancel throws
 * IllegalStateException. analyze wraps the platform result in ResultImpl, which maps its group
 * types to the SDK GroupType. cancel checks by reflection that the platform class has a cancel
 * method before calling it.
 */
package com.samsung.android.sdk.handwriting.document.sdl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.handwriting.document.SemDocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;

import java.util.ArrayList;

public class DocumentAnalyzerLibSdl implements DocumentAnalyzerInterface {
  private SemDocumentAnalyzer mAnalyzer = null;
  /**
   * The log tag uses the public DocumentAnalyzer class name, not this class's name.
   */
  private static final String TAG = DocumentAnalyzer.class.getSimpleName();

  public static class ResultImpl implements ResultInterface {
    private SemDocumentAnalyzer.Result mResult = null;

    ResultImpl(SemDocumentAnalyzer.Result r) {
      mResult = r;
    }

    /**
     * TEXT and NON_TEXT map directly and any other platform type becomes NONE; a null argument
     * would throw NullPointerException from the switch.
     */
    private GroupType getGroupID(SemDocumentAnalyzer.GroupType t) {
      switch (t) {
        case TEXT:
          return GroupType.TEXT;
        case NON_TEXT:
          return GroupType.NON_TEXT;
        default:
          break;
      }
      return GroupType.NONE;
    }

    @Override
    public int getGroupCount() {
      return mResult.getGroupCount();
    }

    @Override
    public ArrayList getGroupStrokes(int groupID) {
      return mResult.getGroupStrokes(groupID);
    }

    @Override
    public GroupType getGroupType(int groupID) {
      return this.getGroupID(mResult.getGroupType(groupID));
    }
  }

  public DocumentAnalyzerLibSdl(Context context) {
    mAnalyzer = new SemDocumentAnalyzer(context);
  }

  @Override
  public void init(int orientation, int screenCanvasSize, String layoutFile) {
    if(mAnalyzer == null) throw new IllegalStateException("engine is null");
    mAnalyzer.initialize(orientation, screenCanvasSize, layoutFile);
  }

  @Override
  public void addStroke(float[] x, float[] y) {
    if(mAnalyzer == null) throw new IllegalStateException("engine is null");
    mAnalyzer.addStroke(x, y);
  }

  @Override
  public void clearStrokes() {
    if(mAnalyzer == null) throw new IllegalStateException("engine is null");
    mAnalyzer.clearStrokes();
  }

  @Override
  public void destroy() {
    // Repeat calls do nothing because the engine is nulled after close.
    if(mAnalyzer != null) {
      mAnalyzer.close();
      mAnalyzer = null;
    }
  }

  @Override
  public ResultInterface analyze() {
    if(mAnalyzer == null) throw new IllegalStateException("engine is null");
    return new ResultImpl(mAnalyzer.analyze());
  }

  @Override
  public void cancel() {
    if(mAnalyzer == null) return;
    try{
      // getMethod throws NoSuchMethodException when the platform class lacks a public no-argument
      // cancel, so the direct call below runs only when that method exists, instead of failing
      // with NoSuchMethodError.
      SemDocumentAnalyzer.class.getMethod("cancel");
      mAnalyzer.cancel();
    }catch(NoSuchMethodException ne){
      Log.w(TAG, "No cancel api in platform!!!");
    }
  }
}
