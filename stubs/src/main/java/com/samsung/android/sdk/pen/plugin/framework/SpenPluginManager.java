/*
 * Stand-in for the pen SDK's plug-in manager (com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager),
 * missing from the tree. It lists the SDK's preload pens and loads one by its class name. The SDK's
 * native libraries include both a "Pencil" and a "Pencil2" pen, and the app names "Pencil", but only
 * Pencil2's class is in the tree: the "Pencil" entry is served by Pencil2.
 */
package com.samsung.android.sdk.pen.plugin.framework;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.List;

public class SpenPluginManager {

    private static final String PRELOAD_PACKAGE = "com.samsung.android.sdk.pen.pen.preload";
    private static final String[] PRELOAD_PENS = {"FountainPen", "ObliquePen", "InkPen", "Pencil", "Marker",
            "ChineseBrush", "MagicPen", "Brush", "Pencil2", "ArtPencil", "MontblancFountainPen",
            "MontblancCalligraphyPen"};

    private static SpenPluginManager instance;

    public static synchronized SpenPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpenPluginManager();
        }
        return instance;
    }

    /** The plug-ins of a type; the preload pens are of type "Pen". */
    public List<SpenPluginInfo> getPluginList(String type) {
        List<SpenPluginInfo> list = new ArrayList<>();
        for (int i = 0; "Pen".equals(type) && i < PRELOAD_PENS.length; i++) {
            SpenPluginInfo info = new SpenPluginInfo();
            info.packageName = PRELOAD_PACKAGE;
            info.canonicalClassName = PRELOAD_PENS[i];
            info.iconImageUri = PRELOAD_PENS[i].toLowerCase();
            info.selectedIconImageUri = info.iconImageUri + "_select";
            list.add(info);
        }
        return list;
    }

    /** Creates the plug-in, unlocks it with the key, then constructs and loads it. */
    public Object loadPlugin(Context context, SpenPluginInfo info, String key) {
        String className = "Pencil".equals(info.canonicalClassName) ? "Pencil2" : info.canonicalClassName;
        SpenPenInterface pen;
        try {
            pen = (SpenPenInterface) Class.forName(info.packageName + "." + className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no plug-in " + info.packageName + "." + info.canonicalClassName, e);
        }
        if (!pen.unlock(key)) {
            throw new IllegalStateException("the plug-in is locked: " + pen.getPrivateKeyHint());
        }
        pen.construct();
        pen.onLoad(context);
        return pen;
    }

    public void unloadPlugin(Object plugin) {
        ((SpenPenInterface) plugin).onUnload();
    }
}
