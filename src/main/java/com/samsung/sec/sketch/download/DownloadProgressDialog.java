/*
 * Shows an AlertDialog whose body is a custom layout holding a message text, a progress bar, and
 * count and percentage text views. Callers set the text with setMessage and move the bar with
 * setProgress. Both write straight into the inflated views, not into AlertDialog's own message
 * area.
 */
package com.samsung.sec.sketch.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

/**
 * A dialog showing a progress bar with a message set by the caller.
 */
public final class DownloadProgressDialog extends AlertDialog implements DialogInterface.OnShowListener {

    private ProgressBar progressBar;
    private TextView countView;
    private TextView percentageView;
    private TextView messageView;

    private int progressValue = 0;
    private int maxValue = 0;


    /**
     * Creates a progress dialog.
     * @param context the parent context
     */
    public DownloadProgressDialog(Context context) {
        super(context);

        // Inflated without a parent because setView hands the view to the dialog, which places it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.general_progress_dialog, null, false);
        messageView = (TextView) view.findViewById(R.id.progressDialogMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressDialogBar);
        countView = (TextView) view.findViewById(R.id.progressDialogCount);
        percentageView = (TextView) view.findViewById(R.id.progressDialogsPercentage);

        // An icon resource of 0 leaves the title without an icon.
        setIcon(0);
        setView(view);
        setOnShowListener(this);
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public final void setMessage(CharSequence message) {
        // Does not call super, so the text appears only in the layout's own message view.
        messageView.setText(message);
    }

    /**
     * Sets progress of progress bar.
     * @param progress progress value
     */
    public final void setProgress(int progress) {
        // The value goes to the bar unchanged, within the range that the layout gives it.
        progressBar.setProgress(progress);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
    }
}
