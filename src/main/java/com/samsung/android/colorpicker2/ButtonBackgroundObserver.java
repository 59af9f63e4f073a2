/*
 * Gives buttons either a default background resource or a ripple background, following the system
 * show_button_background setting. The setting is read at construction on API 21 and above. Only
 * when it is on are the tracking lists created and the observer registered, so later changes to
 * the setting re-style every registered view through onChange. release unregisters the observer
 * and drops the lists.
 */
package com.samsung.android.colorpicker2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;

import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.data.SpenDrawableLoader;

final class ButtonBackgroundObserver extends ContentObserver {

    private ContentResolver resolver;
    private ArrayList views;
    private ArrayList levels;
    private ArrayList tints;
    private ArrayList alphas;
    private Resources resources;
    /**
     * Set once in the constructor; when false, the lists and resolver stay null and each view just
     * gets the default background.
     */
    private boolean enabled;

    private SpenDrawableLoader themeHelper;

    public ButtonBackgroundObserver(Context context) {
        super(new Handler());
        enabled = false;
        resources = context.getResources();
        themeHelper = new SpenDrawableLoader(context, "");

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // A NoClassDefFoundError leaves enabled false, so the observer is never
                // registered.
                enabled = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) != 0;
            } catch (NoClassDefFoundError ex) {
                ex.printStackTrace();
            }
        }

        if (enabled) {
            views = new ArrayList();
            levels = new ArrayList();
            tints = new ArrayList();
            alphas = new ArrayList();
            resolver = context.getContentResolver();
            resolver.registerContentObserver(Settings.System.getUriFor("show_button_background"), false, this);
        }

    }

    private void applyBackground(View view, int type) {
        // The setting is re-read on each call, so a view registered while the setting is on falls
        // back to the default background once it turns off.
        if (!enabled || Settings.System.getInt(resolver, "show_button_background", 0) <= 0) {
            view.setBackgroundResource(DrawableRes.buttonBackground);
        } else {
            // The drawable resource passed as type becomes the ripple content, with no mask.
            view.setBackground(new RippleDrawable(SpenDrawableLoader.createPressedColorStateList(-16777216), resources.getDrawable(type, null), null));
        }

    }

    public final void release() {
        if (enabled) {
            views.clear();
            levels.clear();
            tints.clear();
            alphas.clear();
            views = null;
            levels = null;
            tints = null;
            alphas = null;
            // After this views is null, so a late onChange does nothing.
            resolver.unregisterContentObserver(this);
            resolver = null;
        }
    }

    public final void registerView(View view, int type, int buttonSize) {
        if (enabled) {
            views.add(view);
            levels.add((type));
            tints.add((-16777216));
            alphas.add((buttonSize));
        }
        applyBackground(view, type);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (views != null) {
            for (int index = 0; index < views.size(); index++) {
                applyBackground((View) views.get(index), (Integer) levels.get(index));
            }

        }
    }
}
