/*
 * Shows a delete-only action popup anchored at the clicked view, for the list position held in
 * that view's tag.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ListHelper;

class FeedBackMoreClickListener implements View.OnClickListener {
    final FeedBackListActivity activity;

    FeedBackMoreClickListener(FeedBackListActivity this$0) {
        this.activity = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            int pos = Integer.valueOf(v.getTag().toString());
            // The ListHelper is built on the first click and kept on the activity, so later clicks
            // reuse the same popup and FeedBackItemActionCallback.
            if (this.activity.listHelper == null) {
                FeedBackItemActionCallback callback = new FeedBackItemActionCallback(this);
                this.activity.listHelper = new ListHelper(this.activity, callback);
                this.activity.listHelper.setDeleteOnlyVisible(true);
            }
            this.activity.listHelper.showAt(v, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
