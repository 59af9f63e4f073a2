/*
 * Defines table and column names plus CREATE statements for three tables, which DBHelper uses to
 * build its queries and ContentValues. cliparts stores integer ids for name, categories and tags,
 * cliparts_i18n stores the same fields as text, and i18n has an _id plus language columns added at
 * runtime. Each scheme implements BaseColumns to inherit _ID ("_id").
 */
package com.samsung.sec.sketch.data;

import android.provider.BaseColumns;

public final class DBTable {
    static public final class SchemeClipArt implements BaseColumns {
        
        /**
         * Declared in _CREATE but never written by DBHelper.insertColumn, so it stays null in rows
         * inserted there.
         */
        static public final String ORG_ID = "original";
        static public final String LEVEL = "level";
        static public final String NAME = "name";
        static public final String NUMBER = "number";

        static public final String CATEGORY1_ID = "category1_id";
        static public final String CATEGORY2_ID = "category2_id";
        static public final String CATEGORY3_ID = "category3_id";
        static public final String CATEGORY4_ID = "category4_id";
        static public final String CATEGORY5_ID = "category5_id";

        static public final String TAG1_ID = "tag1_id";
        static public final String TAG2_ID = "tag2_id";
        static public final String TAG3_ID = "tag3_id";
        static public final String TAG4_ID = "tag4_id";
        static public final String TAG5_ID = "tag5_id";
        static public final String PATH = "path";
        static public final String _TABLENAME = "cliparts";

        /**
         * Only category1_id among the category and tag columns is not null; the other four
         * categories and all five tags may be null.
         */
        static public final String _CREATE = 
                "create table " + _TABLENAME + "(" + _ID + " integer primary key autoincrement, " 
                + ORG_ID + " integer , "
                + LEVEL + " integer not null , "
                + NAME + " integer not null , "
                + NUMBER + " integer not null , "
                + CATEGORY1_ID + " integer not null , "
                + CATEGORY2_ID + " integer, "
                + CATEGORY3_ID + " integer, "
                + CATEGORY4_ID + " integer, "
                + CATEGORY5_ID + " integer, "
                + TAG1_ID + " integer, "
                + TAG2_ID + " integer, "
                + TAG3_ID + " integer, "
                + TAG4_ID + " integer, "
                + TAG5_ID + " integer, "
                + PATH + " text not null " + "); ";
    }

    static public final class SchemeClipArtI18n implements BaseColumns {
        static public final String LEVEL = "level";
        static public final String NAME = "name";
        static public final String NUMBER = "number";

        static public final String CATEGORY1 = "category1";
        static public final String CATEGORY2 = "category2";
        static public final String CATEGORY3 = "category3";
        static public final String CATEGORY4 = "category4";
        static public final String CATEGORY5 = "category5";

        static public final String TAG1 = "tag1";
        static public final String TAG2 = "tag2";
        static public final String TAG3 = "tag3";
        static public final String TAG4 = "tag4";
        static public final String TAG5 = "tag5";
        static public final String PATH = "path";
        static public final String _TABLENAME = "cliparts_i18n";

        /**
         * Same layout as cliparts but with text values and no original column; category1 is the
         * only required category.
         */
        static public final String _CREATE = 
                "create table " + _TABLENAME + "(" + _ID + " integer primary key autoincrement, " 
                + LEVEL + " integer not null , "
                + NAME + " text not null , " 
                + NUMBER + " integer not null , "
                + CATEGORY1 + " text not null , " 
                + CATEGORY2 + " text, " 
                + CATEGORY3 + " text, "
                + CATEGORY4 + " text, " 
                + CATEGORY5 + " text, " 
                + TAG1 + " text, " 
                + TAG2 + " text, " 
                + TAG3 + " text, " 
                + TAG4 + " text, "
                + TAG5 + " text, " 
                + PATH + " text not null " + "); ";

    }

    static public final class SchemeI18N implements BaseColumns {
        static public final String TAG = "IV-SchemeI18N";

        static public final String _TABLENAME = "i18n";
        /**
         * The number of language columns buildCreateQuery appends, named language0 through
         * language11.
         */
        static public final int SUPPORTED_LANGUAGE_MAX = 12;

        /**
         * Not final: it holds only the opening of the statement until buildCreateQuery appends the
         * columns and closing parenthesis.
         */
        static public String _CREATE = "create table " + _TABLENAME + "(" + _ID + " integer primary key autoincrement, " ;

        /**
         * The loop appends language0 through language10, each followed by a comma, then language11
         * and the closing ");". Each call appends again, so it must run exactly once before
         * _CREATE is used.
         */
        static public final void buildCreateQuery(){
            int i;
    
            for (i=0; i< SUPPORTED_LANGUAGE_MAX-1; i++) {
                _CREATE +=  "language" + i + " text not null , " ;
            }
            
            _CREATE += "language" + i + " text not null" + ");";
        }
    }
}
