package cn.ralvitor.ecalendar.pad.sync;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

/**
 * Keeps the tab state and both pages in step with the pager: page 0 shows login, page 1 shows
 * register.
 */
class RegistAndLoginPageListener implements ViewPager.OnPageChangeListener {

    final RegistAndLoginActivity activity;

    RegistAndLoginPageListener(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Tabs update even while the pages are not yet set.
        activity.updateTabState(i == 0);

        if (activity.registerPage != null && activity.loginPage != null) {
            if (i == 0) {
                // Carries a typed account to the other page so it need not be retyped. An empty
                // field never overwrites the other page.
                if (!TextUtils.isEmpty(activity.registerPage.getAccount())) {
                    activity.loginPage.setAccount(activity.registerPage.getAccount());
                }
                activity.loginPage.onShow();
                activity.registerPage.onHide();
            } else if (i == 1) {
                if (!TextUtils.isEmpty(activity.loginPage.getAccount())) {
                    activity.registerPage.setAccount(activity.loginPage.getAccount(), false);
                }
                activity.registerPage.onShow();
                activity.loginPage.onHide();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
