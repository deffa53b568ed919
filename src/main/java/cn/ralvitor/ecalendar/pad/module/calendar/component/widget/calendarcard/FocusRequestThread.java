/*
 * Sends one item's focus state to the server on a background thread. The constructor captures the
 * card and the item: the card's sync manager and app version supply the account and device values,
 * and the item supplies its id and focus flag. run() builds the parameter table, adds the common
 * parameters and posts it to the focus URL, and returns nothing to the caller.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.Hashtable;

class FocusRequestThread extends Thread {
    final CalendarActivityRemindCard card;
    final LifeItem item;

    FocusRequestThread(CalendarActivityRemindCard card, LifeItem item) {
        this.card = card;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            // Hashtable refuses null values, so a null uid, token, device or version throws here,
            // and the catch below skips the post.
            Hashtable hashtable = new Hashtable();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", "" + System.currentTimeMillis());
            hashtable.put("uid", card.syncManager.getUid());
            hashtable.put("acctk", card.syncManager.getAccessToken());
            hashtable.put("up", "android");
            hashtable.put("auth_token", ViewUtils.getAuthToken());
            hashtable.put("device", card.syncManager.getDevice());
            hashtable.put("item_id", "" + item.itemId);
            hashtable.put("is_focus", "" + item.isFocus);
            hashtable.put("local_svc_version", card.appVersion);
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
            HttpManager.getInstance().post(AppConfig.URL_ITEM_FOCUS, hashtable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
