/*
 * Copies clip-art records from one database state into another, carrying ids across as English
 * label text. reload reads every non-zero-level clip art from the database opened by openBackup2
 * and turns each category and tag id into its English text. It then closes, reopens with open2,
 * maps each text back to an id there and inserts the record. The item list only stages records
 * between the two phases and is dropped at the end.
 */
package com.samsung.sec.sketch.clipart;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class ClipArtList extends ClipartDatabase {
    ArrayList items = new ArrayList();

    public ClipArtList(Context context) {
        super(context);
    }

    public final void reload() {
        int oldVersion = getOldVersion2();
        openBackup2(oldVersion);
        Cursor queryCursor = queryNonZeroLevelClipart();
        // With a null cursor nothing is staged, but the database is still closed and reopened, and
        // nothing is inserted.
        if (queryCursor != null) {
            while (queryCursor.moveToNext()) {
                int id = queryCursor.getInt(0);
                int categoryId = queryCursor.getInt(1);
                int subCategoryId = queryCursor.getInt(2);
                int tag1Id = queryCursor.getInt(3);
                int tag2Id = queryCursor.getInt(4);
                // Cursor columns 6 to 9 are not read; columns 10 to 15 fill the remaining fields,
                // and the last one is read as a string.
                ClipartRecord clipart = new ClipartRecord(id, categoryId, subCategoryId, tag1Id, tag2Id, queryCursor.getInt(5),
                        queryCursor.getInt(10), queryCursor.getInt(11), queryCursor.getInt(12), queryCursor.getInt(13),
                        queryCursor.getInt(14), queryCursor.getString(15));
                ClipArtEntry clipArtItem = new ClipArtEntry((byte) 0);
                clipArtItem.record = clipart;
                this.items.add(clipArtItem);
            }
            queryCursor.close();
            for (int i = 0; i < this.items.size(); i++) {
                ClipArtEntry item = (ClipArtEntry) this.items.get(i);
                // Labels are read while the first database is still open, because the second loop
                // looks ids up again by this text after open2.
                item.label1 = getI18nEnText((long) item.record.categoryId);
                item.label2 = getI18nEnText((long) item.record.subCategoryId);
                item.label3 = getI18nEnText((long) item.record.tag1Id);
                item.label4 = getI18nEnText((long) item.record.tag2Id);
                item.label5 = getI18nEnText((long) item.record.tag3Id);
                item.label6 = getI18nEnText((long) item.record.tag4Id);
                item.label7 = getI18nEnText((long) item.record.tag5Id);
                this.items.set(i, item);
            }
        }
        close();
        open2();

        // The first argument of getI18nIdByText2 is 1 for the category, 11 for the subcategory and
        // 21 for all five tags.
        for (int i = 0; i < this.items.size(); i++) {
            ClipArtEntry item = (ClipArtEntry) this.items.get(i);
            item.record.categoryId = getI18nIdByText2(1, item.label1);
            item.record.subCategoryId = getI18nIdByText2(11, item.label2);
            item.record.tag1Id = getI18nIdByText2(21, item.label3);
            item.record.tag2Id = getI18nIdByText2(21, item.label4);
            item.record.tag3Id = getI18nIdByText2(21, item.label5);
            item.record.tag4Id = getI18nIdByText2(21, item.label6);
            item.record.tag5Id = getI18nIdByText2(21, item.label7);
            // Only an unmatched subcategory (-1) falls back to getDefaultI18nId; the other fields
            // keep whatever id the lookup returned.
            if (item.record.subCategoryId == -1) {
                item.record.subCategoryId = getDefaultI18nId();
            }
            insertClipartRecord(item.record);
        }
        this.items.clear();
        this.items = null;
    }
}
