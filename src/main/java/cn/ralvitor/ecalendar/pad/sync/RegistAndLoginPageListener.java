/*
 * When a page becomes selected, copies the account text from the other page into it, so the user
 * keeps the same number across pages, and clears the error display of the other page.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

/**
 * Keeps both pages in step with the pager: page 0 is the verify-code login, page 1 the
 * password login.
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
        // Nothing happens until both pages exist, so a selection made before they are built is
        // ignored.
        if (activity.accountLoginPage != null && activity.phoneLoginPage != null) {
            if (i == 0) {
                // Only non-empty text is copied, so an empty field never wipes what the target
                // page already holds.
                if (!TextUtils.isEmpty(activity.accountLoginPage.getAccount())) {
                    activity.phoneLoginPage.setPhone(activity.accountLoginPage.getAccount());
                }
                activity.phoneLoginPage.moveCursorToEnd();
                activity.accountLoginPage.clearErrors();
            } else if (i == 1) {
                if (!TextUtils.isEmpty(activity.phoneLoginPage.getPhone())) {
                    activity.accountLoginPage.setAccount(activity.phoneLoginPage.getPhone(), false);
                }
                activity.accountLoginPage.onPageShown();
                activity.phoneLoginPage.clearErrors();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
