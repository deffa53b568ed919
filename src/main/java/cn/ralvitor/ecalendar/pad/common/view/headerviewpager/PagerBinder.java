/*
 * Single-method hook that hands an object its header pager.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

public interface PagerBinder {
    public void setPagerInfo(HeaderPagerView pagerInfo);
}
