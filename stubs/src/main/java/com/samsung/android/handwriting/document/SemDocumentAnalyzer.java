/*
 * Stand-in for the device platform's document analyzer (com.samsung.android.handwriting.document
 * .SemDocumentAnalyzer), which DocumentAnalyzerLibSdl drives. Strokes that come closer to each other than
 * about half a letter form one group; a group is text when Debian's tesseract-ocr reads from it a word with
 * a letter or digit at a confidence of 60 or more, else it is a drawing (non-text).
 */
package com.samsung.android.handwriting.document;

import android.content.Context;

import com.samsung.android.handwriting.text.SemTextRecognizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SemDocumentAnalyzer {

    public enum GroupType { TEXT, NON_TEXT }

    public static class Result {
        private final List<ArrayList> mGroups;
        private final List<GroupType> mTypes;

        Result(List<ArrayList> groups, List<GroupType> types) {
            mGroups = groups;
            mTypes = types;
        }

        public int getGroupCount() {
            return mGroups.size();
        }

        /** The indices of the group's strokes, in the order they were added. */
        public ArrayList getGroupStrokes(int group) {
            return mGroups.get(group);
        }

        public GroupType getGroupType(int group) {
            return mTypes.get(group);
        }
    }

    private static final int MIN_CONFIDENCE = 60;

    private final List<float[][]> mStrokes = new ArrayList<>();
    private String mLanguage = "en_US";

    public SemDocumentAnalyzer(Context context) {
    }

    public void initialize(int width, int height, String language) {
        if (language != null) {
            mLanguage = language;
        }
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

    /** Nothing waits to be cancelled: analyze does all its work before it returns. */
    public void cancel() {
    }

    public synchronized Result analyze() {
        int count = mStrokes.size();
        int[] group = new int[count];
        for (int i = 0; i < count; i++) {
            group[i] = i;
        }
        for (int i = 0; i < count; i++) {
            float[] a = SemTextRecognizer.bounds(Collections.singletonList(mStrokes.get(i)));
            for (int j = i + 1; j < count; j++) {
                float[] b = SemTextRecognizer.bounds(Collections.singletonList(mStrokes.get(j)));
                float gap = Math.max(Math.max(a[0] - b[2], b[0] - a[2]), Math.max(a[1] - b[3], b[1] - a[3]));
                if (gap < 0.6f * Math.max(a[3] - a[1], b[3] - b[1])) {
                    join(group, i, j);
                }
            }
        }
        List<ArrayList> groups = new ArrayList<>();
        List<GroupType> types = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (root(group, i) == i) {
                ArrayList members = new ArrayList();
                List<float[][]> strokes = new ArrayList<>();
                for (int j = i; j < count; j++) {
                    if (root(group, j) == i) {
                        members.add(j);
                        strokes.add(mStrokes.get(j));
                    }
                }
                groups.add(members);
                types.add(isText(strokes) ? GroupType.TEXT : GroupType.NON_TEXT);
            }
        }
        return new Result(groups, types);
    }

    private boolean isText(List<float[][]> strokes) {
        try {
            String table = SemTextRecognizer.tesseract(strokes, mLanguage, Arrays.asList("--psm", "7", "tsv"));
            for (String row : table == null ? new String[0] : table.split("\n")) {
                String[] columns = row.split("\t");
                if (columns.length == 12 && columns[10].matches("[0-9.]+") && columns[11].matches(".*[\\p{L}\\p{N}].*")
                        && Float.parseFloat(columns[10]) >= MIN_CONFIDENCE) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** Joins two strokes' groups; each group is named by its first stroke. */
    private static void join(int[] group, int i, int j) {
        int a = root(group, i);
        int b = root(group, j);
        group[Math.max(a, b)] = Math.min(a, b);
    }

    private static int root(int[] group, int i) {
        while (group[i] != i) {
            i = group[i];
        }
        return i;
    }
}
