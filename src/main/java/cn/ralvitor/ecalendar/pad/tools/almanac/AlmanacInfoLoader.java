/*
 * Background job that requests the fortune reading and reports to the page's UI handler. It sends
 * message 2 first and message 3 in the finally block, so 3 arrives even after an exception. Only a
 * non-null result with status 1000 is sent, as message 0 with the fortune in obj. That is followed
 * by an AlmanacHideEvent on the EventBus and a broadcast.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bus.event.AlmanacHideEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;
import java.util.Hashtable;

class AlmanacInfoLoader implements Runnable {
    final YunShiDetailPage page;

    AlmanacInfoLoader(YunShiDetailPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.uiHandler.sendEmptyMessage(2);
        CnNongLiManager nongLiManager = new CnNongLiManager();
        AlmanacDataLoader dataLoader = new AlmanacDataLoader(this.page.activity);

        try {
            // Must run first, because it sets hasBirthInfo and the lunar date fields read below.
            this.page.parseBirthInfo();
            Hashtable params;
            Message msg;
            if (this.page.hasBirthInfo) {
                params = new Hashtable();
                params.put("name", this.page.userInfo.name);
                params.put("gender", "" + this.page.userInfo.gender);
                // dateType 1 sends the stored birthDate as it is; any other value treats the
                // birthday as lunar.
                if (this.page.userInfo.dateType == 1) {
                    params.put("birthDate", this.page.userInfo.birthDate);
                } else {
                    // lunar birthday, sent as the matching solar date
                    long[] solarDate = nongLiManager.nongliToGongli(this.page.lunarYear, this.page.lunarMonth, this.page.lunarDay, false);
                    // The year, month and day of the converted date are joined into one string,
                    // with month and day passed through formatTwoDigits.
                    params.put("birthDate", solarDate[0] + ViewUtils.formatTwoDigits((int) solarDate[1]) + ViewUtils.formatTwoDigits((int) solarDate[2]));
                }

                // An empty birth time, or "-1", is sent as "0000".
                if (TextUtils.isEmpty(this.page.userInfo.birthTime) || TextUtils.equals(this.page.userInfo.birthTime, "-1")) {
                    params.put("birthTime", "0000");
                } else {
                    params.put("birthTime", this.page.userInfo.birthTime);
                }
            } else {
                // With no birth info, the request uses a fixed name and gender and takes the
                // current date and time as the birth moment.
                Calendar calendar = Calendar.getInstance();
                params = new Hashtable();
                params.put("name", "万年历");
                params.put("gender", "1");
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is
                // zero-based, hence the + 1.
                params.put("birthDate", calendar.get(1) + ViewUtils.formatTwoDigits(calendar.get(2) + 1) + ViewUtils.formatTwoDigits(calendar.get(5)));
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so birthTime is the hour followed
                // by the minute.
                params.put("birthTime", ViewUtils.formatTwoDigits(calendar.get(11)) + ViewUtils.formatTwoDigits(calendar.get(12)));
            }

            AlmanacFortune fortune;
            if ((fortune = dataLoader.requestFortune(params)) != null && fortune.status == 1000) {
                msg = this.page.uiHandler.obtainMessage();
                msg.what = 0;
                msg.obj = fortune;
                this.page.uiHandler.sendMessage(msg);
                AlmanacHideEvent event = new AlmanacHideEvent();
                de.greenrobot.event.EventBus.getDefault().post(event);
                BroadcastUtils.sendBroadcast(this.page.activity, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.page.uiHandler.sendEmptyMessage(3);
        }

    }
}
