/*
 * Task that requests a new layout of the owner pager's inner ViewPager when it runs.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

class LayoutRunnable implements Runnable {

    final SizeChangeHandler owner;

    LayoutRunnable(SizeChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pager.viewPager.requestLayout();
    }

}
