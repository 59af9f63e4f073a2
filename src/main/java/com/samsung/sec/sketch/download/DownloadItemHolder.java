package com.samsung.sec.sketch.download;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
 * Class for managing UI data in an internal Grid
 */
final class DownloadItemHolder {
    public int downloadId;
    public ImageView photoView;
    public TextView nameView;
    public TextView sizeView;
    public ImageView downloadButton;
    public ImageView cancelButton;
    public ProgressBar progressBar;

    DownloadItemHolder() {
    }
}
