/*
 * Keeps the owning layout's position in step with layout passes. While the layout is GONE, a
 * pending configuration change is only turned into a size-change flag. Once the layout is shown, a
 * configuration change either refits the position for rotation (when moveable) or moves it to
 * pendingOffset. Otherwise, changed bounds re-clamp the position or, in view mode 12, call
 * updateFavoritePosition. Changed bounds also post a layout request.
 */
package com.samsung.android.colorpicker2;

import android.os.Handler;
import android.view.View;

final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final PenSettingLayout owner;

    LayoutChangeListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Order matters: screenRect receives the old bounds before moveableRect is refreshed,
            // so the previous and current areas are both held.
            this.owner.screenRect.set(this.owner.moveableRect);
            this.owner.moveableRect.set(this.owner.getMoveableRect());
            int visibility = this.owner.getVisibility();
            // 8 is View.GONE.
            if (visibility == 8) {
                if (this.owner.configChanged) {
                    PenSettingLayout.clearConfigChanged(this.owner);
                    this.owner.sizeChangePending = true;
                }
            } else {
                // A size-change flag left over from an earlier configuration change is dropped on
                // the first shown pass that has no new configuration change.
                if (!this.owner.configChanged && this.owner.sizeChangePending) {
                    this.owner.sizeChangePending = false;
                }
                if (this.owner.configChanged) {
                    if (this.owner.moveableFlag) {
                        this.owner.adjustPositionForRotation();
                    } else {
                        this.owner.setPosition(this.owner.pendingOffset[0], this.owner.pendingOffset[1]);
                    }
                    PenSettingLayout.clearConfigChanged(this.owner);
                    this.owner.sizeChangePending = true;
                    // After repositioning, screenRect is reset to the fresh bounds instead of
                    // keeping the old ones.
                    this.owner.screenRect.set(this.owner.getMoveableRect());
                } else {
                    if (this.owner.pendingPosition) {
                        this.owner.clampPosition();
                    }
                    if (!(left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom)) {
                        if (this.owner.viewMode == 12) {
                            this.owner.updateFavoritePosition();
                        } else if (visibility == 0) {
                            this.owner.clampPosition();
                        }
                    }
                }
                // Posted because requestLayout inside a layout pass would be deferred or dropped; only
                // for changed bounds, since the request lays the anchor out again.
                if (!(left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom)) {
                    new Handler().post(new RequestLayoutRunnable(this));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
