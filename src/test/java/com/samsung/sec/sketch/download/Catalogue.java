package com.samsung.sec.sketch.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.download.server.CatalogueServer;
import com.samsung.sec.sketch.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** What the catalogue tests share: the server stand-in, a device with room, and the wait for its answers. */
public final class Catalogue {

    /** A device whose network reaches nothing: every connection goes through a proxy that refuses. */
    public static final ProxySelector NO_NETWORK = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    /**
     * Starts the shared catalogue server, gives /data 400 MB free, and starts each test as a fresh
     * process would: no cached server data, store or open database, and the folders that SketchDownloader makes
     * once per process (each test has a fresh files folder).
     */
    public static void prepare() throws Exception {
        CatalogueServer.startShared();
        AppUtil.appContext = RuntimeEnvironment.getApplication();
        SketchDownloader.getInstance().reset();
        ClipArtStorage.instance = null;
        ClipartDatabase.context = null;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        for (String folder : new String[] {"temp", "thumbnail", "download"}) {
            new File(files, folder).mkdirs();
        }
    }

    /** Runs the main looper until the condition holds: the client answers from its own thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
