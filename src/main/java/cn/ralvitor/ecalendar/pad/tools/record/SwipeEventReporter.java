/*
 * Reports each up or down list scroll to PeacockManager as a "scr-swipe" event carrying the
 * fragment's path.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeEventReporter implements ETBaseListView.OnUpDownScrollListener {
	final NoticeManagerFragment owner;

	SwipeEventReporter(NoticeManagerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onScroll(int scrollType) {
		JSONObject args = new JSONObject();
		try {
			args.put("path", "cn.ralvitor.ecalendar.pad.tools.record.NoticeManagerFragment");
			// A scrollType of 0 is sent as orient 4, and any other value as orient 3.
			args.put("orient", scrollType == 0 ? 4 : 3);
			// components is always sent empty.
			args.put("components", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ViewUtils.log("peacock---->args:" + args);
		PeacockManager.getInstance(owner.getActivity(), AppConfig.peacockKey).onEvent(owner.getActivity(), "scr-swipe", args);
	}
}
