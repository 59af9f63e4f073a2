/*
 * Gives int IDs for Android array resources: color tables and string tables for several palette
 * sets, each a public static final constant. Being constant variables, the values are copied into
 * any class that reads them when that class compiles, so editing a number here changes other
 * classes only after they are rebuilt.
 */
package com.samsung.android.spen;

public final class R$array {
   public static final int spen_setting_color_table_1 = 2131492873;
   public static final int spen_setting_color_table_2 = 2131492874;
   public static final int spen_setting_color_table_3 = 2131492875;
   public static final int spen_setting_color_table_4 = 2131492876;
   public static final int spen_setting_color_table_5 = 2131492877;
   /**
    * Four string-table IDs follow the five color-table IDs, so a caller pairing tables by suffix
    * finds no string constant for suffix 5.
    */
   public static final int spen_setting_color_table_string_1 = 2131492878;
   public static final int spen_setting_color_table_string_2 = 2131492879;
   public static final int spen_setting_color_table_string_3 = 2131492880;
   public static final int spen_setting_color_table_string_4 = 2131492881;
   public static final int spen_setting_handwriting_color_table_1 = 2131492882;
   public static final int spen_setting_handwriting_color_table_2 = 2131492883;
   public static final int spen_setting_handwriting_color_table_string_1 = 2131492884;
   public static final int spen_setting_v40_color_table_1 = 2131492885;
   public static final int spen_setting_v40_color_table_2 = 2131492886;
   public static final int spen_setting_v40_color_table_string_1 = 2131492887;
   public static final int spen_setting_v40_color_table_string_2 = 2131492888;
   public static final int spen_setting_v42_color_table_1 = 2131492889;
   public static final int spen_setting_v42_color_table_2 = 2131492890;
   public static final int spen_setting_v42_color_table_string_1 = 2131492891;
   public static final int spen_setting_v42_color_table_string_2 = 2131492892;
}
