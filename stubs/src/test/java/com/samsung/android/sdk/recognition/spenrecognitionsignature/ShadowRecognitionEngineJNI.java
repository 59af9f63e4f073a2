/*
 * Stand-in for the native signature-verification engine behind RecognitionEngineJNI (its library is
 * not in the tree): a Robolectric shadow of the JNI class's static natives that the library's own
 * classes call to build signatures, train a user model, store it as a string and verify
 * signatures. Each native object is a Java object kept under the handle the wrappers hold. Natives
 * not given here keep Robolectric's default answers.
 *
 * A plain engine: a signature's points, centred, scaled to its larger side and resampled along
 * their path to 32 points, are its features. A trained model keeps the features of its training
 * signatures and, as its threshold, the largest distance between two of them (at least 0.05). A
 * signature is authentic when it lies within that threshold (times 1, 1.5 or 2 for high, medium and
 * low strictness) of the nearest training signature. A model string is the threshold and the
 * features, separated by ";" and ",".
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Native objects live in one static map that all engines, trainers, models and verifiers share,
 * each under a counter value from 1 upward, whereas SWIG-generated wrappers normally carry the
 * address of a C++ object as their handle.
 */
@Implements(RecognitionEngineJNI.class)
public class ShadowRecognitionEngineJNI {

    private static final int MIN_SIGNATURES = 3;
    private static final int MAX_SIGNATURES = 10;
    private static final int MIN_POINTS = 10;
    private static final int SAMPLES = 32;
    private static final float[] STRICTNESS_FACTORS = {1f, 1.5f, 2f};

    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    static final class Point {
        float x, y;
    }

    static final class Touch {
        final Point point = new Point();
        double timestamp;
        float pressure;
    }

    static final class Model {
        final List<float[]> features = new ArrayList<>();
        float threshold;
        int strictness = 1;
    }

    static final class Text {
        String value = "";
    }

    private static long handle(Object object) {
        long handle = nextHandle.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    private static Touch touch(float x, float y, double timestamp, float pressure) {
        Touch touch = new Touch();
        touch.point.x = x;
        touch.point.y = y;
        touch.timestamp = timestamp;
        touch.pressure = pressure;
        return touch;
    }

    private static List<List<Touch>> list(long count) {
        List<List<Touch>> list = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            list.add(new ArrayList<>());
        }
        return list;
    }

    /** The Trainer$EResult ordinal for adding this signature to a model of this many signatures. */
    private static int check(List<List<Touch>> signature, int count) {
        int points = 0;
        double last = Double.NEGATIVE_INFINITY;
        for (List<Touch> stroke : signature) {
            if (stroke.isEmpty()) {
                return Trainer$EResult.ERR_EMPTY_STROKES_NOT_ALLOWED.ordinal();
            }
            for (Touch touch : stroke) {
                if (touch.timestamp < last) {
                    return Trainer$EResult.ERR_DECREASING_TIMESTAMPS.ordinal();
                }
                last = touch.timestamp;
                points++;
            }
        }
        if (points < MIN_POINTS) {
            return Trainer$EResult.ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE.ordinal();
        }
        return count >= MAX_SIGNATURES ? Trainer$EResult.ERR_MAX_SIGNATURES_AMOUNT_EXCEEDED.ordinal() : Trainer$EResult.RES_OK.ordinal();
    }

    private static float[] features(List<List<Touch>> signature) {
        List<Point> path = new ArrayList<>();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, cx = 0, cy = 0;
        for (List<Touch> stroke : signature) {
            for (Touch touch : stroke) {
                path.add(touch.point);
                minX = Math.min(minX, touch.point.x);
                maxX = Math.max(maxX, touch.point.x);
                minY = Math.min(minY, touch.point.y);
                maxY = Math.max(maxY, touch.point.y);
                cx += touch.point.x;
                cy += touch.point.y;
            }
        }
        cx /= path.size();
        cy /= path.size();
        float size = Math.max(Math.max(maxX - minX, maxY - minY), 1e-6f);
        float[] lengths = new float[path.size()];
        for (int i = 1; i < path.size(); i++) {
            lengths[i] = lengths[i - 1] + (float) Math.hypot(path.get(i).x - path.get(i - 1).x, path.get(i).y - path.get(i - 1).y);
        }
        float[] features = new float[SAMPLES * 2];
        int segment = 1;
        for (int s = 0; s < SAMPLES; s++) {
            float at = lengths[lengths.length - 1] * s / (SAMPLES - 1);
            while (segment < lengths.length - 1 && lengths[segment] < at) {
                segment++;
            }
            Point a = path.get(Math.max(segment - 1, 0)), b = path.get(Math.min(segment, path.size() - 1));
            float span = lengths[Math.min(segment, lengths.length - 1)] - lengths[Math.max(segment - 1, 0)];
            float t = span > 0 ? (at - lengths[segment - 1]) / span : 0;
            features[2 * s] = (a.x + (b.x - a.x) * t - cx) / size;
            features[2 * s + 1] = (a.y + (b.y - a.y) * t - cy) / size;
        }
        return features;
    }

