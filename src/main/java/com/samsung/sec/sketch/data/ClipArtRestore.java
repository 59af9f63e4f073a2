/*
 * Moves user clip-art rows from an older backup database into the current one. Because string ids
 * may differ between the two, load reads the backup rows and turns every id into its English text
 * while the backup is open. save then reopens the current database, turns each text back into that
 * database's id, and inserts the rebuilt row. restore runs the two steps in that order. save
 * clears and nulls the list, so each instance carries data for a single restore pass.
 */
package com.samsung.sec.sketch.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ClipArtRestore extends DBHelper {
    /**
     * Filled by load and consumed and released by save.
     */
    ArrayList<RestoreData> mRestoreDataList = new ArrayList<RestoreData>();

    /**
     * Pairs a row with the English text behind its id fields, the form that survives the change of
     * database.
     */
    private class RestoreData {
        public ClipArtInfo clipartInfo;

        public String name;
        public String category1;
        public String tag1;
        public String tag2;
        public String tag3;
        public String tag4;
        public String tag5;
    }

    public ClipArtRestore(Context context) {
        super(context);
    }

    private void load() {
        // Selects and opens the backup database matching the stored older version before any row
        // is read.
        int version = getOldVersion();
        openBackup(version);

        Cursor c = getClipArtsCustomItems();
        if (c != null) {
            while (c.moveToNext()) {
                // Columns 0-5 and 10-15 are copied. Columns 6-9 are skipped, and categories 2-5
                // become -1.
                ClipArtInfo clipart = new ClipArtInfo(c.getInt(0),     // _id
                                                      c.getInt(1),     // org
                                                      c.getInt(2),     // level
                                                      c.getInt(3),     // name
                                                      c.getInt(4),     // number
                                                      c.getInt(5),     // category1
                                                      -1,              // category2
                                                      -1,              // category3
                                                      -1,              // category4
                                                      -1,              // category5
                                                      c.getInt(10),    // tag1
                                                      c.getInt(11),    // tag2
                                                      c.getInt(12),    // tag3
                                                      c.getInt(13),    // tag4
                                                      c.getInt(14),    // tag5
                                                      c.getString(15)  // path
                );

                RestoreData data = new RestoreData();
                data.clipartInfo = clipart;
                mRestoreDataList.add(data);
            }
            c.close();

            // Text is resolved after the row cursor is closed but before close(), because the
            // lookups need the backup still open.
            for (int i = 0; i < mRestoreDataList.size(); ++i) {
                RestoreData data = mRestoreDataList.get(i);
                data.name = getI18nEnByID(data.clipartInfo.name);
                data.category1 = getI18nEnByID(data.clipartInfo.category1);
                data.tag1 = getI18nEnByID(data.clipartInfo.tag1);
                data.tag2 = getI18nEnByID(data.clipartInfo.tag2);
                data.tag3 = getI18nEnByID(data.clipartInfo.tag3);
                data.tag4 = getI18nEnByID(data.clipartInfo.tag4);
                data.tag5 = getI18nEnByID(data.clipartInfo.tag5);
                mRestoreDataList.set(i, data);
            }
        }
        close();
    }

    private void save() {
        open();
        
        for (int i = 0; i < mRestoreDataList.size(); ++i) {
            RestoreData data = mRestoreDataList.get(i);
            // Ids are now looked up by text in the current database; these must run after open()
            // for the same reason.
            data.clipartInfo.name = getI18nIdByText(data.name);
            data.clipartInfo.category1 = getI18nIdByText(data.category1);
            data.clipartInfo.tag1 = getI18nIdByText(data.tag1);
            data.clipartInfo.tag2 = getI18nIdByText(data.tag2);
            data.clipartInfo.tag3 = getI18nIdByText(data.tag3);
            data.clipartInfo.tag4 = getI18nIdByText(data.tag4);
            data.clipartInfo.tag5 = getI18nIdByText(data.tag5);

            // When the category text has no id here, the item is placed in the id returned by
            // getI18UserCategoryID instead. Tags with no match keep whatever getI18nIdByText
            // returned.
            if (data.clipartInfo.category1 == -1) {
                data.clipartInfo.category1 = getI18UserCategoryID();
            }

            insertColumn(data.clipartInfo);
        }
        
        mRestoreDataList.clear();
        mRestoreDataList = null;
    }

    public void restore() {
        load();
        save();
    }
}
