/*
 * Runs one handwriting recognition over a list of strokes and delivers the recognized text to a
 * listener. The constructor registers this object's event listener on the shared VoHwrManager,
 * shows a progress dialog that cannot be cancelled, and creates a Handler on the calling thread.
 * run() turns the strokes into VoInk and calls request, which adds each stroke and commits. When
 * the recognizer reports commit or failure, the callback reads the result text, dismisses the
 * dialog and posts the text through the Handler. The listener is then called on the constructing
 * thread, and cancelRecognizing only stops that final delivery.
 */
package com.samsung.sec.sketch.recognizer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import com.samsung.samm.common.SObjectStroke;
import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.utils.LogUtil;
import com.visionobjects.im.EventListener;
import com.visionobjects.im.Result;

import java.util.LinkedList;

/**
 * 
 * Responsible for recognize strokes thread
 *
 */
public class SRecognizer implements Runnable {
    public static final String TAG = "IS-SRecognizer";

    /** message identifier for onRecognitionFinish */
    public static final int MESSAGE_RECOGNIZE_FINISHED = 0;

    /** dialog is alive until recognize process finish */
    ProgressDialog dialog = null;

    /** Recognizer callback */
    public static interface OnRecognitionFinishListener {
        void onRecognitionFinish(String string);
    }

    /** to create the progress dialog */
    private Context mContext = null;

    /** to update recognized string */
    private OnRecognitionFinishListener mListener;

    /** strokes to recognize */
    private LinkedList<SObjectStroke> mStrokes = null;

    /** to connect SRecognizer to VoHwrManager */
    private VoHwrManager mVoHwrManager = null;

    /** to show progressDialog , then update SRecognizer.mListener on recognition finished */
    private Handler mRecogHandler;

    /**
     * 
     * @param context
     *        to create ProgressDialog
     * @param engine
     *        VoHwrManager which connects to the recognizer
     * @param strokes
     *        list of strokes to be recognized
     * @param listener
     *        to notify recognition result
     */
    public SRecognizer(Context context, VoHwrManager engine, LinkedList<SObjectStroke> strokes, OnRecognitionFinishListener listener) {
        mContext = context;
        mStrokes = strokes;
        mListener = listener;
        mVoHwrManager = engine;
        // Field initializers run before the constructor body, so recognitionEventListener already
        // exists here; it must be registered before run() commits, or no result reaches this
        // object.
        mVoHwrManager.setListener(recognitionEventListener);

        dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.string_dialog_recognizing));
        dialog.setCancelable(false);
        dialog.show();

        // A Handler built without a Looper binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, such as the UI thread that also shows the
        // dialog.
        mRecogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_RECOGNIZE_FINISHED) {
                    // Recognition ready
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // mListener is null after cancelRecognizing, and the result is then dropped
                    // after the dialog closes.
                    if (mListener != null) {
                        mListener.onRecognitionFinish((String) msg.obj);
                    }
                    LogUtil.LogD(TAG, "SRecognizer:mRecogHandler done");
                }
            }
        };
    }

    /** update engine after created */
    public void UpdateEngine() {
        if (mVoHwrManager != null) {
            // Reapplies the text mode for the configured handwriting language to the recognizer.
            mVoHwrManager.setLanguage();
        }
    }

    /** cancel listening */
    public void cancelRecognizing() {
        // Only detaches the listener; the recognizer keeps working and still dismisses the dialog
        // when it reports.
        mListener = null;
    }

    /** Receives the recognizer events and forwards the result */
    public EventListener recognitionEventListener = new EventListener() {

        @Override
        public void onRecognitionProgress(int amountDone, int amountToDo) {
            LogUtil.LogD(TAG, "onRecognitionProgress ");
        }

        @Override
        public void onRecognitionStart(int l, int i, int j) {
            LogUtil.LogD(TAG, "onRecognitionStart ");
        }

        @Override
        public void onRecognitionEnd() {
            LogUtil.LogD(TAG, "onRecognitionEnd ");
        }

        @Override
        public void onRecognitionFailed(RuntimeException e) {
            // On failure, whatever result the recognizer holds is still sent as text, so the
            // listener is called even after a failed recognition.
            Result result = mVoHwrManager.getRecognizer().getResult(true, false);
            LogUtil.LogD(TAG, "onRecognitionFailed "+ result.toString());
            if (dialog != null) {
                dialog.dismiss();
            }
            sendMessage(result.toString());
            // The text is taken with toString before destroy, so the posted String does not depend
            // on the destroyed Result.
            result.destroy();
        }

        @Override
        public void onAddStrokeFailed(int l, int i, RuntimeException e) {
            LogUtil.LogD(TAG, "onAddStrokeFailed ");
        }

        @Override
        public void onCommit() {
            LogUtil.LogD(TAG, "onCommit ");
            // The result is read before cancel is called on the recognizer, so the committed text
            // is captured first.
            Result result = mVoHwrManager.getRecognizer().getResult(false, true);
            mVoHwrManager.getRecognizer().cancel();

            LogUtil.LogD(TAG, "onCommit "+ result.toString());
            if (dialog != null) {
                dialog.dismiss();
            }
            sendMessage(result.toString());
            result.destroy();
        }

        @Override
        public void onCommitFailed(RuntimeException e) {
            LogUtil.LogD(TAG, "onCommitFailed ");
        }

        @Override
        public void onCancel() {
            // Only closes the dialog; no message is posted, so the listener is not called on this
            // path.
            LogUtil.LogD(TAG, "onCancel ");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        LogUtil.LogD(TAG, "run()");
        // request sleeps 20 ms before each stroke and waits on the recognizer's lock, so run()
        // blocks its thread for the whole feed.
        runRecongnition(mStrokes);

    }

    /**
     * Converts the strokes to VoInk and hands them to the recognizer
     * 
     * @param mStrokes
     *        to convert VoInk
     */
    private void runRecongnition(LinkedList<SObjectStroke> mStrokes) {
        VoInk voink = new VoInk();
        // Point coordinates are cast to int, which truncates, so x = 12.7 is added as 12.
        int i = 0, k = 0, n = mStrokes.size();
        for (i = 0; i < n; i++) {
            // add stroke to VOInk
            SObjectStroke info = mStrokes.get(i);
            PointF[] stroke = info.getPoints();

            VoInk.VoInkStroke voinkstroke = new VoInk.VoInkStroke();
            int nn = stroke.length;
            for (k = 0; k < nn; k++) {
                voinkstroke.addPoint((int) stroke[k].x, (int) stroke[k].y);
            }
            voink.addStroke(voinkstroke);
        }

        // The commit inside request is what leads to onCommit or onRecognitionFailed on the
        // listener registered in the constructor.
        mVoHwrManager.request(voink);
    }

    /** Posts the recognized text to the handler */
    private void sendMessage(String text) {
        Message msg = new Message();
        // The Handler acts only on messages whose what equals MESSAGE_RECOGNIZE_FINISHED and reads
        // the text from obj.
        msg.what = MESSAGE_RECOGNIZE_FINISHED;
        msg.obj = text;
        mRecogHandler.sendMessage(msg);
    }
}
