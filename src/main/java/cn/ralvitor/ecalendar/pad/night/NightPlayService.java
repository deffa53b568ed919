/*
 * Plays night-talk audio programs in the background through one static VideoPlayer, and keeps an
 * ongoing notification with play, next and close buttons in step with the player. The playlist
 * state lives in static NightTalkManager fields (pastPrograms, position, liveProgram,
 * currentProgram). playItem picks an entry, startPlayback hands its audio URL to the player, and
 * player callbacks and EventBus PlayStateEvents move playback on by sending NIGHTTALK broadcasts
 * to the receiver built with this service. Listening time is the gap between the recorded start
 * position and the current position, and it is logged through StatisticsUtil before each reset or
 * switch. Once clients have unbound, removing the notification also stops the service.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.bus.event.PlayStateEvent;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayerListener;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.sync.event.SyncStateEvent;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;
import net.rentarex.Request.CacheMode;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 小鲤鱼夜读
 */
public class NightPlayService extends Service implements VideoPlayerListener {
	/**
	 * Player position in milliseconds, taken when playback enters state 2 or 3, and -1 when unset.
	 * reportPlayDuration divides it by 1000, so -1 becomes 0.
	 */
	private static int playStartSeconds = -1;
	private static int lastDuration = -1;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	/**
	 * Set only when the call listener paused playback, so a hang-up resumes only what the listener
	 * itself paused.
	 */
	private boolean pausedByCall = false;
	private ImageLoaderManager2 coverLoader;
	/**
	 * URL of the cover most recently requested. showNotification compares it with the program
	 * cover to avoid reloading.
	 */
	private String currentCoverUrl = "";
	/**
	 * Last value given to scheduleSleepTimer. Both -1 and 0 mean no alarm, but onMediaCompletion
	 * treats only 0 as "stop after this item".
	 */
	private int timerMinutes = -1;
	private IntentFilter actionFilter;
	/**
	 * When false, playItem refuses to start off WiFi if its caller set allow.
	 */
	boolean mobileAllowed, scheduled = false; // 是否使用手机流量播放音频
	Bitmap coverBitmap;
	/**
	 * Registered in onCreate for every action in actionFilter.
	 */
	private BroadcastReceiver actionReceiver = new NightPlayServiceReceiver(this);

	/**
	 * 刷新当前播放条目角标
	 */
	final void syncCurrentIndex() {
		// Stores the index in pastPrograms whose id matches liveProgram, using the first match. It
		// leaves -1 when there is no live program, the list is null or nothing matches.
		NightTalkManager.position = -1;
		if (NightTalkManager.liveProgram != null) {
			for (int i = 0; NightTalkManager.pastPrograms != null && i < NightTalkManager.pastPrograms.size(); i++) {
				if (NightTalkManager.liveProgram.id == NightTalkManager.pastPrograms.get(i).id) {
					NightTalkManager.position = i;
					break;
				}
			}
		}
	}

	final void stopPlayback() {
		// Must run before resetPlayer, because it reads the player's current position.
		reportPlayDuration();
		if (player != null) {
			player.resetPlayer();
			player.setPlayId(-1);
		}
		// Also stops the service if it has been unbound.
		cancelNotification(-90800);
	}

	final void broadcastPlayStatus() {
		if (player != null) {
			int status = player.getState();
			// The extra uses the same key as the action and carries the raw player state. Nothing
			// is sent while the player is null.
			Intent state = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS");
			state.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS", status);
			sendBroadcast(state);
		}
	}

	final void startPlayback() {
		if (player != null) {
			player.resetPlayer();
			// Needs a non-null liveProgram. Play id 1 is one of the two playId values the
			// PlayStateEvent handler acts on.
			player.setAutoPlay(true);
			player.setPlayId(1);
			player.playUrl(NightTalkManager.liveProgram.audio, null);
		}
		// Re-derives position, since liveProgram may have been set directly rather than through
		// playItem.
		syncCurrentIndex();
	}

