/*
 * Pairs a language code with its display name; equality compares names only, so two codes with the
 * same name count as equal.
 */
package com.samsung.sec.sketch;

final class LocaleEntry {
    public String code;

    public String name;

    LocaleEntry() {
    }

    @Override
    public final boolean equals(final Object obj) {
        if ((obj == null) || !(obj instanceof LocaleEntry)) {
            return false;
        }
        final LocaleEntry entry = (LocaleEntry) obj;
        return name.equals(entry.name);
    }
}
