/*
 * Background thread that fetches the notebook category list and reports the result to a
 * CategoryListener through the owner's main handler. It posts only the common parameters, and on
 * status 1000 it turns each entry of data.list into a Category. It posts DeliverListTask for a
 * non-empty list, NotifyEmptyResultTask for an empty one, and NotifyRequestFailedTask for any
 * other status or a JSONException.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchRecordListThread extends Thread {
	final NotebookDataManager owner;
	final NotebookDataManager.CategoryListener callback;

	FetchRecordListThread(NotebookDataManager owner,
			NotebookDataManager.CategoryListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		super.run();
		try {
			Hashtable<String, String> hash = new Hashtable<String, String>();
			HttpManager.addCommonParams(ApplicationManager.appContext, hash);
			String result = HttpManager.getInstance().post(
					AppConfig.NOTE_CATEGORY_LIST_URL, hash);
			JSONObject obj = new JSONObject(result);
			int status = obj.optInt("status", 0);
			if (status == 1000) {
				// optString returns the text of data whether it is a nested object or a JSON
				// string, so re-parsing it handles both forms.
				result = obj.optString("data");
				obj = new JSONObject(result);
				JSONArray arr = obj.optJSONArray("list");
				final ArrayList list = new ArrayList();
				for (int i = 0; i < arr.length(); i++) {
					// Category is an inner class of NotebookDataManager, so each instance must be
					// created through the owner.
					NotebookDataManager.Category c = owner.new Category();
					c.parseJson(arr.get(i).toString());
					list.add(c);
				}
				if (list.size() > 0) {
					owner.mainHandler
							.post(new DeliverListTask(this, list));
				} else {
					owner.mainHandler
							.post(new NotifyEmptyResultTask(this));
				}
			} else {
				owner.mainHandler.post(new NotifyRequestFailedTask(
						this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.mainHandler.post(new NotifyRequestFailedTask(this));
		}
	}
}
