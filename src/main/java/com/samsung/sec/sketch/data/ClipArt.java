/*
 * Wraps one ClipArtInfo and turns it into bitmaps and search answers. getBitmap and
 * getBitmapThumbnail decode from assets or files according to the info's level, falling back to
 * bundled null images. getThumbnail, getBitmapMid and getBitmapLarge scale those results down to
 * capped sizes and cache them until they are recycled. isMatched and isInCategory ask
 * ClipArtStorage for localized text of the item's name, category and tags in the current
 * IdeaSketchConfig.HANDWRITING_LANGUAGE and compare it with a keyword.
 */
package com.samsung.sec.sketch.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.sec.sketch.config.IdeaSketchConfig;
import com.samsung.sec.sketch.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ClipArt {
    private static final String TAG = "IS-ClipArt";
    
    public static int CANVAS_WIDTH = 0;
    public static int CANVAS_HEIGHT = 0;
    
    /**
     * Caps for the scaled getters. Width and height are clamped separately, so aspect ratio is not
     * kept. A 800x500 source becomes 400x400 mid and 600x500 large, while a 100x80 source stays
     * 100x80 at every size.
     */
    public static final int ICON_THUMBNAIL_WIDTH = 164;
    public static final int ICON_THUMBNAIL_HEIGHT = 164;
    public static final int ICON_MID_WIDTH = 400;
    public static final int ICON_MID_HEIGHT = 400;    
    public static final int ICON_LARGE_WIDTH = 600;
    public static final int ICON_LARGE_HEIGHT = 600; 

    /**
     * Null when built from a Drawable. Every loader and search method uses it, so such an object
     * can only serve getInfo and its prebuilt large bitmap.
     */
    private Context mContext;

    private ClipArtInfo mInfo;

    /**
     * Per-size caches, rebuilt by their getter whenever null or recycled.
     */
    private Bitmap bitmapMid = null;
    private Bitmap bitmapLarge = null;
    private Bitmap bitmapThumbnail = null;

    public ClipArt(ClipArtInfo info, Context context) {
        mContext = context;
        mInfo = info;
    }

    /**
     * Forces the drawable's bitmap to exactly 600x600 regardless of aspect, then recycles that
     * source. The caller's drawable must not be drawn afterwards, and a non-BitmapDrawable
     * argument throws ClassCastException.
     */
    public ClipArt(ClipArtInfo info, Drawable drawable) {
        mInfo = info;
        BitmapDrawable bDrawable = (BitmapDrawable)drawable;
        Bitmap source = bDrawable.getBitmap();
        bitmapLarge = Bitmap.createScaledBitmap(source, ICON_LARGE_WIDTH, ICON_LARGE_HEIGHT, true);
        if(!source.isRecycled()) source.recycle();
    }
    
    /**
     * True when the storage query for the current language, this item's category1 and the keyword
     * returns at least one row. The cursor is closed before returning.
     */
    public boolean isInCategory(String keyword) {
        Cursor c =  ClipArtStorage.getInstance(mContext).getI18nInCategory(IdeaSketchConfig.HANDWRITING_LANGUAGE, mInfo.category1, keyword);
        boolean bMatched = false;
        if(c.getCount() > 0) {
            bMatched = true;
        }
        c.close();
        
        return bMatched;
    }
    
    /**
     * Queries one language column for the item's name, category1 and five tags, then scans rows
     * until either rule below matches.
     */
    public boolean isMatched(String keyword) {
        boolean bMatched = false;
        ArrayList<String> columnList = new ArrayList<String>();
        ArrayList<String> parsedList = new ArrayList<String>();
        
        columnList.add(IdeaSketchConfig.HANDWRITING_LANGUAGE);
        Cursor c = ClipArtStorage.getInstance(mContext).getI18nList(
                columnList, mInfo.name, mInfo.category1, mInfo.tag1, mInfo.tag2, mInfo.tag3, mInfo.tag4, mInfo.tag5);
        
        while (c.moveToNext() ) {
            parsedList.clear();
            // Reads columns 1 through columnList.size(), so with one language only column 1 is
            // checked and column 0 is skipped. Null cells are ignored.
            for (int i=1; i <= columnList.size(); i++) {                
                if (c.getString(i) == null) continue;
                
                // Rule a) lowercases and strips spaces from the stored text but only strips spaces
                // from the keyword. The keyword must already be lowercase: stored "Ice Cream"
                // matches "ice cream" or "icecream", but not "Ice".
                String result = c.getString(i).toLowerCase().replace(" ", "");
                String newKeyword = keyword.replace(" ", "");
                
                // a) same text, original
                if (result.equals(newKeyword)) {
                    bMatched = true;
                    break;
                }

                // b) same text after parsing
                if (!keyword.contains(" ") && c.getString(i).contains(" ")) {
                    if(this.parse(c.getString(i).toLowerCase(), parsedList)) {                    
                        for (String item : parsedList) {                   
                            if (item.toLowerCase().equals(keyword)) {
                                bMatched = true;
                                break;
                            }
                        }

                        if(bMatched)
                            break;

                    }
                }
            }
            
            // The inner break only leaves the column loop, so the row loop needs its own exit once
            // a match is found.
            if(bMatched)
                break;
        }
        
        c.close();
        
        return bMatched;
    }    
    
    
    // splits the text at spaces into strList; returns false if there is no space
    private boolean parse(String text, ArrayList<String> strList) {
        // Example "red big car": hit 3 gives "red" and start becomes 3. Then hit 7 gives
        // substring(4,7) "big" and start becomes 7. With no further space the tail "car" is added.
        // Words are appended and the list is not cleared here, which is why isMatched clears it
        // per row.
        int hit = 0;
        int start = 0;
        boolean bResult = false;
        
        if (text.contains(" ")) {
            bResult = true;

            while( (hit = text.indexOf(" ", start + 1)) != -1) {
                if (start == 0) 
                    strList.add(text.substring(start, hit));
                else 
                    strList.add(text.substring(start+1, hit));

                start = hit;
            }
            strList.add(text.substring(start+1, text.length()));
        }
        
        return bResult;
    }
    
    public ClipArtInfo getInfo() {
        return mInfo;
    }

    public Bitmap getThumbnail() {
        // Rebuilds when empty or recycled, clamping each side of the decoded thumbnail to 164.
        if (bitmapThumbnail == null || bitmapThumbnail.isRecycled()) {
            Bitmap source = getBitmapThumbnail();
            int thumbW = source.getWidth(); 
            int thumbH = source.getHeight();
            
            if(thumbW > ICON_THUMBNAIL_WIDTH )
                thumbW = ICON_THUMBNAIL_WIDTH;
            if(thumbH > ICON_THUMBNAIL_HEIGHT)
                thumbH = ICON_THUMBNAIL_HEIGHT;            
            
            bitmapThumbnail = Bitmap.createScaledBitmap(getBitmapThumbnail(), thumbW, thumbH, true);
        }
        return bitmapThumbnail;
    }    

    public Bitmap getBitmapThumbnail() {
        Bitmap bitmap = null;
        String path = mInfo.path;
        // Drops the extension, so the path must contain a dot or substring throws
        // StringIndexOutOfBoundsException.
        String thumb = path.substring(0, path.lastIndexOf("."));
        
        try {            
            // Preloaded items look up an asset beside their name: "cat.png" becomes
            // "cliparts/thumb/cat_thumb.png".
            if(mInfo.level == IdeaSketchConfig.IMAGE_LEVEL_PRELOADED) {             
                // 1st level is pre-installed in the assets, thumbnail image will have "_thumb.png" string
                thumb += "_thumb.png";
                bitmap = decodeAsset("cliparts/thumb/" + thumb);
            } else if (mInfo.level == IdeaSketchConfig.IMAGE_LEVEL_DOWNLOADED) {
                // 2nd level is in the storage, image store path should be selected from DB
                // 2nd level clipart's thumbnail resource is replaced by the parent path.
                // For Example, 
                // 2nd full res : folder1/subfolder/7777.png
                // 2nd thumb res : folder1/thumbnail/7777_th.png
                //
                // If user target is changed to have thumbnails in the subfolder, 
                // You have to change the routines below
                // 2nd full res : folder1/subfolder/7777.png
                // 2nd thumb res : folder1/subfolder/thumbnail/7777_th.png 
                //
                String thumbpath ="";
                String fname = "";
                int f_endpos = mInfo.path.lastIndexOf(".");
                int f_startpos = 0;
                int p_endpos = 0;
                
                // find slash in front of filename for parent path
                if(f_endpos > 0) f_startpos = mInfo.path.lastIndexOf("/", f_endpos-1);
                if(f_startpos > 0) p_endpos = mInfo.path.lastIndexOf("/", f_startpos-1);
                thumbpath = mInfo.path.substring(0, p_endpos + 1); // includes ends with "/" after parent path
                fname = mInfo.path.substring(f_startpos+1, f_endpos); // extract filename except the extension
                bitmap = BitmapFactory.decodeFile(thumbpath + IdeaSketchConfig.DOWNLOAD_THUMBNAIL_STORAGE + "/" +   fname + "_th.png");
                
            } else {
                // other levels, independent directory for thumb
                String[] token = path.split("/");
                // Only the last path segment is kept, so two items whose paths share a file name
                // read the same thumbnail.
                String filename = token[token.length-1];
                bitmap = BitmapFactory.decodeFile(mContext.getFilesDir() + "/" + IdeaSketchConfig.INTERNAL_THUMBNAIL_STORAGE + "/"  + filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // A missing file makes decodeFile return null without throwing, so both that and the
        // caught asset IOException end here. The result can still be null if the fallback asset
        // also fails.
        if(bitmap == null) {
            // Trying to load default image
            try {
                bitmap = decodeAsset("cliparts/thumb/" + "null_thumb.png");
                LogUtil.LogD(TAG, "getBitmapThumbnail() default thumb will be loaded : " + bitmap );
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }        
        return bitmap;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        String path = mInfo.path;
        LogUtil.LogD(TAG, "getBitmap() level " + mInfo.level);
        LogUtil.LogD(TAG, "getBitmap() path : " + mInfo.path + "," + path);
        
        try {
            // Level 0 paths are relative to the "cliparts/original/" assets. Every other level
            // treats path as a filesystem path.
            if (mInfo.level == 0) {
                bitmap = decodeAsset("cliparts/original/" + path);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        LogUtil.LogD(TAG, "getBitmap() bitmap : " + bitmap );
        
        // Same fallback as the thumbnail, using the full-size null.png asset.
        if(bitmap == null) {
            // Trying to load default image
            try {
                bitmap = BitmapFactory.decodeStream(mContext.getAssets().open(
                        "cliparts/original/" + "null.png"));
                LogUtil.LogD(TAG, "getBitmap() default thumb will be loaded : " + bitmap );
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        
        return bitmap;
    }    

    public Bitmap getBitmapMid() {
        // Cached after first build. Clamps the decoded image to 400 on each side.
        if (bitmapMid == null || bitmapMid.isRecycled()) {
            LogUtil.LogD(TAG, "getBitmapMid() loading");
            Bitmap source = getBitmap();
            int thumbW = source.getWidth(); 
            int thumbH = source.getHeight();
            
            if(thumbW > ICON_MID_WIDTH )
                thumbW = ICON_MID_WIDTH;
            if(thumbH > ICON_MID_HEIGHT)
                thumbH = ICON_MID_HEIGHT;
            
            bitmapMid = Bitmap.createScaledBitmap(getBitmap(), thumbW, thumbH, true);
        }

        return bitmapMid;
    }
    
    public Bitmap getBitmapLarge() {
        // Also serves objects built from a Drawable, as long as their prebuilt bitmap is not
        // recycled.
        if (bitmapLarge == null || bitmapLarge.isRecycled()) {
            LogUtil.LogD(TAG, "getBitmapLarge() loading");
            Bitmap source = getBitmap();
            int thumbW = source.getWidth(); 
            int thumbH = source.getHeight();

            if(thumbW > ICON_LARGE_WIDTH )
                thumbW = ICON_LARGE_WIDTH;
            if(thumbH > ICON_LARGE_HEIGHT)
                thumbH = ICON_LARGE_HEIGHT;

            bitmapLarge = Bitmap.createScaledBitmap(getBitmap(), thumbW, thumbH, true);
        }

        return bitmapLarge;
    }

    private Bitmap decodeAsset(String name) throws IOException {
        InputStream in = mContext.getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * True for IMAGE_LEVEL_PRELOADED and IMAGE_LEVEL_PRELOADED_THUMB.
     */
    public boolean isPreloaded() {
        return mInfo.level == 0 || mInfo.level == 1;
    }    
}
