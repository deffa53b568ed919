/*
 * Reacts to size changes of the pager's layout: unless the pager's ignoreSizeChange flag is set,
 * it recomputes header height and content layout, then queues a LayoutRunnable.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

class SizeChangeHandler implements SizeSensitiveLinearLayout.OnSizeChangedListener {

    final MagicHeaderViewPager pager;

    SizeChangeHandler(MagicHeaderViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (pager.ignoreSizeChange) {
            return;
        }
        pager.updateHeaderHeight();
        pager.updateContentLayout();
        // 在下个消息循环中重新布局
        pager.post(new LayoutRunnable(this));
    }

}
