/*
 * Builds and holds the Engine, LanguageManager and Recognizer chain for handwriting recognition.
 * The constructor first unpacks the property files, then asks RMHelper for the engine and language
 * directories and turns them into Properties overrides. It checks that each property file is
 * readable, then creates the engine with the certificate, the language manager and the recognizer,
 * in that order, because each is created from the one before. request feeds ink strokes to the
 * recognizer and commits them, and the commit reaches whichever listener was registered with
 * setListener.
 */
package com.samsung.sec.sketch.recognizer;

import android.content.Context;
import android.os.SystemClock;

import com.samsung.sec.sketch.config.IdeaSketchConfig;
import com.samsung.sec.sketch.utils.LogUtil;
import com.visionobjects.im.Engine;
import com.visionobjects.im.EventListener;
import com.visionobjects.im.IStroke;
import com.visionobjects.im.LanguageManager;
import com.visionobjects.im.Recognizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Properties;

/**
 * 
 * Manage Engine, LanguageManager, Recognizer instances for VisionObjects HWR 
 *
 */
public class VoHwrManager extends EventListener {
    private static final String TAG = "IS-VoHwrManager";
    /**
     * Joins the engine directory and library file names, so "/lib/dir" gives "/lib/dir" +
     * FILE_SEPARATOR + "libvoim.so".
     */
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static final String ENGINE_PROPERTIES = "Engine.properties";
    public static final String LANGUAGE_MANAGER_PROPERTIES = "LanguageManager.properties";
    public static final String RECOGNIZER_PROPERTIES = "Recognizer.properties";

    private Context mContext = null;

    /* Vision Objects Stuff */
    private Engine engine = null;

    private LanguageManager languageManager = null;

    private Recognizer recognizer = null;

    /**
     * 
     * @param context
     *        to access asset folder
     * @throws IOException
     *         if a properties file is missing or unreadable
     */
    public VoHwrManager(Context context) throws IOException {
        mContext = context;

        // Unsplit resources
        Utils.unsplitResources(mContext);

        // Retrieve path of the directories
        RMHelper helper = new RMHelper(mContext);
        // Both are empty strings when the Resource Manager is absent; libPath "" then gives
        // library paths that start at the file separator.
        String libPath = helper.getEngineList();
        String lgPath = helper.getLangPath();
        LogUtil.LogD(TAG, "Engine Path: " + libPath);
        LogUtil.LogD(TAG, "Language Path: " + lgPath);

        // Use the installed engine library when it is present
        File libEngine = new File(libPath + "/libMyScriptEngine.so");
        // The system property is set only when the library file really exists at an absolute path;
        // otherwise the value in engProperties alone names the library.
        if (libEngine.exists() && libEngine.isAbsolute()) {
            System.setProperty("com.visionobjects.myscript.engine.library", libEngine.toString());
        }

        Properties engProperties = new Properties();

        engProperties.setProperty("com.visionobjects.im.library", libPath + FILE_SEPARATOR + "libvoim.so");
        engProperties.setProperty("com.visionobjects.myscript.engine.library", libPath + FILE_SEPARATOR + "libMyScriptEngine.so");

        Properties lgProperties = new Properties();
        // lgPath may hold several directories joined by the path separator, one per installed
        // language.
        lgProperties.setProperty("com.visionobjects.im.languageSearchPath", lgPath);
        lgProperties.setProperty("com.visionobjects.im.languageManifestSuffix", ".lang");

        // This is the same "Data" directory Utils copies into, resolved to its canonical form.
        File confDir = context.getDir("Data", Context.MODE_PRIVATE).getCanonicalFile();
        LogUtil.LogD(TAG, "confDir : " + confDir);

        // Check that the properties files can be read
        File enginePropertyFile = new File(confDir, ENGINE_PROPERTIES);
        // Utils only logs copy failures, so a missing or unreadable property file surfaces here as
        // FileNotFoundException, before any engine object exists.
        if (!enginePropertyFile.canRead()) {
            throw new FileNotFoundException(enginePropertyFile.getPath());
        }

        File languageManagerPropertyFile = new File(confDir, LANGUAGE_MANAGER_PROPERTIES);
        if (!languageManagerPropertyFile.canRead()) {
            throw new FileNotFoundException(languageManagerPropertyFile.getPath());
        }

        File recognizerPropertyFile = new File(confDir, RECOGNIZER_PROPERTIES);
        if (!recognizerPropertyFile.canRead()) {
            throw new FileNotFoundException(recognizerPropertyFile.getPath());
        }

        // Create a new Engine instance using a valid certificate and a Properties
        engine = Engine.create(MSBCertificate.getBytes(), enginePropertyFile, engProperties);

        languageManager = engine.createLanguageManager(languageManagerPropertyFile, lgProperties);
        // Refreshes the language list so the languages found in the search path are known before
        // the recognizer is created from this manager.
        languageManager.refreshLanguageList();

        recognizer = engine.createRecognizer(languageManager, recognizerPropertyFile);

        // The recognizer is put into text mode for the configured language before the constructor
        // returns.
        setLanguage();
    }

    /**
     * 
     * @param listener
     *        to be set
     */
    public void setListener(EventListener listener) {
        // A null recognizer or listener is only logged, and any previously set listener stays in
        // place.
        if (recognizer != null && listener != null) {
            recognizer.setEventListener(listener);
        } else {
            LogUtil.LogE(TAG, "setListener() failed " + recognizer + "," + listener);
        }
    }

    /** set language to from IdeaSketchConfig */
    public void setLanguage() {
        // Refreshes the language list first so languages installed since the last refresh can be
        // chosen; the configured language is read each time this method is called.
        languageManager.refreshLanguageList();
        recognizer.setMode(IdeaSketchConfig.HANDWRITING_LANGUAGE, "text");
    }

    /** clear strokes */
    public void cancelRecognizing() {
        recognizer.cancel();
    }

    /**
     * getter
     * 
     * @return Recognizer instance
     */
    public Recognizer getRecognizer() {
        return recognizer;
    }

    /** Feeds the strokes to the recognizer and commits them */
    public void request(VoInk voink) {
        // Locks on the recognizer so two request calls cannot interleave their strokes before a
        // commit.
        synchronized (recognizer) {
            ListIterator<IStroke> it = voink.strokeIterator();
            while (it.hasNext()) {
                // Waits 20 ms before each stroke, so 50 strokes take at least one second before
                // the commit.
                SystemClock.sleep(20);
                recognizer.addStroke(it.next());
            }
            recognizer.commit(); // =>onCommit
        }
    }
}
