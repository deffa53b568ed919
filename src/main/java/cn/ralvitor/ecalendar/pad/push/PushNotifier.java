/*
 * Turns push payloads into user-visible results. dispatchPushMessage reads the nested "C" object
 * and sends album links out as an EventBus event. For other accepted kinds it picks an id with
 * getNotifyId and calls showNotification, first loading a large icon when the payload names one.
 * showNotification builds the ECalendar launch Intent, sets sound and priority by the hour and by
 * how soon the previous notification came, then reports the push back. State shared between calls
 * is the last-notification time plus a notification-id-to-sender map read by
 * cancelNotificationsBySender; a lazily created singleton throttles refreshPush, and setPushTags
 * sends tags only when they change.
 */
package cn.ralvitor.ecalendar.pad.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.NotificationIdStore;
import cn.ralvitor.ecalendar.pad.common.PushTaskManager;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.event.album.AlbumPushEvent;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.message.MessageConfig;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
    /**
     * Created on the first getInstance call and holds only the application context.
     */
    private static PushNotifier instance;
    /**
     * Maps notification id to private-message sender uid for kind-8 notifications, so all
     * notifications from one sender can be cancelled together. It is created lazily and kept in
     * memory only.
     */
    private static HashMap<Integer, Long> sendByNotification;
    /**
     * Time in milliseconds of the last shown notification. It starts at 0, so the first
     * notification is never treated as part of a burst.
     */
    private static long time = 0;
    private Context context;

    private PushNotifier(Context context) {
        this.context = context;
    }

    /**
     * Starts a PushFetchThread with the user's city key when the network is up; otherwise it only
     * marks the PushTaskManager as not running.
     */
    private void getPushMsg(Context context) {
        String cityKey = SyncManager.getInstance(context).getUserCityKey();
        PushTaskManager taskManager = new PushTaskManager(context);
        if (HttpManager.isNetworkAvailable(context)) {
            new PushFetchThread(this, context, cityKey, taskManager).start();
        } else {
            taskManager.setRunning(false);
        }
    }

    public static synchronized PushNotifier getInstance(Context context) {
        PushNotifier pushNotifier;
        // Lazily created under the class lock. The application context is stored so the singleton
        // does not keep a caller's Activity alive.
        synchronized (PushNotifier.class) {
            if (instance == null) {
                instance = new PushNotifier(context.getApplicationContext());
            }
            pushNotifier = instance;
        }
        return pushNotifier;
    }

    public synchronized void refreshPush() {
        PushTaskManager pushTaskManager = new PushTaskManager(ApplicationManager.appContext);
        // The stored refresh time must be more than 3 whole seconds old. Because of integer
        // division, 3999 ms gives 3 and is skipped, while 4000 ms gives 4 and proceeds.
        if ((System.currentTimeMillis() - pushTaskManager.getLastRefreshTime()) / 1000 > 3) {
            // The time is written before the fetch starts, so calls in the next seconds are
            // skipped even if the fetch fails.
            pushTaskManager.setLastRefreshTime(System.currentTimeMillis());
            getPushMsg(context);
        }
    }

    /**
     * The outer object carries the alert ("A") and body ("B"), while the nested "C" object carries
     * the request type, kind, link and tracking fields.
     */
    static void dispatchPushMessage(Context context, JSONObject jsonObject, String cityKey, String clientid) {
        JSONObject jSONObject = jsonObject.optJSONObject("C");
        if (jSONObject != null) {
            int type = jSONObject.optInt("a");
            // Only request types 1, 6 and 13 are handled; any other type, or a missing "C", drops
            // the message.
            if (type == 1 || type == 6 || type == 13) {
                int msgkind = jSONObject.optInt("h", -1);
                String link = jSONObject.optString("b", "");
                // Album links become an AlbumPushEvent instead of a notification, but only while
                // album push is enabled; otherwise they go through the normal kind and link
                // filter.
                if (link.startsWith("zhwnl://album/detail") && ViewUtils.isAlbumPushEnabled(context)) {
                    String albumid = jsonObject.optString("B", "");
                    // The title is the body text when present, otherwise the alert; the variable
                    // is then reused for the album id.
                    String title = TextUtils.isEmpty(albumid) ? jsonObject.optString("A", "") : albumid;
                    albumid = "";
                    // The id is taken from the link's id query parameter, stays empty when the
                    // link has no query, and is null when that parameter is missing.
                    if (link.contains("?") && link.contains("=")) {
                        try {
                            albumid = Uri.parse(link).getQueryParameter("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AlbumPushEvent albumData = new AlbumPushEvent();
                    albumData.albumId = albumid;
                    albumData.title = title;
                    de.greenrobot.event.EventBus.getDefault().post(albumData);
                } else if (SettingsManager.getInstance(context).shouldShowPush(msgkind, link)) {
                    String alert = jsonObject.optString("A", "");
                    String msg = jsonObject.optString("B", "");
                    String code_m = jSONObject.optString("c_m", "");
                    int showType = jSONObject.optInt("g", -1);
                    String ph_data = jSONObject.optString("e", "");
                    String img = jSONObject.optString("img");
                    // A large icon is used only when an image URL is given and the device brand is
                    // not the one excluded by name.
                    if (!TextUtils.isEmpty(img) && !Build.BRAND.equalsIgnoreCase("xiaomi")) {
                        ImageLoaderManager2 v = ImageLoaderManager2.getInstance(context);
                        // Three outcomes follow. No path means a notification without an icon, an
                        // http or ftp path is loaded asynchronously through PushImageTask, and
                        // anything else is decoded as a local file.
                        String imagePath = v.getImagePath(img, ViewUtils.dip2px(context, 42.0f));
                        if (TextUtils.isEmpty(imagePath)) {
                            showNotification(context, getNotifyId(context, msgkind, link), alert, msg, cityKey, type, showType, link, clientid, msgkind, code_m, null, ph_data);
                        } else if (imagePath.startsWith("http") || imagePath.startsWith("ftp")) {
                            // remote image: load it on the main thread before notifying
                            new Handler(Looper.getMainLooper()).post(new PushImageTask(v, imagePath, context, msgkind, link, alert, msg, cityKey, type, showType, clientid, code_m, ph_data));
                        } else {
                            // decodeFile returns null for an unreadable file, which leaves the
                            // notification without a large icon.
                            showNotification(context, getNotifyId(context, msgkind, link), alert, msg, cityKey, type, showType, link, clientid, msgkind, code_m, BitmapFactory.decodeFile(imagePath), ph_data);
                        }
                    } else {
                        showNotification(context, getNotifyId(context, msgkind, link), alert, msg, cityKey, type, showType, link, clientid, msgkind, code_m, null, ph_data);
                    }
                }
            }
        }
    }

    /**
     * Requested keys found in the table below are replaced by their value, other keys are sent as
     * literal tag names, and empty values are skipped. For example, ["channel", "news"] with
     * channel "abc" gives the tags abc and news.
     */
    public static void setPushTags(Context context, ArrayList<String> tags_list) {
        ViewUtils.logInfo("setTag tags_list:" + tags_list);
        try {
            // The city key from the stored address comes first, with the plain city key as
            // fallback.
            String cityKey = AppSettings.getInstance(context).getAddressJson().optString("cityKey1", "");
            if (TextUtils.isEmpty(cityKey)) {
                cityKey = AppSettings.getInstance(context).getCityKey();
            }
            DeviceUtils deviceUtils = new DeviceUtils(context.getApplicationContext());
            ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
            String channel = DeviceUtils.getChannel(context.getApplicationContext());
            String carrier = DeviceUtils.getOperator(context);
            // With no active network getActiveNetworkInfo returns null, this call throws, and the
            // catch skips the whole update.
            String network = connectivitymanager.getActiveNetworkInfo().getTypeName();
            String deviceId = DeviceUtils.getDeviceModel();
            String osVersion = deviceUtils.getOsVersion();
            String versionName = deviceUtils.getVersionName();
            String rootState = RootChecker.isRooted() ? "root" : "unroot";
            // Hashtable rejects null values, so a null from any lookup above throws and ends the
            // method without setting tags.
            Hashtable hashtable = new Hashtable();
            hashtable.put("city_key", cityKey);
            hashtable.put("channel", channel);
            hashtable.put("operator", carrier);
            hashtable.put("network", network);
            hashtable.put("mobile", deviceId);
            hashtable.put("os_version", osVersion);
            hashtable.put("client_version", versionName);
            hashtable.put("is_root", rootState);
            hashtable.put("w_city_key", AppSettings.getInstance(context).getWeatherCityKeys());
            hashtable.put("server_push", "startserver");
            String mb = SettingsManager.getInstance(context).getHolidayArea();
            // Only the four known area codes set holiday_area. For any other code the key is
            // absent, so a requested holiday_area tag is sent as that literal name.
            if (TextUtils.equals(mb, "cn")) {
                hashtable.put("holiday_area", "china");
            } else if (TextUtils.equals(mb, "hk")) {
                hashtable.put("holiday_area", "hongkong");
            } else if (TextUtils.equals(mb, "ma")) {
                hashtable.put("holiday_area", "macao");
            } else if (TextUtils.equals(mb, "tw")) {
                hashtable.put("holiday_area", "taiwan");
            }
            if (tags_list != null && tags_list.size() > 0) {
                int i;
                int size = tags_list.size();
                ArrayList arrayList = new ArrayList();
                for (i = 0; i < size; i++) {
                    String tagKey = tags_list.get(i);
                    Tag tag;
                    if (hashtable.containsKey(tagKey)) {
                        String tagValue = (String) hashtable.get(tagKey);
                        if (!TextUtils.isEmpty(tagValue)) {
                            // The weather city keys arrive as a JSON array string, and each
                            // element becomes its own tag.
                            if (tagKey.equals("w_city_key")) {
                                JSONArray jSONArray = new JSONArray(tagValue);
                                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                    tag = new Tag();
                                    tag.setName(jSONArray.optString(i2));
                                    arrayList.add(tag);
                                }
                            } else {
                                tag = new Tag();
                                tag.setName(tagValue);
                                arrayList.add(tag);
                            }
                        }
                    } else {
                        tag = new Tag();
                        tag.setName(tagKey);
                        arrayList.add(tag);
                    }
                }
                StringBuilder sb = new StringBuilder();
                Tag[] tagArr = new Tag[arrayList.size()];
                for (i = 0; i < tagArr.length; i++) {
                    tagArr[i] = (Tag) arrayList.get(i);
                    sb.append(tagArr[i].getName());
                    if (i != tagArr.length - 1) {
                        sb.append(",");
                    }
                }
                ViewUtils.log("tag_net2:" + sb.toString());
                SettingsManager settingsManager = SettingsManager.getInstance(context);
                // Tags are saved and sent only when the comma-joined names differ from the last
                // saved string, so an unchanged set makes no PushManager call; the new string is
                // saved before setTag runs.
                if (!TextUtils.equals(sb.toString(), settingsManager.getSavedPushTags())) {
                    settingsManager.savePushTags(sb.toString());
                    PushManager.getInstance().setTag(context, tagArr, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kinds 1 and 4 each reuse one fixed id. Kind 8 and every other kind get a fresh id by
     * subtracting NotificationIdStore's next number for that kind from a base; with a next number
     * of 5, kind 8 gives -90465 and kind 2 gives -90475.
     */
    private static int getBaseNotifyId(Context context, int msgkind) {
        if (msgkind == 1) {
            return -90400;
        }
        if (msgkind == 4) {
            return -90100;
        }
        int notifyIdBase = -90470;
        if (msgkind == 8) {
            notifyIdBase = -90460;
        }
        return notifyIdBase - NotificationIdStore.forContext(context).nextNotificationId(msgkind);
    }

    static int getNotifyId(Context context, int msgkind, String link) {
        if (!TextUtils.isEmpty(link)) {
            // Daily reminder links share one fixed id.
            if (link.startsWith("zhwnl://daily/remind")) {
                return -90900;
            }
            if (link.startsWith("zhwnl://festival/detail")) {
                String type = "";
                String festival_name = "";
                // Without both "?" and "=" in the link, type stays empty and the kind-based id is
                // used.
                if (link.contains("?") && link.contains("=")) {
                    try {
                        Uri uri = Uri.parse(link);
                        type = uri.getQueryParameter("type");
                        festival_name = uri.getQueryParameter("name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Cursor cursor;
                // Type 1 resolves the festival by name, first through ViewUtils.getFestivalId and,
                // when that gives -1, through the first column of a database query by name; an
                // unknown name passes -1 to getRequestCode.
                if (TextUtils.equals(type, "1")) {
                    int zyr_id = ViewUtils.getFestivalId(context, festival_name);
                    int custom_id = -1;
                    if (zyr_id == -1) {
                        cursor = CalendarDatabase.getInstance(context).queryFestivalByName(festival_name);
                        if (cursor != null && cursor.moveToFirst()) {
                            custom_id = cursor.getInt(0);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        zyr_id = custom_id;
                    }
                    return ViewUtils.getRequestCode(context, zyr_id, 1);
                } else if (TextUtils.equals(type, "2")) {
                    // Type 2 festival links share one fixed id; other types fall through to the
                    // kind-based id.
                    return -91000;
                }
            }
        }
        return getBaseNotifyId(context, msgkind);
    }

    public static void showNotification(Context context, int notifyId, String alert, String msg, String cityKey, int requestType, int showType, String link, String push_code, int msgkind, String code_m, Bitmap largeIcon, String ph_data) {
        // Kind 8 carries a private-message JSON in link. Messages from the system sender are
        // broadcast instead of shown, and the method returns early.
        if (msgkind == 8) {
            try {
                PrivateMessageItemBean bean = new Gson().fromJson(link, PrivateMessageItemBean.class);
                if (bean.userInfo.sender == MessageConfig.systemSenderId) {
                    Intent intent = new Intent("cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_PRIVATE_MESSAGE_PUSH");
                    intent.putExtra("privateMessage", link);
                    BroadcastUtils.sendBroadcast(context, intent);
                    BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
                    return;
                }
                // Other senders are recorded against this notification id. If the JSON fails to
                // parse, the notification is still shown without a record.
                if (sendByNotification == null) {
                    sendByNotification = new HashMap();
                }
                sendByNotification.put(notifyId, bean.userInfo.sender);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent2 = new Intent(context, ECalendar.class);
        intent2.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 6);
        intent2.putExtra(PushHandler.EXTRA_CITY_KEY, cityKey);
        intent2.putExtra(PushHandler.EXTRA_PUSH_CODE, push_code);
        intent2.putExtra(PushHandler.EXTRA_REQUEST_TYPE, requestType);
        intent2.putExtra(PushHandler.EXTRA_SHOW_TYPE, showType);
        intent2.putExtra(PushHandler.EXTRA_LINK, link);
        intent2.putExtra(PushHandler.EXTRA_CODE_M, code_m);
        intent2.putExtra(PushHandler.EXTRA_PH_DATA, ph_data);
        intent2.putExtra(PushHandler.EXTRA_MSG_KIND, msgkind);
        intent2.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, PushNotifier.class.getName());
        long millis = System.currentTimeMillis();
        // The unique action keeps each Intent distinct under Intent.filterEquals. With request
        // code 0 and FLAG_UPDATE_CURRENT (134217728), a new push therefore does not overwrite the
        // extras of an earlier notification still on screen.
        intent2.setAction("push_" + millis);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2, 134217728);
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context);
        // An empty alert falls back to the app name string, and visibility 1 makes the
        // notification public on the lock screen.
        builder.setContentTitle(TextUtils.isEmpty(alert) ? context.getString(R.string.app_name3) : alert).setContentText(msg).setSmallIcon(ViewUtils.getNotificationIcon()).setContentIntent(pendingIntent).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setLargeIcon(largeIcon).setVisibility(1);
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(11);
        // From 21:00 to 06:59 only lights are used (defaults 4). During the day, priority is max
        // and all defaults apply, including sound and vibration. At 22:30, for example, h is 22
        // and the notification stays silent.
        if (h < 7 || h >= 21) {
            builder.setDefaults(4);
        } else {
            builder.setPriority(2);
            builder.setDefaults(-1);
        }
        // notifications arriving in quick succession only use lights
        if (millis - time <= 5000) {
            builder.setDefaults(4);
        }
        // Updated after the check so the next call compares against this notification.
        time = millis;
        NotificationHelper.notify(context, notifyId, builder.build());
        // The push is reported back through PushManager whether or not the user allows
        // notifications.
        PushManager.getInstance().sendFeedbackMessage(ApplicationManager.appContext, push_code, cityKey, 90005);
        // The view event, with ph_data as msg_id, is logged only when notifications are enabled
        // for the app.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg_id", ph_data);
                jsonObject.put("c_m", code_m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PeacockManager.getInstance(context, AppConstants.PEACOCK_APP_KEY).onEvent(context, "push-message-view", jsonObject, 1);
        }
        BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
    }

    private static void cancelNotification(Context context, int id) {
        NotificationHelper.cancel(context, id);
    }

    /**
     * Ids are collected first and removed in a second pass, because removing from the HashMap
     * while iterating its entry set would throw ConcurrentModificationException.
     */
    public static void cancelNotificationsBySender(Context context, long uid) {
        if (sendByNotification != null) {
            Set<Map.Entry<Integer, Long>> entrys = sendByNotification.entrySet();
            Iterator<Map.Entry<Integer, Long>> iter = entrys.iterator();
            ArrayList<Integer> ids = new ArrayList();
            while (iter.hasNext()) {
                Map.Entry<Integer, Long> entry = iter.next();
                int notifyId = entry.getKey().intValue();
                if (uid == entry.getValue().longValue()) {
                    ids.add(Integer.valueOf(notifyId));
                }
            }
            Iterator<Integer> it = ids.iterator();
            while (it.hasNext()) {
                int id = it.next().intValue();
                cancelNotification(context, id);
                sendByNotification.remove(Integer.valueOf(id));
            }
        }
    }

    /**
     * Opens the app directly for a push, without a notification, using the same type check and
     * extras as showNotification.
     */
    public static void startPushActivity(Context app, JSONObject jsonObject, String cityKey, String cid) {
        JSONObject jSONObject = jsonObject.optJSONObject("C");
        if (jSONObject != null) {
            int requestType = jSONObject.optInt("a");
            if (requestType == 1 || requestType == 6 || requestType == 13) {
                int msgkind = jSONObject.optInt("h", -1);
                // Only the kind switch is checked here; the album branch and the link-based filter
                // of dispatchPushMessage do not apply.
                if (SettingsManager.getInstance(app).isPushKindEnabled(msgkind)) {
                    String link = jSONObject.optString("b", "");
                    String code_m = jSONObject.optString("c_m", "");
                    int showType = jSONObject.optInt("g", -1);
                    String ph_data = jSONObject.optString("e", "");
                    Intent intent = new Intent(app, ECalendar.class);
                    intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 6);
                    intent.putExtra(PushHandler.EXTRA_CITY_KEY, cityKey);
                    intent.putExtra(PushHandler.EXTRA_PUSH_CODE, cid);
                    intent.putExtra(PushHandler.EXTRA_REQUEST_TYPE, requestType);
                    intent.putExtra(PushHandler.EXTRA_SHOW_TYPE, showType);
                    intent.putExtra(PushHandler.EXTRA_LINK, link);
                    intent.putExtra(PushHandler.EXTRA_CODE_M, code_m);
                    intent.putExtra(PushHandler.EXTRA_PH_DATA, ph_data);
                    intent.putExtra(PushHandler.EXTRA_MSG_KIND, msgkind);
                    intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, PushNotifier.class.getName());
                    intent.setAction("push_" + System.currentTimeMillis());
                    // FLAG_ACTIVITY_NEW_TASK (268435456) is required because the given context may
                    // not be an Activity.
                    intent.setFlags(268435456);
                    app.startActivity(intent);
                }
            }
        }
    }
}
