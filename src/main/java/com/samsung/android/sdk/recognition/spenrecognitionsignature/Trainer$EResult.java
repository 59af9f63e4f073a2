/*
 * Result codes of Trainer.addSignature; the constant order is the native code index, so do not
 * reorder.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public enum Trainer$EResult {
  RES_OK,
  ERR_DECREASING_TIMESTAMPS,
  ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE,
  ERR_EMPTY_STROKES_NOT_ALLOWED,
  ERR_MAX_SIGNATURES_AMOUNT_EXCEEDED,
  ERR_SIGNATURE_WOULD_INVALIDATE_MODEL,
  WARN_SIGNATURE_IS_SIMPLE
}
