/*
 * Runs queued downloads as a started service. The static queue methods append a DownloadTaskInfo
 * to the shared DownloadTaskManager.tasks list and start the service, whose onStart scans that
 * list in processQueue and starts a DownloadTask thread for each eligible waiting or paused task
 * while DownloadTaskManager.retryCount is above zero. Each task's progress is shown in its own
 * custom notification built by updateNotification. Clicks and dismissals on that notification come
 * back as broadcasts to NotificationReceiver, which hands work to uiHandler as Message.arg1 codes.
 * EventBus DownloadEvents remove tasks or re-queue paused ones.
 */
package jallalor.mobi.market.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.ad.bean.AdImageInfo;
import cn.ralvitor.ecalendar.pad.bus.event.DownloadEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

import java.io.File;

public class DownloadMarketService extends Service {
	/**
	 * Only onTaskUpdated is called in this class, from updateNotification, and it receives every
	 * task, including finished ones.
	 */
	public interface DownloadObserver {
		void onDownloadAdded(String url);

		void onDownloadChanged(String url, String status);

		void onTaskUpdated(DownloadTaskInfo task);

		void onDownloadFinished(String url);

		void onDownloadCancelled(String url);
	}

	/**
	 * onDownloadStarted fires when processQueue starts a task or meets one already running;
	 * onDownloadCompleted gets three empty strings after the user clears the notifications.
	 */
	public interface DownloadCallback {
		void onDownloadStarted(String url);

		void onDownloadCompleted(String packageName, String installState, String url);

		void onDownloadRequested(String packageName, String url, String installState);
	}

	/** What a DownloadTask reports back to the service. */
	public interface DownloadStatusStore {
		void updateStatus(int taskId, String netUrl);

		void markInstalled(String netUrl);

		void clearPackageRecord(String netUrl);

		void recordPackageEvent(String localPath, String netUrl);

		void markStarted(String netUrl);
	}

	public interface DownloadListener {
		void updateProgress(int code, String url);

		void onDownloadAdded(String url);

		void onDownloadChanged(String url, String status);

		void onDownloadFinished(String url);

		void onDownloadCancelled(String url);
	}

	/**
	 * Static, so one observer is shared by every service instance until it is replaced through
	 * setDownloadObserver.
	 */
	static DownloadObserver observer;
	/**
	 * Must match the literal broadcast in updateNotification's deleteIntent, or dismissing a
	 * notification will no longer reach NotificationReceiver.
	 */
	private final String clearAction = "jallalor.mobo.download.notificationclear";
	static DownloadCallback callback;
	/**
	 * Must match the literal action used for the notification contentIntent in updateNotification.
	 */
	private final String clickAction = "jallalor.mobo.download.notificationclick";
	/**
	 * Reset to zero and advanced by processQueue while it walks the task list; currentName holds
	 * the title of the task at that index.
	 */
	public int currentIndex = 0;
	public String currentName = "";
	/**
	 * Handed to every DownloadTask thread so the tasks report back to this service.
	 */
	private DownloadStatusStore statusStore = new ServiceDownloadCallback(this);
	/**
	 * When true, processQueue ends by sending the stop code 80 even if tasks remain.
	 */
	private boolean stopRequested = false;
	TickHandler tickHandler;
	/**
	 * Set once in onCreate; processQueue only reschedules a tick while this is false.
	 */
	boolean tickRunning = false;
	/**
	 * Created during field initialisation on the thread that constructs the service; it receives
	 * code 80 to stop, 81 from ticks and 90 for notification clicks.
	 */
	Handler uiHandler = new DownloadMarketHandler(DownloadMarketService.this);

