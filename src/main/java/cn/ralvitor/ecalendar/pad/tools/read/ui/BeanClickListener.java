/*
 * Click handler that hands one ad bean to the fragment's header ad layout, which performs the jump
 * for that ad.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

class BeanClickListener implements View.OnClickListener {
    final NewsListFragment fragment;
    final AdDexBean bean;

    BeanClickListener(NewsListFragment fragment, AdDexBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        fragment.headerAdLayout.jumpToAd(bean);
    }
}
