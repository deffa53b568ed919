/*
 * Applies the results of comment-thread work to LifeCommentDetailsActivity's views on the
 * handler's thread. Message 100 reports a deletion, 101 a header refresh, 102 a loaded page, 103 a
 * failed or empty load, and 104 the start of loading. The activity's pageState, pageSize and
 * isRefreshing fields, written by CommentsLoadRunnable, decide whether a message changes the
 * first-page layout or only the list and footer.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.padcalendar.R;

class CommentDetailsHandler extends Handler {
    final LifeCommentDetailsActivity activity;

    CommentDetailsHandler(LifeCommentDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 100:
                // arg1 is the index of the removed reply, or -1 when the whole thread was deleted
                if (message.arg1 == -1) {
                    // Deleting the whole thread leaves nothing to show, so the page reports
                    // success with RESULT_OK (-1) and closes.
                    LifeCommentDetailsActivity.requestToast(this.activity, this.activity.getString(R.string.delete_my_thread_success));
                    this.activity.setResult(-1);
                    this.activity.finish();
                } else {
                    // The reply is removed by object equality, using the instance carried in obj.
                    this.activity.comment.subList.remove(message.obj);
                    this.activity.adapter.notifyDataSetChanged();
                }
                break;
            case 101:
                this.activity.setResult(-1);
                this.activity.bindHeader();
                break;
            case 102:
                this.activity.replyListView.setVisibility(View.VISIBLE);
                // Page 0 or 1 is the first page, so the full layout is shown and the header
                // rebound; later pages only refresh the list. isRefreshing records that a first
                // page has been shown.
                if (this.activity.pageState == 1 || this.activity.pageState == 0) {
                    this.activity.isRefreshing = true;
                    this.activity.bottomLayout.setVisibility(View.VISIBLE);
                    this.activity.emptyLayout.setVisibility(View.GONE);
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.bindHeader();
                }

                this.activity.adapter.setData(this.activity.comment.subList);
                this.activity.adapter.notifyDataSetChanged();
                int visibility = 0;
                // The footer hides once the current page reaches the total. For example, total 3
                // and page 3 give GONE (8), while page 2 keeps it VISIBLE (0).
                if (this.activity.pageSize <= this.activity.pageState) {
                    visibility = 8;
                }

                this.activity.bottomLoadingView.setContentVisibility(visibility);
                break;
            case 103:
                // The empty layout replaces the list only when a first-page load fails before any
                // first page has been shown; otherwise the existing content stays.
                if ((this.activity.pageState == 1 || this.activity.pageState == 0) && !this.activity.isRefreshing) {
                    this.activity.replyListView.setVisibility(View.GONE);
                    this.activity.bottomLayout.setVisibility(View.GONE);
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                }

                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.bottomLoadingView.setContentVisibility(View.GONE);
                break;
            case 104:
                this.activity.loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
