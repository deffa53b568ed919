/*
 * Plays media for the sections of a topic's articles on the shared VideoPlayer and mirrors
 * playback in an ongoing notification. Static fields hold the play list, current position, item
 * and topic ids and the latest article details, so callers fill them through setPlayList and
 * setCurrentPosition while the service runs. Article detail events reset the player and can
 * autostart it, and player state events refresh the notification and record or report listening
 * progress. A broadcast receiver serves the notification's play, next and close buttons and the
 * audio-becoming-noisy broadcast. A phone state listener pauses playback during calls and resumes
 * it on hang-up only if it did the pausing.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.ArticleDetailsEvent;
import cn.ralvitor.ecalendar.pad.bus.event.PlayStateEvent;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.know.net.ArtsDetailsNetUnit;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class KnowMediaService extends Service {
    /**
     * Exposed statically to other classes; onDestroy drops the reference and onCreate fetches the
     * singleton again.
     */
    public static VideoPlayer player;
    /**
     * Sections of the current topic, with currentPosition indexing the one playing;
     * showNotification enables the next button only when the following entry has the same
     * section_type as the current details.
     */
    static ArrayList<TransSectionsDataBean> playList;
    static int currentPosition;
    private static long itemId = -1;
    private static long topicId = -1;
    /**
     * Serialized play list handed to the detail activity from the notification; it is empty when
     * setPlayList got no bean, and then setCurrentPosition leaves it alone.
     */
    private static String contentJson;
    static KnowArtsItemDetailsBean currentDetails;
    /**
     * Player position in milliseconds when playback last reached state 2 or 3; reportPlayStats
     * divides it and currentProgress by 1000 to get seconds.
     */
    private static int startProgress = -1;
    private static int currentProgress = -1;
    /**
     * When true, reportPlayStats returns early unless told to report, and a details event does not
     * autostart playback.
     */
    public static boolean isPlayStarted = false;
    private IntentFilter receiverFilter;
    private ArtsDetailsNetUnit controller;
    private ImageLoaderManager2 imageLoader;
    private String coverUrl = "";
    Bitmap coverBitmap;
    private TelephonyManager telephonyManager;
    private boolean isModernApi;
    /**
     * Set only when the call listener paused the player, so hanging up resumes only playback the
     * call stopped and not a pause made by the user.
     */
    private boolean pausedByCall = false;
    private PhoneStateListener phoneStateListener;

    /**
     * Handles the notification button broadcasts and the noisy-audio broadcast; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new MediaActionReceiver(this);

    public static int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (player == null) player = VideoPlayer.getInstance();
            // The receiver is registered once per instance; these action strings must match the
            // ones used for the PendingIntents in showNotification.
            if (receiverFilter == null) {
                receiverFilter = new IntentFilter();
                receiverFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.PLAY");
                receiverFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT");
                receiverFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE");
                receiverFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                registerReceiver(actionReceiver, receiverFilter);
            }
            // Registration delivers ArticleDetailsEvent, PlayStateEvent and ValueHolderG posts to
            // the onEventMainThread methods.
            EventBus.getDefault().register(this);
            initController();
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                phoneStateListener = new CallStateListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                isModernApi = true;
            } else {
                isModernApi = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initController() {
        controller = new ArtsDetailsNetUnit();
        controller.setListener(new ArtsDetailCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static playback state is reset along with instance state, so static callers see the -1
        // and null defaults after the service stops.
        isModernApi = false;
        isPlayStarted = false;
        if (player != null) {
            player = null;
        }
        if (receiverFilter != null) {
            receiverFilter = null;
        }
        if (playList != null) {
            playList.clear();
            playList = null;
        }
        if (telephonyManager != null) {
            // Listening again with flag 0 stops the call-state callbacks for this listener.
            if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, 0);
            telephonyManager = null;
        }
        coverUrl = "";
        coverBitmap = null;
        contentJson = null;
        itemId = -1;
        topicId = -1;
        currentPosition = -1;
        controller = null;
        currentProgress = -1;
        startProgress = -1;
        currentDetails = null;
        // Grouped in one try so a failure to unregister is printed instead of escaping onDestroy.
        try {

            unregisterReceiver(actionReceiver);
            cancelNotification(-90700, false);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(ArticleDetailsEvent evt) {
        if (evt == null || evt.details == null) return;
        currentDetails = evt.details;
        // Below API 14 the section type 2 is handled as a media section
        if (!isModernApi && currentDetails.data.section_type == 2) currentDetails.data.section_type = 1;
        String mediaUrl = currentDetails.data.content.media_url;
        // The player is reset only when the details carry a different media URL from the one
        // loaded, so repeated events for the same item leave playback running.
        if (!player.getCurrentUrl().equals(mediaUrl)) {
            player.resetPlayer();
            cancelNotification(-90700, false);
            if (currentDetails.data.section_type == 1) {
                // Autoplay needs both the event's request and no earlier start; play id 0 marks
                // this service's playback, which the PlayStateEvent handler filters on.
                if (evt.autoPlay && !isPlayStarted) {
                    player.setAutoPlay(true);
                    player.setPlayId(0);
                    player.playUrl(mediaUrl, null);
                }
                // The notification appears for an unbought but tryable item (buy_status 0, can_try
                // 1) or a bought one (buy_status 1); the PlayStateEvent handler uses the same
                // test.
                if ((currentDetails.data.trade.buy_status == 0 && currentDetails.data.can_try == 1)
                        || currentDetails.data.trade.buy_status == 1) {
                    showNotification();
                }
            }
        }
    }

    /**
     * Builds a new notification under id -90700 on each call, replacing the shown one; everything
     * sits in a try, so a null currentDetails or playList only prints the error.
     */
    public void showNotification() {
        try {
            NotificationCompat.Builder mBuilder = NotificationHelper.getBuilder(this).setSmallIcon(R.drawable.icon)
                    .setContentTitle("中华万年历").setContentText("中华万年历好学通知栏");
            mBuilder.setOngoing(true);
            mBuilder.setAutoCancel(false);
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setGroup("cn.ralvitor.ecalendar Know notification");
            Intent resultIntent = new Intent(this, KnowClassDetailActivity.class);
            resultIntent.putExtra("item_id", itemId);
            resultIntent.putExtra("topic_id", topicId);
            resultIntent.putExtra("str_content", contentJson);
            // A distinct action makes each Intent unequal under Intent.filterEquals, so
            // FLAG_UPDATE_CURRENT does not fold it into an earlier PendingIntent with request code
            // 0.
            resultIntent.setAction(System.currentTimeMillis() + "");//避免创建多个相同的Intent
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_know_media_notification);
            mBuilder.setContent(rv);
            mBuilder.setCustomBigContentView(rv);
            int state = player.getState();
            // Player states 2 and 3 show the pause icon; any other state shows the play icon.
            if (state == 3 || state == 2) {
                rv.setImageViewResource(R.id.img_play, R.drawable.icon_notification_pause);
            } else {
                rv.setImageViewResource(R.id.img_play, R.drawable.icon_notification_play);
            }
            rv.setTextViewText(R.id.tv_title, currentDetails.data.content.title);
            // Example: with 5 entries and currentPosition 3, entry 4 is compared and may enable
            // next; at currentPosition 4 the next button is disabled and its click intent removed.
            if (currentPosition + 1 < playList.size() && currentPosition + 1 >= 0) {
                if (playList.get(currentPosition + 1).section_type == currentDetails.data.section_type) {
                    rv.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next);
                    rv.setOnClickPendingIntent(R.id.img_next, PendingIntent.getBroadcast(this, 0, new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT"), PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    rv.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next_disabled);
                    rv.setOnClickPendingIntent(R.id.img_next, null);
                }
            } else {
                rv.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next_disabled);
                rv.setOnClickPendingIntent(R.id.img_next, null);
            }
            // The cached bitmap is used only if it was loaded for this same cover URL; otherwise
            // loadCover starts a load and this notification is posted without a cover image.
            if (coverUrl.equals(currentDetails.data.content.cover)) {
                if (coverBitmap != null) rv.setImageViewBitmap(R.id.img_cover, coverBitmap);
            } else {
                loadCover(currentDetails.data.content.cover);
            }
            rv.setOnClickPendingIntent(R.id.img_play, PendingIntent.getBroadcast(this, 0, new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.PLAY"), PendingIntent.FLAG_UPDATE_CURRENT));
            rv.setOnClickPendingIntent(R.id.img_close, PendingIntent.getBroadcast(this, 0, new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE"), PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            NotificationHelper.showNotification(this, -90700, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task clears the notification but does not stop the service.
        cancelNotification(-90700, false);
        super.onTaskRemoved(rootIntent);
    }

    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // player is nulled in onDestroy, so callbacks arriving after that are ignored.
            if (player == null) return;
            int playerState = player.getState();
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    if (playerState != 4) {
                        pausedByCall = true;
                        player.pausePlayback();
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (playerState != 4) {
                        pausedByCall = true;
                        player.pausePlayback();
                    }
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only when this listener caused the pause and the player is still in
                    // state 4.
                    if (pausedByCall && playerState == 4) {
                        pausedByCall = false;
                        player.startPlayback();
                    }
                    break;
            }
        }
    }


    /**
     * Sends the seconds listened between startProgress and the current position as a "play"
     * statistics event. With report false it is skipped once isPlayStarted is set; with
     * ignoreState false it is skipped in player states 1 and 4. Example: start 12500 ms and
     * current 75300 ms give s_t 12, e_t 75 and p_t 63; a span of zero or less, or a duration under
     * one second, sends nothing. The event id is the current play list entry's id, or itemId when
     * the list is empty.
     */
    static void reportPlayStats(boolean report, boolean ignoreState) {
        try {
            if (!report && isPlayStarted) return;
            int state = player.getState();
            if (ignoreState || (state != 1 && state != 4)) {
                currentProgress = player.getCurrentPosition();
                JSONObject json = new JSONObject();
                if (topicId != -1) json.put("topic_id", topicId);
                int start = startProgress / 1000;
                int end = currentProgress / 1000;
                int play = end - start;
                if (play <= 0) return;
                int total = player.getDuration() / 1000;
                if (total <= 0) return;
                json.put("p_t", "" + play);
                json.put("s_t", "" + start);
                json.put("e_t", "" + end);
                json.put("t_t", "" + total);
                // The try flag is 1 when buy_status is 0 and 0 for any other status.
                if (currentDetails.data.trade.buy_status == 0) {
                    json.put("try", "1");
                } else {
                    json.put("try", "0");
                }
                StatisticsUtil.reportEvent("play", (int) (playList.size() > 0 ? playList.get(currentPosition).id : itemId), 27, 0, "", json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPlayList(TransSectionsBean bean, long clickItemId, long clickTopicId) {
        if (playList == null) playList = new ArrayList<>();
        // Report the previous item before the play list changes to another item or topic
        try {
            // The outgoing id is the current list entry's or itemId; the incoming one is the
            // bean's entry at its current_position or clickItemId. Stats are sent when they differ
            // or the topic changes, and never on the first call, when the list is empty and itemId
            // is -1.
            if ((playList.size() > 0 || itemId != -1) && ((playList.size() > 0 ? playList.get(currentPosition).id : itemId) != (bean != null ? bean.dataList.get(bean.current_position).id : clickItemId) || clickTopicId != topicId))
                reportPlayStats(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playList.clear();
        if (bean != null) {
            // currentPosition changes only when a bean is given; with null it keeps its old value
            // over the now empty list.
            currentPosition = bean.current_position;
            playList.addAll(bean.dataList);
            contentJson = TransSectionsBean.toJson(bean);
        } else {
            contentJson = "";
        }
        topicId = clickTopicId;
        itemId = clickItemId;
    }

    public void onEventMainThread(PlayStateEvent evt) {
        // On an event of this service's player (play id 0) for a playable section-type-1 item,
        // the notification is refreshed. Then player state 2 or 3 records the start position and
        // state 4 reports stats regardless of state.
        if (currentDetails != null && currentDetails.data.section_type == 1 && evt.playId == 0
                && ((currentDetails.data.trade.buy_status == 0 && currentDetails.data.can_try == 1)
                || currentDetails.data.trade.buy_status == 1)) {
            showNotification();
            int state = player.getState();
            if (state == 2 || state == 3) {
                // This start position is what the next reportPlayStats subtracts from the current
                // position.
                startProgress = player.getCurrentPosition();
            } else if (state == 4) {
                reportPlayStats(false, true);
            }
        }
    }

    public void onEventMainThread(ValueHolderG evt) {
        // Value 1 reports progress unless playback is marked started, resets the player and clears
        // the notification; other values are ignored.
        switch (evt.value) {
            case 1:
                try {
                    reportPlayStats(false, false);
                    player.resetPlayer();
                    cancelNotification(-90700, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Keeps contentJson's current_position in step, so the detail activity opened from the
     * notification starts at the same entry.
     */
    public static void setCurrentPosition(int position) {
        currentPosition = position;
        try {
            if (!TextUtils.isEmpty(contentJson)) {
                JSONObject json = new JSONObject(contentJson);
                json.put("current_position", currentPosition);
                contentJson = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing stopService true also stops the service, which leads to onDestroy and its reset of
     * the static state.
     */
    public void cancelNotification(int id, boolean stopService) {
        NotificationHelper.cancelNotification(this, id);
        if (stopService) {
            stopSelf();
        }
    }

    private void loadCover(String url) {
        if (imageLoader == null)
            imageLoader = ImageLoaderManager2.getInstance(this);
        // coverUrl is set before the load completes, so later showNotification calls for the same
        // cover wait for coverBitmap instead of loading it again.
        coverUrl = url;
        imageLoader.getLoader().loadImage(url, new MediaImageLoadListener(this), ViewUtils.dip2px(this, 48f), net.rentarex.Request.CacheMode.AUTO, false, false);
    }

    /**
     * Looks up details with the stored topicId; results go to the ArtsDetailCallback set up in
     * initController.
     */
    void loadDetailsInTopic(long clickItemId, boolean isPlay) {
        controller.loadDetailsInTopic(this, clickItemId, topicId, isPlay);
    }
}
