/*
 * Callback receiving a header pager together with its page position.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

public interface PagerBindListener {
    public void bindPager(HeaderPagerView pagerView, int pager_position);
}
