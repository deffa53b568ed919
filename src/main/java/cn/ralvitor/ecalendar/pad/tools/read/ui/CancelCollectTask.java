/*
 * Runnable that sends one news id to ReadApi.collectItems, with a CancelCollectCallback to log the
 * outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.read.request.ReadApi;

import java.util.ArrayList;

class CancelCollectTask implements Runnable {
    final NewsListFragment fragment;
    final long newsId;
    CancelCollectTask(NewsListFragment fragment, long newsId){
        this.fragment = fragment;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        ArrayList<String> items = new ArrayList<>();
        // The API takes a list of strings, so the numeric id is converted and wrapped as a
        // one-element list.
        items.add(""+newsId);
        ReadApi.collectItems(ApplicationManager.appContext,items,new CancelCollectCallback(this));
    }
}
