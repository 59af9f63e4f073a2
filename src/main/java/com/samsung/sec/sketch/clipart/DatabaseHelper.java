/*
 * Opens the clipart database files without creating any schema, since their contents come from
 * copied assets. Apart from logging, its only effect is in onUpgrade, which stores the old version
 * in ClipartDatabase.oldVersion and flags the owner for the backup-and-replace step in open2();
 * downgrades are skipped.
 */
package com.samsung.sec.sketch.clipart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.sec.sketch.util.Logger;

final class DatabaseHelper extends SQLiteOpenHelper {
    final ClipartDatabase owner;

    public DatabaseHelper(final ClipartDatabase clipartDatabase, Context context, String name, int version) {
        super(context, name, null, version);
        this.owner = clipartDatabase;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Logger.debug("IS-DbOpenHelper", "onCreate()");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("IS-DbOpenHelper", "onDowngrade() skip");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("IS-DbOpenHelper", "onUpgrade()" + oldVersion + "," + newVersion);
        ClipartDatabase.oldVersion = oldVersion;
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
        // requested one, so this is true whenever it runs.
        owner.needsUpgrade = newVersion > oldVersion;
    }
}
