/*
 * Forwards each vertical scroll offset of a NestedScrollView to
 * VipCenterActivity.updateTopBarAlpha, with one tenth of AppConfig.screenHeight as the second
 * argument; a height of 1920 gives 192 by integer division.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.support.v4.widget.NestedScrollView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class VipScrollListener implements NestedScrollView.OnScrollChangeListener {
    final VipCenterActivity vipActivity;

    VipScrollListener(VipCenterActivity vipActivity) {
        this.vipActivity = vipActivity;
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //用作计算透明度的y坐标
        vipActivity.updateTopBarAlpha(scrollY, AppConfig.screenHeight / 10);
    }



}
