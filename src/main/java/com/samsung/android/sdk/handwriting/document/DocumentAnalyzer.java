/*
 * Wraps a handwriting document analyzer that splits added strokes into TEXT and NON_TEXT groups. A
 * constructor picks the framework or SDK engine from what the Recognizer reports as available. The
 * caller then calls initialize, adds strokes and runs analyze or requestAnalysis, and reads
 * grouped stroke indices from the Result. mIsProcessing and mIsDestroyed are shared with the
 * background analysis thread. They let close() called during an analysis be put off until that
 * analysis ends.
 */
package com.samsung.android.sdk.handwriting.document;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.handwriting.GSIMLogger;
import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.document.impl.DocumentAnalyzerLib;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface.ResultInterface;
import com.samsung.android.sdk.handwriting.document.sdl.DocumentAnalyzerLibSdl;

import java.util.ArrayList;

public final class DocumentAnalyzer {
    public static final int STATUS_FAILURE_INTERNAL_ERROR = 1;
    public static final int STATUS_SUCCESS = 0;
    static final String TAG = DocumentAnalyzer.class.getSimpleName();
    private Context mContext;
    /**
     * Set once by a constructor; every later call is forwarded to it.
     */
    DocumentAnalyzerInterface mAnalyzer = null;
    /**
     * Set by close() while an analysis runs; read by the analysis code to skip the result and run
     * the put-off close.
     */
    volatile boolean mIsDestroyed = false;
    /**
     * Guards addStroke, analyze and requestAnalysis; cancel, clearStrokes and close do not check
     * it.
     */
    private boolean mIsInitialized = false;
    volatile boolean mIsProcessing = false;

    public static interface AnalysisListener {
        void onResult(int i, Result result);
    }

    public static enum GroupType {
        TEXT,
        NON_TEXT,
        NONE
    }

    /**
     * Read-only view over the engine result; a null inner result reads as zero groups.
     */
    public static class Result {
        private ResultInterface mResult;

        Result(ResultInterface result) {
            this.mResult = result;
        }

        public int getGroupCount() {
            return this.mResult == null ? 0 : this.mResult.getGroupCount();
        }

        public ArrayList getGroupStrokes(int groupIndex) {
            // An index at or beyond the group count gives null instead of reaching the engine
            // result.
            return this.mResult == null ? null : groupIndex < this.mResult.getGroupCount() ? this.mResult.getGroupStrokes(groupIndex) : null;
        }

        public GroupType getGroupType(int groupIndex) {
            // Same bound as getGroupStrokes, but out-of-range reads give NONE.
            return this.mResult == null ? GroupType.NONE : groupIndex < this.mResult.getGroupCount() ? this.mResult.getGroupType(groupIndex) : GroupType.NONE;
        }
    }

    private static DocumentAnalyzer create(Recognizer recognizer, boolean useFramework) {
        return new DocumentAnalyzer(recognizer, useFramework);
    }

    public DocumentAnalyzer(Recognizer recognizer) {
        if (recognizer == null || !recognizer.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Document Analyzer has not been initialized");
        }
        GSIMLogger.init(recognizer.getContext());
        // Prefers the framework engine when both are available; the SDK engine is used only when
        // the framework one is not.
        if (recognizer.isSDLAvailable()) {
            Log.d(TAG, "Document analyzer in framework starts");
            this.mAnalyzer = new DocumentAnalyzerLibSdl(recognizer.getContext());
        } else if (recognizer.isSDKAvailable()) {
            Log.d(TAG, "Document analyzer in sdk starts");
            this.mAnalyzer = new DocumentAnalyzerLib(recognizer.getContext());
        } else {
            throw new UninitializedException("Document Analyzer is not available");
        }
    }

    public DocumentAnalyzer(Recognizer recognizer, boolean useFramework) {
        if (recognizer == null || !recognizer.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Document Analyzer has not been initialized");
        }
        Log.d(TAG, "framework library use = " + useFramework);
        GSIMLogger.init(recognizer.getContext());
        // Unlike the one-argument constructor there is no fallback. For example, useFramework=true
        // with the framework engine missing throws even if the SDK engine exists, while
        // useFramework=false always takes the SDK engine or throws.
        if (useFramework && recognizer.isSDLAvailable()) {
            Log.d(TAG, "Document analyzer in framework starts");
            this.mAnalyzer = new DocumentAnalyzerLibSdl(recognizer.getContext());
        } else if (useFramework || !recognizer.isSDKAvailable()) {
            throw new UninitializedException("Document Analyzer is not available");
        } else {
            Log.d(TAG, "Document analyzer in sdk starts");
            this.mAnalyzer = new DocumentAnalyzerLib(recognizer.getContext());
        }
    }

    public final void initialize(int surfaceWidth, int surfaceHeight, String languageCode) {
        Log.d(TAG, "initialize with width = " + surfaceWidth + ", height = " + surfaceHeight + ", language = " + languageCode);
        // mIsInitialized is set only after the engine's init returns, so a failed init leaves
        // stroke and analysis calls throwing UninitializedException.
        this.mAnalyzer.init(surfaceWidth, surfaceHeight, languageCode);
        this.mIsInitialized = true;
    }

    public final int getTypeOfEngineIstance() {
        // Returns 1 for the SDK engine, 2 for the framework engine and 0 otherwise.
        return this.mAnalyzer == null ? 0 : this.mAnalyzer instanceof DocumentAnalyzerLib ? 1 : this.mAnalyzer instanceof DocumentAnalyzerLibSdl ? 2 : 0;
    }

