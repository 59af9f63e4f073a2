/*
 * Stand-in for the pen SDK's page document (com.samsung.android.sdk.pen.document.SpenPageDoc), missing
 * from the tree: one page of a note, its size, background colour and image, its objects and their
 * undo/redo history. Appending or removing objects is one history step each, heard by the
 * HistoryListener's onCommit; the background is not part of the history.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class SpenPageDoc {

    public interface HistoryListener {

        void onCommit(SpenPageDoc page);

        void onUndoable(SpenPageDoc page, boolean undoable);

        void onRedoable(SpenPageDoc page, boolean redoable);
    }

    /** One history step: the page's objects before and after it. */
    public static class HistoryUpdateInfo {
        final ArrayList<SpenObjectBase> before;
        final ArrayList<SpenObjectBase> after;

        HistoryUpdateInfo(ArrayList<SpenObjectBase> before, ArrayList<SpenObjectBase> after) {
            this.before = before;
            this.after = after;
        }
    }

    private final int width;
    private final int height;
    private boolean valid = true;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    private ArrayList<SpenObjectBase> objects = new ArrayList<>();
    private final ArrayList<SpenObjectBase> selected = new ArrayList<>();
    private final ArrayDeque<HistoryUpdateInfo> undoSteps = new ArrayDeque<>();
    private final ArrayDeque<HistoryUpdateInfo> redoSteps = new ArrayDeque<>();
    private HistoryListener historyListener;

    SpenPageDoc(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void close() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The page has one layer, so its layers never change. */
    public boolean isLayerChanged() {
        return false;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setVolatileBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public boolean hasBackgroundImage() {
        return backgroundImage != null;
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        return new ArrayList<>(objects);
    }

    public int getObjectCount(boolean includeInvisible) {
        // This stub ignores includeInvisible and counts every object, as its objects carry no
        // visibility; the Pen SDK counts invisible objects only when the argument is true.
        return objects.size();
    }

    public boolean isObjectContained(SpenObjectBase object) {
        return objects.contains(object);
    }

    public int getSelectedObjectCount() {
        return selected.size();
    }

    public void selectObject(SpenObjectBase object) {
        ArrayList<SpenObjectBase> list = new ArrayList<>();
        if (object != null) {
            list.add(object);
        }
        selectObject(list);
    }

    public void selectObject(ArrayList objectList) {
        if (!valid) {
            throw new IllegalStateException("the page is closed");
        }
        if (!objects.containsAll(objectList)) {
            throw new IllegalArgumentException("the object is not on this page");
        }
        selected.clear();
        selected.addAll(objectList);
    }

    public void appendObject(SpenObjectBase object) {
        ArrayList<SpenObjectBase> before = new ArrayList<>(objects);
        objects.add(object);
        commit(before);
    }

    public void removeObject(SpenObjectBase object) {
        ArrayList<SpenObjectBase> before = new ArrayList<>(objects);
        if (objects.remove(object)) {
            selected.remove(object);
            commit(before);
        }
    }

    public void removeAllObject() {
        if (!objects.isEmpty()) {
            ArrayList<SpenObjectBase> before = objects;
            objects = new ArrayList<>();
            selected.clear();
            commit(before);
        }
    }

    public boolean isUndoable() {
        return !undoSteps.isEmpty();
    }

    public boolean isRedoable() {
        return !redoSteps.isEmpty();
    }

    public void clearHistory() {
        boolean undoable = isUndoable();
        boolean redoable = isRedoable();
        undoSteps.clear();
        redoSteps.clear();
        notifyHistory(undoable, redoable);
    }

    /** Takes back the last step; an empty array when there is none. */
    public HistoryUpdateInfo[] undo() {
        return step(undoSteps, redoSteps, true);
    }

    /** Does again the last step taken back; an empty array when there is none. */
    public HistoryUpdateInfo[] redo() {
        return step(redoSteps, undoSteps, false);
    }

    public void setHistoryListener(HistoryListener listener) {
        historyListener = listener;
    }

    private HistoryUpdateInfo[] step(ArrayDeque<HistoryUpdateInfo> from, ArrayDeque<HistoryUpdateInfo> to,
            boolean back) {
        if (from.isEmpty()) {
            return new HistoryUpdateInfo[0];
        }
        boolean undoable = isUndoable();
        boolean redoable = isRedoable();
        HistoryUpdateInfo info = from.pop();
        to.push(info);
        objects = new ArrayList<>(back ? info.before : info.after);
        selected.retainAll(objects);
        notifyHistory(undoable, redoable);
        return new HistoryUpdateInfo[] {info};
    }

    private void commit(ArrayList<SpenObjectBase> before) {
        boolean undoable = isUndoable();
        boolean redoable = isRedoable();
        undoSteps.push(new HistoryUpdateInfo(before, new ArrayList<>(objects)));
        redoSteps.clear();
        if (historyListener != null) {
            historyListener.onCommit(this);
        }
        notifyHistory(undoable, redoable);
    }

    private void notifyHistory(boolean wasUndoable, boolean wasRedoable) {
        if (historyListener != null && wasUndoable != isUndoable()) {
            historyListener.onUndoable(this, isUndoable());
        }
        if (historyListener != null && wasRedoable != isRedoable()) {
            historyListener.onRedoable(this, isRedoable());
        }
    }
}
