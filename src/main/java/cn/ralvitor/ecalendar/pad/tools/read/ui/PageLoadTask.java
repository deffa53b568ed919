/*
 * Runnable that loads one page of collected items. It posts page and size 20, plus the common
 * parameters, to the collect-list endpoint and hands the raw response to the fragment for parsing.
 * Last, it clears the fragment's loading flag.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

class PageLoadTask implements Runnable {
    final NewsListFragment fragment;
    final int page;

    PageLoadTask(NewsListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        // Hashtable rejects null keys and values; both values here are always non-null strings.
        Hashtable<String, String> localMap = new Hashtable<>();
        localMap.put("page", page + "");
        localMap.put("size", "20");
        HttpManager.addCommonParams(ApplicationManager.appContext, localMap);
        // post returns the response body as a string, so run blocks until the request completes.
        String result = HttpManager.getInstance().post(AppConfig.COLLECT_LIST, localMap);
        ViewUtils.log("result:" + result);
        try {
            // Parse errors are printed and swallowed, so loading is still reset afterwards.
            fragment.parseCollectData(page, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.loading = false;
    }
}
