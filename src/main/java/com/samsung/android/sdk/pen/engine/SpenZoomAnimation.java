/*
 * Animates a scale change toward a target in decelerating steps, using this Handler's own queue as
 * the clock. startAnimation stores the center, start scale and target, derives a step multiplier,
 * and takes the first step. Each step reports the new scale to the listener and posts an immediate
 * message; handleMessage then takes the next step in the direction held by mZoomState. Once the
 * target is reached or the step table runs out, the scale snaps to the target, the state returns
 * to idle and onCompleted fires.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpenZoomAnimation extends Handler
{
    private static final String TAG = "SpenZoomAnimation";
    private static final int ZOOM_HANDLER_TIME = 0;

    enum ZoomState
    {
        IDLE_STATE, ZOOMIN_STATE, ZOOMOUT_STATE
    };

    public interface Listener
    {
        public void onChangeScale(float cx, float cy, float scaleFactor);

        public void onCompleted();
    };

    /**
     * Per instance, so each animation keeps its own step index.
     */
    private int mIndexZoomFactor;
    /**
     * handleMessage reads this to pick the step direction, and isWorking reports any non-idle
     * value as busy.
     */
    private ZoomState mZoomState = ZoomState.IDLE_STATE;

    private float mCenterX, mCenterY, mRatio;
    /**
     * Fractions of mDeltaRatio added per step; larger early entries make the motion slow down as
     * it nears the target.
     */
    private final float mZoomFactor[] = { 0.10f, 0.10f, 0.10f, 0.07f, 0.07f, 0.05f,
            0.05f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f,
            0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f };
    private float mZoomRatio = 1.5f;
    private float mDeltaRatio = 1.0f;
    private boolean mDoubleTapZoomable = true;
    private Listener mListener;

    public SpenZoomAnimation(Listener listener)
    {
        mListener = listener;
    }

    private void ZoomIn()
    {
        // The end check runs at the start of the step after the target is reached, so one extra
        // message passes before onCompleted; the last table entry is never applied.
        if (mRatio >= mZoomRatio || (mIndexZoomFactor >= mZoomFactor.length - 1))
        {
            mRatio = mZoomRatio;
            mZoomState = ZoomState.IDLE_STATE;
            mIndexZoomFactor = 0;
            Log.d(TAG, "onCompleleZoomAnimation(), ZoomIn->IDLE");
            if (mListener != null)
            {
                mListener.onCompleted();
            }
            return;
        }

        mZoomState = ZoomState.ZOOMIN_STATE;
        mRatio += (mZoomFactor[mIndexZoomFactor++] * mDeltaRatio);
        if (mRatio > mZoomRatio)
        {
            mRatio = mZoomRatio;
        }

        if (mListener != null)
        {
            mListener.onChangeScale(mCenterX, mCenterY, mRatio);
        }
        // Removing first keeps at most one pending step message.
        removeMessages(ZOOM_HANDLER_TIME);
        sendEmptyMessageDelayed(ZOOM_HANDLER_TIME, 0);
    }

    private void ZoomOut()
    {
        if (mRatio <= mZoomRatio || (mIndexZoomFactor >= mZoomFactor.length - 1))
        {
            mRatio = mZoomRatio;
            mZoomState = ZoomState.IDLE_STATE;
            mIndexZoomFactor = 0;
            Log.d(TAG, "onCompleleZoomAnimation(), ZoomOut->IDLE");
            if (mListener != null)
            {
                mListener.onCompleted();
            }
            return;
        }

        mRatio -= (mZoomFactor[mIndexZoomFactor++] * mDeltaRatio);
        if (mRatio < mZoomRatio)
        {
            mRatio = mZoomRatio;
        }

        mZoomState = ZoomState.ZOOMOUT_STATE;
        if (mListener != null)
        {
            mListener.onChangeScale(mCenterX, mCenterY, mRatio);
        }
        removeMessages(ZOOM_HANDLER_TIME);
        sendEmptyMessageDelayed(ZOOM_HANDLER_TIME, 0);
    }

    public void close()
    {
        removeMessages(ZOOM_HANDLER_TIME);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // In IDLE_STATE a leftover message does nothing.
        switch (mZoomState)
        {
            case ZOOMIN_STATE:
                ZoomIn();
                break;
            case ZOOMOUT_STATE:
                ZoomOut();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    public boolean isWorking()
    {
        if (mZoomState != ZoomState.IDLE_STATE)
        {
            return true;
        }
        return false;
    }

    public void setDoubleTapEnable(boolean enable)
    {
        mDoubleTapZoomable = enable;
    }

    public void startAnimation(float cx, float cy, float ratio, float zoomRatio)
    {
        // When disabled, no field changes and no callback fires.
        if (!mDoubleTapZoomable)
        {
            return;
        }

        mCenterX = cx;
        mCenterY = cy;
        mRatio = ratio;
        mZoomRatio = zoomRatio;

        // Equal scales take the ZoomOut path, which completes at once. Example: 1.0 to 1.5 gives
        // delta 1.0; after six steps the scale is 1.49, and the seventh step is clamped to 1.5.
        if (mRatio < mZoomRatio)
        {
            mDeltaRatio = (mZoomRatio - mRatio) / 0.5f;
            ZoomIn();
        }
        else
        {
            mDeltaRatio = (mRatio - mZoomRatio) / 0.5f;
            ZoomOut();
        }
    }
}
