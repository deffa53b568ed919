/*
 * Reacts to page flips in the gallery's three-page flow view. It applies the pending ad config to
 * the selected page and reports a view. It then moves the activity's currentIndex one step and
 * rebinds the off-screen page in the flip direction. Finally it recomputes the allowed flip
 * directions. It reads and writes the activity's fields directly instead of going through methods.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;

class FlowFlipListener implements MyFlowViewHorizontal.OnFlowPageListener {

    final LifeTimeGalleryDetailActivity activity;

    FlowFlipListener(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlip(boolean isLeft) {
        MainBgView currentView = (MainBgView) activity.flowView.getNowSelectView();
        currentView.updateGalleryAd(activity.pendingNightTalkBean, true);
        currentView.reportNightTalkView();
        // A left flip moves forward. Example: with at least 6 beans, index 3 becomes 4 and the
        // next page is bound to entry 5. A page beyond either end is left as it was.
        if (isLeft) {
            activity.currentIndex++;
            if (activity.currentIndex + 1 >= 0 && activity.currentIndex + 1 < activity.beanList.size()) {
                MemoryHelper.release();
                MainBgView bgView = (MainBgView) activity.flowView.getNextView();
                bgView.bindBg(activity.beanList.get(activity.currentIndex + 1), 1);
                bgView.setNightTalkBean(activity.nightTalkBean);
            }
        } else {
            activity.currentIndex--;
            if (activity.currentIndex - 1 >= 0 && activity.currentIndex - 1 < activity.beanList.size()) {
                MemoryHelper.release();
                MainBgView bgView = (MainBgView) activity.flowView.getPreView();
                bgView.bindBg(activity.beanList.get(activity.currentIndex - 1), 1);
                bgView.setNightTalkBean(activity.nightTalkBean);
            }
        }
        // Must run after the index change so the new end positions block further flips.
        activity.refreshFlowViews();
    }

}
