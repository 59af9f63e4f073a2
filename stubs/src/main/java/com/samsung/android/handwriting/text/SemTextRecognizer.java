/*
 * Stand-in for the device platform's text recognizer (com.samsung.android.handwriting.text.SemTextRecognizer),
 * which TextRecognizerLibSdl drives. The recognition is handed on to Debian's tesseract-ocr: the strokes are
 * drawn as thick black lines on white into a PNG file, the tesseract command reads it in the language's
 * trained data, and its lines are the candidates. The other platform stand-ins use the same drawing and
 * command (tesseract).
 */
package com.samsung.android.handwriting.text;

import android.content.Context;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.imageio.ImageIO;

public class SemTextRecognizer {

    public enum RecognitionType { TEXT_PLAIN, NUMBER, EMAIL, PHONE, URL }

    public enum RecognitionMode { CHARACTER, MULTI_LINE, SINGLE_LINE, OVERLAY }

    public interface RecognitionListener {
        void onResult(int resultCode, Result result);
    }

    /**
     * The candidates of one recognition; each spans all its strokes, from the first point of the first
     * stroke to the last point of the last.
     */
    public static class Result {
        private final String[] mCandidates;
        private final int mStrokeCount;
        private final int mLastPointOffset;

        Result(String[] candidates, List<float[][]> strokes) {
            mCandidates = candidates;
            mStrokeCount = strokes.size();
            mLastPointOffset = strokes.isEmpty() ? -1 : strokes.get(mStrokeCount - 1)[0].length - 1;
        }

        public String[] getCandidates() {
            return mCandidates;
        }

        public int getStartStrokeIndex(int index) {
            return check(index) ? 0 : -1;
        }

        public int getEndStrokeIndex(int index) {
            return check(index) ? mStrokeCount - 1 : -1;
        }

        public int getStartPointOffset(int index) {
            return check(index) ? 0 : -1;
        }

        public int getEndPointOffset(int index) {
            return check(index) ? mLastPointOffset : -1;
        }

        private boolean check(int index) {
            if (index < 0 || index >= mCandidates.length) {
                throw new IndexOutOfBoundsException("candidate index " + index + " of " + mCandidates.length);
            }
            return mStrokeCount > 0;
        }
    }

    /** Height in pixels that the tallest stroke (about one letter) is drawn at; lines are a tenth of it. */
    private static final float LETTER_HEIGHT = 60f;

    /**
     * The platform's handwriting locales, those that the app's clip-art names come in (the columns of its i18n
     * table, as DownloadDbHelper names them); the app searches the names in the chosen locale.
     */
    private static final String[] LOCALES = ("en_US en_GB bg_BG ca_ES cs_CZ da_DK de_DE el_GR es_ES es_US et_EE"
            + " eu_ES fi_FI fr_CA fr_FR gl_ES hr_HR hu_HU is_IS it_IT ja_JP kk_KZ ko_KR lt_LT lv_LV nb_NO nl_NL"
            + " pl_PL pt_BR pt_PT ro_RO ru_RU sk_SK sl_SI sr_RS sv_SE tr_TR uk_UA zh_CN zh_HK zh_TW en_PH sq_AL"
            + " ar_AE hy_AM az_AZ zh_SG fa_IR ka_GE iw_IL in_ID ga_IE mk_MK ms_MY th_TH ur_PK uz_UZ vi_VN").split(" ");

    private static List<String> sEngineLanguages;

    private final boolean mAsync;
    private final List<float[][]> mStrokes = new ArrayList<>();
    private String mLanguage = "en_US";
    private RecognitionType mType = RecognitionType.TEXT_PLAIN;
    private RecognitionMode mMode = RecognitionMode.SINGLE_LINE;
    private List mUserWords;
    private int mRequest;

    public SemTextRecognizer(Context context, boolean async) {
        mAsync = async;
    }

    public synchronized void addStroke(float[] x, float[] y) {
        mStrokes.add(new float[][] {x.clone(), y.clone()});
    }

    public synchronized void clearStrokes() {
        mStrokes.clear();
    }

