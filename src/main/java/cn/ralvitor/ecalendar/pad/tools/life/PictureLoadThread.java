/*
 * Rebuilds the publish screen's picture list from the given URLs or paths. It drops the list's
 * last entry, appends one resolved path per usable input, and adds an empty entry at the end. A
 * remote URL maps to a cached local path when ImagePathHelper returns one and is kept as given
 * otherwise; GIF paths are kept unchanged, and other local files are replaced by
 * BitmapCompressor's output. Empty inputs, and files whose compression returns nothing, are
 * skipped, so the list can end up shorter than pictureUrls.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.tools.notebook.ImagePathHelper;

import java.util.ArrayList;

/**
 * Fills pictureList on a worker thread and then sends message 10 to mHandler. isPictureLoading is
 * set here and never cleared in this method.
 */
class PictureLoadThread extends Thread {
        final LifePublishActivity activity;
        final ArrayList pictureUrls;
        final ArrayList sizes;

        PictureLoadThread(LifePublishActivity activity, ArrayList pictureUrls, ArrayList sizes) {
            this.activity = activity;
            this.pictureUrls = pictureUrls;
            this.sizes = sizes;
        }

        @Override
        public void run() {
            activity.isPictureLoading = true;
            BitmapCompressor compress = new BitmapCompressor();
            // The last entry is removed so the new pictures go before the final empty entry, which
            // is added again below.
            if (activity.pictureList.size() > 0) {
                activity.pictureList.remove(activity.pictureList.size() - 1);
            }
            int size = 0;
            for (int i = 0; i < pictureUrls.size(); i++) {
                // A missing size keeps the previous value: with sizes [800] and three URLs, all
                // three use 800, and with sizes null all use 0.
                if (sizes != null && i < sizes.size()) {
                    size = (int) sizes.get(i);
                }
                final String pictureUrl = (String) pictureUrls.get(i);
                if (!TextUtils.isEmpty(pictureUrl)) {
                    // The "http" prefix also matches https URLs.
                    if (pictureUrl.startsWith("http")) {
                        String[] realPaths = ImagePathHelper.getInstance().getImagePaths(pictureUrl, AppConfig.cacheDir, activity.maxImageWidth);
                        activity.pictureList.add(TextUtils.isEmpty(realPaths[0]) ? pictureUrl : realPaths[0]);
                    } else if (pictureUrl.endsWith("gif")) {
                        activity.pictureList.add(pictureUrl);
                    } else if (!TextUtils.isEmpty(compress.compress(pictureUrl, size, false))) {
                        activity.pictureList.add(compress.compress(pictureUrl, size, false));
                    }
                }
            }
            // 末尾的空项用于添加按钮
            activity.pictureList.add("");
            // The handler receives message 10 only after the list, including its final empty
            // entry, is complete.
            activity.mHandler.sendEmptyMessage(10);
        }
    }
