package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

class PageChangeHandler implements ViewPager.OnPageChangeListener {
    final LoginDialog owner;

    PageChangeHandler(LoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until both page views exist, e.g. on the initial setCurrentItem(1) before
        // layout.
        if (owner.identifyLoginView == null || owner.phoneLoginView == null) return;
        // Carries the typed value to the newly shown page, gives that page focus, and clears
        // errors on the page being left.
        if (position == 0) {
            if (!TextUtils.isEmpty(owner.identifyLoginView.getAccount())) {
                owner.phoneLoginView.setPhone(owner.identifyLoginView.getAccount());
            }
            owner.phoneLoginView.moveCursorToEnd();
            owner.identifyLoginView.clearErrors();
        } else if (position == 1) {
            if (!TextUtils.isEmpty(owner.phoneLoginView.getPhone())) {
                owner.identifyLoginView.setAccount(owner.phoneLoginView.getPhone(), false);
            }
            owner.identifyLoginView.onPageShown();
            owner.phoneLoginView.clearErrors();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
