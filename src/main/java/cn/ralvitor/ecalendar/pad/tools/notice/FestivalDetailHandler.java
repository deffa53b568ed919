/*
 * Applies results to FestivalDetailActivity on the handler's thread. Message 1 refreshes the
 * views. Message 1000 takes an AdDexBean from obj and shows either its banner or the change-cover
 * button. Message 2000 shows the chosen cover, saves it into the festival's JSON data in the
 * database, and finishes the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

class FestivalDetailHandler extends Handler {
	final FestivalDetailActivity activity;

	FestivalDetailHandler(FestivalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.refreshViews(true);
			break;
		case 1000:
			AdDexBean adItem = (AdDexBean) msg.obj;
			// A null ad and an ad with an empty banner both end with hasAd false and the
			// change-cover button visible.
			if (adItem != null) {
				activity.adItem = adItem;
				if (TextUtils.isEmpty(activity.adItem.banner)) {
					activity.hasAd = false;
					activity.jianbianBg.setVisibility(View.GONE);
					activity.ivChangeCover.setVisibility(View.VISIBLE);
				} else {
					activity.hasAd = true;
					activity.iv_cover.loadImageWithListener(activity.adItem.banner, R.drawable.blank,
							new FestivalImageLoadListener(this));
					activity.ivChangeCover.setVisibility(View.GONE);
				}
			} else {
				activity.hasAd = false;
				activity.ivChangeCover.setVisibility(View.VISIBLE);
				activity.jianbianBg.setVisibility(View.GONE);
			}
			break;
		case 2000:
			// An empty coverUrl falls back to applyBackground(false). It is still written to the
			// data below.
			if (!TextUtils.isEmpty(activity.coverUrl)) {
				activity.ivChangeCover.setVisibility(View.GONE);
				activity.iv_cover.loadImage(activity.coverUrl, R.drawable.blank);
				activity.jianbianBg.setVisibility(View.VISIBLE);
			} else {
				activity.applyBackground(false);
				activity.jianbianBg.setVisibility(View.GONE);
				activity.ivChangeCover.setVisibility(View.VISIBLE);
			}
			try {
				JSONObject extData;
				// An empty data starts a new object. Otherwise the existing keys are kept and
				// only "cover" is replaced.
				if (TextUtils.isEmpty(activity.festival.data)) {
					extData = new JSONObject();
				} else {
					extData = new JSONObject(activity.festival.data);
				}
				extData.put("cover", activity.coverUrl);

				CalendarDbManager dbManager = CalendarDbManager.getInstance(activity.activity);
				// flag 6 and isSyn 0 are set on the festival before it is passed to update.
				activity.festival.flag = 6;
				activity.festival.isSyn = 0;
				activity.festival.data = extData.toString();
				dbManager.update(activity.festival);

				// The activity finishes only after the update. On a JSONException it stays open.
				activity.finishWithResult(false, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
