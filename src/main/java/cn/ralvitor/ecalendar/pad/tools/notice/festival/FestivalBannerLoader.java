/*
 * Fetches ad data for one festival on a background thread and hands the matching items to the
 * activity's handler. It reads the date and time from the activity's noticeBean, converting the
 * date through nongliToGongli when isNormal is 0, and turns the result into epoch milliseconds.
 * That value and the festival id go to getCommonADJSONDataNet. The returned JSON is parsed with
 * AdParser, and its entries are split by key: "festival_banner" items are sent as message 5 and
 * "festival_icon" items as message 4, each only when non-empty. Entries with any other key are
 * dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;

import java.util.ArrayList;
import java.util.Calendar;

class FestivalBannerLoader implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalBannerLoader(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int year = activity.noticeBean.year;
        int month = activity.noticeBean.month;
        int day = activity.noticeBean.date;
        int calendarType = activity.noticeBean.isNormal;
        // For isNormal 0 the stored date goes through nongliToGongli first; the result array
        // is read as year, month, day.
        if (calendarType == 0) {
            CnNongLiManager nongLiManager = new CnNongLiManager();
            long[] sol = nongLiManager.nongliToGongli(year, month, day, false);
            year = (int) sol[0];
            month = (int) sol[1];
            day = (int) sol[2];
        }

        int hour = activity.noticeBean.hour;
        int minute = activity.noticeBean.minute;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a stored month of 3 becomes index 2. This overload
        // leaves seconds and milliseconds at the current time's values.
        calendar.set(year, month - 1, day, hour, minute);

        String berserkerJson = activity.peacockManager.getCommonADJSONDataNet(activity.activity, 51, "",
                calendar.getTimeInMillis() + "", activity.noticeBean.festivalId + "");

        if (!TextUtils.isEmpty(berserkerJson)) {
            AdParser adParser = AdParser.parseAdList(berserkerJson, activity.calendarSettings);
            if (adParser != null && adParser.adList.size() > 0) {
                int cnt = adParser.adList.size();
                ArrayList<AdDexBean> bannerArray = new ArrayList<>();
                ArrayList<AdDexBean> iconArray = new ArrayList<>();
                for (int i = 0; i < cnt; i++) {
                    AdDexBean adBean = adParser.adList.get(i);
                    if (TextUtils.equals(adBean.key, "festival_banner")) {
                        bannerArray.add(adBean);
                    } else if (TextUtils.equals(adBean.key, "festival_icon")) {
                        iconArray.add(adBean);
                    }
                }

                if (bannerArray.size() > 0) {
                    // The banner message is queued before the icon message on the same handler.
                    // Case 4 checks activity.adBean, which case 5 sets, so that check sees any
                    // banner already taken.
                    activity.handler.obtainMessage(5, bannerArray).sendToTarget();
                }

                if (iconArray.size() > 0) {
                    activity.handler.obtainMessage(4, iconArray).sendToTarget();
                }
            }
        }
    }
}
