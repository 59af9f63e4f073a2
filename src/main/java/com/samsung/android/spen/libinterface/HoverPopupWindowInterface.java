/*
 * Contract for a hover popup: placed by offset and gravity, with content as a View or text, shown
 * at once or with a timeout; a nested callback receives the content view and the popup.
 */
package com.samsung.android.spen.libinterface;

import android.view.View;

public interface HoverPopupWindowInterface
{
    public void setOffset(int x, int y);
    public void setContent(View view);
    public void setContent(CharSequence text);
    public void setGravity(int gravity);
    public void setHoverPopupListener(HoverPopupWindowListenerCallback callback);
    public void show();
    public void show(int timeout);

    public interface HoverPopupWindowListenerCallback
    {
        public boolean onSetContentView(View view, HoverPopupWindowInterface popup);
    }
}
