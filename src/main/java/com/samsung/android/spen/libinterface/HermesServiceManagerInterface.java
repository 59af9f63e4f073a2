/*
 * Same show and dismiss contract for a url and Rect, without checked exceptions.
 */
package com.samsung.android.spen.libinterface;

import android.graphics.Rect;

public interface HermesServiceManagerInterface
{
    public void showHermes(String url, Rect rect);
    public void dismissHermes();
}