    private static float distance(float[] a, float[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i += 2) {
            sum += Math.hypot(a[i] - b[i], a[i + 1] - b[i + 1]);
        }
        return (float) (sum / (a.length / 2));
    }

    private static Model train(List<float[]> features) {
        Model model = new Model();
        if (features.size() >= MIN_SIGNATURES) {
            model.features.addAll(features);
            model.threshold = 0.05f;
            for (float[] a : features) {
                for (float[] b : features) {
                    model.threshold = Math.max(model.threshold, distance(a, b));
                }
            }
        }
        return model;
    }

    private static boolean authentic(Model model, List<List<Touch>> signature) {
        if (model.features.isEmpty() || check(signature, 0) != Trainer$EResult.RES_OK.ordinal()) {
            return false;
        }
        float[] candidate = features(signature);
        float nearest = Float.MAX_VALUE;
        for (float[] known : model.features) {
            nearest = Math.min(nearest, distance(known, candidate));
        }
        return nearest <= model.threshold * STRICTNESS_FACTORS[model.strictness];
    }

    private static String write(Model model) {
        StringBuilder text = new StringBuilder().append(model.threshold);
        for (float[] features : model.features) {
            text.append(';');
            for (int i = 0; i < features.length; i++) {
                text.append(i == 0 ? "" : ",").append(features[i]);
            }
        }
        return text.toString();
    }

    private static Model read(String text) {
        Model model = new Model();
        try {
            String[] parts = text.split(";");
            for (int i = 1; i < parts.length; i++) {
                String[] values = parts[i].split(",");
                float[] features = new float[SAMPLES * 2];
                for (int j = 0; j < features.length; j++) {
                    features[j] = Float.parseFloat(values[j]);
                }
                model.features.add(features);
            }
            model.threshold = Float.parseFloat(parts[0]);
        } catch (RuntimeException e) {
            model.features.clear();
        }
        return model;
    }

    // points

    @Implementation
    protected static long new_PointF__SWIG_0() {
        return handle(new Point());
    }

    @Implementation
    protected static long new_PointF__SWIG_1(float x, float y) {
        return handle(touch(x, y, 0, 0).point);
    }

    @Implementation
    protected static float PointF_getX(long point, PointF wrapper) {
        return ShadowRecognitionEngineJNI.<Point>get(point).x;
    }

