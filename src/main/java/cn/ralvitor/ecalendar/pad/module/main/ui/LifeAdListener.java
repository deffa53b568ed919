/*
 * Ad callback for the life ad view. A loaded ad is bound with the first parsed ad entry and then
 * slid in on the root view's queue. Six seconds later a check task slides it out if it is still
 * shown. Failures are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;

class LifeAdListener implements AdLoader.AdCallback{
        final MainActivity activity;
        final AdParser adData;

        LifeAdListener(MainActivity activity, AdParser adData) {
            this.activity = activity;
            this.adData = adData;
        }

        @Override
        public void onAdLoaded(AdItem info) {
            activity.lifeAdView.bindAd(info,adData.adList.get(0));
            activity.rootView.post(new LifeAdSlideInTask(this));
            // Delay is in milliseconds, so 6000 gives the ad six seconds on screen.
            activity.handler.postDelayed(new LifeAdCheckTask(this),6000);
        }

        @Override
        public void onFailed(String pos, String errorMsg) {

        }
    }
