/*
 * Click handler for the publish screen's back and OK buttons. Back hides the keyboard and exits.
 * OK trims the typed text and either passes it to the activity's publish method or shows a toast
 * asking for content.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PublishClickListener implements View.OnClickListener {
    final  WishingPublishActivity activity;

    PublishClickListener(WishingPublishActivity activity1) {this.activity = activity1;}

    @Override
    public void onClick(View view) {
        if (view == this.activity.backButton) {
            ViewUtils.hideSoftInput(this.activity.contentEdit);
            this.activity.exitActivity();
        } else if (view == this.activity.okButton) {
            String content = this.activity.contentEdit.getText().toString().trim();
            // Text made only of whitespace trims to empty and is rejected, and the keyboard stays
            // open.
            if (!TextUtils.isEmpty(content)) {
                ViewUtils.hideSoftInput(this.activity.contentEdit);
                this.activity.publish(content);
            } else {
                ViewUtils.showToast(this.activity.appContext, this.activity.getResources().getString(R.string.wish_publish_none));
            }
            // The statistics event is logged on every OK press, whether the text was accepted or
            // not.
            StatisticsUtil.onEvent("click", -6001L, 5, 0, "", "");
        }
    }
}
