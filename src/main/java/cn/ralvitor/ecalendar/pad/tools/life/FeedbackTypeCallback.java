/*
 * Receives the feedback category list for the publish screen. On success it shows the category
 * row, hands the list to the bottom picker, and caches the list as JSON. On failure it shows a
 * network-error toast.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;
import cn.ralvitor.padcalendar.R;

import com.google.gson.Gson;

import java.util.ArrayList;

class FeedbackTypeCallback implements NotebookDataManager.CategoryListener {
    private final LifePublishActivity activity;

    FeedbackTypeCallback(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NotebookDataManager.Category> categories) {
        // Once set, the flag keeps onFailure from hiding a category row that loaded earlier.
        if (!activity.hasFeedbackTypes) {
            activity.hasFeedbackTypes = true;
        }
        activity.feedTypeLayout.setVisibility(View.VISIBLE);
        activity.feedbackTypes = categories;
        activity.feedbackBottomView.setType(activity.feedbackTypes);
        // The cached JSON is stored under "feedbacktypelist" with the current time, so a reader
        // can judge how old it is.
        String typeJson = new Gson().toJson(activity.feedbackTypes);
        activity.cacheManager.save("feedbacktypelist", typeJson, System.currentTimeMillis());
    }

    @Override
    public void onFailure() {
        // The row is hidden only if categories have never loaded, so a list that was shown before
        // stays usable.
        if (!activity.hasFeedbackTypes) {
            activity.feedTypeLayout.setVisibility(View.GONE);
        }
        ViewUtils.showToast(activity.appContext, activity.getString(R.string.net_error));
    }
}