	/**
	 * 排除特殊格式的异常和负数
	 */
	private static void reportPlayDuration() {
		try {
			if (player == null) {
				return;
			}
			// Example: a start of 30,000 ms and a position of 95,500 ms give start 30, end 95 and
			// pt 65. With a duration of 1,800,000 ms, tt is 1800. lastDuration is updated even
			// when nothing ends up being logged.
			lastDuration = player.getCurrentPosition();
			JSONObject eObject = new JSONObject();
			int start = playStartSeconds / 1000;
			int end = lastDuration / 1000;
			int pt = end - start;
			// Skips seeks backwards and zero-length spans, and tt <= 0 skips an unknown duration.
			if (pt <= 0) {
				return;
			}
			int tt = player.getDuration() / 1000;
			if (tt <= 0) {
				return;
			}
			eObject.put("p_t", "" + pt);
			eObject.put("s_t", "" + start);
			eObject.put("e_t", "" + end);
			eObject.put("t_t", "" + tt);
			RadioItemBean play = NightTalkManager.liveProgram;
			if (play != null)
				StatisticsUtil.logEvent("play", play.id, 10, 0, "", eObject.toString(), play.contentModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean running;
	/**
	 * Shared across instances. onCreate obtains it and onDestroy nulls it, so the next onCreate
	 * fetches it again and re-adds its listener.
	 */
	public static VideoPlayer player;
	/**
	 * Cleared on bind and set on unbind. It decides whether cancelNotification stops the service.
	 */
	private boolean unbound = false;
	boolean autoPlayNext = true; // 播放完成,是否自动播放下一首,true为播放下一首,false为停止播放

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder that gives in-process callers direct access to this
		// instance.
		unbound = false;
		return new LocalBinder();
	}

	class LocalBinder extends Binder {
		public NightPlayService getService() {
			return NightPlayService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// The listener is added only when this call is the one that obtains the player.
			if (player == null) {
				player = VideoPlayer.getInstance();
				player.addListener(this);
			}
			if (actionFilter == null) {
				actionFilter = new IntentFilter();
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.NOWIFI");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE");
				actionFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER.FINISH");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.SPECIAL");
				actionFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.STOP.SERVICE");
				registerReceiver(actionReceiver, actionFilter);
			}
			// Enables the onEventMainThread handlers below.
			EventBus.getDefault().register(this);
			// 设置来电监听,暂停音频播放
			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				phoneListener = new PhoneCallListener();
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
			sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE"));
			broadcastPlayStatus();
			// Re-applies the pending timer. Because timerMinutes starts at -1, a pending id of -1
			// returns immediately. Any exception above skips the remaining steps.
			scheduleSleepTimer(NightTalkManager.getPendingId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared playlist state, because the static fields outlive this instance.
		NightTalkManager.reset();
		unregisterReceiver(actionReceiver);
		cancelNotification(-90800);
		EventBus.getDefault().unregister(this);
		running = false;
		// Resets the player and releases the static reference, so stale listeners and positions
		// don't carry over.
		if (player != null) {
			player.removeListener(this);
			player.resetPlayer();
			player.setPlayId(-1);
			player = null;
		}
		if (actionFilter != null) {
			actionFilter = null;
		}
		if (telephonyManager != null) {
			if (phoneListener != null)
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		NightTalkManager.position = -1;
		NightTalkManager.liveProgram = null;
		currentCoverUrl = "";
		coverBitmap = null;
		lastDuration = -1;
		playStartSeconds = -1;
	}

	final void showNotification(int status) {
		try {
			NotificationCompat.Builder nb = NotificationHelper.getBuilder(this).setSmallIcon(R.drawable.night_small_icon)
					.setContentTitle("中华万年历").setContentText("中华万年历小鲤鱼夜读通知栏");
			nb.setOngoing(true);
			nb.setAutoCancel(false);
			nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			nb.setGroup("cn.ralvitor.ecalendar NightTalk notification");
			Intent intent;
			// Status 2 opens the player screen for the live radio id. Otherwise the main screen
			// opens, with a time-based action so the PendingIntent differs from earlier ones.
			if (status == 2) {
				intent = new Intent(this, NightPlayActivity.class);
				intent.putExtra("night_radio_id", NightTalkManager.liveProgram.id);
			} else {
				intent = new Intent(this, NightTalkMainActivity.class);
				intent.setAction("" + System.currentTimeMillis());
			}
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			nb.setContentIntent(contentIntent);
			RemoteViews remote = new RemoteViews(getPackageName(), R.layout.layout_know_media_notification);
			nb.setContent(remote);
			nb.setCustomBigContentView(remote);
			// Shows the pause icon while the state is 2 or 3, and the play icon otherwise.
			int playerStatus = player.getState();
			remote.setImageViewResource(R.id.img_play,
					playerStatus == 3 || playerStatus == 2 ? R.drawable.icon_notification_pause
							: R.drawable.icon_notification_play);
			remote.setTextViewText(R.id.tv_title, NightTalkManager.liveProgram.title);
			// Reuses the cached bitmap for the same cover URL. A new URL starts loadCover, and the
			// image appears once the callback supplies it.
			if (currentCoverUrl.equals(NightTalkManager.liveProgram.cover)) {
				if (coverBitmap != null)
					remote.setImageViewBitmap(R.id.img_cover, coverBitmap);
			} else
				loadCover(NightTalkManager.liveProgram.cover, status);
			// Next is disabled when currentProgram is playing. Otherwise it is enabled only if
			// position+1 is inside pastPrograms. Example: with 3 items, position 2 gives index 3,
			// so next is disabled. Position -1 gives index 0, so next is enabled.
			if (NightTalkManager.currentProgram != null
					&& NightTalkManager.liveProgram.id == NightTalkManager.currentProgram.id) {
				remote.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next_disabled);
				remote.setOnClickPendingIntent(R.id.img_next, null);
			} else {
				int index = NightTalkManager.position + 1;
				if (NightTalkManager.pastPrograms != null && index < NightTalkManager.pastPrograms.size()
						&& index >= 0) {
					remote.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next);
					remote.setOnClickPendingIntent(
							R.id.img_next,
							PendingIntent.getBroadcast(this, 0,
									new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT"),
									PendingIntent.FLAG_UPDATE_CURRENT));
				} else {
					remote.setImageViewResource(R.id.img_next, R.drawable.icon_notification_play_next_disabled);
					remote.setOnClickPendingIntent(R.id.img_next, null);
				}
			}
			remote.setOnClickPendingIntent(
					R.id.img_play,
					PendingIntent.getBroadcast(this, 0,
							new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY"),
							PendingIntent.FLAG_UPDATE_CURRENT));
			// The three button PendingIntents share request code 0 but have distinct actions, so
			// they don't replace each other. Close marks its CANCLE intent with true.
			Intent intent_close = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
			intent_close.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE", true);
			remote.setOnClickPendingIntent(
					R.id.img_close,
					PendingIntent.getBroadcast(this, 0, intent_close, PendingIntent.FLAG_UPDATE_CURRENT));
			nb.setPriority(Notification.PRIORITY_MAX);
			Notification notification = nb.build();
			// Same id that every cancelNotification call in this service uses. A null liveProgram
			// throws and is caught above, so no notification is shown.
			NotificationHelper.showNotification(this, -90800, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(PlayStateEvent e) {
		// Only play ids 1 and 2 are handled. Each pause/resume cycle records a fresh start, so
		// segments are logged separately.
		switch (e.playId) {
			case 1:
			case 2:
				showNotification(e.playId);
				int state = player.getState();
				switch (state) {
					case 2:
					case 3: // 播放开始,统计播放起始时长
						playStartSeconds = player.getCurrentPosition();
						break;
					case 4: // 统计播放结束时长,计算实际播放时长,提交统计
						reportPlayDuration();
						break;
				}
				break;
		}
	}

	public void onEventMainThread(SyncStateEvent event) {
		// A type 1 sync event stops playback the same way as stopPlayback, minus the play id
		// reset.
		if (event.type == 1) {
			try {
				reportPlayDuration();
				player.resetPlayer();
				cancelNotification(-90800);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Removes the notification when the task is swiped away. This also stops the service if it
		// is unbound.
		cancelNotification(-90800);
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * 标记已解绑,之后取消通知时停止服务
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		unbound = true;
		return super.onUnbind(intent);
	}

	/**
	 * 返回mediaplayer播放控制器
	 */
	public VideoPlayer getPlayer() {
		return player;
	}

	/**
	 * 监听手机来电，状态改变时，停止或者开始音频播放
	 */
	private class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (player == null) {
				return;
			}
			// The player state is read before handling the call state, so a user pause made before
			// a call is left alone.
			int playerState = player.getState();
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: // 电话挂断
					// Resumes only if a call paused playback and the player is still in state 4.
					// Example: a user pause before ringing returns early at ringing, so hang-up
					// does nothing.
					if (pausedByCall && playerState == 4) {
						pausedByCall = false;
						player.startPlayback();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
					if (playerState == 4) {
						return;
					}
					pausedByCall = true;
					player.pausePlayback();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接听
					// If ringing already paused playback, the state is 4 here and pausedByCall
					// stays true for the hang-up.
					if (playerState != 4) {
						pausedByCall = true;
						player.pausePlayback();
					}
					break;
			}
		}
	}

	/**
	 * 封面加载
	 */
	private void loadCover(String url, final int status) {
		if (coverLoader == null)
			coverLoader = ImageLoaderManager2.getInstance(this);
		// Set before the load finishes, so repeated notifications for the same cover don't start
		// another load.
		currentCoverUrl = url;
		coverLoader.getImageLoader().loadImage(url, new CoverLoadCallback(this, status),
				ViewUtils.dip2px(this, 48.0F), CacheMode.AUTO, false, false);
	}

	/**
	 * 取消通知
	 */
	public void cancelNotification(int id) {
		NotificationHelper.cancelNotification(this, id);
		// After clients unbind, any path that removes the notification ends the service.
		if (unbound)
			stopSelf();
	}

	/**
	 * 播放列表中指定位置的条目
	 */
	final void playItem(int index, boolean allow, boolean tips) {
		// Ignores a request for the current position unless the player is in state 1.
		if (index == NightTalkManager.position && player != null && player.getState() != 1) {
			return;
		}
		// Logs the previous item's listening time before switching away from it.
		reportPlayDuration();
		ArrayList<RadioItemBean> programs = NightTalkManager.pastPrograms;
		if (programs != null && index < programs.size() && index >= 0) {// 续播下一首
			RadioItemBean program = NightTalkManager.pastPrograms.get(index);
			NightTalkManager.position = index;
			NightTalkManager.liveProgram = program;
			// When allow is set, mobile data isn't permitted and the network isn't WIFI, position
			// and liveProgram still change but playback doesn't start. tips decides whether the
			// WiFi dialog broadcast goes out.
			if (allow && !mobileAllowed
					&& !ViewUtils.getNetworkType(getApplicationContext()).equals("WIFI")) {
				if (tips) {
					sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.WIFI.DIALOG"));
				}
				return;
			}
			startPlayback();
		} else {
			// 超出列表范围时,开启了定时则从头播放,否则取消播放
			if (NightTalkManager.getPendingId() != -1 && programs != null && programs.size() > 0) {
				playItem(0, allow, tips);
			} else {
				Intent i = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
				i.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE", !running);
				sendBroadcast(i);
			}
		}
	}

	/**
	 * 设置睡眠定时器,分钟转换成毫秒计时,时间到时发送结束广播
	 */
	final void scheduleSleepTimer(int time) {
		// Repeating the same value does nothing, including -1 on the first call.
		if (this.timerMinutes == time)
			return;
		timerMinutes = time;
		NightTalkManager.setPendingId(time);
		try {
			AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER.FINISH");
			intent.putExtra("id", -90800);
			// Matches any earlier alarm by action and request code, so the cancel call below
			// removes it before a new one is set.
			PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), -90800, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			if (am != null) {
				am.cancel(pi);
			}
			long now = NightTalkManager.getTimestamp();
			// The base time comes from NightTalkManager, and 0 means there is no base, so no alarm
			// is set.
			if (now == 0L) {
				return;
			}
			if (timerMinutes == 0 || timerMinutes == -1) { // 不开启睡眠定时器
				return;
			}
			// Example: 30 minutes gives now + 1,800,000 ms.
			ViewUtils.setAlarm(am, AlarmManager.RTC_WAKEUP, now + timerMinutes * 60 * 1000, pi);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onMediaCompletion() {
		// Finishing currentProgram ends the session, and a non-empty past list also gets a
		// ShowHeraldEvent.
		if (NightTalkManager.currentProgram != null
				&& NightTalkManager.liveProgram.id == NightTalkManager.currentProgram.id) {
			if (NightTalkManager.pastPrograms != null && NightTalkManager.pastPrograms.size() > 0) {
				EventBus.getDefault().post(new ShowHeraldEvent());
			}
			Intent i = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
			i.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE", !running);
			sendBroadcast(i);
		} else if (autoPlayNext) {
			// -1 (no timer) also continues to the next item. Only 0 stops, and it clears the
			// pending id.
			if (timerMinutes != 0)
				sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT"));
			else {
				NightTalkManager.setPendingId(-1);
				sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE"));
			}
		} else
			reportPlayDuration();
	}

	@Override
	public void onMediaPrepared() {}

	@Override
	public void onMediaSeekComplete() {}

	@Override
	public void onMediaError() {
		if (player != null) {
			// Resets the player after an error. No notification or broadcast follows here.
			player.resetPlayer();
		}
	}

	@Override
	public void showLoading() {}

	@Override
	public void hideLoading() {}
}
