/*
 * Task that calls setScrollByTop(false) on its pager when run, so the call can be posted for
 * later.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

class ResetScrollRunnable implements Runnable {

    final MagicHeaderViewPager pager;

    ResetScrollRunnable(MagicHeaderViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollByTop(false);
    }

}
