package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a life list reply and posts it to the owner's handler as 1003, with the page (listType)
 * in arg1; an error is posted as 1004.
 */
class LifeListCallback extends ApiClient.StringCallback
{
	final int listType;
	final TodayListView owner;
	LifeListCallback(TodayListView owner, int type)
	{
		this.owner=owner;
		listType=type;
	}
	@Override
	public void onError(com.android.volley.VolleyError error)
	{
		// The page's error message clears the request flag and the animation, so a new request can start.
		owner.handler.obtainMessage(1004, listType, 0).sendToTarget();
	}
	@Override
	public void onSuccess(String result)
	{
		owner.refreshButton.clearAnimation();
		owner.loading = false;
		// An empty reply posts nothing.
		if (TextUtils.isEmpty(result))
			return;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.optInt("status");
			// A list is posted only for status 1000 with a data object. It is empty when "list" is
			// absent or holds no supported types.
			if (status == 1000) {
				ArrayList<LifeItem> lifeList = new ArrayList<LifeItem>();
				JSONObject data = jsonObject.optJSONObject("data");
				if (null != data) {
					JSONArray jsonArray = data.optJSONArray("list");
					if (null != jsonArray) {
						for (int index = 0, size = jsonArray.length(); index < size; index++) {
							JSONObject obj = jsonArray.optJSONObject(index);
							LifeItem tmp = new LifeItem();
							tmp.parseJson(obj);
							tmp.readState = 0;
							// Several content types share an item type: 100, 111 and 112 all map
							// to 11.
							switch (tmp.contentType) {
							case 100:
								tmp.itemType = 11;
								break;
							case 101:
								tmp.itemType = 7;
								break;
							case 102:
								tmp.itemType = 8;
								break;
							case 111:
							case 112:
								tmp.itemType = 11;
								break;
							case 116:
								tmp.itemType = 10;
								break;
							case 114:
								tmp.itemType = 17;
								break;
							case 121:
								tmp.itemType = 23;
								break;
							default:
								// unsupported content types are skipped
								continue;
							}
							if (tmp.adSource.equals("gdt")) {
								lifeList.add(tmp);
							} else {
								lifeList.add(tmp);
							}
						}
					}
					owner.handler.obtainMessage(1003, listType, 0, lifeList).sendToTarget();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.handler.obtainMessage(1004, listType, 0).sendToTarget();
		}
	}
}
