/*
 * Runnable that shows the wish_shifei_success string as a toast, reaching the Context through the
 * holder's headView activity.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShowSuccessToast implements Runnable {
    final WishingHolder owner;

    ShowSuccessToast(WishingHolder holder) {
        this.owner = holder;
    }

    public void run() {
        ViewUtils.showToast((Context) owner.headView.activity, R.string.wish_shifei_success);
    }
}
