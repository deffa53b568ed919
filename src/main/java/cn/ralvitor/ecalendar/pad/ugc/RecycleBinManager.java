/*
 * Issues the recycle-bin network requests (paged listing, recovery and permanent deletion of
 * single items) and turns listed items into calendar beans. Each request carries a per-instance
 * tag and is answered through a callback class that keeps a back reference to this manager. On
 * success, RecycleListCallback calls attachEcalendarData before notifying the listener.
 * cancelRequests drops any pending request of the three kinds.
 */
package cn.ralvitor.ecalendar.pad.ugc;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecycleBinManager {
    /**
     * Appending this.toString() makes the tags differ between instances, so cancelRequests on one
     * manager leaves another manager's requests untouched.
     */
    private final String recycleTag = "request_recycle_data" + this.toString();
    private final String deleteTag = "request_delete_data" + this.toString();
    private final String recoverTag = "request_recovery_data" + this.toString();


    /**
     * 恢复回收
     */
    public void recoverItems(long id, DataCallbacks.DataCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The body is a JSON array holding just this id, e.g. 42 becomes [42]; the common
        // parameters travel as params, separate from the body.
        JSONArray array = new JSONArray();
        array.put(id);
        HttpManager.addCommonParams(ApplicationManager.context, params);
        String body = array.toString();
        NetRequest.requestWithBody(recoverTag, ApplicationManager.context, 1, AppConfig.BASE_URL + "/ugc/recycle_bin/recover", params, body, false, BaseResponse.class, new RecoverCallback(this, callback));
    }

    /**
     * 获取回收节点列表
     */
    public void loadRecycleList(int pageNum, DataCallbacks.DataCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // page_num is sent as a decimal string, e.g. 2 becomes "2".
        params.put("page_num", pageNum + "");
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(recycleTag, ApplicationManager.context, AppConfig.BASE_URL + "/ugc/recycle_bin", params, RecoveryUgcDataBean.class, new RecycleListCallback(this, callback));
    }

    /**
     * 将服务器返回数据解析成EcalendarTableDataBean对象
     */
    final void attachEcalendarData(RecoveryUgcDataBean.RecoveryUgcData data) {
        if (data == null) {
            return;
        }
        if (data.list == null || data.list.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.list.size(); i++) {
            RecoveryUgcDataBean.RecoveryUgcItemData itemData = data.list.get(i);
            String json = itemData.getContent();
            // Items with blank content are skipped and get no bean.
            if (StringUtils.isBlank(json)) continue;
            try {
                JSONObject jObject = new JSONObject(json);
                int catid = 0;
                // sub_catid defaults to 0 when absent and, together with the type-derived
                // category, selects the bean that createBean builds.
                if (jObject.has("sub_catid")) {
                    catid = jObject.optInt("sub_catid");
                }
                int _catid = 0;
                // The item type string sets the category id, e.g. FESTIVAL gives 2 and REC gives
                // 8; an unlisted type leaves 0.
                if (itemData.getType().equals("NOTE")) {
                    _catid = 1;
                } else if (itemData.getType().equals("FESTIVAL")) {
                    _catid = 2;
                } else if (itemData.getType().equals("EVENT")) {
                    _catid = 3;
                } else if (itemData.getType().equals("TODO")) {
                    _catid = 4;
                } else if (itemData.getType().equals("ALERT")) {
                    _catid = 5;
                } else if (itemData.getType().equals("REC")) {
                    _catid = 8;
                } else if (itemData.getType().equals("ARTICLE")) {
                    _catid = 10;
                }
                EcalendarTableDataBean calendarBean = CalendarConverter.createBean(_catid, catid);
                calendarBean.parseJson(json);
                // catId is set after parseJson, so the bean ends with the type-derived value
                // whatever parseJson set.
                calendarBean.catId = _catid;
                // 列表项显示的日期文字
                if (calendarBean.showYear == 1) {
                    calendarBean.dateText = calendarBean.year + "-" + ViewUtils.formatTwoDigits(calendarBean.month) + "-" + ViewUtils.formatTwoDigits(calendarBean.date) + "  " + ViewUtils.formatTime(calendarBean.hour, calendarBean.minute);
                } else {
                    calendarBean.dateText = ViewUtils.formatTwoDigits(calendarBean.month) + "-" + ViewUtils.formatTwoDigits(calendarBean.date) + "  " + ViewUtils.formatTime(calendarBean.hour, calendarBean.minute);
                }
                calendarBean.parseData(calendarBean.data);
                calendarBean.displayType = 6;
                itemData.setEcalendarTableDataBean(calendarBean);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 彻底删除
     */
    public void cleanItems(long id, DataCallbacks.DataCallback callback) {
        // Sends the same single-id array body as recoverItems, but to the clean path with its own
        // tag and a CleanCallback.
        HashMap<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        array.put(id);
        HttpManager.addCommonParams(ApplicationManager.context, params);
        String body = array.toString();
        NetRequest.requestWithBody(deleteTag, ApplicationManager.context, 1, AppConfig.BASE_URL + "/ugc/recycle_bin/clean", params, body, false, BaseResponse.class, new CleanCallback(this, callback));
    }

    public void cancelRequests(){
        // Cancelling by tag affects only requests started by this instance.
        NetRequest.cancelRequest(recycleTag, ApplicationManager.context);
        NetRequest.cancelRequest(deleteTag, ApplicationManager.context);
        NetRequest.cancelRequest(recoverTag, ApplicationManager.context);
    }
}
