package com.samsung.sec.sketch;

import com.nostra13.universalimageloader.core.d.a;
import com.samsung.sec.sketch.util.Logger;

final class ClipArtLoadingListener implements a {
    final ClipArtAdapter adapter;
    final ClipArtViewHolder clipArtHolder;

    ClipArtLoadingListener(ClipArtAdapter adapter, ClipArtViewHolder clipArtHolder) {
        this.adapter = adapter;
        this.clipArtHolder = clipArtHolder;
    }

    @Override
    public final void a(String s) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingStarted s : " + s);
        if (adapter.checkBoxVisible) {
            clipArtHolder.progressBar.setVisibility(8);
        } else {
            clipArtHolder.progressBar.setVisibility(0);
        }
    }

    @Override
    public final void b(String s) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingFailed s : " + s);
        // Failure, completion and cancellation all hide the spinner, so it can never stay visible
        // after a load ends.
        clipArtHolder.progressBar.setVisibility(8);
    }

    @Override
    public final void c(String s) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingComplete s : " + s);
        clipArtHolder.progressBar.setVisibility(8);
    }

    @Override
    public final void d(String s) {
        Logger.verbose("IS-ClipArtAdapter", "onLoadingCancelled s : " + s);
        clipArtHolder.progressBar.setVisibility(8);
    }
}
