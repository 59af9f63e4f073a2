/*
 * Recognizable path kinds, exchanged with native code by ordinal, so the order of the constants
 * must match the native numbering.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public enum ShapePath$Type {
  /**
   * Reordering or inserting constants shifts every later ordinal; Type_ShapeCount has ordinal 44,
   * equal to the number of constants before it.
   */
  Type_Unknown, Type_Line, Type_Arrow, Type_DoubleArrow, Type_IsoscelesTriangle, Type_RightTriangle, Type_Rectangle, Type_Parallelogram, Type_IsoscelesTrapezoid, Type_Diamond, Type_RegularPentagon, Type_RegularHexagon, Type_Star4, Type_Star5, Type_LShape, Type_Cross, Type_Ellipse, Type_Moon, Type_Donut, Type_Heart, Type_BlockArrow, Type_BlockDoubleArrow, Type_NotchedArrow, Type_RightPentagon, Type_Chevron, Type_RightTrapezoid, Type_RectCallout, Type_OvalCallout, Type_Triangle, Type_Quadrilateral, Type_ElongatedHexagon, Type_Star6, Type_Cube, Type_Cylinder, Type_Wave, Type_FlowchartPredefinedProcess, Type_FlowchartDocument, Type_FlowchartCard, Type_FlowchartStoredData, Type_FlowchartDelay, Type_FlowchartTerminator, Type_Connector_Straight, Type_Connector_Elbow, Type_Connector_Curved,Type_ShapeCount;
}
