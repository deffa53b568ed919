/*
 * Runnable that fetches the horoscope-icon ad JSON through the owner's manager, parses it into
 * owner.adData, and then posts message 1000 so the owner renders the ads.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

class AstroIconLoadRunnable implements Runnable {
    final AstroHeaderView owner;

    AstroIconLoadRunnable(AstroHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String json = owner.peacockManager.getCommonADJSONData(owner.activity,
                    52, "horoscope_icon");
            owner.adData = AdParser.parseAdList(json,
                    CalendarPreferences.getInstance(owner.activity));
            // Only reached when fetch and parse succeed. On an exception no 1000 message is sent,
            // so the ads are not rendered.
            owner.handler.sendEmptyMessage(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
