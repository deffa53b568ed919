/*
 * Click listener that opens one fixed ad: each click passes the stored AdDexBean to the stored
 * ETADLayout's jumpToAd. The YunShiDetailPage is held alongside, but onClick reads only the layout
 * and the bean.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class AdClickListener2 implements View.OnClickListener {
    final ETADLayout adLayout;
    final AdDexBean adBean;
    final YunShiDetailPage page;

    AdClickListener2(YunShiDetailPage page, ETADLayout adLayout, AdDexBean adBean) {
        this.page = page;
        this.adLayout = adLayout;
        this.adBean = adBean;
    }

    @Override
    public void onClick(View view) {
        this.adLayout.jumpToAd(this.adBean);
    }
}
