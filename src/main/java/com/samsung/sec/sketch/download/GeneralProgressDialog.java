/*
 * AlertDialog with a custom layout that shows a message, a progress bar, a current/total count and
 * a percentage. Callers drive it through setters: setCurrentCount and setTotalCount rewrite the
 * count text, setProgress moves the bar and rewrites the percentage from the bar's own value, and
 * setProgressNoPercentage moves the bar only. Every constructor calls initView, so the view fields
 * are found once and the setters work both before and after show.
 */
package com.samsung.sec.sketch.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

public class GeneralProgressDialog extends AlertDialog implements DialogInterface.OnShowListener{


    private TextView mMessage;
    private ProgressBar mProgressBar;
    private TextView mCount;
    private TextView mPercentage;

    private int mCurrentCount = 0;
    private int mTotalCount = 0;

    public GeneralProgressDialog(Context context) {
        super(context);
        initView();
    }

    public GeneralProgressDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }
    
    public GeneralProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Called by every constructor, so the view fields are set before any setter runs.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.general_progress_dialog, null, false);
        mMessage = (TextView) view.findViewById(R.id.progressDialogMessage);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressDialogBar);
        mCount = (TextView) view.findViewById(R.id.progressDialogCount);
        mPercentage = (TextView) view.findViewById(R.id.progressDialogsPercentage);
        setIcon(0); // no icon
        setView(view);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty or null titles skip the span, which would have zero length.
        if (TextUtils.isEmpty(title)) {
            super.setTitle(title);
            return;
        }
        // Force white title text
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setTitle(spannableString);
    }

    
    /**
     * Writes into the layout's own message view, not AlertDialog's message area.
     */
    @Override
	public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
        redrawProgressCount();
    }
    
    public int getTotalCount() {
    	return mTotalCount;
    }

    public void setCurrentCount(int currentCounut) {
        this.mCurrentCount = currentCounut;
        redrawProgressCount();
    }
    
    public int getCurrentCount() {
    	return mCurrentCount;
    }
    
    /**
     * The percentage text reads the bar back after setting it, so it shows the value the bar kept.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        redrawProgressPercentage();
    }
    
	/**
	 * Leaves the percentage text as it was.
	 */
	public void setProgressNoPercentage(int progress) {
        mProgressBar.setProgress(progress);
    }

    
    public int getProgess() {
    	return mProgressBar.getProgress();
    }
    
    /**
     * Example: current 3 and total 10 show as 3/10.
     */
    private void redrawProgressCount() {
        mCount.setText(StringBuilderHelper.buildString(mCurrentCount, "/", mTotalCount));
    }

    private void redrawProgressPercentage() {
        mPercentage.setText(StringBuilderHelper.buildString(mProgressBar.getProgress(), "%"));
    }

    
    public void hideMessageView() {
        if(mMessage != null) {
            mMessage.setVisibility(View.GONE);
        }
    }


}
