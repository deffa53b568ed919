package cn.ralvitor.ecalendar.pad.push;

import android.content.Context;
import android.content.Intent;

/**
 * Extras of the launch intent that PushNotifier puts on a push notification, and the opening of
 * its target once ECalendar starts with start action 6.
 */
public class PushHandler {
    public static final String EXTRA_CITY_KEY = "push_city_key";
    public static final String EXTRA_PUSH_CODE = "push_code";
    public static final String EXTRA_REQUEST_TYPE = "push_request_type";
    public static final String EXTRA_SHOW_TYPE = "push_show_type";
    public static final String EXTRA_LINK = "push_link";
    public static final String EXTRA_CODE_M = "push_code_m";
    public static final String EXTRA_PH_DATA = "push_ph_data";
    public static final String EXTRA_MSG_KIND = "push_msg_kind";

    /**
     * Hands the notification's fields to PushJumpHelper under its keys: the push code is the task
     * id and the city key the message id of the feedback, the request type the first jump type,
     * the link the jump data and the message kind the tag.
     */
    public static void handlePushIntent(Context context, Intent intent) {
        Intent jump = new Intent();
        if (intent != null) {
            jump.putExtra(PushJumpHelper.taskIdKey, intent.getStringExtra(EXTRA_PUSH_CODE));
            jump.putExtra(PushJumpHelper.messageIdKey, intent.getStringExtra(EXTRA_CITY_KEY));
            jump.putExtra(PushJumpHelper.firstJumpTypeKey, intent.getIntExtra(EXTRA_REQUEST_TYPE, 0));
            jump.putExtra(PushJumpHelper.jumpDataKey, intent.getStringExtra(EXTRA_LINK));
            jump.putExtra(PushJumpHelper.msgIdKey, intent.getStringExtra(EXTRA_PH_DATA));
            jump.putExtra(PushJumpHelper.cmKey, intent.getStringExtra(EXTRA_CODE_M));
            jump.putExtra(PushJumpHelper.tagKey, intent.getIntExtra(EXTRA_MSG_KIND, -1));
        }
        PushJumpHelper.handleNotificationClick(context, jump);
    }
}
