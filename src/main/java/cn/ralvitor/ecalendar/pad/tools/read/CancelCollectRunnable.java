/*
 * Sends a cancel-collect request for one collect id through ReadApi.collectItems, with
 * CancelCollectCallback receiving the outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.tools.read.request.ReadApi;

class CancelCollectRunnable implements Runnable {

    private final long collectId;
    private final CollectListActivity activity;
    
    CancelCollectRunnable(CollectListActivity activity, long collectId) {
        this.activity = activity;
        this.collectId = collectId;
    }

    @Override
    public void run() {
        // The API takes a list of string ids, so the single id is wrapped; for example, 42 becomes
        // "42".
        ArrayList<String> idList = new ArrayList<String>();
        idList.add(collectId + "");
        ReadApi.collectItems(activity.getApplicationContext(), idList, new CancelCollectCallback(this));
    }
}
