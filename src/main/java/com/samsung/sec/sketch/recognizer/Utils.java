/*
 * Copies the three recognizer property files from the assets folder "properties/" into the app's
 * private "Data" directory. VoHwrManager later reads them from that directory and throws if any
 * cannot be read. Files already present are kept as they are. An IOException is only logged, so
 * failures show up later as missing files in VoHwrManager.
 */
package com.samsung.sec.sketch.recognizer;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Utils {
    private static final boolean DBG = true;
    private static final String TAG = Utils.class.getSimpleName();

    /** Unsplit resource files to internal directory */
    public static void unsplitResources(Context context) {
        try {
            // getDir creates the private directory if it does not exist yet, and it is the same
            // directory VoHwrManager uses as confDir.
            File dataDir = context.getDir("Data", Context.MODE_PRIVATE);

            // Engine.properties
            File asset_engine = new File("properties/" + VoHwrManager.ENGINE_PROPERTIES);
            File local_engine = new File(dataDir, VoHwrManager.ENGINE_PROPERTIES);
            unsplitAdditionalResource(context, asset_engine, local_engine);

            // LanguageManager.properties
            File asset_languagemanager = new File("properties/" + VoHwrManager.LANGUAGE_MANAGER_PROPERTIES);
            File local_languagemanager = new File(dataDir, VoHwrManager.LANGUAGE_MANAGER_PROPERTIES);
            unsplitAdditionalResource(context, asset_languagemanager, local_languagemanager);

            // Recognizer.properties
            File asset_recognizer = new File("properties/" + VoHwrManager.RECOGNIZER_PROPERTIES);
            File local_recognizer = new File(dataDir, VoHwrManager.RECOGNIZER_PROPERTIES);
            unsplitAdditionalResource(context, asset_recognizer, local_recognizer);
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /** Copies an asset file to the destination unless it already exists */
    private static void unsplitAdditionalResource(Context context, File src, File dest) throws IOException {
        // An existing destination is never overwritten, so a changed asset does not replace an
        // earlier copy.
        if (dest.exists()) {
            return;
        }

        OutputStream os = new FileOutputStream(dest);
        InputStream is = null;
        try {
            is = context.getAssets().open(src.getPath());
            dest.createNewFile();

            byte[] buffer = new byte[1024];
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            for (int length = 0; (length = is.read(buffer)) != -1;) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            closeQuietly(is);
            closeQuietly(os);
            dest.delete();
            throw e;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
