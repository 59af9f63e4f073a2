/*
 * Runs beautification passes over a Scene through a native beautifier. The settings given to the
 * constructor configure it, and the no-argument constructor uses a separate native entry. process
 * takes either a flags value or no flags, each form reaching its own native call. The five
 * processShape methods each call one named native pass on the scene. Every pass returns the
 * boolean that native reports. ProcessFlags maps the native flag constants to Java enum values.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneBeautifier {
  /**
   * A null settings object is passed to native as pointer 0.
   */
  public SceneBeautifier(SceneBeautifierSettings settings) {
    this(RecognitionEngineJNI.new_SceneBeautifier__SWIG_0(SceneBeautifierSettings.getCPtr(settings), settings), true);
  }

  public SceneBeautifier() {
    this(RecognitionEngineJNI.new_SceneBeautifier__SWIG_1(), true);
  }

  protected SceneBeautifier(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneBeautifier(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * flags goes to native unchanged. An int from ProcessFlags.swigValue() widens to long with the
   * same value.
   */
  public boolean process(Scene scene, long flags) {
    return RecognitionEngineJNI.SceneBeautifier_process__SWIG_0(this.swigCPtr, this, Scene.getCPtr(scene), scene, flags);
  }

  public boolean process(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_process__SWIG_1(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  public boolean processShapeAdjustingToAxis(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_processShapeAdjustingToAxis(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  public boolean processShapeAligning(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_processShapeAligning(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  public boolean processShapeCircumscribing(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_processShapeCircumscribing(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  public boolean processShapeLinking(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_processShapeLinking(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  public boolean processShapeStandardize(Scene scene) {
    return RecognitionEngineJNI.SceneBeautifier_processShapeStandardize(this.swigCPtr, this, Scene.getCPtr(scene), scene);
  }

  protected static long getCPtr(SceneBeautifier object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

  /**
   * Each constant's value is read from native once, when the enum class is initialised, so Java
   * holds no numbers of its own for these flags.
   */
  public static enum ProcessFlags {
    PROCESS_SHAPE_AXIS_ADJUSTING(RecognitionEngineJNI.SceneBeautifier_PROCESS_SHAPE_AXIS_ADJUSTING_get()),
    PROCESS_CONNECTOR_AXIS_ADJUSTING(RecognitionEngineJNI.SceneBeautifier_PROCESS_CONNECTOR_AXIS_ADJUSTING_get()),
    PROCESS_ADJUSTING(RecognitionEngineJNI.SceneBeautifier_PROCESS_ADJUSTING_get()),
    PROCESS_STANDARTIZE(RecognitionEngineJNI.SceneBeautifier_PROCESS_STANDARTIZE_get()),
    PROCESS_CIRCUMSCRIBING(RecognitionEngineJNI.SceneBeautifier_PROCESS_CIRCUMSCRIBING_get()),
    PROCESS_LINKING(RecognitionEngineJNI.SceneBeautifier_PROCESS_LINKING_get()),
    PROCESS_ALL(RecognitionEngineJNI.SceneBeautifier_PROCESS_ALL_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the value as an array index first. If the constant at that index holds that value, it
     * is returned without a scan. Otherwise every constant is compared in order, and a value
     * matching none throws IllegalArgumentException. For example, value 2 returns constant 2
     * straight away only when its native value is 2; if not, the loop finds whichever constant
     * holds 2.
     */
    public static ProcessFlags swigToEnum(int swigValue) {
      ProcessFlags[] swigValues = ProcessFlags.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ProcessFlags swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ProcessFlags.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private ProcessFlags(int swigValue) {
      this.swigValue = swigValue;
    }

    @SuppressWarnings("unused")
    private ProcessFlags(ProcessFlags swigEnum) {
      this.swigValue = swigEnum.swigValue;
    }

    private final int swigValue;
  }

}