    /**
     * Every handwriting locale of the platform whose language has trained data in the engine; a new list on
     * each call.
     */
    public List getSupportedLanguages() {
        List<String> languages = new ArrayList<>();
        for (String locale : LOCALES) {
            if (getEngineLanguages().contains(engineLanguage(locale))) {
                languages.add(locale);
            }
        }
        Collections.sort(languages);
        return languages;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setUserDictionary(List words) {
        mUserWords = words;
    }

    public void setRecognitionType(RecognitionType type) {
        mType = type;
    }

    public void setRecognitionMode(RecognitionMode mode) {
        mMode = mode;
    }

    /**
     * Recognizes the strokes added so far on a worker thread. The strokes are taken and cleared at once, as
     * the SDK's own engines clear theirs after each recognition, so the next request starts empty.
     */
    public void requestRecognition(final RecognitionListener listener) {
        if (!mAsync) {
            throw new SemIncorrectUsageException("requestRecognition is for asynchronous mode");
        }
        final List<float[][]> strokes = takeStrokes();
        final int request;
        synchronized (this) {
            request = ++mRequest;
        }
        new Thread("SemTextRecognizer") {
            @Override
            public void run() {
                Result result = read(strokes);
                synchronized (SemTextRecognizer.this) {
                    if (request != mRequest) {
                        return;
                    }
                }
                listener.onResult(result == null ? 1 : 0, result == null ? new Result(new String[0], strokes) : result);
            }
        }.start();
    }

    public Result recognize() {
        if (mAsync) {
            throw new SemIncorrectUsageException("recognize is for synchronous mode");
        }
        List<float[][]> strokes = takeStrokes();
        Result result = read(strokes);
        return result == null ? new Result(new String[0], strokes) : result;
    }

    /** Drops the result of a pending request. */
    public synchronized void cancel() {
        mRequest++;
    }

    public void close() {
        cancel();
        clearStrokes();
    }

    private synchronized List<float[][]> takeStrokes() {
        List<float[][]> strokes = new ArrayList<>(mStrokes);
        mStrokes.clear();
        return strokes;
    }

    /** The candidates, or null when there are no strokes or the engine fails. */
    private Result read(List<float[][]> strokes) {
        if (strokes.isEmpty()) {
            return null;
        }
        List<String> options = new ArrayList<>(Arrays.asList("--psm",
                mMode == RecognitionMode.CHARACTER ? "10" : mMode == RecognitionMode.MULTI_LINE ? "6" : "7"));
        if (mType == RecognitionType.NUMBER || mType == RecognitionType.PHONE) {
            options.addAll(Arrays.asList("-c", "tessedit_char_whitelist=0123456789"
                    + (mType == RecognitionType.PHONE ? "+-*#() " : "")));
        }
        File words = null;
        try {
            if (mUserWords != null && !mUserWords.isEmpty()) {
                words = File.createTempFile("words", ".txt");
                Files.write(words.toPath(), (List<String>) mUserWords, StandardCharsets.UTF_8);
                options.addAll(Arrays.asList("--user-words", words.getPath()));
            }
            String text = tesseract(strokes, mLanguage, options);
            if (text == null) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            return new Result(lines.toArray(new String[0]), strokes);
        } catch (IOException e) {
            return null;
        } finally {
            if (words != null) {
                words.delete();
            }
        }
    }

    /** The engine's name of a language code's language, e.g. "eng" for "en_US". */
    public static String engineLanguage(String code) {
        try {
            return new Locale(code.split("_")[0]).getISO3Language();
        } catch (MissingResourceException e) {
            return code;
        }
    }

    /** The languages whose trained data the tesseract command holds ("osd" is no language); none without it. */
    public static synchronized List<String> getEngineLanguages() {
        if (sEngineLanguages == null) {
            List<String> languages = new ArrayList<>();
            try {
                Process process = new ProcessBuilder("tesseract", "--list-langs")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                for (String line : new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                        .split("\n")) {
                    if (!line.trim().isEmpty() && !line.contains(" ") && !line.trim().equals("osd")) {
                        languages.add(line.trim());
                    }
                }
                process.waitFor();
            } catch (IOException | InterruptedException e) {
                languages.clear();
            }
            sEngineLanguages = languages;
        }
        return sEngineLanguages;
    }

    /** The box around the strokes: left, top, right, bottom. */
    public static float[] bounds(List<float[][]> strokes) {
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[][] stroke : strokes) {
            for (int i = 0; i < stroke[0].length; i++) {
                box[0] = Math.min(box[0], stroke[0][i]);
                box[1] = Math.min(box[1], stroke[1][i]);
                box[2] = Math.max(box[2], stroke[0][i]);
                box[3] = Math.max(box[3], stroke[1][i]);
            }
        }
        return box;
    }

    /**
     * Draws the strokes scaled so that the tallest stroke is one letter high, runs the tesseract command on
     * the picture with the given options, and returns its output, or null when the command fails.
     */
    public static String tesseract(List<float[][]> strokes, String language, List<String> options)
            throws IOException {
        float tallest = 1;
        for (float[][] stroke : strokes) {
            float[] box = bounds(Collections.singletonList(stroke));
            tallest = Math.max(tallest, box[3] - box[1]);
        }
        float[] box = bounds(strokes);
        float minX = box[0], minY = box[1], maxX = box[2], maxY = box[3];
        float scale = LETTER_HEIGHT / Math.max(tallest, (maxX - minX) / 10);
        int margin = (int) LETTER_HEIGHT / 2;
        BufferedImage image = new BufferedImage((int) ((maxX - minX) * scale) + 2 * margin,
                (int) ((maxY - minY) * scale) + 2 * margin, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(LETTER_HEIGHT / 10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (float[][] stroke : strokes) {
            Path2D.Float path = new Path2D.Float();
            path.moveTo(margin + (stroke[0][0] - minX) * scale, margin + (stroke[1][0] - minY) * scale);
            for (int i = 0; i < stroke[0].length; i++) {
                path.lineTo(margin + (stroke[0][i] - minX) * scale, margin + (stroke[1][i] - minY) * scale);
            }
            g.draw(path);
        }
        g.dispose();
        File picture = File.createTempFile("ink", ".png");
        try {
            ImageIO.write(image, "png", picture);
            List<String> command = new ArrayList<>(Arrays.asList("tesseract", picture.getPath(), "stdout",
                    "-l", engineLanguage(language)));
            command.addAll(options);
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? output : null;
        } catch (InterruptedException e) {
            return null;
        } finally {
            picture.delete();
        }
    }
}
