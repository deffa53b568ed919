/*
 * Deferred binding of a WishData to an item view; run casts the view to WishHeadView, so any other
 * view type throws ClassCastException.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

/**
 * 设置数据
 */
class SetItemDataTask implements Runnable {
    final WishHeadView2 owner;
    final View view;
    final WishData item;

    SetItemDataTask(WishHeadView2 wishHeadView2, View itemView, WishData wishData) {
        this.owner = wishHeadView2;
        this.view = itemView;
        this.item = wishData;
    }

    public void run() {
        ((WishHeadView) view).setData(item);
    }
}
