/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class DLA {
}
