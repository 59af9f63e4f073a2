/*
 * Holds the state that SprDrawable instances built from one SprDocument share: the document, the
 * paint, tint settings, target density and a nine-patch that is built lazily. setSource records
 * the document, marks it as stretchable when it has nonzero insets or a NinePatchInfo attribute of
 * type 1, captures the current density and creates a cache key. createNinePatch renders the
 * document into a bitmap at the density-scaled size and attaches a nine-patch chunk built from
 * either the insets or patchInfo. The copy constructor reuses the same document, bitmap and
 * nine-patch references, and newDrawable wraps this state in a new SprDrawable.
 */
package com.samsung.android.spr.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.samsung.android.spr.drawable.record.SprResourceRecord;
import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.NinePatchInfo;
import com.samsung.android.spr.drawable.document.debug.SprDebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class SprConstantState extends Drawable.ConstantState {

    SprDocument source;
    int changingConfigurations;
    int[] paddingArray;
    /**
     * True when any inset is nonzero or a type-1 NinePatchInfo attribute was found. In either case
     * drawables need the nine-patch.
     */
    boolean hasInsets;
    final Paint paint;

    private NinePatchInfo patchInfo;

    /**
     * Captured from SprDrawable.densityDpi() whenever a new source is accepted, and used by
     * getDensityScale.
     */
    int densityDpi;

    SprResourceRecord cacheKey;

    /**
     * Both are null until createNinePatch runs. After that they stay set for the lifetime of this
     * state.
     */
    NinePatch ninePatch;
    Bitmap bitmap;

    ColorStateList tint;
    PorterDuff.Mode tintMode;
    boolean mirrored;
    int gravity;
    boolean changed;
    Shader.TileMode tileModeX;
    Shader.TileMode tileModeY;


    /**
     * Defaults are assigned before setSource because setSource only accepts a document when source
     * is still null or has a different name. With source null here, the first document is always
     * taken.
     */
    SprConstantState(SprDocument doc) {
        source = null;
        paddingArray = null;
        hasInsets = false;
        patchInfo = null;

        densityDpi = 0;

        cacheKey = null;

        ninePatch = null;
        bitmap = null;

        tint = null;
        tintMode = PorterDuff.Mode.SRC_IN;
        mirrored = false;
        gravity = Gravity.FILL;
        changed = false;
        tileModeX = null;
        tileModeY = null;

        setSource(doc);

        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    /**
     * If the original needs a nine-patch but has not built one yet, it is built on the original
     * first, so both states share a single bitmap and NinePatch instead of each rendering its own.
     * The paint is a new Paint, so later paint changes on one state do not affect the other.
     */
    SprConstantState(SprConstantState cs) {

        source = cs.source;
        paddingArray = cs.paddingArray;
        hasInsets = cs.hasInsets;

        paint = new Paint(cs.paint);
        if (cs.hasInsets && cs.ninePatch == null) {
            cs.createNinePatch();
        }

        cacheKey = cs.cacheKey;

        bitmap = cs.bitmap;
        ninePatch = cs.ninePatch;
        patchInfo = cs.patchInfo;

        tint = cs.tint;
        tintMode = cs.tintMode;
        mirrored = cs.mirrored;
        gravity = cs.gravity;
        changingConfigurations = cs.changingConfigurations;
        changed = cs.changed;
        tileModeX = cs.tileModeX;
        tileModeY = cs.tileModeY;

        densityDpi = cs.densityDpi;
    }

    /**
     * Each region is scaled by the density factor and rounded. A region that rounds to zero width
     * is widened to one pixel. A region that starts at or before the previous region's end is
     * merged into it. Example at scale 2 with starts {10, 12} and ends {12, 20}: the first region
     * becomes 20..24, and the second (24..40) starts at 24 ≤ 24, so the result is a single region
     * 20..40. Only the first xCount or yCount array slots are used.
     */
    private ByteBuffer buildNinePatchChunk(NinePatchInfo info) {

        float scale = getDensityScale();

        int[] xStart = new int[info.xCount];
        int[] xEnd = new int[info.xCount];

        int[] yStart = new int[info.yCount];
        int[] yEnd = new int[info.yCount];

        int xCount = 0;
        int yCount = 0;

        int lastX = -1;

        // overlapping regions after scaling are merged into the previous one
        for (int i = 0; i < info.xCount; i++) {
            int x1 = Math.round(info.xStarts[i] * scale);
            int x2 = Math.round(info.xEnds[i] * scale);

            if (x2 <= x1) x2 = x1 + 1;

            if (x1 <= lastX) {
                xEnd[xCount - 1] = x2;
            } else {
                xStart[xCount] = x1;
                xEnd[xCount] = x2;
                xCount++;
            }

            lastX = x2;
        }

        int lastY = -1;

        for (int i = 0; i < info.yCount; i++) {
            int y1 = Math.round(info.yStarts[i] * scale);
            int y2 = Math.round(info.yEnds[i] * scale);
            if (y2 <= y1) y2 = y1 + 1;

            if (y1 <= lastY) {
                yEnd[yCount - 1] = y2;
            } else {
                yStart[yCount] = y1;
                yEnd[yCount] = y2;
                yCount++;
            }

            lastY = y2;
        }

        // Each axis with n regions has 2n+1 bands, so one stretch region per axis gives 3 × 3 = 9
        // color entries. The size term adds two ints per region on each axis plus one int per
        // color.
        int colors = (yCount * 2 + 1) * (xCount * 2 + 1);
        int sizeBytes = 42 + (xCount * 2) * 4 + (yCount * 2) * 4 + colors * 4;
        ByteBuffer buff = ByteBuffer.allocate(sizeBytes).order(ByteOrder.nativeOrder());

        buff.put((byte) 1);

        // These counts use the merged region counts, matching the region arrays written below.
        buff.put((byte) (xCount * 2));
        buff.put((byte) (yCount * 2));
        buff.put((byte) colors);

        // Seven zero ints fill the rest of the fixed chunk header, in front of the region and
        // color data.
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);


        // Regions are written as start/end int pairs, all x pairs before all y pairs, in the same
        // order as the header counts.
        for (int i = 0; i < xCount; i++) {
            buff.putInt(xStart[i]);
            buff.putInt(xEnd[i]);
        }

        for (int i = 0; i < yCount; i++) {
            buff.putInt(yStart[i]);
            buff.putInt(yEnd[i]);
        }


        for (int i = 0; i < colors; i++) {
            buff.putInt(1);
        }

        return buff;
    }

    /**
     * Does nothing once a nine-patch exists or when there is no source. The document is prepared
     * if it is not already, and is then drawn into an ARGB_8888 bitmap of getWidth() ×
     * getHeight().
     */
    final void createNinePatch() {

        if (ninePatch == null && source != null) {
            if (!source.isPrepared()) {
                source.prepare(0);
            }

            int width = getWidth();
            int height = getHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            if (bitmap != null) {
                Canvas c = new Canvas(bitmap);
                source.draw(c, width, height, 0);
            }


            // Example at scale 1 with a 100 × 100 bitmap and insets of 10 on every side: left 10,
            // right 90, top 10, bottom 90. This gives one stretch region per axis. The 84-byte
            // buffer is 4 header bytes + 7 header ints + 4 region ints + 9 color ints. The right
            // and bottom values are clamped so each region stays at least one pixel wide.
            if (hasInsets && patchInfo == null) {

                float scale = getDensityScale();

                int left = Math.round(source.insetLeft * scale);
                int top = Math.round(source.insetTop * scale);
                int right = width - Math.round(source.insetRight * scale);
                int bottom = height - Math.round(source.insetBottom * scale);

                if (right <= left) right = left + 1;
                if (bottom <= top) bottom = top + 1;

                // one horizontal and one vertical stretch region, nine patches
                ByteBuffer buff = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());

                buff.put((byte) 1);

                buff.put((byte) 2);
                buff.put((byte) 2);
                buff.put((byte) 9);

                buff.putInt(0);
                buff.putInt(0);
                buff.putInt(0);
                buff.putInt(0);
                buff.putInt(0);
                buff.putInt(0);
                buff.putInt(0);

                buff.putInt(left);
                buff.putInt(right);

                buff.putInt(top);
                buff.putInt(bottom);

                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);
                buff.putInt(1);

                ninePatch = new NinePatch(bitmap, buff.array());

            } else {

                // This branch builds the chunk from the document's NinePatchInfo attribute through
                // buildNinePatchChunk.
                ByteBuffer buffer = buildNinePatchChunk(patchInfo);
                ninePatch = new NinePatch(bitmap, buffer.array());

            }
        }
    }

    /**
     * Each edge is rounded separately and then subtracted, so the width matches the rounded pixel
     * edges. Example at scale 1.5 with left 0.3 and right 10.3: round(15.45) − round(0.45) = 15 −
     * 0 = 15. Returns 0 with no source.
     */
    public final int getWidth() {

        float scale = getDensityScale();

        int dstWidth = source != null ? Math.round(source.right * scale) - Math.round(scale * source.left) : 0;
        return dstWidth;
    }

    public final int getHeight() {

        float scale = getDensityScale();

        int dstHeight = source != null ? Math.round(source.bottom * scale) - Math.round(scale * source.top) : 0;
        return dstHeight;
    }


    /**
     * Divides densityDpi/160 by the document's own densityScale. Example: 480 dpi with a document
     * densityScale of 3 gives 480 / 160 / 3 = 1.0, meaning no scaling. With no source, 3 is used
     * as the divisor.
     */
    public final float getDensityScale() {

        if (source == null) {
            return densityDpi / 160.0f / 3.0f;
        }

        return densityDpi / 160.0f / source.densityScale;
    }


    /**
     * A null document is ignored. A document is also ignored if it has the same name as the
     * current one, or if the current one has a null name. Only a real change recomputes hasInsets,
     * density and the cache key.
     */
    public final void setSource(SprDocument source) {

        if (source == null) {
            return;
        }

        if (this.source == null || (this.source.name != null && !this.source.name.equals(source.name))) {
            this.source = source;

            hasInsets = this.source.insetLeft != 0 ||
                    this.source.insetTop != 0 ||
                    this.source.insetRight != 0 ||
                    this.source.insetBottom != 0;


            // Every attribute is cast to NinePatchInfo, and the first one whose type is 1 becomes
            // patchInfo.
            for (int i = 0; i < this.source.getAttributeCount(); i++) {
                NinePatchInfo info = (NinePatchInfo) this.source.getAttribute(i);

                if (info != null && info.type == 1) {
                    hasInsets = true;
                    patchInfo = info;

                    break;
                }
            }


            densityDpi = SprDrawable.densityDpi();

            // When debug logging is on, the key being replaced is dumped together with a stack
            // trace, to show who switched the source. It is then replaced with a key built from
            // the document's name and hash.
            if (this.cacheKey != null) {
                if (SprDebugLog.enabled) {
                    this.cacheKey.dump();
                    new Exception().printStackTrace();
                }

                this.cacheKey = null;
            }

            this.cacheKey = new SprResourceRecord(this.source.name, this.source.hashCode());
        }
    }

    /**
     * Asks the tint through the reflective SprDrawable.canApplyThemeMethod. If the call throws,
     * can_apply stays false. Returns true when paddingArray is set, or when there is a tint that
     * reports it can apply a theme.
     */
    @Override
    public final boolean canApplyTheme() {

        boolean canApply = false;
        boolean can_apply = false;
        try {
            can_apply = (Boolean) SprDrawable.canApplyThemeMethod.invoke(tint);
        } catch (Exception e) {
        }

        if (paddingArray != null || (tint != null && can_apply)) {
            canApply = true;
        }

        return canApply;
    }

    @Override
    public final int getChangingConfigurations() {
        // The tint's configuration flags are only merged in from API level M onward.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return changingConfigurations;
        } else {
            return changingConfigurations | (tint != null ? tint.getChangingConfigurations() : 0);
        }
    }

    @Override
    public final Drawable newDrawable() {
        return new SprDrawable(this);
    }

    /**
     * The Resources argument is ignored. Both overloads wrap this same shared state.
     */
    @Override
    public final Drawable newDrawable(Resources res) {
        return new SprDrawable(this);
    }
}
