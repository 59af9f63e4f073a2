/*
 * Switches the activity's action bar into a selection mode and back out. The selection mode shows
 * a select-all check box and a selected-item count. enterSelectionMode hides the home and title
 * parts, installs the custom bar and shows a count of zero. The three select-all listeners act
 * through SelectionCallback and then call updateCount. updateCount and the listeners need
 * setSelectionBarVisible(true) to have run first, because it creates the views they use.
 */
package com.samsung.sec.sketch;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

public final class SelectionActionBar {
    private ActionBar actionBar;
    /**
     * The activity context this bar was created for.
     */
    private Context context;
    /**
     * Package-visible so the select-all listeners can read and change the owner's selection.
     */
    SelectionCallback callback;
    private View selectionView;
    CheckBox selectAllCheckBox;
    private TextView selectionCountText;

    public SelectionActionBar(Activity activity, SelectionCallback callback) {
        this.context = activity;
        this.actionBar = activity.getActionBar();
        this.callback = callback;
    }

    public final void enterSelectionMode() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        setSelectionBarVisible(true);
        updateCount(0);
    }

    /**
     * Zero shows the select-items prompt instead of a number. The check box is ticked only when
     * the count equals the callback's total: 5 of 5 ticks it, 4 of 5 clears it, and 0 of 0 also
     * ticks it.
     */
    public final void updateCount(int count) {
        if (count == 0) {
            selectionCountText.setText(context.getResources().getString(R.string.string_select_items));
        } else {
            selectionCountText.setText(String.valueOf(count));
        }
        if (count == callback.getTotalCount()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    public final void setSelectionBarVisible(boolean visible) {
        if (visible) {
            // Each call inflates a fresh view with fresh listeners and replaces the views held in
            // the fields.
            selectionView = LayoutInflater.from(context).inflate(R.layout.clipart_delete_actionbar_delete, null);
            selectAllCheckBox = (CheckBox) selectionView.findViewById(R.id.selectionmode_selectall_checkbox);
            selectionCountText = (TextView) selectionView.findViewById(R.id.selectionmode_selectall_text);
            TextView displaySelectText = (TextView) selectionView.findViewById(R.id.selectionmode_selectall_checkbox_all_text);
            selectAllCheckBox.setOnClickListener(new SelectAllCheckBoxListener(this));
            selectionCountText.setOnClickListener(new SelectAllTextListener(this));
            displaySelectText.setOnClickListener(new SelectAllButtonListener(this));
            // -1, -1 is MATCH_PARENT in both directions, and display option 16 is
            // DISPLAY_SHOW_CUSTOM, so the custom view alone fills the bar.
            actionBar.setCustomView(selectionView, new ActionBar.LayoutParams(-1, -1));
            actionBar.setDisplayOptions(16);
        } else {
            // Without an action bar, leaving selection mode does nothing; the fade-out runs only
            // if a selection view was created.
            if (actionBar != null) {
                if (selectionView != null) {
                    selectionView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                }
                // Option 8 is DISPLAY_SHOW_TITLE, so the title returns together with up
                // navigation.
                actionBar.setDisplayOptions(8);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
