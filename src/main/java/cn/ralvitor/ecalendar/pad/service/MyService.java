/*
 * Keeps a foreground service running that drives the widgets and the weather refresh. onCreate
 * posts the foreground notification and registers one receiver for screen, power, clock-change and
 * app broadcasts, plus a separate minute-tick receiver. It then starts a TickHandler that wakes
 * about once a minute and decides whether to post message 1 or message 2 to the shared
 * ServiceMessageHandler. Screen events relay widget broadcasts and attach the minute-tick receiver
 * only while the screen is on. needRefresh, settings and the static isRunning flag are shared
 * between the lifecycle methods and the tick.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.charging.ChargeSettingActivity;
import cn.ralvitor.ecalendar.pad.charging.ChargingActivity;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;

import com.qq.e.R;

import java.util.Calendar;

public class MyService extends Service{
	/**
	 * Set in onCreate so the first tick always sends message 1; that tick then clears it.
	 */
	private boolean needRefresh = false;
	private AppSettings settings = null;
	private boolean serviceActive = false;
	ScreenStateReceiver screenReceiver;
	TimeTickReceiver timeTickReceiver;
	/**
	 * Static; set true in onStart and false in onDestroy. The tick reschedules itself only while
	 * it is true.
	 */
	static boolean isRunning= false;
	TickHandler tickHandler;
	@Override
	public IBinder onBind(Intent i) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		MLog.w("MyService", "onCreate");
		startForegroundNotification();
		needRefresh = true;
		serviceActive = true;
		screenReceiver = new ScreenStateReceiver();
		timeTickReceiver =new TimeTickReceiver();
		// One receiver registered once per filter; the single unregisterReceiver in onDestroy
		// removes all six registrations.
		IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		IntentFilter autoLocation = new IntentFilter("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
		IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		IntentFilter jieqiReminder = new IntentFilter("cn.ralvitor.ecalendar.pad_ACTION_JIEQI_REMIND_STATE_CHANGED");
		registerReceiver(screenReceiver, screenOn);
		registerReceiver(screenReceiver, screenOff);
		registerReceiver(screenReceiver, autoLocation);
		registerReceiver(screenReceiver, timeFilter);
		registerReceiver(screenReceiver, jieqiReminder);
		registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));

		// The minute-tick receiver is registered here once. After that, the screen receiver
		// detaches it on screen off and reattaches it on screen on.
		IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, timeTickFilter);

		BroadcastUtils.sendBroadcast(this,"cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON");

		tickHandler =new TickHandler();
		// The first tick comes after 100 ms, and each tick then aligns the next one to a minute
		// boundary.
		tickHandler.scheduleTick(100);
		startLocationListening();
	}

	@Override
	public void onDestroy() {
		MLog.w("MyService", "onDestroy");
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		if(timeTickReceiver!=null){
			// Wrapped because screen off may already have unregistered it, and unregistering a
			// receiver that is not registered throws IllegalArgumentException.
			try {
				unregisterReceiver(timeTickReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        isRunning=false;
		// Posted on tickHandler, whose queue is not cleared here, so the task still runs 100 ms
		// after this service is destroyed.
		tickHandler.postDelayed(new ServiceRestartTask(this), 100);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startForegroundNotification();
		isRunning=true;
	}
	
	@Override
	@SuppressLint("WrongConstant")
	public int onStartCommand(Intent intent, int flags, int startId) {
		flags = START_STICKY;
		return super.onStartCommand(intent, flags, startId);
	}
	
	class ScreenStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			MLog.w("MyService", "action:" + action);
			if(action.equals(Intent.ACTION_SCREEN_ON)){
				BroadcastUtils.sendBroadcast(MyService.this,"cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON");
				// Paired with the unregister on screen off, so minute ticks arrive only while the
				// screen is on.
				if(timeTickReceiver!=null){
					IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
					try {
						registerReceiver(timeTickReceiver, timeTickFilter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                ViewUtils.log("xiaoming--->SCREEN_ON");
				KeepAliveHelper.onScreenOn();
			}else if(action.equals(Intent.ACTION_SCREEN_OFF)){
				BroadcastUtils.sendBroadcast(MyService.this,"cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_OFF");
				if(timeTickReceiver!=null){
					try {
						unregisterReceiver(timeTickReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                ViewUtils.log("xiaoming--->SCREEN_OFF");
				KeepAliveHelper.onScreenOff();
			}
			else if(action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION")){
				startLocationListening();
			}
			else if(Intent.ACTION_TIME_CHANGED.equals(action))
			{
				// A system clock change sends message 1, the same message the tick sends when the
				// date no longer matches.
				MyService.this.handler.sendEmptyMessage(1);
			} else if(action.equals("cn.ralvitor.ecalendar.pad_ACTION_JIEQI_REMIND_STATE_CHANGED")) {
				//用户修改了节气提醒设置
				CalendarDataUtil.reloadCalendarData(context);
				MyService.this.handler.sendEmptyMessage(5);
			} else if (Intent.ACTION_POWER_CONNECTED.equals(action) && ChargeSettingActivity.isProtectionOn(context)) {
				// The charging lock screen, unless its switch was turned off.
				startActivity(new Intent(MyService.this, ChargingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
		
	}
	class TimeTickReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			MLog.w("MyService", "action:" + action);
			if(action.equals(Intent.ACTION_TIME_TICK)){
				// Runs each minute while the screen is on and sends message 5, the same code used
				// when the jieqi reminder setting changes.
				MyService.this.handler.sendEmptyMessage(5);
			}
		}
	}
	/**
	 * Shared by both receivers and the tick; ServiceMessageHandler decides what each message code
	 * does.
	 */
	Handler handler = new ServiceMessageHandler(this);

	class TickHandler extends Handler {


		public void scheduleTick(long duration) {
			// Removing pending ticks first keeps at most one tick queued, even when it is
			// scheduled from more than one place.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), duration);
		}

		@Override
		public void handleMessage(Message msg) {
			Calendar cal = Calendar.getInstance();
			settings = AppSettings.getInstance(getApplicationContext());
			// Builds year*10000 + month*100 + day, a yyyyMMdd-style integer compared with the
			// stored weather update date. A mismatch or a pending needRefresh sends message 1
			// instead of running the update check.
			int curdate = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
			int weatherupdate = settings.getWeatherUpdateDate();
			if(needRefresh || curdate != weatherupdate)
			{
				needRefresh = false;
				MyService.this.handler.sendEmptyMessage(1);
			}
			else
			{
				boolean needUpdate = true;
				//超过更新间隔时为1
				int forceUpdate = 0;
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				long tmpTime = settings.getRefreshInterval();
				long lastTime = settings.getLastCheckTimeValue();
				// A last check time more than 10 s in the future means the clock moved back, so
				// the stored time is reset. lastTime keeps its old value, so this pass still fails
				// the interval test.
				if(System.currentTimeMillis() - lastTime < -10000 )
				{
					settings.setLastCheckTime(System.currentTimeMillis());
				}
				// An interval of -1 turns off the forced update. Otherwise, once the interval has
				// passed, forceUpdate becomes 1 and the day/night check is skipped.
				if ((System.currentTimeMillis() - lastTime) > tmpTime && (tmpTime != -1)) {
					forceUpdate = 1;
				}else{
					boolean isAlert = settings.isDaytime();
					// The default day span is 6:00 to 18:00. It is replaced by ViewUtils.isDayTime
					// on today's forecast when a valid today index exists.
					boolean isworktime = hour >=6 && hour < 18;
					WeatherInfo weatherInfo = ApplicationManager.getInstance().getWeather();
					if(weatherInfo != null && weatherInfo.forecasts != null){
						int cityIndex = weatherInfo.getTodayIndex();
						if(cityIndex > -1 && cityIndex < weatherInfo.forecasts.size()){
							DailyWeather dw = weatherInfo.forecasts.get(cityIndex);
							isworktime = ViewUtils.isDayTime(dw);
						}
					}
					// isAlert starts as the stored daytime flag; in the day it flips, at night it
					// stays, and the flag is then rewritten. So an update runs only on a change:
					// stored false with day now, or stored true with night now. Any other pair
					// sets needUpdate false.
					if(isworktime)
					{
						settings.setDaytime(true);
						isAlert = !isAlert;
					}
					else
						settings.setDaytime(false);
					if(!isAlert)
						needUpdate = false;
                }
				// Message 2 needs a saved city key. arg1 carries forceUpdate: 1 once the interval
				// has passed, else 0.
				if (!TextUtils.isEmpty(settings.getCityKey()) && needUpdate) {
					Message msgUpdate = new Message();
					msgUpdate.what = 2;
					msgUpdate.arg1 = forceUpdate;
					MyService.this.handler.sendMessage(msgUpdate);
				}
			}
			if(isRunning) {
				// The delay runs to the next whole minute: if now % 60000 is 45000, the next tick
				// comes after 15000 ms.
				scheduleTick(1 * 60 * 1000 - System.currentTimeMillis() % (1 * 60 * 1000));
			}
		}

	}
	private void startForegroundNotification()
	{
		try {
			// Uses notification id 256. Any Throwable here, including a refused foreground start,
			// is only logged, so the service keeps running.
			startForeground(256, NotificationHelper.createBuilder(this, "channel_min").setSmallIcon(cn.ralvitor.padcalendar.R.drawable.notification_icon).setContentTitle(getString(R.string.app_name)).setContentText("定位中").build());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	LocationHelper.LocationCallback locationListener = new WeatherUpdateListener(this);

	/**
	 * Called from onCreate and on the auto-location toggle broadcast, so location follows the
	 * current setting: started with this class name as the key, or destroyed.
	 */
	private void startLocationListening() {
		settings = AppSettings.getInstance(this);
		if (settings.isAutoLocate())
		{
			LocationHelper.getInstance(getApplicationContext()).startLocation(MyService.class.getName(), locationListener);
		}
		else
		{
			LocationHelper.getInstance(getApplicationContext()).destroyLocation();
		}
	}
}
