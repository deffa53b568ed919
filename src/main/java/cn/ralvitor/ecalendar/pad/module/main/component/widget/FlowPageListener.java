/*
 * Keeps GoodPicView's three reused pages in step with its bean list after each flip. It moves the
 * shared currentIndex one step, binds the bean beyond the new page into the page now hidden on
 * that side, and then recomputes which directions may flip.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;

class FlowPageListener implements MyFlowViewHorizontal.FlipListener {
    final GoodPicView owner;

    FlowPageListener(final GoodPicView view) {
        owner = view;
    }

    @Override
    public void onPageFlipped(boolean isNext) {
        ((MainBgView) owner.flowView.getNowSelectView()).reportNightTalkView();
        if (isNext) {
            // After a forward flip, the next page needs the bean at index + 1. At the end of the
            // list there is no such bean, so that page keeps its old content.
            owner.currentIndex++;
            if (owner.currentIndex + 1 >= 0 && owner.currentIndex + 1 < owner.beanList.size()) {
                MemoryHelper.release();
                ((MainBgView) owner.flowView.getNextView()).bindBg(owner.beanList.get(owner.currentIndex + 1), 1);
            }
        } else {
            // The backward case mirrors the forward one: the previous page gets the bean at index
            // - 1, and only while that index is 0 or above.
            owner.currentIndex--;
            if (owner.currentIndex - 1 >= 0 && owner.currentIndex - 1 < owner.beanList.size()) {
                MemoryHelper.release();
                ((MainBgView) owner.flowView.getPreView()).bindBg(owner.beanList.get(owner.currentIndex - 1), 1);
            }
        }
        owner.updateFlowState();
    }
}
