/*
 * Fetches one page of related feed cards for the weather alarm page on a worker thread and hands
 * the result to the activity's uiHandler. It builds an auth token from the user's access token and
 * device id, posts paging and client parameters, keeps only recognised item types, and updates
 * activity.hasMore from the reply. Page 1 is sent as message 1 (replace) and later pages as 2
 * (append); every failure path sends 3 to hide the footer. The activity's loading flag is set
 * while the request runs and cleared on each exit after that.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherAlarmLoader implements Runnable{
    final WeatherAlarmActivity activity;
    final int page;
    
    WeatherAlarmLoader(WeatherAlarmActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }
    
    public void run(){
        try{
            // A run that finds loading already set does nothing and sends no message.
            if(activity.loading){
                return;
            }
            activity.loading = true;
            
            // The token is the JSON of access token, platform and device id, turned into bytes and
            // passed through ByteUtil.encode.
            JSONObject obj = new JSONObject();
            obj.put("acctk", activity.syncManager.getAccessToken());
            obj.put("up", "ANDROID");
            obj.put("device", activity.syncManager.getDeviceId());
            byte[] rawToken = obj.toString().getBytes();
            String auth_token = ByteUtil.encode(rawToken);
            // The app's versionCode, sent as a string.
            String serVersion = "" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", "" + System.currentTimeMillis());
            hashtable.put("local_svc_version", serVersion);
            hashtable.put("auth_token", auth_token);
            hashtable.put("uid", activity.syncManager.getUserId());
            hashtable.put("page", page + "");
            hashtable.put("platform", "ANDROID");
            hashtable.put("locale", "zh_CN");
            // The common parameters go into the same table, so they are posted together with the
            // ones above.
            HttpManager.addCommonParams(ApplicationManager.appContext, (Map<String, String>) hashtable);
            String url = ApiConfig.WEATHER_ALARM_MORE;
            String json = HttpManager.getInstance().post(url, hashtable);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                // Only status 1000 counts as success. Any other status, an empty body or a missing
                // data object hides the footer.
                if(jsonObj.optInt("status") == 1000){
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    if(dataObj != null){
                        // optInt yields 0 when hasMore is absent, which stops further paging.
                        activity.hasMore = dataObj.optInt("hasMore");
                        JSONArray arr = dataObj.optJSONArray("list");
                        ArrayList<LifeItem> tmpList = new ArrayList<LifeItem>();
                        if(arr != null && arr.length() > 0){
                            for(int i=0;i < arr.length(); ++i){
                                JSONObject jo = arr.optJSONObject(i);
                                LifeItem ln = new LifeItem();
                                ln.parseJson(jo);
                                ln.state = 0;
                                // only known item types are shown, each mapped to its card view type
                                switch(ln.itemType){
                                case 100:
                                    ln.itemType = 11;
                                    break;
                                case 101:
                                    ln.itemType = 7;
                                    break;
                                case 102:
                                    ln.itemType = 8;
                                    break;
                                case 105:
                                    continue;
                                case 111:
                                case 112:
                                    ln.itemType = 11;
                                    break;
                                case 116:
                                    continue;
                                case 114:
                                    ln.itemType = 17;
                                    break;
                                default:
                                    continue;
                                }
                                // adSource is dereferenced here, so an item without one throws
                                // into the catch below and the whole page is dropped.
                                if(ln.adSource.equals("gdt")){
                                    tmpList.add(ln);
                                }else{
                                    tmpList.add(ln);
                                }
                            }
                        }
                        // An empty tmpList is still sent, so on page 1 the handler still clears
                        // the list state and schedules exposure.
                        if (page == 1) {
                            activity.uiHandler.obtainMessage(1, tmpList).sendToTarget();
                        }else{
                            activity.uiHandler.obtainMessage(2, tmpList).sendToTarget();
                        }
                    }else{
                        activity.uiHandler.obtainMessage(3).sendToTarget();
                    }
                }else{
                    activity.uiHandler.obtainMessage(3).sendToTarget();
                }
            }else{
                activity.uiHandler.obtainMessage(3).sendToTarget();
            }
            activity.loading = false;
        }catch(Exception e){
            e.printStackTrace();
            activity.uiHandler.obtainMessage(3).sendToTarget();
            activity.loading = false;
        }
    }
}
