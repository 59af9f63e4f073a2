/*
 * Integer status codes for a language pack, from NONE at -1 to UPDATABLE at 4.
 */
package com.samsung.android.sdk.handwriting.resources.impl;

public interface HWRLanguage {
   int CANCEL_IN_PROGRESS = 3;
   int DOWNLOADING = 2;
   int INSTALLABLE = 1;
   int NONE = -1;
   int UPDATABLE = 4;
   int UP_TO_DATE = 0;
}
