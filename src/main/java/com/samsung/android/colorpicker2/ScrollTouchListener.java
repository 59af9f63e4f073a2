/*
 * Declares no methods; LockableScrollView only stores an instance of it.
 */
package com.samsung.android.colorpicker2;

interface ScrollTouchListener
{
}
