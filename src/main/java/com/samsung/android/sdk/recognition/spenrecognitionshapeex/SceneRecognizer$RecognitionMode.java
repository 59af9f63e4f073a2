/*
 * Maps native recognition-mode constants to Java enum values. Each constant reads its integer from
 * native code when the enum class is initialised.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public enum SceneRecognizer$RecognitionMode {
  SceneRecognitionMode_None(RecognitionEngineJNI.SceneRecognizer_SceneRecognitionMode_None_get()),
  SceneRecognitionMode_Shapes(RecognitionEngineJNI.SceneRecognizer_SceneRecognitionMode_Shapes_get()),
  SceneRecognitionMode_Connectors(RecognitionEngineJNI.SceneRecognizer_SceneRecognitionMode_Connectors_get()),
  SceneRecognitionMode_ShapesAndConnectors(RecognitionEngineJNI.SceneRecognizer_SceneRecognitionMode_ShapesAndConnectors_get());
  
  public final int swigValue() {
    return swigValue;
  }
  
  /**
   * The lookup first uses the value as an index into the declared constants and accepts the result
   * only if that constant stores the same value. For example, 2 returns
   * SceneRecognitionMode_Connectors when that constant stores 2. Otherwise it scans every constant
   * for a match and throws IllegalArgumentException when none is found, as with -1.
   */
  public static SceneRecognizer$RecognitionMode swigToEnum(int swigValue) {
    SceneRecognizer$RecognitionMode[] swigValues = SceneRecognizer$RecognitionMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SceneRecognizer$RecognitionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SceneRecognizer$RecognitionMode.class + " with value " + swigValue);
  }
  
  private SceneRecognizer$RecognitionMode(int swigValue) {
    this.swigValue = swigValue;
  }
  
  @SuppressWarnings("unused")
  private SceneRecognizer$RecognitionMode(SceneRecognizer$RecognitionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
  }
  
  /**
   * Integer taken from native code, which swigValue() reports and swigToEnum matches against.
   */
  private final int swigValue;
}
