package com.samsung.android.colorpicker2;

/**
 * Holds the owning layout; it declares no members beyond that field and the constructor.
 */
final class SettingsBinding implements ScrollTouchListener {
    final PenSettingLayout owner;

    SettingsBinding(PenSettingLayout ps) {
        owner = ps;
    }
}
