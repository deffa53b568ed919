/*
 * Fetches one page of the life timeline for the fragment's current tab on whatever thread runs it.
 * It fills a Hashtable with account, device, tab and network fields, adds HttpManager's common
 * params, and requests the timeline URL with a request key. The reply is handed to owner.parseTabs
 * with true. An exception instead sends message 2 to the fragment's handler. Both paths clear
 * owner.isLoadingTabs so the fragment can start another load.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

class LifePageLoader implements Runnable
{
	final LifeMoreTagsFragment owner;
	final int pageNumber;
	
	LifePageLoader(LifeMoreTagsFragment owner, int pageNumber)
	{
		this.owner=owner;
		this.pageNumber=pageNumber;
	}
	@Override
	public void run()
	{
		try {
			// Hashtable rejects null values, so a null token, uid, device or tab id makes put
			// throw; the catch then reports message 2.
			Hashtable data = new Hashtable<>();
			data.put("app_key", "YOUR_APP_KEY");
			data.put("app_ts", System.currentTimeMillis() + "");
			data.put("acctk", owner.syncManager.getAccessToken());
			data.put("up", "android");
			data.put("auth_token", ViewUtils.getAuthToken());
			data.put("uid", owner.syncManager.getUid());
			data.put("device", owner.syncManager.getDevice());
			data.put("platform", "android");
			data.put("page", pageNumber + "");
			data.put("tab_id", owner.currentTabId);
			data.put("is_all_tab", "1");
			data.put("timeline_version", "v3");
			if(!TextUtils.isEmpty(owner.extraParam)){
				data.put("text", owner.extraParam);
			}
			// getPackageInfo can throw NameNotFoundException, which the outer catch handles like
			// any other failure.
			data.put("local_svc_version", "" + owner.activity.getPackageManager().getPackageInfo(owner.activity.getPackageName(), 0).versionCode);
			data.put("cal", owner.dataManager.getCalendarMode()==1?"full":"half");
			// Appending "1," and "4," and then deleting the last comma leaves nc as "1,4".
			StringBuilder str = new StringBuilder();
			str.append("1").append(",");
			str.append("4").append(",");
			if(str.length() <= 0){
				str.append("0");
			}else{
				str.deleteCharAt(str.lastIndexOf(","));
			}
			data.put("nc", str.toString());
			data.put("c_pv", ETADExposureUtil.getStringCache().size() + "");
			// c_click comes from the static tabIndexCache shared across fragment instances,
			// falling back to "0" for a tab with no entry.
			if(LifeMoreTagsFragment.tabIndexCache.containsKey(owner.currentTabId)){
				data.put("c_click", LifeMoreTagsFragment.tabIndexCache.get(owner.currentTabId) + "");
			}else{
				data.put("c_click", "0");
			}
			data.put("carrier", ViewUtils.getCarrier(ApplicationManager.appContext) + "");
			data.put("network", ViewUtils.getNetworkType(ApplicationManager.appContext) + "");
			data.put("sim_count", ViewUtils.getSimCount(ApplicationManager.appContext) + "");
			data.put("root", RootChecker.isRooted() ? String.valueOf(1) : String.valueOf(0));
			data.put("dev_debug", ViewUtils.getDevDebug() + "");
			HttpManager.addCommonParams(ApplicationManager.appContext, data);
			String key = HttpManager.getRequestKey();
			String lifeJson = HttpManager.getInstance().request(ApiConfig.LIFE_TIMELINE_URL, data, key);
			// If parseTabs throws, the flag below is skipped, but the catch clears it as well.
			owner.parseTabs(lifeJson, true);
			owner.isLoadingTabs = false;
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.obtainMessage(2).sendToTarget();
			owner.isLoadingTabs=false;
		}
	}
}
