package com.samsung.android.sdk.handwriting;

public final class R {
}
