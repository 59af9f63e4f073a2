package com.samsung.android.spen;

public final class R {
}
