/*
 * Works out two top offsets in pixels and, only when the ad view holds a loaded ad, passes the ad
 * layout and both offsets to the exposure reporter.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;

class AdPositionRunnable implements Runnable {
  final HuangLiPoffAdView adView;

  AdPositionRunnable(HuangLiPoffAdView adView) {
    this.adView = adView;
  }

  @Override public void run() {
    // The first offset is the status bar height plus 44 dp converted to pixels for this context.
    final int sourceViewTopDrift = ViewUtils.getStatusBarHeight(adView.context)
        + ViewUtils.dip2px(adView.context, 44.0F);
    final int parentViewTopDrift = AppConfig.topOffset;
    // With no ad loaded there is nothing to report, so the run does nothing.
    if (adView.currentAd != null) {
      ETADExposureUtil.reportExposure(adView.mAdLayout, sourceViewTopDrift,
          parentViewTopDrift);
    }
  }
}
