/*
 * Composite view that holds a titled switch and a hidden panel of six image buttons, inflated from
 * a layout and added as its child. Toggling the switch shows or hides the panel through
 * OptionCheckedListener and reports the state to the listener given to setOptionListener. Each
 * button is tagged with its index and shares one click listener, and selectButton marks exactly
 * one as selected. The constructor's order matters: the panel lookup comes before initButtons, and
 * listeners are bound last, once the button list is filled.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.StringRes;

import java.util.ArrayList;

/**
 * The Class PenBeautifyOptionView.
 */
final class PenBeautifyOptionView extends RelativeLayout {

    /** The buttons. */
    private ArrayList buttons;

    /** The option panel. */
    RelativeLayout optionsPanel;

    /** The opt switch. */
    private Switch toggleSwitch;

    /** The option listener. */
    OnColorSelectedListener optionListener;

    /** The inflater. */
    private LayoutInflater inflater = null;

    /** The check listener. */
    private CompoundButton.OnCheckedChangeListener checkedListener = new OptionCheckedListener(
            this);

    /** The button lstn. */
    private OnClickListener clickListener = new PaletteClickListener(this);

    /** The view. */
    private LinearLayout content;

    /**
     * Instantiates a new pen beautify option view.
     * 
     * @param context
     *            the context
     */
    public PenBeautifyOptionView(Context context) {
        super(context);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a root; addView later attaches it with default params.
        content = (LinearLayout) inflater.inflate(LayoutRes.pen_beautify_option_layout, null);

        RelativeLayout swWnd = (RelativeLayout) content
                .findViewById(IdRes.beautify_switch_layout);
        swWnd.setBackgroundColor(Color.TRANSPARENT);

        TextView textview = (TextView) swWnd.findViewById(IdRes.beautify_switch_text);
        textview.setText(getContext().getString(StringRes.beautify_title));

        toggleSwitch = (Switch) swWnd.findViewById(IdRes.beautify_switch);

        optionsPanel = (RelativeLayout) content.findViewById(IdRes.beautify_options_panel);
        // The panel starts hidden and only the checked-change listener shows it.
        optionsPanel.setVisibility(View.GONE);

        // initButtons looks up children of optionsPanel, so it has to run after the lookup above.
        initButtons();

        this.addView(content);

        // Binding comes after initButtons so that the loop over buttons sees all six entries.
        bindListeners();
    }

    /**
     * Bind listeners.
     */
    private void bindListeners() {
        if (toggleSwitch != null) {
            toggleSwitch.setOnCheckedChangeListener(checkedListener);
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((ImageButton) buttons.get(i)).setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Inits the buttons.
     */
    private void initButtons() {
        // Created on first use; a repeat call reuses the existing list.
        if (buttons == null) {
            buttons = new ArrayList();
        }

        LinearLayout line = (LinearLayout) optionsPanel
                .findViewById(IdRes.beautify_option_buttons);

        // Filled only while empty. The button row must have at least six children, each an
        // ImageButton, with button i taken from child i.
        if (buttons.size() <= 0) {
            for (int i = 0; i < 6; i++) {
                ImageButton btnView = (ImageButton) line.getChildAt(i);
                // The tag holds the index as a string, for example "3" for the fourth button, so a
                // handler can get the index back from the view.
                btnView.setTag(String.valueOf(i));
                switch (i) {
                    case 0:
                        btnView.setImageResource(DrawableRes.beautify_option_0);
                        break;
                    case 1:
                        btnView.setImageResource(DrawableRes.beautify_option_1);
                        break;
                    case 2:
                        btnView.setImageResource(DrawableRes.beautify_option_2);
                        break;
                    case 3:
                        btnView.setImageResource(DrawableRes.beautify_option_3);
                        break;
                    case 4:
                        btnView.setImageResource(DrawableRes.beautify_option_4);
                        break;
                    case 5:
                        btnView.setImageResource(DrawableRes.beautify_option_5);
                        break;
                }
                // All buttons share one background and start unselected.
                btnView.setBackgroundResource(DrawableRes.beautify_option_bg);
                btnView.setSelected(false);
                buttons.add(btnView);
            }
        }
    }

    /**
     * Select.
     * 
     * @param current
     *            is the value of currently selected position
     */
    protected final void selectButton(int current) {
        // Does nothing before the button list exists.
        if (buttons == null) {
            return;
        }

        // Selects only the button at index current and clears the rest. An index outside 0..size-1
        // clears them all.
        for (int i = 0; i < buttons.size(); i++) {
            if (i == current) {
                ((ImageButton) buttons.get(i)).setSelected(true);
            } else {
                ((ImageButton) buttons.get(i)).setSelected(false);
            }
        }
    }

    /**
     * Sets the option listener.
     * 
     * @param listener
     *            the new option listener
     */
    public final void setOptionListener(OnColorSelectedListener listener) {
        // OptionCheckedListener calls this listener on each toggle; passing null stops the
        // reports.
        this.optionListener = listener;
    }

    /**
     * Sets the option State.
     * 
     * @param b
     *            the new option state
     */
    public final void setChecked(boolean b) {
        if (toggleSwitch != null) {
            // A change of state fires the checked-change listener, so the panel's visibility and
            // optionListener follow programmatic changes too.
            toggleSwitch.setChecked(b);
        }
    }

    /**
     * Gets the state.
     * 
     * @return true, if successful
     */
    public final boolean isChecked() {
        if (toggleSwitch != null) {
            // Without a switch, the state is always reported as unchecked.
            return toggleSwitch.isChecked();
        }

        return false;
    }

    public final void release() {
        // Clearing optionListener stops OptionCheckedListener from forwarding toggles; the other
        // fields are only this view's own references.
        this.optionListener = null;
        this.clickListener = null;
        this.checkedListener = null;
        this.content = null;
    }
}
