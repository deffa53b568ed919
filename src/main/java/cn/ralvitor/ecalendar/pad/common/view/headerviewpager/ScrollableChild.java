/*
 * Contract for each scrollable page inside a header pager. The pager binds it with its position,
 * pushes header offsets, hover state and scroll locks into it, and reads its inner scroll position
 * and readiness back; list-based pages also hand over a receiving view and accept a custom blank
 * view.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.view.View;

public interface ScrollableChild {
    /**
     * 绑定外围View
     */
    void bindPager(HeaderPagerView pager, int pager_position);

    /**
     * 处理悬停事件
     */
    void setHeaderScrollable(boolean scroll);

    /**
     * 处理header位移
     */
    void onHeaderScrolled(int viewPagerPosition, int headerOffset);

    /**
     * 处理当前内容页滑动
     */
    void onInnerScrolled(int currentScrollY, int oldY);

    /**
     * 获取当前内容页Y滑动距离，listview为子View高度和
     */
    int getInnerScrollY();

    /**
     * ListView类型的需要获取子ListVew View
     */
    View getReceiveView();

    /**
     * ListViewHeader滑动结束直接清除接受View
     */
    void clearReceiveView();

    /**
     * 悬停切换内容时前一个ListView刷新
     */
    void notifyDataChanged();

    /**
     * 接受自定义空白VIew
     */
    void setCustomEmptyView(View headerEmptyView);

    /**
     * 滑动Header时，设置ListView不滑动
     */
    void setListCanScroll(boolean canScroll);

    void onInnerScrollStart();

    /**
     * 获取当前可滑动位置
     */
    boolean isInnerScrollReady();
}
