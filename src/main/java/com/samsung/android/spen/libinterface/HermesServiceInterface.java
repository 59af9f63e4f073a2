/*
 * Contract for showing a url within a Rect and dismissing it.
 */
package com.samsung.android.spen.libinterface;

import android.graphics.Rect;

public interface HermesServiceInterface
{
    public void showHermes(String url, Rect rect) throws Exception;
    public void dismissHermes();
}
