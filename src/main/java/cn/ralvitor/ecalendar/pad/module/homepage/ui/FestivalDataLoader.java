/*
 * Loads festival detail cards into the owner's festivalData, first from the festival_details field
 * of the given JSON and then from AlmanacManager's cache under cacheKey, reporting to handler3 as
 * message 3 (loading), then 1 (cards found) or 2 (none).
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalData;

import org.json.JSONException;
import org.json.JSONObject;

class FestivalDataLoader implements Runnable {
  final FestivalDetailFragment owner;
  final String json;
  final String cacheKey;

  FestivalDataLoader(FestivalDetailFragment owner, String json, String cacheKey) {
    this.owner = owner;
    this.json = json;
    this.cacheKey = cacheKey;
  }

  @Override
  public void run() {
    this.owner.handler3.sendEmptyMessage(3);
    String festivalName;
    if (!TextUtils.isEmpty(this.json)) {
      try {
        JSONObject object = new JSONObject(this.json);
        festivalName = "";
        // A missing key or malformed JSON leaves festivalData as it was, and a JSONException is
        // only logged.
        if (object.has("festival_details")) {
          festivalName = object.optString("festival_details");
        }

        if (!TextUtils.isEmpty(festivalName)) {
          this.owner.festivalData = FestivalData.parse(festivalName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Fall back to the cached data when the given JSON yields no cards
    if (this.owner.festivalData == null || this.owner.festivalData.cards.size() <= 0) {
      // festivalData is not cleared beforehand, so cards left from an earlier run also skip this
      // cache lookup.
      festivalName = AlmanacManager.getInstance(this.owner.activity).getFestivalDetails(this.cacheKey);
      if (!TextUtils.isEmpty(festivalName)) {
        this.owner.festivalData = FestivalData.parse(festivalName);
      }
    }

    if (this.owner.festivalData != null && this.owner.festivalData.cards.size() > 0) {
      this.owner.handler3.sendEmptyMessage(1);
    } else {
      this.owner.handler3.sendEmptyMessage(2);
    }

  }
}
