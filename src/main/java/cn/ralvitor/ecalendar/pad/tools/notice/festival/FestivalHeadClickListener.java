/*
 * Opens the banner ad through adLayout.jumpToAd when the header is tapped. Until message 5 has set
 * activity.adBean, taps do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

class FestivalHeadClickListener implements FestivalDetailHeadView.HeadClickListener {
    final FestivalDetailWebActivity activity;

    FestivalHeadClickListener(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadClick() {
        if (activity.adBean != null) {
            activity.adLayout.jumpToAd(activity.adBean);
        }
    }
}
