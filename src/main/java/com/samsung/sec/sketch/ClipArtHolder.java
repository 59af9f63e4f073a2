/*
 * Plain per-item holder for an image, checkbox and clip art, with deletable and checked flags.
 */
package com.samsung.sec.sketch;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.samsung.sec.sketch.data.ClipArt;

public class ClipArtHolder {
    public ImageView image;
    public CheckBox checkbox;
    public boolean isDeletable = true;
    public boolean isChecked =false;
    public ClipArt clipart;
}
