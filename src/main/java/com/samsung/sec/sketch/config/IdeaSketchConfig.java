/*
 * Holds the app's shared constants (preference keys, image level codes, i18n type codes, storage
 * folder names, category keys) and a set of mutable static layout values. The SEARCH_, SCANVAS_
 * and CLIPARTLIST_ fields stay 0 until loadVariable copies them from integer resources, so it must
 * run with a Context before any layout code reads them. HANDWRITING_LANGUAGE is also mutable and
 * starts empty. ClipArt passes it as the language column for its localized-string queries, so it
 * should be set before searching.
 */
package com.samsung.sec.sketch.config;

import android.content.Context;

import com.samsung.sec.sketch.R;

public class IdeaSketchConfig {

    /**
     * Compile-time switches; code that tests them against a constant true is always on.
     */
    public static final boolean IS_LOGGING = true;
    public static final boolean IS_ENABLED_AIRVIEW_TEXT = true;

    // key string to load shared preferences
    public static final String SHARED_PREFERENCE_FILE = "ideasketch";

    /* shp key names */
    public static final String PREF_USER_CLIPART_COUNT = "user_clipart_count";
    /**
     * Names of keys inside the SHARED_PREFERENCE_FILE preferences; renaming one makes existing
     * saved values unreachable.
     */
    public static final String PREF_KEY_CLIPART_LOADED = "key_clipart_loaded";
    public static final String PREF_INPUT_LANGUAGE_CURRENT = "key_input_language_current";
    public static final String PREF_INPUT_LANGUAGE_SET = "key_input_language_set";

    /**
     * Level codes kept in ClipArtInfo.level. ClipArt.getBitmap reads from assets only for level 0.
     * ClipArt.getBitmapThumbnail takes a separate branch for 0 and for 2, and every other value,
     * including the user levels, goes to the internal thumbnail folder. ClipArt.isPreloaded treats
     * 0 and 1 as preloaded.
     */
    public static final int IMAGE_LEVEL_PRELOADED = 0; // preloaded large
    public static final int IMAGE_LEVEL_PRELOADED_THUMB = 1; // preloaded thumbnail
    public static final int IMAGE_LEVEL_DOWNLOADED = 2; // downloaded large
    public static final int IMAGE_LEVEL_DOWNLOADED_THUMB = 3; // downloaded thumbnail 
    public static final int IMAGE_LEVEL_USER = 10;
    public static final int IMAGE_LEVEL_USER_THUMB = 11;
    
    public static final int I18N_TYPE_ITEM = 1; 
    public static final int I18N_TYPE_CATEGORY  = 11;    
    public static final int I18N_TYPE_USER_CATEGORY  = 12;    
    public static final int I18N_TYPE_TAG  = 21;    
    
    /**
     * Folder names joined into thumbnail paths by ClipArt.getBitmapThumbnail.
     * DOWNLOAD_THUMBNAIL_STORAGE goes after the parent of a downloaded image's folder, and
     * INTERNAL_THUMBNAIL_STORAGE goes under the app's files directory.
     */
    public static final String DOWNLOAD_THUMBNAIL_STORAGE = "thumbnail";
    public static final String INTERNAL_THUMBNAIL_STORAGE = "userthumb";
    
    public static final String CATEGORY_ID = "CategoryId";
    public static final String CATEGORY_NAME = "CategoryName";
    public static final String CATEGORY_FLAG = "DownloadFlag";
    public static final boolean IS_DOWNLOADABLE = true;
    
    /**
     * Read by ClipArt.isMatched and isInCategory as the column to search. Being non-final, any
     * assignment changes the language used by every later search.
     */
    public static String HANDWRITING_LANGUAGE = "";
    /**
     * Fixed value not read by any code shown here.
     */
    public static final int CATEGORY_MAX_LENGTH = 26;
    
    /**
     * Placeholder 0 until loadVariable runs. Reading these earlier gives zero sizes and margins.
     */
    public static int SEARCH_PORTHEIGHT = 0;
    public static int SEARCH_PORTTOPMARGIN = 0;
    public static int SEARCH_PORTHELPHEIGHT = 0;
    public static int SEARCH_PORTHELPTOPMARGIN = 0;
    public static int SEARCH_LANDHEIGHT = 0;
    public static int SEARCH_LANDWIDTH = 0;
    public static int SEARCH_LANDHELPTOPMARGIN = 0;
    public static int SEARCH_LANDHELPHEIGHT = 0;
    public static int SEARCH_HELPTEXTMARGIN = 0;
    
