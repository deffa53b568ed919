/*
 * Keeps the phone number in step between the two pages of LoginDialog's view pager. Selecting page
 * 0 copies a non-empty account from passwordView into identifyView, moves its cursor to the end
 * and clears passwordView's errors. Selecting page 1 copies a non-empty phone back into
 * passwordView and clears identifyView's errors. Nothing happens until both views exist, and other
 * positions are ignored.
 */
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
        if (owner.passwordView == null || owner.identifyView == null) return;
        if (position == 0) {
            if (!TextUtils.isEmpty(owner.passwordView.getAccount())) {
                owner.identifyView.setPhone(owner.passwordView.getAccount());
            }
            owner.identifyView.moveCursorToEnd();
            owner.passwordView.clearErrors();
        } else if (position == 1) {
            if (!TextUtils.isEmpty(owner.identifyView.getPhone())) {
                owner.passwordView.setAccount(owner.identifyView.getPhone(), false);
            }
            owner.passwordView.onPageShown();
            owner.identifyView.clearErrors();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
