/*
 * Loads one page of a user's read list into a shared ReadListHolder and reports back through a
 * FullCallback on the main thread. setListData and setListener must both be called before loading,
 * or requestPage quietly does nothing. loadFirstPage targets the collect list URL and loadMore the
 * history list URL, each asking for 10 items of the given page. ListLoadCallback parses the reply
 * and calls postResult, which posts a ListResultTask to the main Looper.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.read.model.ReadListHolder;

import java.util.HashMap;

public class ReadListRequest extends CallbackHolder {
    private final int modeRefresh;
    private final int modeMore;
    private final int stateEmpty;
    private final int stateOk;
    private final int stateError;
    FullCallback listener;
    ReadListHolder collectData;

    public ReadListRequest() {
        this.modeRefresh = 0;
        this.modeMore = 1;
        this.stateEmpty = 0;
        this.stateOk = 1;
        this.stateError = 2;
    }

    public void loadFirstPage(Context context, int position) {
        requestPage(context, position, 0);
    }

    public void loadMore(Context context, int position) {
        requestPage(context, position, 1);
    }

    private void requestPage(Context context, int position, int type) {
        if (this.listener != null && this.collectData != null) {
            HashMap<String, String> params = new HashMap();
            // The page number is also passed to ListLoadCallback as its loadType, so page 1
            // replaces the holder's items and other pages append.
            params.put("page", "" + position);
            params.put("size", "10");
            HttpManager.addCommonParams(context, params);
            String userId = SyncPrefs.getInstance(context).getUserId();

            String url = null;
            // type 0 (modeRefresh) picks the collect list URL; any other value picks the history
            // list URL.
            if (type == modeRefresh) {
                url = String.format(ApiConfig.NOVEL_COLLECT_LIST_URL, userId);
            } else {
                url = String.format(ApiConfig.HISTORY_LIST_URL, userId);
            }

            NetRequest.requestString(message, context, url, params,
                    new ListLoadCallback(this, position));
        }
    }

    public void setListener(FullCallback listner) {
        this.listener = listner;
    }

    public void setListData(ReadListHolder data) {
        this.collectData = data;
    }

    void postResult(int loadType, int result) {
        // Posting to the main Looper lets the listener touch views whichever thread delivered the
        // response.
        new Handler(Looper.getMainLooper()).post(new ListResultTask(this, loadType, result));
    }
}
