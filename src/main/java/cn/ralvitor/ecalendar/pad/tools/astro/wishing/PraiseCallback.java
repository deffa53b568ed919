/*
 * Progress listener for a praise request on WishHeadView2: onStart resets the praise image and
 * sends handler message 1002, onSuccess sends 1001, and onEnd does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.padcalendar.R;

class PraiseCallback implements WishingRecommendManager.ProgressCallback {
    final WishHeadView2 owner;

    PraiseCallback(WishHeadView2 headView) {
        owner = headView;
    }

    public void onEnd() {
    }

    public void onStart() {
        owner.praiseImage.setImageResource(R.drawable.wish_praise_btn_selector);
        owner.handler.sendEmptyMessage(1002);
    }

    public void onSuccess() {
        owner.handler.sendEmptyMessage(1001);
    }
}
