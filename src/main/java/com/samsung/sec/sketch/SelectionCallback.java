package com.samsung.sec.sketch;

/**
 * Lets the selection bar read and change the selection held by its owner.
 */
interface SelectionCallback {
    int getSelectedCount();
    int getTotalCount();
    void selectAll(boolean check);
}
