/*
 * Click handler for an ad that requires a signed-in user. A logged-in user is sent to the ad
 * through userCenterAd.jumpToAd. Anyone else is sent to LoginTransActivity with request code 100,
 * and the ad is not opened.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;

/**
 * 这个广告需要登录
 *
 */
class LoginRequiredClickListener implements View.OnClickListener {
    
    private final AdDexBean item;
    private final ReadingCenterActivity activity;
    
    LoginRequiredClickListener(ReadingCenterActivity activity, AdDexBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The login state is checked at click time, not when the listener is created.
        if(AccountUtil.isLoggedIn(activity)) {
            activity.userCenterAd.jumpToAd(item);
        } else {
            activity.startActivityForResult(new Intent(activity, LoginTransActivity.class), 100);
        }
    }

}
