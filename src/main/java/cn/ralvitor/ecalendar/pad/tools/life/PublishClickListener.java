/*
 * Forwards a click on its view to LifePublishActivity.publish.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

    final LifePublishActivity activity;

    PublishClickListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publish();
    }
}
