/*
 * Applies a non-null AdDexBean to MainTodayLayout: its banner URL is loaded into todayImage along
 * with R.drawable.home_bg and copied to todayShareData.banner. A null item leaves both untouched.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.http.ObservableSubscriber;
import cn.ralvitor.padcalendar.R;

class HomeBgObserver extends ObservableSubscriber<AdDexBean> {

    private final MainTodayLayout layout;

    HomeBgObserver(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNext(AdDexBean adDexBean) {
        if (adDexBean != null) {
            layout.todayImage.loadImage(adDexBean.banner, R.drawable.home_bg);
            layout.todayShareData.banner = adDexBean.banner;
        }
    }
}
