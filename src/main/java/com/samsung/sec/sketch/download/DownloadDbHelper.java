/*
 * Records downloaded clip art in the local cliparts and i18n tables through the inherited localDb,
 * and reads download entries from serverDb. insertDownloadItem is the main path: it resolves the
 * item name, up to five categories and up to five tags to i18n _id values by their en_GB text,
 * creates any tag it cannot find through insertLangItem, and then writes one cliparts row with
 * level 2. isDownloadedItem and hasDownloadedClipart look for such level-2 rows. fillLangValues
 * copies localized strings into the i18n columns named by columnMap, which the constructor fills.
 */
package com.samsung.sec.sketch.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.util.Logger;

/**
 * DownloadDb operations helper
 */
public final class DownloadDbHelper extends ClipartDatabase {

    /**
     * Language dependent data mapping table.
     */
    private final LocalizedStringMap columnMap;

    /**
     * Constructor
     * @param c Application context
     */
    public DownloadDbHelper(final Context c) {
        super(c);
        // Each key is an i18n column name and each value is the locale key passed to
        // LocalizedName.getExact. Every pair here is identical, so column fr_CA reads the fr_CA
        // string. When the map yields null for a column, fillLangValues logs it and leaves that
        // column out of the row.
        columnMap = new LocalizedStringMap();

        columnMap.put("en_US", "en_US");
        columnMap.put("en_GB", "en_GB");

        columnMap.put("bg_BG", "bg_BG");
        columnMap.put("ca_ES", "ca_ES");
        columnMap.put("cs_CZ", "cs_CZ");
        columnMap.put("da_DK", "da_DK");
        columnMap.put("de_DE", "de_DE");

        columnMap.put("el_GR", "el_GR");
        columnMap.put("es_ES", "es_ES");
        columnMap.put("es_US", "es_US");

        columnMap.put("et_EE", "et_EE");
        columnMap.put("eu_ES", "eu_ES");
        columnMap.put("fi_FI", "fi_FI");

        columnMap.put("fr_CA", "fr_CA");
        columnMap.put("fr_FR", "fr_FR");
        columnMap.put("gl_ES", "gl_ES");
        columnMap.put("hr_HR", "hr_HR");
        columnMap.put("hu_HU", "hu_HU");

        columnMap.put("is_IS", "is_IS");
        columnMap.put("it_IT", "it_IT");
        columnMap.put("ja_JP", "ja_JP");
        columnMap.put("kk_KZ", "kk_KZ");
        columnMap.put("ko_KR", "ko_KR");

        columnMap.put("lt_LT", "lt_LT");
        columnMap.put("lv_LV", "lv_LV");
        columnMap.put("nb_NO", "nb_NO");
        columnMap.put("nl_NL", "nl_NL");
        columnMap.put("pl_PL", "pl_PL");

        columnMap.put("pt_BR", "pt_BR");
        columnMap.put("pt_PT", "pt_PT");
        columnMap.put("ro_RO", "ro_RO");
        columnMap.put("ru_RU", "ru_RU");
        columnMap.put("sk_SK", "sk_SK");

        columnMap.put("sl_SI", "sl_SI");
        columnMap.put("sr_RS", "sr_RS");
        columnMap.put("sv_SE", "sv_SE");
        columnMap.put("tr_TR", "tr_TR");
        columnMap.put("uk_UA", "uk_UA");

        columnMap.put("zh_CN", "zh_CN");
        columnMap.put("zh_HK", "zh_HK");
        columnMap.put("zh_TW", "zh_TW");

        columnMap.put("en_PH", "en_PH");
        columnMap.put("sq_AL", "sq_AL");
        columnMap.put("ar_AE", "ar_AE");
        columnMap.put("hy_AM", "hy_AM");
        columnMap.put("az_AZ", "az_AZ");

        columnMap.put("zh_SG", "zh_SG");
        columnMap.put("fa_IR", "fa_IR");
        columnMap.put("ka_GE", "ka_GE");
        columnMap.put("iw_IL", "iw_IL");
        columnMap.put("in_ID", "in_ID");

        columnMap.put("ga_IE", "ga_IE");
        columnMap.put("mk_MK", "mk_MK");
        columnMap.put("ms_MY", "ms_MY");
        columnMap.put("th_TH", "th_TH");
        columnMap.put("ur_PK", "ur_PK");

        columnMap.put("uz_UZ", "uz_UZ");
        columnMap.put("vi_VN", "vi_VN");
    }

