/*
 * Relays a city search outcome to ChooseCityActivity: failure goes through sendMessageByType, and
 * results go to the activity's handler as a what-2 message.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;

import java.util.ArrayList;

class ChooseCityCallback implements LocationHelper.CitySearchCallback {
	final ChooseCityActivity activity;

	ChooseCityCallback(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.sendMessageByType(LocationHelper.typeSearch);
	}

	@Override
	public void onResult(ArrayList<CityInfo> list) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		// Assigned before sendMessage so the handler finds this list when it runs.
		activity.mSearchCityList = list;
		activity.handler.sendMessage(msg);
	}
}
