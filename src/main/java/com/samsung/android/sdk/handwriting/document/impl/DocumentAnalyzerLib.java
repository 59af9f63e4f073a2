/*
 * Adapts a native document classifier to the analyzer interface. init loads the native library and
 * a model file from assets and creates the classifier. addStroke turns coordinate arrays into
 * strokes and feeds them to the classifier. analyze runs it and turns the root group's children
 * into parallel lists of stroke indices and TEXT/NON_TEXT labels. init must come first, since
 * mDLAClassifier stays null until then. destroy disposes the classifier and releases the library.
 */
package com.samsung.android.sdk.handwriting.document.impl;

import android.content.Context;

import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.common.samsung.HwrConfig;
import com.samsung.android.sdk.handwriting.common.samsung.HwrCopyDB;
import com.samsung.android.sdk.handwriting.common.samsung.HwrLibraryLoader;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.impl.tools.DLAClassifier;
import com.samsung.android.sdk.handwriting.document.impl.tools.Group;
import com.samsung.android.sdk.handwriting.document.impl.tools.Stroke;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface.ResultInterface;

import java.util.ArrayList;

public class DocumentAnalyzerLib implements DocumentAnalyzerInterface {
    public static final String HWRDB_DIR_DOCUMENT = "hwrdb_document";
    public static final String HWRDB_NAME_DOCUMENT = "model.bin";
    private static final String NATIVE_LIBRARY_NAME = "SDKRecognitionDocument";
    private DLAClassifier mDLAClassifier = null;
    private final Context mContext;

    /**
     * groupStrokesList and groupTypeList are parallel: entry i of each describes the same group.
     */
    public static class ResultImpl implements ResultInterface {
        private ArrayList groupStrokesList;
        private ArrayList groupTypeList;

        /**
         * Used on its own for an empty result with a group count of 0.
         */
        ResultImpl() {
            this.groupStrokesList = new ArrayList();
            this.groupTypeList = new ArrayList();
        }

        public ResultImpl(Group group) {
            this();
            int groupCount = group.getChildCount();
            for (int i = 0; i < groupCount; i++) {
                Group child = group.getChild(i);
                // Null children are skipped, so indices are compacted. A root with children
                // [text{3,4}, null, drawing{0}] gives two groups: 0 is TEXT [3,4] and 1 is
                // NON_TEXT [0]. Any label other than GT_TEXT maps to NON_TEXT.
                if (child != null) {
                    if (child.getLabel() == Group.GroupType.GT_TEXT) {
                        this.groupTypeList.add(DocumentAnalyzer.GroupType.TEXT);
                    } else {
                        this.groupTypeList.add(DocumentAnalyzer.GroupType.NON_TEXT);
                    }
                    int strokeCount = child.getStrokeCount();
                    ArrayList strokeNoList = new ArrayList();
                    for (int j = 0; j < strokeCount; j++) {
                        strokeNoList.add(Integer.valueOf(child.getStroke(j)));
                    }
                    this.groupStrokesList.add(strokeNoList);
                }
            }
        }

        public int getGroupCount() {
            return this.groupStrokesList.size();
        }

        public ArrayList getGroupStrokes(int groupId) {
            // Returns the stored list itself. An out-of-range index throws
            // IndexOutOfBoundsException from ArrayList; the outer Result checks only the upper
            // bound.
            return (ArrayList) this.groupStrokesList.get(groupId);
        }

        public DocumentAnalyzer.GroupType getGroupType(int groupId) {
            return (DocumentAnalyzer.GroupType) this.groupTypeList.get(groupId);
        }
    }

    public DocumentAnalyzerLib(Context context) {
        this.mContext = context;
    }

    public void init(int surfaceWidth, int surfaceHeight, String languageCode) {
        if (HwrLibraryLoader.loadLibrary(this.mContext, NATIVE_LIBRARY_NAME)) {
            // The model path is the asset directory, the configured separator and the model file
            // name.
            this.mDLAClassifier = DLAClassifier.init(new HwrCopyDB(this.mContext).getAssetFile("hwrdb_document" + HwrConfig.FILE_SEPARATOR + HWRDB_NAME_DOCUMENT));
            // A library load failure throws UninitializedException, while a classifier that fails
            // to initialize surfaces as NullPointerException.
            if (this.mDLAClassifier == null) {
                throw new NullPointerException("Cannot initialize DLA. Should not be null");
            }
            return;
        }
        throw new UninitializedException("Failed to load library");
    }

    public void destroy() {
        // Dispose runs only if init created a classifier; the native library is released either
        // way.
        if (this.mDLAClassifier != null) {
            this.mDLAClassifier.dispose();
        }
        HwrLibraryLoader.releaseLibrary(this.mContext, NATIVE_LIBRARY_NAME);
    }

    public void cancel() {
    }

    public void addStroke(float[] px, float[] py) {
        // Either array being null takes this branch; empty arrays pass here and are rejected by
        // the caller.
        if (px == null || py == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        } else if (px.length != py.length) {
            throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
        } else {
            // Pressure, tilt and timestamps are not supplied; zero-filled arrays are used
            float[] fPressure = new float[px.length];
            float[] fTilt = new float[px.length];
            long[] lTimestamps = new long[px.length];
            // Each call adds one stroke; the classifier accumulates strokes until reset by
            // clearStrokes.
            Stroke curStroke = new Stroke();
            curStroke.addXY(px, py);
            curStroke.addPressure(fPressure);
            curStroke.addTilt(fTilt);
            curStroke.addTimeStamp(lTimestamps);
            this.mDLAClassifier.addStroke(curStroke);
        }
    }

    public void clearStrokes() {
        this.mDLAClassifier.reset(true);
    }

    public ResultInterface analyze() {
        int analyzeResult = this.mDLAClassifier.analyze(true);
        Group rootGroup = this.mDLAClassifier.getResult();
        // The error code is compared by enum ordinal. A failed analysis or missing root returns an
        // empty result rather than throwing, so callers see zero groups.
        if (analyzeResult == DLAClassifier.ErrorCode.EC_SUCCESS.ordinal() && rootGroup != null) {
            return new ResultImpl(rootGroup);
        }
        return new ResultImpl();
    }
}
