package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.settings.FeedBackListActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Opened by the help page's feedback button: write new feedback (the publish screen in feedback
 * mode) or open the list of feedback already sent.
 */
public class FeedbackDialog extends ListDialog {

    public FeedbackDialog(final Activity activity) {
        super(activity, new String[]{activity.getString(R.string.settings_feedback_title), "\u6211\u7684\u53cd\u9988"},
                index -> {
                    if (index == 0) {
                        Intent intent = new Intent(activity, LifePublishActivity.class);
                        intent.putExtra("flag", 1);
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(new Intent(activity, FeedBackListActivity.class));
                    }
                });
    }
}