    public final void cancel() {
        this.mAnalyzer.cancel();
    }

    /**
     * Clearing the flag and reading the close request happen under the same lock as close(). A
     * close() racing with the end of an analysis therefore either sees mIsProcessing still true
     * and is put off, or runs directly; it is never lost.
     */
    private synchronized boolean finishProcessing() {
        this.mIsProcessing = false;
        return this.mIsDestroyed;
    }

    public final synchronized void close() {
        // While an analysis is running, destruction is deferred until it finishes
        if (this.mIsProcessing) {
            Log.d(TAG, "Document analyzer is running");
            this.mIsDestroyed = true;
            return;
        }
        // Reached when no analysis is running, or from the analysis code after it cleared
        // mIsProcessing.
        this.mAnalyzer.destroy();
        Log.d(TAG, "Document analyzer closed");
    }

    public final void addStroke(float[] px, float[] py) {
        if (this.mIsInitialized) {
            // Empty arrays are rejected here; matching x and y lengths is left to the engine.
            if (px == null || px.length <= 0) {
                throw new IllegalArgumentException("stroke x point data is invalid");
            } else if (py == null || py.length <= 0) {
                throw new IllegalArgumentException("stroke y point data is invalid");
            } else {
                this.mAnalyzer.addStroke(px, py);
                return;
            }
        }
        throw new UninitializedException("Analyzer is not initialized");
    }

    public final void clearStrokes() {
        this.mAnalyzer.clearStrokes();
    }

    public final void requestAnalysis(final AnalysisListener listener) {
        Log.d(TAG, "Async mode analyzing");
        if (this.mIsInitialized) {
            // Set before the thread starts, so a close() right after this call is put off rather
            // than destroying the engine under the running analysis.
            this.mIsProcessing = true;
            new Thread() {
                public void run() {
                    try {
                        // Runs on the new thread; the listener is also called on this thread, not
                        // the caller's.
                        ResultInterface res = DocumentAnalyzer.this.mAnalyzer.analyze();
                        int i = 0;
                        int nTotalStroke = 0;
                        // Sums stroke counts over all groups for the bucketed log below.
                        int nGroupCount = res.getGroupCount();
                        while (true) {
                            if (i >= nGroupCount) {
                                break;
                            }
                            nTotalStroke += res.getGroupStrokes(i).size();
                            i++;
                        }
                        // Log the total stroke count rounded up to a size bucket
                        GSIMLogger.insertLog("DS", String.valueOf(nTotalStroke > 50 ? nTotalStroke > 100 ? nTotalStroke > 200 ? nTotalStroke > 500 ? nTotalStroke > 1000 ? 10000 : 1000 : 500 : 200 : 100 : 50));
                        // A close() requested during the analysis suppresses the callback; the
                        // caller gets no result for that request.
                        if (!DocumentAnalyzer.this.mIsDestroyed && listener != null) {
                            listener.onResult(0, new Result(res));
                        }
                        if (DocumentAnalyzer.this.finishProcessing()) {
                            Log.d(DocumentAnalyzer.TAG, "Delayed destroy...");
                            DocumentAnalyzer.this.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the listener gets status 1 and a null Result, unless a close
                        // was requested, in which case only the put-off close runs.
                        if (DocumentAnalyzer.this.finishProcessing()) {
                            Log.d(DocumentAnalyzer.TAG, "Delayed destroy...");
                            DocumentAnalyzer.this.close();
                        } else if (listener != null) {
                            listener.onResult(1, null);
                        }
                    }
                }
            }.start();
            return;
        }
        throw new UninitializedException("Analyzer is not initialized");
    }

    public final Result analyze() {
        Log.d(TAG, "Sync mode analyzing");
        if (this.mIsInitialized) {
            Result result = null;
            try {
                // Set and cleared on the calling thread around the engine call, so a close() from
                // another thread during that call is put off.
                this.mIsProcessing = true;
                ResultInterface res = this.mAnalyzer.analyze();
                this.mIsProcessing = false;
                // When a close was requested meanwhile, the engine is destroyed now and null is
                // returned instead of a result.
                if (this.mIsDestroyed) {
                    Log.d(TAG, "delayed destroy...");
                    close();
                } else {
                    int nTotalStroke = 0;
                    int i = 0;
                    int nGroupCount = res.getGroupCount();
                    while (true) {
                        if (i >= nGroupCount) {
                            break;
                        }
                        nTotalStroke += res.getGroupStrokes(i).size();
                        i++;
                    }
                    // Log the total stroke count rounded up to a size bucket
                    GSIMLogger.insertLog("DS", String.valueOf(nTotalStroke > 50 ? nTotalStroke > 100 ? nTotalStroke > 200 ? nTotalStroke > 500 ? nTotalStroke > 1000 ? 10000 : 1000 : 500 : 200 : 100 : 50));
                    result = new Result(res);
                }
            } catch (Exception e) {
                // Failures are swallowed, so callers see only a null return; mIsProcessing is
                // cleared and a close deferred during analysis runs here.
                e.printStackTrace();
                if (finishProcessing()) {
                    close();
                }
            }
            return result;
        }
        throw new UninitializedException("Analyzer is not initialized");
    }
}
