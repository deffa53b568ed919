/*
 * Opens the detail screen for a tapped feedback entry in FeedBackListActivity's list, recording
 * the chosen data index on the activity before launching. The detail activity is started for a
 * result with request code 2000, so the list activity gets the outcome back in its result
 * callback.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;

class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedBackListActivity feedBackActivity;

    FeedBackItemClickListener(FeedBackListActivity feedBackListActivity) {

        feedBackActivity = feedBackListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView positions count header views, so those are subtracted to index feedbackList:
        // with one header, position 3 maps to entry 2.
        this.feedBackActivity.selectedIndex = position
                - this.feedBackActivity.listView.getHeaderViewsCount();
        NotebookDataManager.Post p = feedBackActivity.feedbackList
                .get(feedBackActivity.selectedIndex);
        Intent intent = new Intent(feedBackActivity.context,
                LifeDetailsActivity.class);
        // The post id is passed as a string extra, alongside is_feedback set to 1 and
        // isFromLifeCircle set to true.
        intent.putExtra("tid", "" + p.id);
        intent.putExtra("is_feedback", 1);
        intent.putExtra("isFromLifeCircle", true);
        feedBackActivity.startActivityForResult(intent, 2000);

    }

}
