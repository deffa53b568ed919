/*
 * Runnable that rebuilds the owner's adsByKey map from the common ad data for slot 31. Only ads
 * whose key starts with hot_ or big_ are kept, grouped into one list per key in parse order. The
 * map is cleared first, so a failed fetch or parse leaves it empty or partly filled. Every
 * exception is caught and printed, never thrown.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

import java.util.ArrayList;

class HotItemLoader implements Runnable {
    final AlmanacDayView owner;

    HotItemLoader(AlmanacDayView owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            this.owner.adsByKey.clear();
            String json = this.owner.peacockManager.getCommonADJSONData(this.owner.activity, 31, "");
            AdParser parser = AdParser.parseAdList(json, CalendarPreferences.getInstance(this.owner.activity));
            // A null parser leaves the map empty after the clear above.
            if (parser != null) {

                for(int i = 0; i < parser.adList.size(); ++i) {
                    AdDexBean ad = parser.adList.get(i);
                    if (ad.key.startsWith("hot_") || ad.key.startsWith("big_")) {
                        // A repeated key appends to that key's existing list instead of replacing
                        // it.
                        if (this.owner.adsByKey.containsKey(ad.key)) {
                            ((ArrayList) this.owner.adsByKey.get(ad.key)).add(ad);
                        } else {
                            ArrayList list = new ArrayList();
                            list.add(ad);
                            this.owner.adsByKey.put(ad.key, list);
                        }
                    }
                }

                this.owner.adsByKey.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
