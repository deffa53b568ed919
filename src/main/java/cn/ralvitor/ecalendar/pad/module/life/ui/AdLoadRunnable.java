/*
 * Loads ad data for the picture fragment. run() asks the PeacockManager for an ad JSON string and
 * parses it into an AdConfig using the stored settings. It then posts that object as message 4005
 * to the fragment's mHandler, where PicFragmentHandlerCallback passes it to the pages.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.psea.sdk.PeacockManager;

class AdLoadRunnable implements Runnable {
    final SettingsManager config;
    final BeautifulPicFragment fragment;
    final AdConfig adBean;
    final PeacockManager manager;

    AdLoadRunnable(BeautifulPicFragment fragment, PeacockManager manager, SettingsManager pref, AdConfig adListBean) {
        this.fragment = fragment;
        this.manager = manager;
        this.config = pref;
        this.adBean = adListBean;
    }

    @Override
    public void run() {
        String adJSONDataNet = this.manager.getCommonADJSONDataNet(ApplicationManager.appContext, 63, "detail_ad");
        if (!TextUtils.isEmpty(adJSONDataNet)) {
            AdConfig adListBean = AdConfig.parse(adJSONDataNet, this.config);
            // Nothing is posted when parsing gives null, the ad list is empty, or the fragment has
            // no handler yet, so no message ever carries an empty list.
            if (!(adListBean == null || adListBean.ads.size() <= 0 || this.fragment.mHandler == null)) {
                // Tell the fragment that ads are available
                Message msg = new Message();
                msg.what = 4005;
                msg.obj = adListBean;
                this.fragment.mHandler.sendMessage(msg);
            }
        }
    }
}
