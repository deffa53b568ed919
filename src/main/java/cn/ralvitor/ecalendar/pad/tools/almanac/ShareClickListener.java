/*
 * Opens the share dialog for the compass screen with a text built from the lunar date and the
 * direction from getDirectionOf. About 100 ms later, DismissRunnable saves a screenshot of the
 * compass container. The dialog is created once and kept on the activity for later clicks.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;

class ShareClickListener implements View.OnClickListener {

    final CompassActivity activity;

    ShareClickListener(CompassActivity compassActivity) {
        activity = compassActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.shareHelper == null) {
            activity.shareHelper = new SharePopupDialog(activity.activity);
        }
        activity.shareHelper.enableAllShares();
        String gd = activity.godView.getDirectionOf("财神");
        String shareText = activity.lunarDate + "财神方位" + gd;
        activity.shareHelper.shareWithContent("", shareText,
                AppConfig.imageDir + "shot.jpg", "");
        activity.shareHelper.setLifeCircleMode(true);
        activity.shareHelper.show();
        new Handler().postDelayed(new DismissRunnable(this), 100L);
    }
}
