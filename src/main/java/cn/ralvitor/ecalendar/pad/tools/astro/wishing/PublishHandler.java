/*
 * Main-thread side of wish publishing: SubmitThread and WishSubmitCallback post codes, and this
 * handler updates the activity. Code 3 shows the loading view when submission starts. Code 1 hides
 * it, shows a success toast, stores today's date as the last publish date and exits. Code 2 hides
 * it and shows the server's message or a generic failure text.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PublishHandler extends Handler {
    final WishingPublishActivity activity;

    PublishHandler(WishingPublishActivity activity1) {this.activity = activity1;}

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // 8 is View.GONE, so the hidden loading view also stops taking layout space.
                this.activity.loadingView.setVisibility(8);
                ViewUtils.showToast(this.activity.appContext, this.activity.getResources().getString(R.string.wish_publish_success));
                // If wishHelper is absent it is created here, because it supplies todayDate for
                // the stored publish date.
                if (this.activity.wishHelper == null) {
                    this.activity.wishHelper = new WishingRecommendManager(this.activity.appContext);
                }
                CalendarPreferences.getInstance(this.activity.appContext).setWishPublishDate(this.activity.wishHelper.todayDate());
                this.activity.exitActivity();
                return;
            case 2:
                try {
                    this.activity.loadingView.setVisibility(8);
                    // The failure text, if any, arrives in message.obj. An obj that is not a
                    // String fails the cast, and the catch then ends handling without a toast.
                    String errMsg = (String) message.obj;
                    if (!StringUtils.isEmpty(errMsg)) {
                        ViewUtils.showToast(this.activity.appContext, errMsg);
                        return;
                    } else {
                        ViewUtils.showToast(this.activity.appContext, this.activity.getResources().getString(R.string.wish_publish_failed));
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }
            case 3:
                // Code 3 comes from SubmitThread before the submit call, so the spinner shows
                // while the request runs.
                this.activity.loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
