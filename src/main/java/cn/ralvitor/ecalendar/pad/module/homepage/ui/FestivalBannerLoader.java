/*
 * Turns the owner's notice date into a millisecond timestamp, asks peacockManager for ad JSON
 * using ad type 51, that timestamp and the notice title, and splits the parsed ads by key. Banner
 * ads go to handler3 as message 5 and icon ads as message 4, the codes HomeMessageHandler handles.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;

import java.util.ArrayList;
import java.util.Calendar;

class FestivalBannerLoader implements Runnable {
  final FestivalDetailFragment owner;

  FestivalBannerLoader(FestivalDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int year = this.owner.noticeBean.year;
    int month = this.owner.noticeBean.month;
    int date = this.owner.noticeBean.date;
    // Lunar dates are converted to Gregorian before building the timestamp
    if (this.owner.noticeBean.isNormal == 0) {
      CnNongLiManager nongLiManager = new CnNongLiManager();
      // The returned array holds the Gregorian year, month and day at indices 0 to 2.
      long[] gregorian = nongLiManager.nongliToGongli(year, month, date, false);
      year = (int)gregorian[0];
      month = (int)gregorian[1];
      date = (int)gregorian[2];
    }

    int hour = this.owner.noticeBean.hour;
    int minute = this.owner.noticeBean.minute;
    Calendar calendar = Calendar.getInstance();
    // Calendar months are zero-based, so month 3 becomes index 2; seconds and milliseconds keep
    // the current time's values because this set call leaves them alone.
    calendar.set(year, month - 1, date, hour, minute);
    String adJson = this.owner.peacockManager.getCommonADJSONDataNet(this.owner.activity, 51, "", String.valueOf(calendar.getTimeInMillis()), this.owner.noticeBean.title);
    if (!TextUtils.isEmpty(adJson)) {
      AdParser parser = AdParser.parseAdList(adJson, this.owner.settingsManager);
      if (parser != null && parser.adList.size() > 0) {
        int size = parser.adList.size();
        ArrayList bannerList = new ArrayList();
        ArrayList iconList = new ArrayList();

        for(int i = 0; i < size; ++i) {
          AdDexBean ad = parser.adList.get(i);
          // Ads with any other key are dropped.
          if (TextUtils.equals(ad.key, "festival_banner")) {
            bannerList.add(ad);
          } else if (TextUtils.equals(ad.key, "festival_icon")) {
            iconList.add(ad);
          }
        }

        if (bannerList.size() > 0) {
          // The banner message is sent before the icon message, so when both lists exist the
          // handler sees the banner first.
          this.owner.handler3.obtainMessage(5, bannerList).sendToTarget();
        }

        if (iconList.size() > 0) {
          this.owner.handler3.obtainMessage(4, iconList).sendToTarget();
        }
      }
    }

  }
}
