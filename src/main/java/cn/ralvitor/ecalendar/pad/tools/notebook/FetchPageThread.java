/*
 * Background thread that requests one page of posts from the notebook post-list URL and reports
 * the outcome to a PostListener on the owner's main handler. It builds a signed form from sync
 * preferences, device identifiers and the package version, posts it through HttpManager, and
 * checks the JSON status field. On status 1000 the owner parses the posts and GroupSyncTask
 * delivers them. Any other status goes to ProgressUpdateTask, and any exception to
 * ResetProgressTask, which reports -1.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

class FetchPageThread extends Thread {
	final NotebookDataManager owner;
	final boolean refresh;
	final Context context;
	final int page;
	final NotebookDataManager.PostListener callback;
	/**
	 * Passed back unchanged in onPageError so the listener can tell which request failed.
	 */
	final int requestId;

	FetchPageThread(NotebookDataManager owner, boolean refresh, Context context,
			int page, NotebookDataManager.PostListener callback, int requestId) {
		super();
		this.owner = owner;
		this.refresh = refresh;
		this.context = context;
		this.page = page;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		try {
			final SyncPrefs syncPrefs = SyncPrefs.getInstance(context
					.getApplicationContext());
			final AppSettings appSettings = AppSettings.getInstance(context
					.getApplicationContext());
			// The device id is the concatenation of IMEI, MAC address and IMSI, hashed through
			// ViewUtils.md5 before it is sent.
			String devid = appSettings.getImei()
					+ appSettings.getMacAddress()
					+ appSettings.getImsi();
			devid = ViewUtils.md5(devid.getBytes());
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The auth token is this small JSON object (access token, platform, sync device id)
			// encoded with ByteUtil.encode.
			JSONObject authObj = new JSONObject();
			authObj.put("acctk", syncPrefs.getAccessToken());
			authObj.put("up", "ANDROID");
			authObj.put("device", syncPrefs.getDeviceId());
			String authToken = ByteUtil.encode(authObj
					.toString().getBytes());
			Hashtable<String, String> hashauth = new Hashtable<String, String>();
			hashauth.put("app_key", "YOUR_APP_KEY");
			// Request timestamp in epoch milliseconds, taken when the form is built.
			hashauth.put("app_ts", System.currentTimeMillis() + "");
			hashauth.put("devid", devid);
			hashauth.put("auth_token", authToken);
			hashauth.put("uid", syncPrefs.getUserId());
			hashauth.put("page", page + "");
			hashauth.put("locale", "zh_CN");
			hashauth.put("local_svc_version", pi.versionCode + "");
			// Shared parameters are added last, into the same table, just before the post.
			HttpManager.addCommonParams(ApplicationManager.appContext, hashauth);
			final String response = HttpManager.getInstance()
					.post(AppConfig.NOTE_POST_LIST_URL, hashauth);
			final JSONObject statusObj = new JSONObject(response);
			// A missing or non-numeric status reads as 0, so it takes the error branch.
			int status = statusObj.optInt("status", 0);
			if (status == 1000) {
				final ArrayList posts = owner.parsePostPage(response);
				// Results are posted rather than delivered here so the listener never runs on this
				// worker thread.
				owner.mainHandler.post(new GroupSyncTask(this, posts));
			} else {
				owner.mainHandler.post(new ProgressUpdateTask(this, status));
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.mainHandler.post(new ResetProgressTask(this));
		}
	}
}
