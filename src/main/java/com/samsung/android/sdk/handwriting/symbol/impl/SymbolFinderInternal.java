/*
 * Wraps a native symbol-finding library behind the handle in engine, which the constructor obtains
 * and every later call passes back. Strokes are packed into short arrays and added one at a time.
 * run() recognizes them, stores the answer string and its length in res and resCnt, and appends
 * each symbol's start and end stroke indices to the public lists, which it never empties itself.
 */
package com.samsung.android.sdk.handwriting.symbol.impl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.common.samsung.HwrLibraryLoader;

import java.util.ArrayList;

public class SymbolFinderInternal {
    public long engine;
    public int resCnt;
    public String res;
    public ArrayList mStartStrokeIndex = new ArrayList();
    public ArrayList mEndStrokeIndex = new ArrayList();

    private native long VISF_Init();
    private native void VISF_Close(long handle);
    private native int VISF_Add_Stroke(long handle, short[] points, int count);
    private native String VISF_Recog(long handle);
    private native int VISF_Get_Start_Index(long handle, int index);
    private native int VISF_Get_End_Index(long handle, int index);
    private native void VISF_Clear(long handle);

    public SymbolFinderInternal(Context context) {
        try {
            // A load failure is logged and rethrown, so VISF_Init does not run.
            boolean loaded = HwrLibraryLoader.loadLibrary(context, "SDKRecognitionSFSymbol");
            if(!loaded) {
                throw new UninitializedException("Failed to load library");
            }
        } catch (Exception e) {
            Log.e("SymbolFinderInternal", "LoadLibrary Failure: " + e.getMessage());
            throw new IllegalStateException("LoadLibrary Failure: " + e.getMessage(), e);
        }

        this.engine = this.VISF_Init();
    }

    public void addStroke(float[] x, float[] y) {
        // interleaved x/y pairs terminated by a (-1, -1) marker
        short[] tmp = new short[(x.length + 1) * 2];
        int p = 0;

        for(int i = 0; i < x.length; ++i) {
            tmp[p] = (short)((int)x[i]);
            tmp[p + 1] = (short)((int)y[i]);
            p += 2;
        }

        tmp[p] = -1;
        tmp[p + 1] = -1;
        this.VISF_Add_Stroke(this.engine, tmp, p + 2);
    }

    public void close() {
        this.VISF_Close(this.engine);
        this.engine = 0L;
    }

    public void run() {
        this.res = this.VISF_Recog(this.engine);
        // res holds one character per recognized symbol, so resCnt is the symbol count and index i
        // matches character i of res.
        this.resCnt = this.res.length();

        for(int i = 0; i < this.resCnt; ++i) {
            this.mStartStrokeIndex.add(Integer.valueOf(this.VISF_Get_Start_Index(this.engine, i)));
            this.mEndStrokeIndex.add(Integer.valueOf(this.VISF_Get_End_Index(this.engine, i)));
        }

        // Native strokes are cleared after every recognition, so the next addStroke starts a new
        // set.
        this.clear();
    }

    public void clear() {
        this.VISF_Clear(this.engine);
    }
}
