/*
 * Wraps one context menu instance for a control and tracks two flags beside it: a visibility flag
 * that can keep the menu from showing even when an instance exists, and a dirty flag meaning the
 * menu needs rebuilding. show asks the owning control to update the menu, then clears the dirty
 * flag and displays the instance if visible.
 */
package com.samsung.android.sdk.pen.engine;

import android.widget.PopupWindow;

import java.util.ArrayList;

class SpenControlBase$ContextMenuMgr {
    final SpenControlBase mControlBase;
    public ArrayList mItemList;
    public SpenContextMenu mInstance;
    public boolean mFirstDraw;
    private boolean mVisible;
    private boolean mDirtyFlag;

    SpenControlBase$ContextMenuMgr(SpenControlBase controlBase) {
        mControlBase = controlBase;
        mItemList = null;
        mInstance = null;
        mFirstDraw = true;
        // Both flags start true, so the first show is allowed and the menu counts as needing an
        // update.
        mVisible = true;
        mDirtyFlag = true;
    }

    public void close() {
        if (mInstance != null) {
            mInstance.close();
            mInstance = null;
        }
    }

    public PopupWindow getPopupMenu() {
        if (mInstance != null) {
            return mInstance.getPopupMenu();
        }
        return null;
    }

    public void hide() {
        if (mInstance != null) {
            mInstance.hide();
        }
    }

    public boolean isDirty() {
        return mDirtyFlag;
    }

    public boolean isShowing() {
        // A false visibility flag makes this report not showing, even if the popup itself is still
        // on screen.
        if (mInstance != null && mVisible) {
            return mInstance.isShowing();
        }
        return false;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setDirty() {
        mDirtyFlag = true;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void show() {
        // mInstance is read only after this update call, so whatever instance that call leaves is
        // the one shown.
        mControlBase.updateContextMenu();
        mDirtyFlag = false;
        if (mInstance != null && mVisible) {
            mInstance.show();
        }
    }
}
