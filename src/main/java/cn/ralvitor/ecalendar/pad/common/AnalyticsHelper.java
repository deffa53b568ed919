/*
 * Reports user actions to Umeng analytics. Each send method wraps one key/value pair in a map and
 * sends it under a fixed event id, such as "sync", "home" or "settings". Every sender first checks
 * ApplicationManager.analyticsEnabled and returns without reporting or logging when it is false;
 * most also echo the pair through ViewUtils.log. getScheduleType turns a reminder type code and
 * its JSON content into a label for such events, and buildStartParams pairs a start type with the
 * stored launch count.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {
    /**
     * 友盟统计 同步相关事件
     */
    public static void sendSyncEvent(Context context, String key, String value, int duration) {
        // Checked before the map is built, so when analytics is disabled nothing is allocated,
        // sent or logged.
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        // A new single-entry map is built per call: the key becomes the attribute name and the
        // value its value.
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        // Unlike the other senders, this passes duration as the event's numeric value alongside
        // the attribute.
        MobclickAgent.onEventValue(context, "sync", data, duration);

        ViewUtils.log("umeng sync_start--key:" + key + "---value:" + value + "---duration:" + duration);
    }

    /**
     * 友盟统计事件events
     */
    public static void sendEvents(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "events", data);
        ViewUtils.log("umeng events_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计feedInfinite相关事件
     */
    public static void sendFeedInfiniteEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        // The feedInfinite, message and postdetail senders report without echoing to the log; the
        // others log after sending.
        MobclickAgent.onEvent(context, "feedInfinite", data);
    }

    /**
     * 友盟统计首页相关事件
     */
    public static void sendHomeEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "home", data);
        ViewUtils.log("umeng home_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计启动相关事件
     */
    public static void sendLaunchEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "launch", data);
        ViewUtils.log("umeng launch_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计life相关事件
     */
    public static void sendLifeEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "life", data);
        ViewUtils.log("umeng life_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计推送消息Message相关事件
     */
    public static void sendMessageEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "message", data);
    }

    /**
     * 友盟统计帖子详情PostDetail相关事件
     */
    public static void sendPostDetailEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "postdetail", data);
    }

    /**
     * 友盟统计设置页相关事件
     */
    public static void sendSettingsEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "settings", data);
        ViewUtils.log("umeng settings_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计账户相关事件
     */
    public static void sendAccountEvent(Context context, String key, String value) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, "account", data);
        ViewUtils.log("umeng account_start--key:" + key + "---value:" + value);
    }

    /**
     * 友盟统计小组件相关事件（作为启动事件上报）
     */
    public static void sendWidgetEvent(Context context, String value) {
        // Widget events have no event id of their own: they go out as launch events with key
        // "widget", so the analytics switch in sendLaunchEvent applies.
        sendLaunchEvent(context, "widget", value);
    }

    /**
     * 发送带标签的统计
     */
    public static void sendEventWithSuffix(Context context, String key, String value, String suffix) {
        if (!ApplicationManager.analyticsEnabled) {
            return;
        }
        // A null or empty value sends nothing, so the suffix is never reported on its own.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // Value and suffix are joined into one attribute value, e.g. value "share" with suffix
        // "_ok" reports "share_ok" under key.
        data.put(key, value + suffix);
        MobclickAgent.onEvent(context, "events", data);
        ViewUtils.log("umeng events_start--key:" + key + "---value:" + value + suffix);
    }

    /**
     * 获取提醒类型对应的统计名称
     *
     * @param type    提醒类型
     * @param content 提醒内容json，含refer.url时为日程活动
     * @return "todo"、"alarm"、"festivalSys"、"festival"、"schedule"、"scheduleAct"，未知类型返回空串
     */
    public static String getScheduleType(int type, String content) {
        // Starts empty, so a type code matching no case returns "".
        String scheduleType = "";
        switch (type) {
            case 4001:
                scheduleType = "todo";
                break;
            case 5001:
                scheduleType = "alarm";
                break;
            case 998:
            case 999:
                scheduleType = "festivalSys";
                break;
            case 1000:
            case 8001:
            case 8002:
                // For these codes, a non-empty refer.url in the content marks an activity
                // schedule. {"refer":{"url":"x"}} gives "scheduleAct"; no refer object, empty
                // content or malformed JSON gives "schedule".
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject models = jsonObject.optJSONObject("refer");
                        if (models != null) {
                            scheduleType = models.optString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // At this point scheduleType holds the raw url string; it is replaced by a fixed
                // label, so the url itself is never returned.
                if (TextUtils.isEmpty(scheduleType)) {
                    scheduleType = "schedule";
                } else {
                    scheduleType = "scheduleAct";
                }
                break;
            case 1003:
            case 1004:
            case 1005:
                scheduleType = "festival";
                break;
        }
        return scheduleType;
    }

    /**
     * Builds {"start_type": type, "start_num": launch count}. If a put fails, the partly filled
     * object is still returned.
     */
    public static JSONObject buildStartParams(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_type", type);
            // Reads through ApplicationManager.appContext, which must already be set when this
            // runs.
            int num = CalendarPreferences.getInstance(ApplicationManager.appContext).getAppStartNum();
            jsonObject.put("start_num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
