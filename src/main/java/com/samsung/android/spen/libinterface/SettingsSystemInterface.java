/*
 * Contract for reading a per-user integer setting, with def as fallback.
 */
package com.samsung.android.spen.libinterface;

import android.content.ContentResolver;

public interface SettingsSystemInterface
{
    public int getIntForUser(ContentResolver cr, String name, int def, int userHandle);
}
