/*
 * Shows the ad layout when its image loads and hides it when loading fails.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

class LifeImageLoadListener implements ETNetImageView.ImageLoadListener {
    final LifeDetailsActivity activity;

    LifeImageLoadListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(ETNetImageView eTNetImageView) {
        activity.adLayout.setVisibility(View.VISIBLE);
        // Height is the status bar plus 48dp, and width is the screen width minus 50dp. Both are
        // passed to checkExposure.
        int h = ViewUtils.getStatusBarHeight(activity.appContext)
                + ViewUtils.dip2px(activity.appContext, 48.0f);
        int w = AppConfig.screenWidth - ViewUtils.dip2px(activity.appContext, 50.0f);
        activity.adLayout.checkExposure(h, w);
    }

    @Override
    public void onLoadFailed(ETNetImageView eTNetImageView, String s) {
        activity.adLayout.setVisibility(View.GONE);
    }
}