    @Implementation
    protected static float PointF_getY(long point, PointF wrapper) {
        return ShadowRecognitionEngineJNI.<Point>get(point).y;
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_0() {
        return handle(new Touch());
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_1(long point, PointF wrapper, double timestamp, float pressure) {
        Point p = get(point);
        return handle(touch(p.x, p.y, timestamp, pressure));
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_2(long point, PointF wrapper, double timestamp) {
        return new_TouchPoint__SWIG_1(point, wrapper, timestamp, 0);
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_3(long point, PointF wrapper) {
        return new_TouchPoint__SWIG_1(point, wrapper, 0, 0);
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_4(float x, float y, double timestamp, float pressure) {
        return handle(touch(x, y, timestamp, pressure));
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_5(float x, float y, double timestamp) {
        return handle(touch(x, y, timestamp, 0));
    }

    @Implementation
    protected static long new_TouchPoint__SWIG_6(float x, float y) {
        return handle(touch(x, y, 0, 0));
    }

    @Implementation
    protected static float TouchPoint_getX(long touch, TouchPoint wrapper) {
        return ShadowRecognitionEngineJNI.<Touch>get(touch).point.x;
    }

    @Implementation
    protected static float TouchPoint_getY(long touch, TouchPoint wrapper) {
        return ShadowRecognitionEngineJNI.<Touch>get(touch).point.y;
    }

    @Implementation
    protected static double TouchPoint_getTimestamp(long touch, TouchPoint wrapper) {
        return ShadowRecognitionEngineJNI.<Touch>get(touch).timestamp;
    }

    @Implementation
    protected static float TouchPoint_getPressure(long touch, TouchPoint wrapper) {
        return ShadowRecognitionEngineJNI.<Touch>get(touch).pressure;
    }

    @Implementation
    protected static long TouchPoint_getPoint(long touch, TouchPoint wrapper) {
        return handle(ShadowRecognitionEngineJNI.<Touch>get(touch).point);
    }

    // strokes and signatures: lists that take copies, as the engine's vectors do

    @Implementation
    protected static long new_Stroke__SWIG_0() {
        return handle(new ArrayList<Touch>());
    }

    @Implementation
    protected static long new_Stroke__SWIG_1(long size) {
        List<Touch> stroke = new ArrayList<>();
        for (long i = 0; i < size; i++) {
            stroke.add(new Touch());
        }
        return handle(stroke);
    }

    @Implementation
    protected static void Stroke_add(long stroke, Stroke wrapper, long touch, TouchPoint item) {
        Touch t = get(touch);
        ShadowRecognitionEngineJNI.<List<Touch>>get(stroke).add(touch(t.point.x, t.point.y, t.timestamp, t.pressure));
    }

    @Implementation
    protected static long Stroke_get(long stroke, Stroke wrapper, int index) {
        return handle(ShadowRecognitionEngineJNI.<List<Touch>>get(stroke).get(index));
    }

    @Implementation
    protected static long Stroke_size(long stroke, Stroke wrapper) {
        return ShadowRecognitionEngineJNI.<List<Touch>>get(stroke).size();
    }

    @Implementation
    protected static boolean Stroke_isEmpty(long stroke, Stroke wrapper) {
        return ShadowRecognitionEngineJNI.<List<Touch>>get(stroke).isEmpty();
    }

    @Implementation
    protected static void Stroke_clear(long stroke, Stroke wrapper) {
        ShadowRecognitionEngineJNI.<List<Touch>>get(stroke).clear();
    }

    @Implementation
    protected static long new_Signature__SWIG_0() {
        return handle(list(0));
    }

    @Implementation
    protected static long new_Signature__SWIG_1(long size) {
        return handle(list(size));
    }

    @Implementation
    protected static void Signature_add(long signature, Signature wrapper, long stroke, Stroke item) {
        ShadowRecognitionEngineJNI.<List<List<Touch>>>get(signature).add(new ArrayList<>(ShadowRecognitionEngineJNI.<List<Touch>>get(stroke)));
    }

    @Implementation
    protected static long Signature_get(long signature, Signature wrapper, int index) {
        return handle(ShadowRecognitionEngineJNI.<List<List<Touch>>>get(signature).get(index));
    }

    @Implementation
    protected static long Signature_size(long signature, Signature wrapper) {
        return ShadowRecognitionEngineJNI.<List<List<Touch>>>get(signature).size();
    }

    @Implementation
    protected static boolean Signature_isEmpty(long signature, Signature wrapper) {
        return ShadowRecognitionEngineJNI.<List<List<Touch>>>get(signature).isEmpty();
    }

    @Implementation
    protected static void Signature_clear(long signature, Signature wrapper) {
        ShadowRecognitionEngineJNI.<List<List<Touch>>>get(signature).clear();
    }

    // training, user models and verification

    @Implementation
    protected static int Trainer_MIN_SIGNATURES_AMOUNT_get() {
        return MIN_SIGNATURES;
    }

    @Implementation
    protected static int Trainer_MAX_SIGNATURES_AMOUNT_get() {
        return MAX_SIGNATURES;
    }

    @Implementation
    protected static int Trainer_MIN_NUMBER_OF_POINTS_IN_SIGNATURE_get() {
        return MIN_POINTS;
    }

    @Implementation
    protected static long new_Trainer__SWIG_0() {
        return handle(new ArrayList<float[]>());
    }

    @Implementation
    protected static long new_Trainer__SWIG_1(long model, UserModel wrapper) {
        return handle(new ArrayList<>(ShadowRecognitionEngineJNI.<Model>get(model).features));
    }

    @Implementation
    protected static int Trainer_addSignature(long trainer, Trainer wrapper, long signature, Signature item) {
        List<float[]> features = get(trainer);
        List<List<Touch>> touches = get(signature);
        int result = check(touches, features.size());
        if (result == Trainer$EResult.RES_OK.ordinal()) {
            features.add(features(touches));
        }
        return result;
    }

    @Implementation
    protected static long Trainer_getSignaturesNumber(long trainer, Trainer wrapper) {
        return ShadowRecognitionEngineJNI.<List<float[]>>get(trainer).size();
    }

    @Implementation
    protected static long Trainer_trainModel(long trainer, Trainer wrapper) {
        return handle(train(get(trainer)));
    }

    @Implementation
    protected static long new_UserModel__SWIG_0() {
        return handle(new Model());
    }

    @Implementation
    protected static long new_UserModel__SWIG_1(long model, UserModel wrapper) {
        return handle(read(write(get(model))));
    }

    @Implementation
    protected static boolean UserModel_isValid(long model, UserModel wrapper) {
        return !ShadowRecognitionEngineJNI.<Model>get(model).features.isEmpty();
    }

    @Implementation
    protected static long UserModel_getSignaturesNumber(long model, UserModel wrapper) {
        return ShadowRecognitionEngineJNI.<Model>get(model).features.size();
    }

    @Implementation
    protected static boolean UserModel_writeModel(long model, UserModel wrapper, long writer, UserModelWriter item) {
        Object target = get(writer);
        if (!(target instanceof Text)) {
            return false;
        }
        ((Text) target).value = write(get(model));
        return true;
    }

    @Implementation
    protected static long UserModel_readModel(long reader, UserModelReader item) {
        Object source = get(reader);
        return handle(source instanceof Text ? read(((Text) source).value) : new Model());
    }

    @Implementation
    protected static long new_UserModelStringWriter() {
        return handle(new Text());
    }

    @Implementation
    protected static long UserModelStringWriter_SWIGUpcast(long writer) {
        return writer;
    }

    @Implementation
    protected static String UserModelStringWriter_getString(long writer, UserModelStringWriter wrapper) {
        return ShadowRecognitionEngineJNI.<Text>get(writer).value;
    }

    @Implementation
    protected static long new_UserModelStringReader(String data) {
        Text text = new Text();
        text.value = data;
        return handle(text);
    }

    @Implementation
    protected static long UserModelStringReader_SWIGUpcast(long reader) {
        return reader;
    }

    @Implementation
    protected static long new_Verifier(long model, UserModel wrapper) {
        return handle(read(write(get(model))));
    }

    @Implementation
    protected static boolean Verifier_isAuthentic(long verifier, Verifier wrapper, long signature, Signature item) {
        return authentic(get(verifier), get(signature));
    }

    @Implementation
    protected static void Verifier_setStrictnessLevel(long verifier, Verifier wrapper, int level) {
        ShadowRecognitionEngineJNI.<Model>get(verifier).strictness = level;
    }

    @Implementation
    protected static int Verifier_getStrictnessLevel(long verifier, Verifier wrapper) {
        return ShadowRecognitionEngineJNI.<Model>get(verifier).strictness;
    }

    @Implementation
    protected static long Verifier_getModel(long verifier, Verifier wrapper) {
        return verifier;
    }

    // the registration engine: signatures registered one by one, the model handed out as a string

    @Implementation
    protected static long new_SignatureEngine() {
        return handle(new ArrayList<float[]>());
    }

    @Implementation
    protected static void SignatureEngine_initRegister(long engine, SignatureEngine wrapper) {
        ShadowRecognitionEngineJNI.<List<float[]>>get(engine).clear();
    }

    @Implementation
    protected static void SignatureEngine_clearModel(long engine, SignatureEngine wrapper) {
        ShadowRecognitionEngineJNI.<List<float[]>>get(engine).clear();
    }

    @Implementation
    protected static boolean SignatureEngine_signatureRegister(long engine, SignatureEngine wrapper, long signature, Signature item) {
        return Trainer_addSignature(engine, null, signature, item) == Trainer$EResult.RES_OK.ordinal();
    }

    @Implementation
    protected static int SignatureEngine_getRegisteredCount(long engine, SignatureEngine wrapper) {
        return ShadowRecognitionEngineJNI.<List<float[]>>get(engine).size();
    }

    @Implementation
    protected static String SignatureEngine_getModel(long engine, SignatureEngine wrapper) {
        Model model = train(get(engine));
        return model.features.isEmpty() ? "" : write(model);
    }

    @Implementation
    protected static boolean SignatureEngine_verify(long engine, SignatureEngine wrapper, String model, long signature, Signature item) {
        return authentic(read(model), get(signature));
    }
}
