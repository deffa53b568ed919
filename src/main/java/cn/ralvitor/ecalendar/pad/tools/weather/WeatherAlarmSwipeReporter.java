/*
 * Sends a scr-swipe event through PeacockManager each time the list reports an up or down scroll,
 * tagged with the alarm page's class name.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherAlarmSwipeReporter implements ETBaseListView.OnUpDownScrollListener{
    final WeatherAlarmActivity activity;

    WeatherAlarmSwipeReporter(WeatherAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int downOrUp){
        JSONObject jo = new JSONObject();
        try{
            jo.put("path", "cn.ralvitor.ecalendar.pad.tools.weather.WeatherAlarmActivity");
            // Direction 0 is reported as orient 4, any other value as 3.
            jo.put("orient", downOrUp == 0 ? 4 : 3);
            jo.put("components","");
        }catch(JSONException e){
            e.printStackTrace();
        }

        ViewUtils.log("peacock---->args:" + jo);
        PeacockManager.getInstance(activity, AppConfig.peacockKey).onEvent(activity, "scr-swipe", jo);
    }
}