	class TickHandler extends Handler {
		/**
		 * Clearing pending what-0 messages first keeps at most one tick queued. For example,
		 * scheduleTick(1000) at t and again at t+500 fires once, at t+1500.
		 */
		public void scheduleTick(long duration) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), duration);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each tick forwards code 81 to uiHandler; nothing here schedules the next tick.
			Message uiMsg = new Message();
			uiMsg.arg1 = 81;
			uiHandler.sendMessage(uiMsg);
		}
	}

	class NotificationReceiver extends BroadcastReceiver {
		NotificationReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(clickAction)) {
				// The netUrl extra is put on the click intent by updateNotification, so the
				// handler learns which task was tapped.
				String taskUrl = intent.getStringExtra("netUrl");
				Message msgHandle = new Message();
				msgHandle.arg1 = 90;
				msgHandle.obj = taskUrl;
				DownloadMarketService.this.uiHandler.sendMessage(msgHandle);
			} else if (clearAction.equals(intent.getAction())) {
				// Walking from the last index down keeps the unvisited indices valid if removeTask
				// shrinks the list.
				for (int i = DownloadTaskManager.tasks.size() - 1; i >= 0; --i) {
					DownloadTaskInfo task = DownloadTaskManager.tasks.get(i);
					DownloadTaskManager.removeTask(task.url);
					// The notification id is the task's priority, which is the same id
					// NotificationHelper.show uses.
					cancelNotification(task.priority);
				}
				// Redraws notifications for any tasks that remain after the removal pass.
				for (int i = 0; i < DownloadTaskManager.tasks.size(); ++i) {
					DownloadMarketService.this.updateNotification(DownloadTaskManager.tasks.get(i));
				}
				if (DownloadMarketService.callback != null) {
					DownloadMarketService.callback.onDownloadCompleted("", "", "");
				}
			}
		}
	}

	private NotificationReceiver notificationReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients interact only through startService and the static
		// methods.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		tickHandler = new TickHandler();
		// The first tick arrives one second after creation.
		tickHandler.scheduleTick(1000);
		tickRunning = true;
		notificationReceiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(clickAction);
		this.registerReceiver(notificationReceiver, filter);
		filter = new IntentFilter();
		filter.addAction(clearAction);
		registerReceiver(notificationReceiver, filter);
		// Registering makes greenrobot EventBus deliver DownloadEvent to onEvent; onDestroy must
		// unregister, or the destroyed service keeps receiving events.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(notificationReceiver!=null)
			this.unregisterReceiver(notificationReceiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Type 0 always removes the task and its notification, and a paused task (status 404) is also
	 * re-queued as a fresh entry with a new id. Type 1 removes only paused tasks. Any other type,
	 * or an unknown URL, is ignored.
	 */
	public void onEvent(DownloadEvent event) {
		if (event != null) {
			String url = event.url;
			if (!TextUtils.isEmpty(url)) {
				DownloadTaskInfo task = DownloadTaskManager.getTask(url);
				if (task == null)
					return;
				int type = event.type;
				if (type == 0) {
					if (task.status != 404) {
						DownloadTaskManager.removeTask(task.url);
						cancelNotification(task.priority);
					} else {
						DownloadTaskManager.removeTask(task.url);
						cancelNotification(task.priority);

						// sequence records which queue method built the task: 1 for
						// queueDownload-style entries and 2 for URL downloads. Re-queuing through
						// startDownload passes null info, so the task's AdImageInfo is not carried
						// over.
						int sequence = task.sequence;
						if (sequence == 1) {
							queueDownload(DownloadMarketService.this, task.title, task.hasUnzip, task.packageName, task.url, task.subtitle);
						} else if (sequence == 2) {
							startDownload(DownloadMarketService.this, task.size, task.category, task.title, task.url);
						}

					}

				} else if (type == 1) {
					if (task.status == 404) {
						DownloadTaskManager.removeTask(task.url);
						cancelNotification(task.priority);
					}
				}
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every startService call lands here, so each new queue entry triggers a full rescan of
		// the list.
		this.processQueue(this);
		super.onStart(intent, startId);
	}

	/**
	 * Builds a sequence-2 task whose id from nextTaskId serves as both the notification id and the
	 * PendingIntent request code.
	 */
	public static void queueUrlDownload(Context context, long size, String category, String title, String url, AdImageInfo info) {
		DownloadTaskInfo task = new DownloadTaskInfo();
		task.sequence = 2;
		task.priority = DownloadTaskManager.nextTaskId();
		task.title = title;
		task.url = url;
		task.hasUnzip = false;
		task.packageName = "";
		task.subtitle = "";
		task.size = size;
		task.category = category;
		task.downloadInfo = info;

		DownloadTaskManager.addTask(task);
		try {
			Intent newIntent = new Intent(context, DownloadMarketService.class);
			// If starting the service fails, the task still stays in the list and is picked up by
			// the next processQueue pass.
			context.startService(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void queueDownload(Context context, String taskTitle, boolean hasUnzip, String packageName, String netUrl, String subTitle) {
		queueDownloadWithOptions(context, taskTitle, hasUnzip, packageName, netUrl, subTitle, false);
	}

	/**
	 * appFound is stored in isFinished. That makes updateNotification skip the notification and,
	 * when errorCode is 0, makes processQueue download into AppConfig.unzipDir.
	 */
	public static void queueDownloadWithOptions(Context context, String taskTitle, boolean hasUnzip, String packageName, String netUrl, String subTitle, boolean appFound) {
		DownloadTaskInfo task = new DownloadTaskInfo();
		task.sequence = 1;
		task.priority = DownloadTaskManager.nextTaskId();
		task.title = taskTitle;
		task.url = netUrl;
		task.hasUnzip = hasUnzip;
		task.packageName = packageName;
		task.subtitle = subTitle;
		task.isFinished = appFound;

		DownloadTaskManager.addTask(task);
		try {
			Intent newIntent = new Intent(context, DownloadMarketService.class);
			context.startService(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arguments land in differently named fields: appFound goes to isWaiting, unzip to
	 * isFinished, priority to progress, installReason to message and currentSize to errorCode.
	 * packageName and hasUnzip are not set.
	 */
	public static void queueDownloadDetailed(Context context, String taskTitle, String netUrl, boolean appFound, String logoUrl, boolean unzip, int priority, String installReason,
			int currentSize) {
		DownloadTaskInfo task = new DownloadTaskInfo();
		task.sequence = 1;
		task.priority = DownloadTaskManager.nextTaskId();
		task.title = taskTitle;
		task.url = netUrl;
		task.isWaiting = appFound;
		task.iconUrl = logoUrl;
		task.isFinished = unzip;
		task.progress = priority;
		task.message = installReason;
		task.errorCode = currentSize;
		DownloadTaskManager.addTask(task);
		try {
			Intent newIntent = new Intent(context, DownloadMarketService.class);
			context.startService(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startDownload(Context context, long size, String category, String title, String url) {
		queueUrlDownload(context, size, category, title, url, null);
	}

	/**
	 * If info names an installed package that has a launch intent, that app is opened instead of
	 * downloading. On a mobile connection the user is asked to confirm first; on Wi-Fi, or when no
	 * network is detected at all, the download is queued at once.
	 */
	public static void startDownloadOrLaunch(final Context context, final long size, final String category, final String title, final String url, final AdImageInfo info) {

		if (context == null) {
			return;
		}

		if (info != null && !TextUtils.isEmpty(info.packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(info.packageName);
				if (launchIntent != null) {
					context.startActivity(launchIntent);
					return;
				}
			} catch (Exception e) {
			}

		}
		// Any failure while looking up or launching the app falls through to the download path
		// below.
		if (!HttpManager.isWifi(context) && HttpManager.isNetworkAvailable(context)) {
			try {
				ConfirmDialog dialog = new ConfirmDialog(context);
				dialog.setTitle(R.string.notice2);
				dialog.setMessageResId(R.string.str_downlod_dialog_msg);
				dialog.setPositiveButton(context.getString(R.string.str_downlod), new DownloadClickListener(context, size, category, title, url, info, dialog));
				dialog.setNegativeButton(context.getString(R.string.btn_cancel), new DismissClickListener(dialog));
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			queueUrlDownload(context, size, category, title, url, info);
		}
	}

	public static void setDownloadCallback(DownloadCallback newCallback) {
		callback = newCallback;
	}

	/**
	 * A task is acted on only while its downloaded count is below mode and retryCount is above
	 * zero. Status 1 (running) only repeats the start callback and a progress toast. Status 0, 5
	 * and 404 start a new DownloadTask thread and use up one retryCount.
	 */
	public void processQueue(Context context) {
		Thread newTask;
		this.currentIndex = 0;
		while (this.currentIndex < DownloadTaskManager.tasks.size()) {
			DownloadTaskInfo task = DownloadTaskManager.tasks.get(this.currentIndex);
			this.currentName = task.title;

			// isInstalled doubles as a flag marking that a waiting task has already been notified,
			// so its first notification is drawn only once rather than on every pass.
			if ((task.status == 0) && !task.isInstalled) {
				task.isInstalled = true;
				this.updateNotification(task);
			}

			// For example, with retryCount 2 and three waiting tasks, the first two start on this
			// pass and the third waits for a later pass that finds retryCount above zero.
			if ((task.downloaded < task.mode) && (DownloadTaskManager.retryCount > 0)) {
				switch (task.status) {
				case 1:
					if (DownloadMarketService.callback != null) {
						DownloadMarketService.callback.onDownloadStarted(task.url);
					}
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.post(new ProgressToastRunnable(this));
					break;
				case 0:
				case 5:
				case 404:
					if (!tickRunning) {
						this.tickHandler.scheduleTick(1000);
					}

					String downloadDir = AppConfig.storagePath + "download/";
					// When errorCode is 0 and isFinished is set, the unzip directory is emptied
					// and used as the target instead of storagePath plus "download/".
					if ((task.errorCode == 0) && task.isFinished) {
						FileUtils.deleteDir(new File(AppConfig.unzipDir));
						downloadDir = AppConfig.unzipDir;
					}

					if ((task.errorCode == 0) && task.isFinished) {
						FileUtils.deleteDir(new File(AppConfig.unzipDir));
						downloadDir = AppConfig.unzipDir;
					}

					newTask = new DownloadTask(context, task.priority, task.hasUnzip, task.packageName, task.url, this.statusStore, downloadDir);
					// Decremented once per started thread, so retryCount limits how many downloads
					// this pass may launch.
					DownloadTaskManager.retryCount--;
					newTask.start();

					if (DownloadMarketService.callback != null) {

						DownloadMarketService.callback.onDownloadStarted(task.url);
					}
					{
						Handler startHandler = new Handler(Looper.getMainLooper());
						startHandler.post(new StartToastRunnable(this, task));
					}
					// 下载开始回调
					AdImageInfo info = task.downloadInfo;

					// Start tracking URLs are sent only when the task carries an AdImageInfo with
					// URLs, which only queueUrlDownload can attach.
					if (info != null && info.urls != null && info.urls.size() > 0) {
						ViewUtils.logInfo("DownloadStatusAsyncTask 下载开始回调");
						DownloadStatusTask t = new DownloadStatusTask();
						t.setUrls(task.downloadInfo.urls);
						t.execute();
					}
				}
			}
			this.currentIndex++;
		}

		// Code 80 stops the service when a stop was requested, or when no download slot is in use
		// (retryCount back at maxRetry) and the list is empty.
		if (this.stopRequested) {
			Message msgHandle = new Message();
			msgHandle.arg1 = 80;
			this.uiHandler.sendMessage(msgHandle);
		} else if (DownloadTaskManager.retryCount == DownloadTaskManager.maxRetry && DownloadTaskManager.tasks.size() == 0) {
			Message msgHandle = new Message();
			msgHandle.arg1 = 80;
			this.uiHandler.sendMessage(msgHandle);
			ViewUtils.log("DownloadMarketService", ">>>> STOP >>>>>>>>");
		}
	}

	/**
	 * The observer is notified before the finished check, so finished tasks still reach it but get
	 * no notification. The notification is built lazily once per task, and later calls only
	 * refresh its RemoteViews.
	 */
	void updateNotification(DownloadTaskInfo dti) {
		if (observer != null) {
			observer.onTaskUpdated(dti);
		}
		if (dti.isFinished) {
			return;
		}
		if (dti.notification == null) {
			dti.notification = NotificationHelper.createBuilder(this).build();

			dti.notification.icon = android.R.drawable.stat_sys_download;
			dti.notification.tickerText = ("开始下载");

			Intent contentIntent = BroadcastUtils.createIntent(this, "jallalor.mobo.download.notificationclick");
			contentIntent.putExtra("netUrl", dti.url);
			// Using the task id as the request code keeps each task's PendingIntent distinct, so
			// FLAG_UPDATE_CURRENT does not overwrite another task's netUrl extra.
			dti.notification.contentIntent = PendingIntent.getBroadcast(this, dti.priority, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Swiping the notification away or tapping iv_close broadcasts clearAction, which
			// removes every queued task, not just this one.
			dti.notification.deleteIntent = PendingIntent.getBroadcast(this, dti.priority, new Intent("jallalor.mobo.download.notificationclear"),
					PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.market_notification_layout); // 让远程试图作为状态栏的试图View
			rv.setOnClickPendingIntent(R.id.iv_close, dti.notification.deleteIntent);

			dti.notification.contentView = rv;
		}
		// 设置进度条
		dti.notification.contentView.setProgressBar(R.id.progressbar_notification, dti.mode, dti.downloaded, false);
		if (Build.VERSION.SDK_INT < 11) {
			dti.notification.contentView.setTextColor(R.id.tv_notification_appName, getResources().getColor(R.color.black));
		}
		// The status codes map to the shown texts: 0 waiting, 1 downloading with sizes, 2 finished
		// and tap to install, 3 unzipping, 5 and 404 paused. Any other code keeps the previous
		// texts.
		switch (dti.status) {
		case 0:
			dti.notification.contentView.setTextViewText(R.id.tv_notification_appName, "等待下载：" + dti.title);
			dti.notification.contentView.setViewVisibility(R.id.tv_current_status, View.INVISIBLE);
			dti.notification.contentView.setViewVisibility(R.id.tv_total_size, View.INVISIBLE);
			break;

		case 1:
			dti.notification.contentView.setTextViewText(R.id.tv_notification_appName, "正在下载：" + dti.title);
			dti.notification.contentView.setViewVisibility(R.id.tv_current_status, View.VISIBLE);
			dti.notification.contentView.setViewVisibility(R.id.tv_total_size, View.VISIBLE);
			// 1048576 is 1024×1024, so the byte counts in downloaded and mode are shown in
			// megabytes.
			dti.notification.contentView.setTextViewText(R.id.tv_current_status, "已下载" + ViewUtils.formatSize(dti.downloaded, 1048576) + "M");
			dti.notification.contentView.setTextViewText(R.id.tv_total_size, "总大小" + ViewUtils.formatSize(dti.mode, 1048576) + "M");
			break;
		case 2:
			dti.notification.contentView.setTextViewText(R.id.tv_notification_appName, "点击安装：" + dti.title);
			dti.notification.contentView.setViewVisibility(R.id.tv_current_status, View.VISIBLE);
			dti.notification.contentView.setTextViewText(R.id.tv_current_status, "下载完成");
			dti.notification.contentView.setViewVisibility(R.id.tv_total_size, View.INVISIBLE);
			break;
		case 3:
			dti.notification.contentView.setTextViewText(R.id.tv_notification_appName, "正在解压...");
			dti.notification.contentView.setViewVisibility(R.id.tv_current_status, View.INVISIBLE);
			dti.notification.contentView.setViewVisibility(R.id.tv_total_size, View.INVISIBLE);
			break;
		case 404:
		case 5:
			dti.notification.contentView.setTextViewText(R.id.tv_notification_appName, "恢复下载：" + dti.title);
			dti.notification.contentView.setViewVisibility(R.id.tv_current_status, View.VISIBLE);
			dti.notification.contentView.setViewVisibility(R.id.tv_total_size, View.VISIBLE);
			dti.notification.contentView.setTextViewText(R.id.tv_current_status, "已暂停下载");
			dti.notification.contentView.setTextViewText(R.id.tv_total_size, "总大小" + ViewUtils.formatSize(dti.mode, 1048576) + "M");

			break;
		}
		// A task whose total size (mode) is still 0 is updated but not posted to the status bar.
		if (dti.mode != 0) {
			NotificationHelper.show(this, dti.priority, dti.notification);
		}
	}

	/**
	 * The id is the task's priority, the same value used when the notification was shown.
	 */
	void cancelNotification(int id) {
		NotificationHelper.cancel(this, id);
	}

	public static void setDownloadObserver(DownloadObserver newObserver) {
		observer = newObserver;
	}
}
