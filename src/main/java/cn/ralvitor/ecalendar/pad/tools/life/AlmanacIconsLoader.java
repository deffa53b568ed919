/*
 * Fetches the "almanac_icons" ad data through the PeacockManager, parses it with AdParser, and
 * hands the parsed list to the controller's handler wrapped in an IconsUpdateRunnable. The fetch
 * and parse happen on whatever thread calls run(), and only the result crosses to the handler's
 * thread.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.psea.sdk.PeacockManager;

class AlmanacIconsLoader implements Runnable {
    final LifeCardController controller;
    final PeacockManager peacockManager;

    AlmanacIconsLoader(LifeCardController controller, PeacockManager peacockManager) {
        this.controller = controller;
        this.peacockManager = peacockManager;
    }

    @Override
    public void run() {
        AdParser adList = AdParser.parseAdList(this.peacockManager.getCommonADJSONDataNet(this.controller.activity, 65, "almanac_icons"), this.controller.appContext);
        this.controller.handler.post(new IconsUpdateRunnable(this, adList));
    }

}
