/*
 * Scrolls the activity's scroll view to the offset measured for jumpToItem, using the
 * sectionOffsets filled by AlmanacHandler's 1003 pass.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class ScrollToPositionTask implements Runnable {
    final AlmanacHandler handler;

    ScrollToPositionTask(AlmanacHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.scrollView.scrollTo(0, handler.activity.sectionOffsets[handler.activity.jumpToItem]);
    }
}
