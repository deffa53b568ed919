/*
 * Fetches one page of the collect list: it builds form parameters with the page and a size of 20,
 * adds the common parameters and posts to collectListUrl. It then hands the raw response to
 * parseCollectList. The post returns its result directly, so this runs as a blocking call wherever
 * the runnable is executed.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import java.util.Hashtable;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class CollectPageLoader implements Runnable {
    
    private final int page;
    private final CollectListActivity activity;
    
    CollectPageLoader(CollectListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("page", page + "");
        map.put("size", 20 + "");
        HttpManager.addCommonParams(activity.getApplicationContext(), map);

        String result = HttpManager.getInstance().post(ApiConfig.collectListUrl, map);
        ViewUtils.log("result:" + result);

        // A parse failure is only printed, so a bad response leaves the list unchanged.
        try {
            activity.parseCollectList(page, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is reset even when parsing throws, so a later scroll or refresh can start another
        // load.
        activity.loading = false;
    }
}
