/*
 * Image-loader callback tied to one clip art view holder. It shows the holder's progress bar when
 * a load starts and hides it when the load completes, fails or is cancelled. Each event is logged
 * with the image URI at verbose level.
 */
package com.samsung.sec.sketch;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.sec.sketch.util.Logger;

final class ClipArtLoadingListener implements ImageLoadingListener {
    final ClipArtAdapter adapter;
    final ClipArtViewHolder clipArtHolder;

    ClipArtLoadingListener(ClipArtAdapter adapter, ClipArtViewHolder clipArtHolder) {
        this.adapter = adapter;
        this.clipArtHolder = clipArtHolder;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingStarted s : " + s);
        // In checkbox mode the progress bar stays hidden even while a load is running.
        if (adapter.mIsCheckBoxVisible) {
            clipArtHolder.progressBar.setVisibility(View.GONE);
        } else {
            clipArtHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason reason) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingFailed s : " + s);
        // Every outcome that ends a load hides the bar, including failures, so no spinner is left
        // spinning.
        clipArtHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingComplete s : " + s);
        clipArtHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingCancelled s : " + s);
        clipArtHolder.progressBar.setVisibility(View.GONE);
    }
}
