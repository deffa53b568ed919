/*
 * Lists comments in recycled CommentItemView rows and handles the report and delete actions
 * started from each row's more button. All rows share one CommentMoreListener, which opens a
 * CommentMenu. The menu's callback either reports the comment or, after a confirm dialog, requests
 * deletion. Network results come back through ReportCallback or DeleteThreadCallback, which post
 * messages to the shared handler. The toast, row removal and CommentListener calls therefore run
 * on the handler's thread.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    public interface CommentListener {
        void onEmpty();
        void onCommentRemoved(int position, int commentId);
    }

    /**
     * Message codes that tell CommentHandler either to show the toast text held in obj or to
     * remove the comment whose id is in obj.
     */
    final int toastWhat = 6;
    
    final int deleteSuccessWhat = 8;

    Activity activity;

    ArrayList<KnowCommentItemBean> comments = new ArrayList<KnowCommentItemBean>();

    private long sectionId;

    CommentMenu menu;

    private CommentNetUnit commentRequest;

    CommentListener listener;

    private View.OnClickListener moreClickListener = new CommentMoreListener(this);

    /**
     * Created without a looper argument, so it runs messages on the thread that constructs the
     * adapter.
     */
    Handler handler = new CommentHandler(this);

    public CommentAdapter(Activity aty, long sectionId) {
        this.activity = aty;
        this.sectionId = sectionId;
        commentRequest = new CommentNetUnit();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        KnowCommentItemBean comment = comments.get(position);
        CommentItemView view;
        if (convertView == null) {
            view = new CommentItemView(activity);
            convertView = view.getRootView();
            convertView.setTag(view);
        } else {
            view = (CommentItemView) convertView.getTag();
        }
        view.bind(comment, position, moreClickListener);
        return convertView;
    }

    void reportComment(long commentId) {
        commentRequest.fetchCommentStatus(activity, commentId, new ReportCallback(this));
    }

    final void deleteComment(long id) {
        // The id is narrowed to int. It rides along so a success removes that comment's row.
        commentRequest.reportComment(activity, (int) id, new DeleteThreadCallback(this, id));
    }

    /**
     * The list must not be null, since getCount reads its size directly.
     */
    public void setComments(ArrayList<KnowCommentItemBean> comments) {
        this.comments = comments;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

}
