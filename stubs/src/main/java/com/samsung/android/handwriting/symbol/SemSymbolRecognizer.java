/*
 * Stand-in for the device platform's symbol recognizer (com.samsung.android.handwriting.symbol
 * .SemSymbolRecognizer), which SymbolRecognizerLibSdl drives. It reads one symbol from all the strokes by
 * their shape: one closed stroke with no corner is a circle, with two a heart, with five a star; a circle
 * with strokes inside is a smile; strokes with a dot below them are a question mark. Anything else gives no
 * symbol.
 */
package com.samsung.android.handwriting.symbol;

import android.content.Context;

import com.samsung.android.handwriting.text.SemTextRecognizer;
import com.samsung.android.sdk.handwriting.symbol.SymbolRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SemSymbolRecognizer {

    public interface RecognitionListener {
        void onResult(int status, Result result);
    }

    public static class Result {
        private final String[] mSymbols;
        private final int mLastStroke;

        Result(String[] symbols, int lastStroke) {
            mSymbols = symbols;
            mLastStroke = lastStroke;
        }

        public String[] getResult() {
            return mSymbols;
        }

        public int getStartStrokeIndex(int index) {
            check(index);
            return 0;
        }

        public int getEndStrokeIndex(int index) {
            check(index);
            return mLastStroke;
        }

        private void check(int index) {
            if (index < 0 || index >= mSymbols.length) {
                throw new IndexOutOfBoundsException("symbol index " + index + " of " + mSymbols.length);
            }
        }
    }

    /** Points each stroke is resampled to, evenly along its length, to find its corners. */
    private static final int SAMPLES = 64;

    private final List<float[][]> mStrokes = new ArrayList<>();

    public SemSymbolRecognizer(Context context) {
    }

    public synchronized void addStroke(float[] x, float[] y) {
        mStrokes.add(new float[][] {x.clone(), y.clone()});
    }

    public synchronized void clearStrokes() {
        mStrokes.clear();
    }

    public void close() {
        clearStrokes();
    }

    /** Reads the strokes added so far and clears them, as the SDK's own symbol engine does. */
    public Result recognize() {
        List<float[][]> strokes;
        synchronized (this) {
            strokes = new ArrayList<>(mStrokes);
            mStrokes.clear();
        }
        String symbol = strokes.isEmpty() ? null : classify(strokes);
        return new Result(symbol == null ? new String[0] : new String[] {symbol}, strokes.size() - 1);
    }

    /** Recognizes on a worker thread; the listener gets status 0 and the result there. */
    public void requestRecognition(final RecognitionListener listener) {
        new Thread("SemSymbolRecognizer") {
            @Override
            public void run() {
                listener.onResult(0, recognize());
            }
        }.start();
    }

    private static String classify(List<float[][]> strokes) {
        float[] all = SemTextRecognizer.bounds(strokes);
        float size = Math.max(all[2] - all[0], all[3] - all[1]);
        float[][] first = strokes.get(0);
        float[] outline = SemTextRecognizer.bounds(Collections.singletonList(first));
        boolean closed = Math.hypot(first[0][0] - first[0][first[0].length - 1],
                first[1][0] - first[1][first[1].length - 1]) < 0.2 * size;
        if (strokes.size() == 1) {
            int corners = closed ? corners(first) : -1;
            return corners == 0 ? SymbolRecognizer.CODE_POINT_CIRCLE : corners == 2 ? SymbolRecognizer.CODE_POINT_HEART
                    : corners == 5 ? SymbolRecognizer.CODE_POINT_STAR : null;
        }
        float[] dot = SemTextRecognizer.bounds(strokes.subList(strokes.size() - 1, strokes.size()));
        float[] rest = SemTextRecognizer.bounds(strokes.subList(0, strokes.size() - 1));
        if (Math.max(dot[2] - dot[0], dot[3] - dot[1]) < 0.15 * size && dot[1] > rest[3] - 0.05 * size
                && (dot[0] + dot[2]) / 2 > rest[0] && (dot[0] + dot[2]) / 2 < rest[2]) {
            return SymbolRecognizer.CODE_POINT_QUESTION;
        }
        if (strokes.size() >= 3 && closed && corners(first) == 0 && outline[0] == all[0] && outline[1] == all[1]
                && outline[2] == all[2] && outline[3] == all[3]) {
            return SymbolRecognizer.CODE_POINT_SMILE;
        }
        return null;
    }

    /** Counts the sharp turns (over 80 degrees) of a closed stroke; -1 when it turns sharply all along. */
    private static int corners(float[][] stroke) {
        float[][] p = resample(stroke);
        int corners = 0;
        boolean previous = sharp(p, SAMPLES - 1);
        for (int i = 0; i < SAMPLES; i++) {
            boolean current = sharp(p, i);
            if (current && !previous) {
                corners++;
            }
            previous = current;
        }
        return corners == 0 && previous ? -1 : corners;
    }

    private static boolean sharp(float[][] p, int i) {
        int k = 3;
        int a = (i - k + SAMPLES) % SAMPLES;
        int b = (i + k) % SAMPLES;
        double in = Math.atan2(p[1][i] - p[1][a], p[0][i] - p[0][a]);
        double out = Math.atan2(p[1][b] - p[1][i], p[0][b] - p[0][i]);
        double turn = Math.abs(Math.toDegrees(out - in)) % 360;
        return Math.min(turn, 360 - turn) > 80;
    }

    /** The closed stroke as SAMPLES points evenly spaced along it, its end joined to its start. */
    private static float[][] resample(float[][] stroke) {
        int n = stroke[0].length;
        double[] along = new double[n + 1];
        for (int i = 1; i <= n; i++) {
            along[i] = along[i - 1] + Math.hypot(stroke[0][i % n] - stroke[0][i - 1], stroke[1][i % n] - stroke[1][i - 1]);
        }
        float[][] p = new float[2][SAMPLES];
        int segment = 1;
        for (int s = 0; s < SAMPLES; s++) {
            double at = along[n] * s / SAMPLES;
            while (segment < n && along[segment] < at) {
                segment++;
            }
            double length = along[segment] - along[segment - 1];
            double t = length == 0 ? 0 : (at - along[segment - 1]) / length;
            for (int c = 0; c < 2; c++) {
                p[c][s] = (float) (stroke[c][segment - 1] + t * (stroke[c][segment % n] - stroke[c][segment - 1]));
            }
        }
        return p;
    }
}