    /**
     * Insert new Downloaded infos to ClipartsDB
     * @param original Download Item's orinigal value
     * @param name every language name's id
     * @param cate1 cateID for Cat
     * @param cate2 cateID for Cat
     * @param cate3 cateID for Cat
     * @param cate4 cateID for Cat
     * @param cate5 cateID for Cat
     * @param tag1 tagID for Tag
     * @param tag2 tagID for Tag
     * @param tag3 tagID for Tag
     * @param tag4 tagID for Tag
     * @param tag5 tagID for Tag
     * @param path Download Path
     * @return long
     */
    private long insertClipartRow(final int original, final int name, final int cate1, final int cate2,
            final int cate3, final int cate4, final int cate5, final int tag1, final int tag2, final int tag3,
            final int tag4, final int tag5, final String path) {
        Logger.info("IS-DownloadDBHelper", "insertColumnFromDownload()----------");

        // level is always 2 and number is always 0. queryClipartByName and hasDownloadedClipart
        // select on level=2, so changing the level hides downloaded rows from those checks.
        // Category and tag slots that were not resolved arrive as -1 and are stored as -1.
        ContentValues values = new ContentValues();

        // original
        values.put("original", original);
        // level
        values.put("level", 2);
        // Name
        values.put("name", name);
        // Number
        values.put("number", 0);
        // cate1
        values.put("category1_id", cate1);
        // cate2
        values.put("category2_id", cate2);
        // cate3
        values.put("category3_id", cate3);
        // cate4
        values.put("category4_id", cate4);
        // cate5
        values.put("category5_id", cate5);
        // tag1
        values.put("tag1_id", tag1);
        // tag2
        values.put("tag2_id", tag2);
        // tag3
        values.put("tag3_id", tag3);
        // tag4
        values.put("tag4_id", tag4);
        // tag5
        values.put("tag5_id", tag5);
        // Path
        values.put("path", path);
        // Save to ClipartsDB
        try {
            Logger.debug("IS-DownloadDBHelper", "insertColumnFromDownload() values :" + values);
            // Yields the new row id. The insert itself returns -1 on failure, and an
            // SQLiteException also ends at the -1 below, so callers need to test only for -1.
            return localDb.insert("cliparts", null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * get i18n Db's execute
     * @return Cursor
     */
    private Cursor getI18nColumns() {
        try {
            return localDb.rawQuery("PRAGMA table_info(i18n)", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Setting Values by LangID
     * @param localizedName
     * @param values
     * @return boolean
     */
    private boolean fillLangValues(final LocalizedName localizedName, final ContentValues values) {
        // Returns false only when the column cursor cannot be obtained. Missing mappings or
        // missing localized strings just leave those columns out of values, so true can come back
        // with no language column set.
        Cursor cursor = getI18nColumns();
        String column_name = null;
        String langdb_name = null;
        String langvalue = null;

        if (cursor != null) {
            // moveToPosition(1) followed by moveToNext() lands on position 2, so the loop starts
            // at the third column of i18n. The first two columns are never filled from
            // localizedName.
            cursor.moveToPosition(1); // skip the leading columns

            while (cursor.moveToNext()) {
                column_name = cursor.getString(1); // column name
                Logger.debug("IS-DownloadDBHelper", "column_name : " + column_name);

                langdb_name = columnMap.get(column_name);
                if (null == langdb_name) {
                    Logger.error("IS-DownloadDBHelper", "langdb_name : is null");
                    continue;
                }

                // Only the exact mapped locale key is asked for. A null result leaves the column
                // out of values, so an update keeps the old text and an insert leaves that column
                // unset.
                langvalue = localizedName.getExact(langdb_name);
                if (null != langvalue) {
                    Logger.debug("IS-DownloadDBHelper", "langvalue(" + langdb_name + ") : " + langvalue);
                    values.put(column_name, langvalue);
                }

                else {
                    Logger.error("IS-DownloadDBHelper", "langvalue(" + langdb_name + ") : is null");
                }
            }

            cursor.close();

        }

        else {
            Logger.error("IS-DownloadDBHelper", "addNewItemToLangDB : Cannot get cursor from LanguageDB");
            return false;
        }

        return true;
    }

    /**
     * Query cursor by name
     * @param original Download Item's original value
     * @param name_id every language id
     * @return Cursor
     */
    private Cursor queryClipartByName(final int original, final int name_id) {
        // The SQL is built by concatenation, and both values are ints. For example, original 7 and
        // name_id 3 give SELECT * FROM cliparts WHERE name=3 AND original=7.
        String query = "SELECT * FROM cliparts WHERE name=" + name_id;

        // -1 means an item without original
        if (original == -1) {
            // For -1 the match is on a NULL original instead of a value, and it is limited to
            // level-2 rows.
            query += " AND original is NULL";
            query += " AND level=";
            query += "2";
        }

        else {
            query += " AND original=";
            query += original;
        }

        Logger.debug("IS-DownloadDBHelper", "Query : " + query);
        try {
            return localDb.rawQuery(query, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query cursor by categoryID
     * @param name_language language code
     * @param categoryName category name
     * @return Cursor
     */
    private Cursor queryCategoryId(final String name_language, final String categoryName) {
        try {
            // The language code is spliced into the SQL as a column name, so it must name an
            // existing i18n column. The category text is bound as a parameter. Only rows with type
            // 11 match.
            return localDb.rawQuery("SELECT _id FROM i18n WHERE " + name_language + "=? AND type=11",
                    new String[] { String.valueOf(categoryName) });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query cursor by tagID
     * @param name_language language code
     * @param tagName tag Name
     * @return Cursor
     */
    private Cursor queryTagId(final String name_language, final String tagName) {
        try {
            // Same lookup as queryCategoryId, but for type 21. That is the type insertDownloadItem
            // passes to insertLangItem when it creates a missing tag, so a created tag is found by
            // this query the next time.
            return localDb.rawQuery("SELECT _id FROM i18n WHERE " + name_language + "=? AND type=21",
                    new String[] { String.valueOf(tagName) });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Update a LangItem in i18n table
     * @param original Download Item's orinigal value
     * @param newItem new LangItem
     * @param id row id of the LangItem
     * @return int
     */
    public int updateLangItem(final int original, final LocalizedName newItem, final int id) {
        // Returns the number of rows updated, which is 0 when no row has that _id. Returns -1 when
        // newItem is null, the column cursor cannot be read, or the update throws.
        int result = -1;
        long rowid = 0;
        ContentValues values = new ContentValues();

        if (newItem == null) {
            Logger.error("IS-DownloadDBHelper", "updateItemToLangDB newItem is null");
            return result;
        }

        boolean ret = fillLangValues(newItem, values);

        if (ret == false) {
            return result;
        }

        values.put("original_id", original);

        // update it in DB
        try {
            // The row is chosen by _id alone, and its stored type is left unchanged.
            rowid = localDb.update("i18n", values, "_id=" + id, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            rowid = -1;
        }

        Logger.debug("IS-DownloadDBHelper", "Row ID : " + rowid);

        // check result
        if (rowid != -1) {
            Logger.info("IS-DownloadDBHelper", "new LangItem updated to LangDB Success! ");
            // When the update throws, rowid is set to -1, so this branch is not reached.
            result = (int) rowid; // good
        }

        return result;
    }

    /**
     * insert
     * @param type LangItem's type
     * @param original Download Item's orinigal value
     * @param newItem new LangItem
     * @return int
     */
    public int insertLangItem(final int type, final int original, final LocalizedName newItem) {
        // Returns the new i18n row id narrowed to int. Returns -1 when newItem is null or the
        // column cursor cannot be read.
        int result = -1;
        long rowid = 0;
        ContentValues values = new ContentValues();

        if (newItem == null) {
            Logger.error("IS-DownloadDBHelper", "addNewItemToLangDB newItem is null");
            return result;
        }

        boolean ret = fillLangValues(newItem, values);

        if (ret == false) {
            return result;
        }

        // type
        values.put("type", type);

        values.put("original_id", original);

        // insert it to DB
        try {
            // type and original_id are added after fillLangValues, so they are written whichever
            // language strings were found.
            rowid = localDb.insert("i18n", null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        Logger.debug("IS-DownloadDBHelper", "Row ID : " + rowid);

        // check result
        if (rowid != -1) {
            Logger.info("IS-DownloadDBHelper", "new LangItem insert to LangDB Success! ");
            result = (int) rowid; // good
        }

        return result;
    }

    // public methods

    /**
     * Main insert Method
     * @param original Download Item's original value
     * @param name every language
     * @param categories category Name
     * @param tags tag Name
     * @param path Download Path
     * @param newTagItem We might insert new tags
     * @return boolean
     */
    public boolean insertDownloadItem(final int original, final String name, final String[] categories,
            final String[] tags, final String path, final LocalizedName[] newTagItem) {
        // categories and tags are read at indexes 0 to 4 without a length check, so each needs at
        // least five entries; a null entry marks an empty slot. newTagItem[i] is read only when
        // tag i is not yet in i18n.
        int name_id = -1;
        int[] category_id = new int[5];
        int[] tag_id = new int[5];
        // Every lookup matches on the en_GB column, so name, categories and tags must be given in
        // their en_GB text.
        String default_language = "en_GB";
        long rowID = 0;

        // All ids start at -1, and -1 is what reaches the cliparts row for any slot that stays
        // unresolved.
        for (int i = 0; i < 5; ++i) {
            category_id[i] = -1;
        }

        for (int i = 0; i < 5; ++i) {
            tag_id[i] = -1;
        }

        Logger.info("IS-DownloadDBHelper", "insertDownloadItem--------------");
        Logger.debug("IS-DownloadDBHelper", "Name : " + name);

        for (int i = 0; i < 5; ++i) {
            Logger.debug("IS-DownloadDBHelper", "Category " + i + ":" + categories[i]);
        }

        for (int i = 0; i < 5; ++i) {
            Logger.debug("IS-DownloadDBHelper", "Tag " + i + ":" + tags[i]);
        }

        Logger.debug("IS-DownloadDBHelper", "Path : " + path);

        // get Name ID
        Cursor c = queryNameId(default_language, name);

        if (c != null) {
            c.moveToFirst();

            if (c.getCount() != 0) {
                name_id = c.getInt(0);
                c.close();
                Logger.debug("IS-DownloadDBHelper", "Name ID : " + name_id);
            }

            else {
                // An unknown name is only logged: name_id stays -1 and the insert still goes
                // ahead. isDownloadedItem, by contrast, returns false at this point.
                c.close();
                Logger.info("IS-DownloadDBHelper", "Name ID : Cannot found");
            }

        }

        else {
            Logger.error("IS-DownloadDBHelper", "insertDownloadItem : Cannot get cursor from LanguageDB (1)");
            // A null cursor here returns before anything has been written.
            return false;
        }

        // find CategoryID
        for (int i = 0; i < 5; ++i) {
            if (categories[i] != null) {
                c = queryCategoryId(default_language, categories[i]);

                if (c != null) {
                    c.moveToFirst();

                    if (c.getCount() != 0) {
                        category_id[i] = c.getInt(0);
                        Logger.debug("IS-DownloadDBHelper", "Category ID [" + i + "] : " + category_id[i]);
                    }

                    else {
                        // An unknown category is not created, so its slot stays -1.
                        Logger.info("IS-DownloadDBHelper", "Category ID [" + i + "] : Cannot found");
                    }

                    c.close();
                }

                else {
                    Logger.error("IS-DownloadDBHelper", "insertDownloadItem : Cannot get cursor from LanguageDB (2)");
                    return false;
                }
            }

            else {
                Logger.info("IS-DownloadDBHelper", "Category ID [" + i + "] : is null");
            }
        }

        // find TagID
        for (int i = 0; i < 5; ++i) {
            if (tags[i] != null) {
                c = queryTagId(default_language, tags[i]);

                if (c != null) {
                    c.moveToFirst();

                    if (c.getCount() != 0) {
                        tag_id[i] = c.getInt(0);
                        Logger.debug("IS-DownloadDBHelper", "Tag ID [" + i + "] : " + tag_id[i]);
                    }

                    else {
                        // A tag missing from i18n is created from newTagItem[i] with type 21 and
                        // this original, and the new row id fills the slot.
                        Logger.info("IS-DownloadDBHelper", "Tag ID [" + i + "] : Cannot found");
                        // insert
                        tag_id[i] = this.insertLangItem(21, original, newTagItem[i]);

                        // If that insert fails, nothing is written to cliparts, but tag rows
                        // already added for earlier slots remain in i18n.
                        if (-1 == tag_id[i]) {
                            Logger.error("IS-DownloadDBHelper", "Name tags_langlist [" + i + "] fail");
                            c.close();
                            return false;
                        }
                    }

                    c.close();
                }

                else {
                    Logger.error("IS-DownloadDBHelper", "insertDownloadItem : Cannot get cursor from LanguageDB (3)");
                    return false;
                }
            }

            else {
                Logger.info("IS-DownloadDBHelper", "Tag ID [" + i + "] : is null");
            }
        }

        // Slots are passed by position: category_id[0] to [4] become category1_id to category5_id,
        // and tag_id[0] to [4] become tag1_id to tag5_id.
        rowID = insertClipartRow(original, name_id, category_id[0], category_id[1], category_id[2], category_id[3],
                category_id[4], tag_id[0], tag_id[1], tag_id[2], tag_id[3], tag_id[4], path);

        Logger.debug("IS-DownloadDBHelper", "Inserted rowID : " + rowID);

        // The result reflects only the cliparts insert; it is true whether or not every slot was
        // resolved.
        if (rowID == -1) {
            Logger.error("IS-DownloadDBHelper", "insertDownloadItem fail to insert");
            return false;
        }

        else {
            Logger.info("IS-DownloadDBHelper", "insertDownloadItem success to insert");
            return true;
        }
    }

    /**
     * Returns the en_GB text of the i18n row with this _id. The result is an empty string for id
     * -1 or when no row matches, and null when the query throws.
     */
    public String getI18nDefaultLangById(final long id) {
        String selectquery = "select en_GB from i18n where _id=" + id;
        String langDefault = null;
        Logger.debug("IS-DownloadDBHelper", "getI18nDefaultLangByID(): " + selectquery);

        if (id == -1) {
            return "";
        }

        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery(selectquery, null);

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                langDefault = cursor.getString(0);
                cursor.close();
            } else {
                cursor.close();
                langDefault = "";
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return langDefault;
    }

    /**
     * Check some items exist from download
     * @param original Download Item's original value
     * @param name every language
     * @return boolean
     */
    public boolean isDownloadedItem(final int original, final String name) {
        // Resolves name through its en_GB i18n entry, then checks cliparts for rows with that name
        // id and original. Returns false when the name is unknown or a cursor cannot be obtained.
        int name_id = -1;
        String default_language = "en_GB";

        Logger.info("IS-DownloadDBHelper", "isDownloadedItem--------------");
        Logger.debug("IS-DownloadDBHelper", "Item : " + original + "Name : " + name);

        // get Name ID
        Cursor c = queryNameId(default_language, name);

        if (c != null) {
            c.moveToFirst();

            if (c.getCount() != 0) {
                name_id = c.getInt(0);
                Logger.debug("IS-DownloadDBHelper", "Name ID : " + name_id);
                c.close();
            }

            else {
                Logger.info("IS-DownloadDBHelper", "Name ID : Cannot found, new Item");
                c.close();
                return false;
            }

        }

        else {
            Logger.error("IS-DownloadDBHelper", "isDownloadedItem : Cannot get cursor from LanguageDB (1)");
            return false;
        }

        // get downloaded Item
        c = queryClipartByName(original, name_id);

        if (c != null) {
            if (c.getCount() != 0) {
                // With original -1, every matching row (level 2, NULL original) is deleted, and
                // the method still returns true. Column 0 of each SELECT * row is taken as its
                // _id; for example, three matches mean three deletes. A delete that throws is
                // logged and the loop goes on.
                if (-1 == original) {
                    c.moveToFirst();
                    int cnt = c.getCount();
                    for (int i = 0; i < cnt; i++) {
                        int rowId = c.getInt(0);
                        String query = "_id=" + rowId;
                        try {
                            localDb.delete("cliparts", query, null);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        c.moveToNext();
                    }
                    Logger.info("IS-DownloadDBHelper", "Same items are deleted from DB, exist!");
                    c.close();
                    return true;
                }

                Logger.info("IS-DownloadDBHelper", "it found from DB, exist!");
                c.close();
                return true;
            }

            else {
                c.close();
            }

        }

        else {
            Logger.error("IS-DownloadDBHelper", "isDownloadedItem : Cannot get cursor from ClipartDB (3)");
        }

        return false;
    }

    /**
     * Query by name ID
     * @param name_language language code
     * @param tagName item name
     * @return Cursor
     */
    public Cursor queryNameId(final String name_language, final String tagName) {
        // Looks up rows of type 1. Callers treat a null return, from an SQLiteException or a
        // NullPointerException, as a failed lookup.
        try {
            return localDb.rawQuery("SELECT _id FROM i18n WHERE " + name_language + "=? AND type=1",
                    new String[] { String.valueOf(tagName) });
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query download clipart from server
     * @param original Download Item's original value
     * @return Cursor
     */
    public Cursor queryServerClipart(final int original) {
        try {
            // Reads the cliparts_server table of serverDb rather than localDb. The caller receives
            // the cursor and must close it.
            return serverDb.rawQuery("select * from cliparts_server where original=" + original, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true when cliparts has at least one level-2 row with this original. Returns false
     * when there is none or when the query throws.
     */
    public boolean hasDownloadedClipart(final int original) {
        String validSqlQuery = "select _id from cliparts where level=2 AND original=" + original;
        Logger.debug("IS-DownloadDBHelper", "getMatchedDownloadedItemFromClipartsDB(): " + validSqlQuery);
        boolean ret = false;
        Cursor cursor = null;

        try {
            cursor = localDb.rawQuery(validSqlQuery, null);
            if (cursor.getCount() > 0) {
                ret = true;
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