    public static int SCANVAS_PORTTOPMARGIN = 0;
    public static int SCANVAS_LANDTOPMARGIN = 0;
    public static int SCANVAS_PORTSPINNERHEIGHT = 0;
    public static int SCANVAS_BOTTOMMARGIN = 0;
    public static int SCANVAS_PORTMAXSIZE = 0;
    public static int SCANVAS_LANDMAXSIZE = 0;
    public static int SCANVAS_PORTPENCOLORTOPMARGIN = 0;
    public static int SCANVAS_LANDPENCOLORTOPMARGIN = 0;
    
    public static int CLIPARTLIST_PORTHEIGHT = 0;
    public static int CLIPARTLIST_PORTLEFTMARGIN = 0;
    public static int CLIPARTLIST_PORTRIGHTMARGIN = 0;
    public static int CLIPARTLIST_PORTTOPMARGIN = 0;
    public static int CLIPARTLIST_LANDHEIGHT = 0;
    public static int CLIPARTLIST_LANDMARGIN = 0;
    
    /**
     * Copies each integer resource into its static field. Resources resolve against the context's
     * current configuration, so calling this again after such a change overwrites every field with
     * the values for the new configuration. Each field is assigned independently, so adding a
     * field means adding both the resource and a line here.
     */
    public static void loadVariable(Context ct) {
        SEARCH_PORTHEIGHT = ct.getResources().getInteger(R.integer.searchPortHeight);
        SEARCH_PORTTOPMARGIN = ct.getResources().getInteger(R.integer.searchPortTopmargin);
        SEARCH_PORTHELPHEIGHT = ct.getResources().getInteger(R.integer.searchPortHelpHeight);
        SEARCH_PORTHELPTOPMARGIN = ct.getResources().getInteger(R.integer.searchPortHelpTopmargin);
        SEARCH_LANDHEIGHT = ct.getResources().getInteger(R.integer.searchLandHeight);
        SEARCH_LANDWIDTH = ct.getResources().getInteger(R.integer.searchLandWidth);
        SEARCH_LANDHELPTOPMARGIN = ct.getResources().getInteger(R.integer.searchLandHelpTopmargin);
        SEARCH_LANDHELPHEIGHT = ct.getResources().getInteger(R.integer.searchLandHelpHeight);
        SEARCH_HELPTEXTMARGIN = ct.getResources().getInteger(R.integer.searchHelpTextmargin);
        
        // Canvas values, split into portrait and landscape variants like the search group above.
        SCANVAS_PORTTOPMARGIN = ct.getResources().getInteger(R.integer.canvasPortTopmargin);
        SCANVAS_LANDTOPMARGIN = ct.getResources().getInteger(R.integer.canvasLandTopmargin);
        SCANVAS_PORTSPINNERHEIGHT = ct.getResources().getInteger(R.integer.canvasPortSpinnerHeight);
        SCANVAS_BOTTOMMARGIN = ct.getResources().getInteger(R.integer.canvasBottommargin);
        SCANVAS_PORTMAXSIZE = ct.getResources().getInteger(R.integer.canvasPortMaxsize);
        SCANVAS_LANDMAXSIZE = ct.getResources().getInteger(R.integer.canvasLandMaxsize);
        SCANVAS_PORTPENCOLORTOPMARGIN = ct.getResources().getInteger(R.integer.canvasPencolorPortTopmargin);
        SCANVAS_LANDPENCOLORTOPMARGIN = ct.getResources().getInteger(R.integer.canvasPencolorLandTopmargin);
        
        // Clip-art list values; landscape uses one shared margin instead of separate left, right
        // and top margins.
        CLIPARTLIST_PORTHEIGHT = ct.getResources().getInteger(R.integer.clipartListPortHeight);
        CLIPARTLIST_PORTLEFTMARGIN = ct.getResources().getInteger(R.integer.clipartListPortLeftmargin);
        CLIPARTLIST_PORTRIGHTMARGIN = ct.getResources().getInteger(R.integer.clipartListPortRightmargin);
        CLIPARTLIST_PORTTOPMARGIN = ct.getResources().getInteger(R.integer.clipartListPortTopmargin);
        CLIPARTLIST_LANDHEIGHT = ct.getResources().getInteger(R.integer.clipartListLandHeight);
        CLIPARTLIST_LANDMARGIN = ct.getResources().getInteger(R.integer.clipartListLandmargin);
    }
    
}
