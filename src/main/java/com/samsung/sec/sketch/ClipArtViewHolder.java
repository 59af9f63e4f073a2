/*
 * Holds one clip-art cell: its check box, progress bar and image, the loader for its clip art, and
 * a loading flag (starts false) and a visibility flag (starts true).
 */
package com.samsung.sec.sketch;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.samsung.sec.sketch.clipart.ClipArtLoader;

public final class ClipArtViewHolder {
    public CheckBox checkBox;
    public ProgressBar progressBar;
    public boolean loading = false;
    public ImageView imageView;
    public ClipArtLoader clipArt;
    public boolean visible = true;
}
