/*
 * Receives the result of loading the exit-screen ad for MainActivity and binds it to the exit
 * dialog. A failed load is ignored, and no dialog is created.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.ExitAppDialog;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;

class MainExitCallback implements AdLoader.AdCallback {
    final MainActivity activity;
    final AdParser adParser;

    MainExitCallback(MainActivity activity, AdParser adParser) {
        this.activity = activity;
        this.adParser = adParser;
    }

    @Override
    public void onFailed(String adId, String msg) {

    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        // The dialog is created and its listeners are wired only on the first loaded ad. Later
        // loads rebind the existing dialog.
        if (activity.exitAppDialog == null) {
            activity.exitAppDialog = new ExitAppDialog(activity);
            activity.exitAppDialog.setExitListener(new ExitConfirmListener(this));
            activity.exitAppDialog.setOnDismissListener(new DialogDismissListener(this));
        }
        // The AdItem is paired with the first entry of the parser's ad list, so adParser must hold
        // at least one ad.
        activity.exitAppDialog.bindAd(adItem, adParser.adList.get(0));
    }
}
