/*
 * After each commit to the page document, refreshes the undo and redo buttons and the Done button
 * from the document's history; the other two callbacks do nothing.
 */
package com.samsung.sec.sketch;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

final class HistoryChangeListener implements SpenPageDoc.HistoryListener {
    HistoryChangeListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCommit(SpenPageDoc spenPageDoc) {
        fragment.setUndoRedoEnabled(fragment.pageDoc.isUndoable(), fragment.pageDoc.isRedoable());
        // Done is enabled whenever there is something to undo; with nothing to undo, it needs both
        // a nonzero originY and a category differing from the initial one. Example: not undoable
        // and originY 0 leaves Done disabled, whatever the category.
        if ((fragment.pageDoc.isUndoable() || ((IdeaSketchActivity) fragment.getActivity()).originY != 0)
                && (fragment.pageDoc.isUndoable() || !fragment.initialCategory.equals(fragment.currentCategory))) {
            fragment.doneButton.setEnabled(true);
        } else {
            fragment.doneButton.setEnabled(false);
        }
    }

    @Override
    public final void onRedoable(SpenPageDoc spenPageDoc, boolean z) {
    }

    @Override
    public final void onUndoable(SpenPageDoc spenPageDoc, boolean z) {
    }

    private final CreateFragment fragment;
}
