/*
 * Stand-in for the pen SDK's pen list (com.samsung.android.sdk.pen.pen.SpenPenManager), missing from the
 * tree: describes each pen plug-in by its full class name.
 */
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {

    private final Context context;

    public SpenPenManager(Context context) {
        this.context = context;
    }

    public List<SpenPenInfo> getPenInfoList() {
        List<SpenPenInfo> list = new ArrayList<>();
        for (SpenPluginInfo plugin : SpenPluginManager.getInstance(context).getPluginList("Pen")) {
            SpenPenInfo info = new SpenPenInfo();
            info.name = plugin.canonicalClassName;
            info.className = plugin.packageName + "." + plugin.canonicalClassName;
            list.add(info);
        }
        return list;
    }
}
