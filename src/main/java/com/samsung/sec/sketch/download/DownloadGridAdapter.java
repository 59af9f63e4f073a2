/*
 * Binds each downloadable item to a grid cell showing its picture, name, size in kilobytes, a
 * download button, a cancel button and a progress bar. Each bind creates a fresh holder and sets
 * the idle look, then checks the fragment's pending queue. A queued item gets the progress and
 * cancel look instead, and its queue entry is replaced by the new holder so later progress updates
 * and clicks reach the views now on screen. All three clickable views share one listener, which
 * finds the holder through the view tag.
 */
package com.samsung.sec.sketch.download;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

import java.util.ArrayList;

final class DownloadGridAdapter extends ArrayAdapter<DownloadItem> {
    final DownloadListFragment fragment;
    private final View.OnClickListener itemClickListener;
    private final ArrayList<DownloadItem> items;

    @SuppressWarnings("unchecked")
    public DownloadGridAdapter(DownloadListFragment fragment1, Context context, ArrayList<?> items1) {
        super(context, R.id.eName, (ArrayList<DownloadItem>) items1);
        this.itemClickListener = new DownloadItemClickListener(this);
        this.fragment = fragment1;
        items = (ArrayList<DownloadItem>) items1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Context context = this.fragment.getActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.snote_btn_down_normal);

        // Only a missing convertView is inflated; a recycled cell is rebound in full below, since
        // every view's text and visibility are reset.
        if (v == null) {
            int layout = R.layout.download_gridentry;
            boolean attachToRoot = false;
            v = inflater.inflate(layout, parent, attachToRoot);
        }
        DownloadItem item = this.items.get(position);

        if (item != null) {
            DownloadItemHolder holder = new DownloadItemHolder();
            holder.downloadId = item.getId();

            holder.nameView = (TextView) v.findViewById(R.id.eName);
            holder.nameView.setText(item.getName());

            holder.photoView = (ImageView) v.findViewById(R.id.ePhoto);
            holder.photoView.setImageBitmap(item.getBitmap());
            holder.photoView.setOnClickListener(this.itemClickListener);

            holder.sizeView = (TextView) v.findViewById(R.id.eFileSize);
            // Integer division by 1000 truncates, so a 25600-byte file shows as 25 followed by the
            // size_kb string.
            int size = item.getFileSize() / 1000;
            holder.sizeView.setText(size + this.fragment.getResources().getString(R.string.size_kb));
            holder.sizeView.setVisibility(View.VISIBLE);

            holder.progressBar = (ProgressBar) v.findViewById(R.id.eProgressBar);
            holder.progressBar.setVisibility(View.GONE);

            holder.downloadButton = (ImageView) v.findViewById(R.id.eDownload);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setOnClickListener(this.itemClickListener);

            holder.cancelButton = (ImageView) v.findViewById(R.id.eDownloadCancel);
            holder.cancelButton.setVisibility(View.GONE);
            holder.cancelButton.setOnClickListener(this.itemClickListener);

            for (int i = 0; i < this.fragment.pendingDownloads.size(); ++i) {
                DownloadItemHolder itemHolder = this.fragment.pendingDownloads.get(i);

                if (itemHolder.downloadId == holder.downloadId) {
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // The head of the queue is the running download and gets a determinate bar
                    // starting at 0; later entries are only waiting and show an indeterminate bar.
                    if (i == 0) {
                        holder.progressBar.setIndeterminate(false);
                        holder.progressBar.setProgress(0);
                    } else {
                        holder.progressBar.setIndeterminate(true);
                    }

                    // hide download and show cancel button for ongoing
                    // download
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.VISIBLE);

                    // replace old holder with new one
                    this.fragment.pendingDownloads.remove(i);
                    this.fragment.pendingDownloads.add(i, holder);
                    break;
                }
            }

            // The click listener reads this tag, so every clickable view must carry the holder
            // before it can be clicked.
            holder.downloadButton.setTag(holder);
            holder.cancelButton.setTag(holder);
            holder.photoView.setTag(holder);
        }
        return v;
    }
}
