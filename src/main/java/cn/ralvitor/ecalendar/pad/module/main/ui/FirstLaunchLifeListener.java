/*
 * Ad callback for the first-launch dialog. A loaded ad is bound together with the first entry of
 * the parsed ad list. Showing the dialog is then posted to the root view, where DialogShowTask
 * checks the activity first. Failures are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.TodayFirstLaunchDialog;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;

class FirstLaunchLifeListener implements AdLoader.AdCallback{
        final MainActivity activity;
        final AdParser adData;

        FirstLaunchLifeListener(MainActivity activity, AdParser adData) {
            this.activity = activity;
            this.adData = adData;
        }

        @Override
        public void onAdLoaded(AdItem info) {
            // The dialog is created lazily and reused, so a second loaded ad rebinds the same
            // instance.
            if(activity.firstLaunchDialog == null){
                activity.firstLaunchDialog = new TodayFirstLaunchDialog(activity);
            }
            // adList must hold at least one entry, or get(0) throws.
            activity.firstLaunchDialog.bindAd(info,adData.adList.get(0));
            activity.rootView.post(new DialogShowTask(this));
        }

        @Override
        public void onFailed(String pos, String errorMsg) {

        }
    }
