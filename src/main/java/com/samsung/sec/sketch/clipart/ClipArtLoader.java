/*
 * Wraps one clip-art record for display and search. decodeBitmap loads the image from assets for
 * level 0 or from a file path otherwise, and falls back to a default asset when decoding fails.
 * getLargeBitmap caches a clamped copy of that image, and getThumbnailPath builds a URI-like path
 * whose layout depends on the level. matchesName queries ClipArtStorage for the record's names in
 * the current LocaleHolder locale and tests them against a search term.
 */
package com.samsung.sec.sketch.clipart;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.sec.sketch.locale.LocaleHolder;
import com.samsung.sec.sketch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ClipArtLoader {
    private final ClipartRecord item;
    private Context context;
    /**
     * Used only by matchesName to fetch the localized names of this record's category and tags.
     */
    private ClipArtStorage query;
    public static int totalLoads = 0;
    public static int failedLoads = 0;

    private Bitmap thumbnail = null;
    /**
     * Cached result of getLargeBitmap, rebuilt when null or recycled.
     */
    private Bitmap largeBitmap = null;

    public ClipArtLoader(ClipartRecord item, Context context, ClipArtStorage query) {
        this.context = context;
        this.item = item;
        this.query = query;
    }

    /**
     * Splits on single spaces into arrayList and returns true whenever the string contains a
     * space. Example: "a bb cc" yields "a", "bb", "cc". A string without a space adds nothing and
     * returns false.
     */
    private static boolean splitWords(String str, ArrayList arrayList) {
        int i = 0;
        if (str.contains(" ")) {
            while (true) {
                int indexOf = str.indexOf(" ", i + 1);
                if (indexOf == -1) {
                    break;
                }
                if (i == 0) {
                    arrayList.add(str.substring(i, indexOf));
                    i = indexOf;
                } else {
                    i++;
                    arrayList.add(str.substring(i, indexOf));
                    i = indexOf;
                }
            }
            arrayList.add(str.substring(i + 1, str.length()));
            return true;
        }
        return i != 0;
    }

    /**
     * Level 0 paths are relative to cliparts/original in assets, and other levels are file paths.
     * The result can still be null if the fallback asset also fails.
     */
    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        String path = this.item.path;
        Logger.debug("IS-ClipArt", "getBitmap() level " + this.item.level);
        Logger.debug("IS-ClipArt", "getBitmap() path : " + this.item.path + "," + path);
        try {
            if (this.item.level == 0) {
                InputStream stream = this.context.getAssets().open("cliparts/original/" + path);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (IOException ee) {
            ee.printStackTrace();
        }
        Logger.debug("IS-ClipArt", "getBitmap() bitmap : " + bitmap);
        // Both an IOException and a failed decode leave bitmap null, so either one leads to the
        // default image.
        if (bitmap == null) {
            try {
                InputStream fallback = this.context.getAssets().open("cliparts/original/null.png");
                bitmap = BitmapFactory.decodeStream(fallback);
                fallback.close();
                Logger.debug("IS-ClipArt", "getBitmap() default thumb will be loaded : " + bitmap);
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        return bitmap;
    }

    public final ClipartRecord getItem() {
        return this.item;
    }

    /**
     * Returns true on the first name that matches the target, and closes the cursor on every path.
     * The target is not lowercased here, so only a lowercase target can match.
     */
    public final boolean matchesName(String target) {
        boolean result = true;
        ArrayList i18nIds = new ArrayList();
        ArrayList words = new ArrayList();
        String fullLocale = LocaleHolder.locale;
        // Any locale containing "ar" is mapped to ar_AE, and id_ID is mapped to in_ID. Only one
        // locale is queried, so the column loop reads column 1 only.
        if (fullLocale.contains("ar")) {
            fullLocale = "ar_AE";
        }
        i18nIds.add("id_ID".equals(fullLocale) ? "in_ID" : fullLocale);
        Cursor cursor = this.query.queryClipArts(i18nIds, this.item.categoryId, this.item.subCategoryId, this.item.tag1Id, this.item.tag2Id, this.item.tag3Id, this.item.tag4Id, this.item.tag5Id);
        while (cursor.moveToNext()) {
            words.clear();
            int col = 1;
            while (true) {
                if (col > i18nIds.size()) {
                    break;
                }
                if (cursor.getString(col) != null) {
                    // Whole-name match ignoring spaces: the name "Red Apple" matches the target
                    // "redapple".
                    if (cursor.getString(col).toLowerCase().replace(" ", "").equals(target.replace(" ", ""))) {
                        cursor.close();
                        return result;
                    }
                    // Word match, only when the target has no space: the name "Red Apple" splits
                    // into "red" and "apple", so the target "apple" matches.
                    if (!target.contains(" ") && cursor.getString(col).contains(" ")) {
                        String name = cursor.getString(col).toLowerCase();
                        splitWords(name, words);
                        Iterator iter = words.iterator();
                        do {
                            if (!iter.hasNext()) {
                                break;
                            }
                            String word = (String)iter.next();
                            if (word.toLowerCase().equals(target)) {
                                cursor.close();
                                return result;
                            }
                        } while(true);
                    }
                }
                col++;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * A path with no dot throws before the try is reached. Inside the try, an exception is printed
     * and the path returned as it stood.
     */
    public final String getThumbnailPath() {
        String thumbnailPath = this.item.path;
        int extPos = thumbnailPath.lastIndexOf(".");
        String filenameBase = thumbnailPath.substring(0, extPos);
        try {
            if (this.item.level == 0) {
                String thumbnailFile = filenameBase + "_thumb.png";
                thumbnailPath = "assets://cliparts/thumb/" + thumbnailFile;
            } else if (this.item.level == 2) {
                int nonstandardThumbnailDirPos = 0;
                int dot = this.item.path.lastIndexOf(".");
                int slash = 0;
                if (dot > 0) {
                    slash = this.item.path.lastIndexOf("/", dot - 1);
                }
                if (slash > 0) {
                    nonstandardThumbnailDirPos = this.item.path.lastIndexOf("/", slash - 1);
                }
                thumbnailPath = "file://" + this.item.path.substring(0, nonstandardThumbnailDirPos + 1) + "thumbnail/" + this.item.path.substring(slash + 1, dot) + "_th.png";
            } else {
                String filename = thumbnailPath.split("/")[thumbnailPath.split("/").length - 1];
                thumbnailPath = "file://" + this.context.getFilesDir() + "/userthumb/" + filename;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnailPath;
    }

    public final Bitmap getLargeBitmap() {
        if (this.largeBitmap == null || this.largeBitmap.isRecycled()) {
            Logger.debug("IS-ClipArt", "getBitmapLarge() loading");
            Bitmap bitmap = decodeBitmap();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Width and height are each capped at 600 separately, so 800x400 becomes 600x400 and
            // the aspect ratio is not kept.
            int max = 600;
            if (w > 600) {
                max = 600;
            } else {
                max = w;
            }
            this.largeBitmap = Bitmap.createScaledBitmap(decodeBitmap(), max, h > 600 ? 600 : h, true);
        }
        return this.largeBitmap;
    }

    /**
     * Levels 0 and 1 count as assets; every other level does not.
     */
    public final boolean isAsset() {
        boolean result = false;
        if (this.item.level == 0 || this.item.level == 1) {
            result = true;
        }
        return result;
    }
}
