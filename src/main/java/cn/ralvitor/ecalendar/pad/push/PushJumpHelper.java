/*
 * Turns a tapped push notification into an activity launch and reports the click.
 * handleNotificationClick reads ids and jump fields from the intent extras and sends feedback and
 * click events. It then hands the jump type, back type, jump data and tag to openTargetActivity,
 * which builds one intent and starts it. The back type attached there is read again by
 * jumpByBackType, which maps it through openActivityByType to a main, tab or message screen. Every
 * extra is read or written under one of the static key strings declared at the top.
 */
package cn.ralvitor.ecalendar.pad.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.tools.life.message.LifeMessageActivity;
import cn.ralvitor.ecalendar.pad.tools.life.message.LifePrivateMessageChatActivity;
import cn.psea.sdk.PeacockManager;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag跳转解析
 */
public class PushJumpHelper {

    /**
     * Extra keys: the message, task, jump and tag keys are read from the notification intent,
     * while isIntentFromPushKey and backJumpTypeKey are also written onto the launched intent so
     * the target screen can call jumpByBackType later.
     */
    public static String messageIdKey = "messageid";
    public static String taskIdKey = "taskid";
    public static String firstJumpTypeKey = "firstJumpType";
    public static String backJumpTypeKey = "backJumpType";
    public static String jumpDataKey = "jump_data";
    public static String isIntentFromPushKey = "isIntentFromPush";
    public static String msgIdKey = "msg_id";
    public static String cmKey = "c_m";
    public static String tagKey = "tag";

    /**
     * Picks the target by firstIntJumpType and starts it; any exception inside falls back to
     * starting MainActivity.
     */
    private static void openTargetActivity(Context context, int firstIntJumpType, int intBackJumpType, String targetUrl, String messageId, int tag) {

        try {
            Intent intent = new Intent();

            // The back type is attached unless the jump is type 6 or no back type came with the
            // push (-1, the default the caller passes).
            if (6 != firstIntJumpType && -1 != intBackJumpType) {//携带返回当前activity的跳转type
                intent.putExtra(isIntentFromPushKey, true);
                intent.putExtra(backJumpTypeKey, intBackJumpType);
            }

            if (1 == firstIntJumpType || 6 == firstIntJumpType) {//web跳转
                if (!TextUtils.isEmpty(targetUrl)) {
                    // handleUrlIntent may configure the intent itself; only when it returns false
                    // is the URL opened in WebViewActivity.
                    if (!ViewUtils.handleUrlIntent(context, targetUrl, intent)) {
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("webUrl", targetUrl);
                        intent.putExtra("fromLoadingView", true);
                        try {
                            // The message id is added as an ad item id only when it parses as a
                            // long; a non-numeric or empty id just leaves the extra out.
                            long adItemId = Long.parseLong(messageId);
                            intent.putExtra("ad_item_id", adItemId);
                        } catch (Exception e) {
                        }
                    }
                } else if (tag == 4) {
                    // With no URL and tag 4, ViewUtils.configureIntent decides the target; if it
                    // sets no component, the check below starts nothing.
                    ViewUtils.configureIntent(context, intent, false);
                } else {
                    intent.setClass(context, LifeMessageActivity.class);
                }
            } else if (13 == firstIntJumpType) {
                //来自私信，解析失败时打开消息列表
                try {
                    // Here the jump data is private message JSON; malformed JSON or a null
                    // userInfo throws and falls back to the message list. The sender is turned
                    // into a string for the uid extra.
                    PrivateMessageItemBean item = new Gson().fromJson(targetUrl, PrivateMessageItemBean.class);
                    intent.setClass(context, LifePrivateMessageChatActivity.class);
                    intent.putExtra("uid", item.userInfo.sender + "");
                    intent.putExtra("name", item.userInfo.name);
                    intent.putExtra("avatar", item.userInfo.avatar);

                } catch (Exception e) {
                    intent.setClass(context, LifeMessageActivity.class);
                }
            } else {
                // Any other type, including 0 when firstJumpType is absent from the bundle, opens
                // the main screen.
                intent.setClass(context, MainActivity.class);
            }
            // Starts only when some branch set a component class, so a URL that handleUrlIntent
            // handles without setting a component launches nothing here.
            if (null != intent.getComponent() && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            context.startActivity(new Intent(context, MainActivity.class));
            e.printStackTrace();
        }
    }

    /**
     * A missing intent or missing extras still opens MainActivity, so a tap always starts some
     * screen. The click is reported before the jump, and the launch events after it.
     */
    public static void handleNotificationClick(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String messageId = getStringOrDefault(bundle, messageIdKey, "");
            String taskId = getStringOrDefault(bundle, taskIdKey, "");
            MLog.d("push消息点击 msg_id :" + messageId + "---task_id :" + taskId);
            // Reports the click to the push SDK with the task and message ids, which default to
            // empty strings when absent.
            PushManager.getInstance().sendFeedbackMessage(ApplicationManager.appContext, taskId, messageId, 90004);
            JSONObject jsonObject = new JSONObject();
            try {
                // msg_id and c_m are extras separate from messageid; they only feed the click
                // event's JSON, with empty strings when missing.
                String wrongMessageID = getStringOrDefault(bundle, msgIdKey, "");
                String wrong_c_m = getStringOrDefault(bundle, cmKey, "");
                jsonObject.put("msg_id", wrongMessageID);
                jsonObject.put("c_m", wrong_c_m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).onEvent(ApplicationManager.appContext, "push-message-click", jsonObject, 1);
            // firstJumpType and tag default to 0 and backJumpType to -1 when absent; jump_data
            // defaults to an empty string, which sends types 1 and 6 to the tag check.
            openTargetActivity(context, bundle.getInt(firstJumpTypeKey), bundle.getInt(backJumpTypeKey, -1), getStringOrDefault(bundle, jumpDataKey, ""), messageId, bundle.getInt(tagKey));
            AnalyticsHelper.sendLaunchEvent(ApplicationManager.appContext, "notification", "post");
            PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).onEvent(ApplicationManager.appContext, "app-start",
                    AnalyticsHelper.buildStartParams("push_post"));
        } else {

            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * 根据intent中携带的backJumpType跳转到对应页面
     */
    public static void jumpByBackType(Context context, Intent intent) {
        Bundle bundle = null;
        if (null == intent || null == (bundle = intent.getExtras())) {
            return;
        }

        // -1 means no back type was attached; openActivityByType then starts nothing.
        int intBackJumpType = bundle.getInt(backJumpTypeKey, -1);

        openActivityByType(context, intBackJumpType);
    }

    /**
     * Only types 1, 4 and 7 start an activity; type 4 opens MainActivity with currentTabPosition
     * 4, and any other value is ignored.
     */
    public static void openActivityByType(Context context, int intJumpType) {
        Intent intent = new Intent();
        if (intJumpType == 1) {
            intent.setClass(context, MainActivity.class);

            context.startActivity(intent);
        } else if (intJumpType == 4) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra("currentTabPosition", 4);

            context.startActivity(intent);
        } else if (intJumpType == 7) {
            intent.setClass(context, LifeMessageActivity.class);

            context.startActivity(intent);
        }
    }

    /**
     * Bundle.getString yields null both for a missing key and for a value of another type, so
     * either case returns def.
     */
    public static String getStringOrDefault(Bundle bundle, String key, String def) {
        String result = bundle.getString(key);
        return result != null ? result : def;
    }
}
