/*
 * Reports a publish result on the thread that runs it: a non-blank message clears the activity's
 * submitting flag, hides its loading view and is shown as a toast, while a blank message shows the
 * generic publish-failure string instead.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PublishResultTask implements Runnable {
	final PublishThread owner;
	final String message;

	PublishResultTask(PublishThread owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	@Override
	public void run() {
		if (!StringUtils.isBlank(message)) {
			owner.activity.isSubmitting = false;
			owner.activity.loadingView.setVisibility(View.GONE);
			ViewUtils.showToast(owner.activity.appContext, message);
		} else {
			ViewUtils.showToast(owner.activity.appContext, owner.activity.getResources().getString(R.string.life_publish_fail));
		}
	}
}
