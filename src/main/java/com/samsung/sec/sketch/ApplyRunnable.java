/*
 * Shows or hides the clip-art adapter's check boxes to match the host's refreshDbPending flag, and
 * does nothing while no adapter exists.
 */
package com.samsung.sec.sketch;

final class ApplyRunnable implements Runnable {
    ApplyRunnable(ClipArtFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.adapter != null) {
            host.adapter.setCheckBoxVisible(host.refreshDbPending);
        }
    }

    private final ClipArtFragment host;
}
