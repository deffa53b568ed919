/*
 * Reports scrolls on the life details list as a scr-swipe event through PeacockManager, tagging
 * the activity path and direction.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeStatListener implements ETBaseListView.OnUpDownScrollListener {
	final LifeDetailsActivity activity;

	SwipeStatListener(LifeDetailsActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onScroll(int type) {
		final JSONObject args = new JSONObject();
		try {
			args.put("path", "cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity");
			// Type 0 is sent as orient 4 and any other type as 3.
			args.put("orient", type == 0 ? 4 : 3);
			args.put("components", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ViewUtils.log("peacock---->args:" + args);
		PeacockManager.getInstance(activity, AppConfig.peacockAppKey).onEvent(activity, "scr-swipe", args);
	}
}
