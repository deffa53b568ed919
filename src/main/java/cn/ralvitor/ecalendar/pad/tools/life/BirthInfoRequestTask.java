/*
 * Builds the parameters for a fortune request and passes them to the AlmanacDataLoader. When
 * LifeCardController holds saved birth details, those details are used; otherwise a default
 * profile is built from the current date and time. The reply is stored on the host. Message 1000
 * is posted to the host's handler only when the reply is non-null and its status is 1000. Any
 * exception is printed and dropped, so a failed request sends no message.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;
import java.util.Hashtable;

class BirthInfoRequestTask implements Runnable {

    final LifeCardController host;
    final AlmanacDataLoader callback;
    BirthInfoRequestTask(LifeCardController helper, AlmanacDataLoader listener) {
        host = helper;
        callback = listener;
    }

    public void run() {
        try {
            CnNongLiManager nongLi = new CnNongLiManager();
            Hashtable params;
            // hasBirthInfo decides the source. Saved details come from host.birthInfo, and the
            // default profile uses the current clock.
            if (host.hasBirthInfo) {
                params = new Hashtable<>();
                params.put("name", host.birthInfo.name);
                params.put("gender", "" + host.birthInfo.gender);
                // A dateType of 1 means birthDate is sent as stored. Any other value rebuilds the
                // date from the host's lunar year, month and day through nongliToGongli. The year,
                // month and day it returns are joined with no separator, with month and day passed
                // through formatTwoDigits.
                if (host.birthInfo.dateType == 1) {
                    params.put("birthDate", host.birthInfo.birthDate);
                } else {
                    long[] date = nongLi.nongliToGongli(host.lunarYear, host.lunarMonth, host.lunarDay, false);
                    params.put("birthDate", date[0]
                            + ViewUtils.formatTwoDigits((int) date[1])
                            + ViewUtils.formatTwoDigits((int) date[2]));
                }
                // An empty birth time and the value "-1" are both sent as "0000".
                if (!TextUtils.isEmpty(host.birthInfo.birthTime)
                        && !TextUtils.equals(host.birthInfo.birthTime, "-1")) {
                    params.put("birthTime", host.birthInfo.birthTime);
                } else {
                    params.put("birthTime", "0000");
                }
            } else {
                // Calendar.MONTH counts from zero, hence the +1. The time is sent as hour plus
                // minute from HOUR_OF_DAY, so it uses the 24-hour clock.
                Calendar c = Calendar.getInstance();
                params = new Hashtable<>();
                params.put("name", "万年历");
                params.put("gender", "1");
                params.put("birthDate", c.get(Calendar.YEAR)
                        + ViewUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1) + ViewUtils
                        .formatTwoDigits(c.get(Calendar.DAY_OF_MONTH)));
                params.put("birthTime", ViewUtils.formatTwoDigits(c.get(Calendar.HOUR_OF_DAY))
                        + ViewUtils.formatTwoDigits(c.get(Calendar.MINUTE)));
            }
            // The result is stored before its status is checked, because MainMessageHandler reads
            // host.result.data when it handles 1000. A null result or any other status leaves the
            // stored value in place but posts nothing.
            host.result = callback.requestFortune(params);
            if (host.result != null && host.result.status == 1000) {
                host.handler.sendEmptyMessage(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
