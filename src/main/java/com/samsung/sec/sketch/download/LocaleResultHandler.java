/*
 * Handles the result of refreshing the category list. On 1004 it finds the category whose name,
 * localized to the device locale, equals DownloadListActivity.categoryName, then shows the
 * progress dialog and starts loading that category's items with activity.itemHandler. On 1005 and
 * 1006 it shows a toast and finishes the activity; other codes are ignored.
 */
package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

/**
 * handles messages for category selection
 */
final class LocaleResultHandler extends Handler {
    final DownloadListActivity activity;

    /**
     * initializes with reference to containing activity
     * @param activity
     */
    LocaleResultHandler(final DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();

        // category list refreshed fine
        if (msg.what == 1004) {
            final int category_item_cnt = downloader.categories.getCount();
            int cate_id = 0;
            String translated_locale = "";
            boolean findFlag = false;
            String cate_name = "";
            // Locale.toString gives forms such as de_AT. Austrian and Swiss German are looked up
            // as de_DE, and every other locale string is used as it is.
            String select_name = activity.getResources().getConfiguration().locale.toString();

            if (select_name.equals("de_AT") || select_name.equals("de_CH")) {
                select_name = "de_DE";
            }

            // The first category whose localized name equals categoryName, ignoring case, wins,
            // and a category with no string for the locale is skipped. For example, locale de_CH
            // with categoryName "animals" matches a category whose de_DE name is "Animals".
            for (int i = 0; i < category_item_cnt; i++) {
                translated_locale = downloader.categories.getItem(i).getLocalized(select_name);

                if (translated_locale != null && translated_locale.equalsIgnoreCase(DownloadListActivity.categoryName)) {
                    findFlag = true;
                    cate_name = translated_locale;
                    cate_id = downloader.categories.getId(i);
                    break;
                }
            }

            // When no category matches, a no-results toast is shown and the activity finishes, so
            // no item load is started.
            if (!findFlag) {
                Toast toast = Toast.makeText(activity,
                        new String(activity.getString(R.string.string_toast_no_results)), Toast.LENGTH_SHORT);
                toast.show();
                activity.finish();
                return;
            }

            // The matched localized name is passed to the progress dialog, and categoryId is set
            // before the item load begins.
            DownloadListActivity.showProgressDialog(activity, cate_name);
            activity.categoryId = cate_id;
            downloader.loadItemList(cate_id, activity.itemHandler);
        } else if (msg.what == 1005) {
            String strNetworkConnectionPopup = new String(activity
                    .getString(R.string.popup_no_network_connection));
            Toast toast = Toast.makeText(activity, strNetworkConnectionPopup, Toast.LENGTH_SHORT);
            toast.show();
            activity.finish();
        } else if (msg.what == 1006) {
            Toast toast = Toast.makeText(
                    activity,
                    activity.getString(R.string.popup_not_enough_storage, 10),
                    Toast.LENGTH_LONG);
            toast.show();
            activity.finish();
        }
    }
}
