/*
 * Fetches common ad JSON through the fragment's peacockManager and hands it to the fragment's
 * adHandler as message 256, with the text stored under "msg_ad_data". Nothing is fetched or sent
 * once the fragment is detached or has no activity.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.os.Bundle;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class MineAdLoadTask implements Runnable {
    final MineFragment fragment;

    MineAdLoadTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        String adJson = fragment.peacockManager.getCommonADJSONDataNet(ApplicationManager.context,
                67, "", "");

        Message adMsg = new Message();
        adMsg.what = 256;
        Bundle bundle = new Bundle();
        bundle.putString("msg_ad_data", adJson);
        adMsg.setData(bundle);
        fragment.adHandler.sendMessage(adMsg);
    }
}
