/*
 * Receives the result of the category download on the UI thread and fills the activity's category
 * list from the downloader's shared category data. On success it shows the category view and maps
 * the device locale to the key used for localized names. It then adds one CategoryItem per
 * downloaded category and keeps the list sorted with the activity's comparator. On failure, or
 * when the download finished with no categories, it shows a short no-network toast and finishes
 * the activity.
 */
package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

import java.util.ArrayList;
import java.util.Collections;

final class CategoryLoadHandler extends Handler {
    final CategoryMainActivity activity;

    CategoryLoadHandler(CategoryMainActivity filed) {
        this.activity = filed;
    }

    @Override
    public final void handleMessage(Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();
        // 1004: finished, 1005: failed
        if (msg.what == 1004) {
            CategoryMainActivity.showCategories(this.activity);
            int categoryCount = downloader.categories.getCount();
            String localeInfo = this.activity.getResources().getConfiguration().getLocales().get(0).toString();

            Log.d("CategoryMainActivity", "CategoryMainActivity mlocaleInfo : " + localeInfo);

            // Locales that share a name set are folded onto one key: Austrian and Swiss German use
            // de_DE, and contains() lets a Chinese locale whose string carries a script suffix,
            // such as zh_CN_#Hans, still match zh_CN.
            if (localeInfo.equals("de_AT") || localeInfo.equals("de_CH"))
                localeInfo = "de_DE";
            else if (localeInfo.contains("zh_CN"))
                localeInfo = "zh_CN";
            else if (localeInfo.contains("zh_TW"))
                localeInfo = "zh_TW";
            else if (localeInfo.contains("zh_SG"))
                localeInfo = "zh_SG";
            else if (localeInfo.contains("zh_HK"))
                localeInfo = "zh_HK";

            if (0 == categoryCount) {
                String str = new String(this.activity.getString(R.string.popup_no_network_connection));
                Toast.makeText(this.activity, str, 0).show();
                this.activity.finish();
            }

            for (int categoryNo = 0; categoryNo < categoryCount; categoryNo++) {
                String name = downloader.categories.getItem(categoryNo).getLocalized(localeInfo);
                int uid = downloader.categories.getId(categoryNo);
                CategoryItem obj = new CategoryItem(name, uid);
                ArrayList<CategoryItem> list = this.activity.categories;
                list.add(obj);

                // Sorting after each add keeps the list ordered by name at every step of the loop.
                Collections.sort(this.activity.categories, this.activity.comparator);
            }
        } else if (msg.what == 1005) {
            String msg2 = new String(this.activity.getString(R.string.popup_no_network_connection));
            Toast.makeText(this.activity, msg2, 0).show();
            this.activity.finish();
        }
    }
}
