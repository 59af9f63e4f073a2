/*
 * An ImageView whose hashCode is a per-instance number taken from a static AtomicInteger, so views
 * built on any thread each get their own value.
 */
package com.samsung.sec.sketch.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueHashCodeImageView extends ImageView {
    /**
     * Shared by all four constructors. getAndIncrement hands each new view the current count and
     * then advances it, so the first view gets 0 and the second gets 1.
     */
    private static final AtomicInteger instanceCounter = new AtomicInteger(0);
    private final int uniqueHashCode;

    public UniqueHashCodeImageView(Context context) {
        super(context);
        this.uniqueHashCode = instanceCounter.getAndIncrement();
    }

    public UniqueHashCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.uniqueHashCode = instanceCounter.getAndIncrement();
    }

    public UniqueHashCodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.uniqueHashCode = instanceCounter.getAndIncrement();
    }

    public UniqueHashCodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.uniqueHashCode = instanceCounter.getAndIncrement();
    }

    /**
     * Returns the number assigned at construction instead of the inherited hash, so the value
     * stays fixed for the view's lifetime.
     */
    @Override
    public int hashCode() {
        return this.uniqueHashCode;
    }
}
