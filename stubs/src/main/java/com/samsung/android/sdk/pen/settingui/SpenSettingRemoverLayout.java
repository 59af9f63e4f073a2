/*
 * Stand-in for the pen SDK's remover settings panel
 * (com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout), missing from the tree. A plain
 * panel: a title, one choice per remover setting it is given (choosing one sets it on the canvas) and
 * a clear-all button that tells the listener. It is built hidden, until the canvas's owner shows it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;

public class SpenSettingRemoverLayout extends LinearLayout {

    public interface EventListener {

        void onClearAll();
    }

    private final RadioGroup choices;
    private final TextView indicator;
    private SpenSettingRemoverInfo[] infos = new SpenSettingRemoverInfo[0];
    private SpenSettingViewRemoverInterface canvasView;
    private EventListener listener;

    public SpenSettingRemoverLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setText("\u25b2");
        addView(indicator);
        TextView title = new TextView(context);
        title.setText("Eraser settings");
        addView(title);
        choices = new RadioGroup(context);
        choices.setOnCheckedChangeListener((group, id) -> {
            if (id > 0 && id <= infos.length && canvasView != null) {
                canvasView.setRemoverSettingInfo(infos[id - 1]);
            }
        });
        addView(choices);
        Button clearAll = new Button(context);
        clearAll.setText("Clear all");
        clearAll.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClearAll();
            }
        });
        addView(clearAll);
        setVisibility(GONE);
    }

    /** One choice a setting, labelled by its remover size: type 0 removes in a small circle, type 1 in a large one. */
    public void setRemoverInfoList(SpenSettingRemoverInfo[] list) {
        infos = list;
        choices.removeAllViews();
        for (int i = 0; i < list.length; i++) {
            RadioButton choice = new RadioButton(getContext());
            choice.setId(i + 1);
            choice.setText(list[i].type == 0 ? "Small" : "Large");
            choices.addView(choice);
        }
    }

    /** Checks the choice of the same type. */
    public void setInfo(SpenSettingRemoverInfo info) {
        for (int i = 0; info != null && i < infos.length; i++) {
            if (infos[i].type == info.type) {
                choices.check(i + 1);
            }
        }
    }

    public void setCanvasView(SpenSettingViewRemoverInterface view) {
        canvasView = view;
    }

    public void setRemoverListener(EventListener listener) {
        this.listener = listener;
    }

    /** Moves the panel's pointer to the given x, under the button that opened it. */
    public void setIndicatorPosition(int x) {
        indicator.setTranslationX(x);
    }

    /** Mode 0, the only one, is the whole panel. */
    public void setViewMode(int mode) {
    }

    public void close() {
        canvasView = null;
        listener = null;
    }
}
