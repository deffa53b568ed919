package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;

import java.util.ArrayList;

/**
 * A list of comments of the hot-comment and comment-detail screens, one {@link CommentItemHolder}
 * a row. Clicks on a row's more and praise views go to {@link CommentClickListener} (praise, and
 * a menu to report or delete), or to the screen's item view click listener when one is set.
 */
public class CommentAdapter extends BaseAdapter {
    /** Told about changes of the shown comments (the hot-comment screen). */
    public interface CommentListener {
        void onDataRefreshed();

        void onItemChanged(int position, int replyCount, boolean update);

        void onItemInserted(int position, int count);

        void onItemRemoved(int position, int count);
    }

    /** Told about the loading and the counts of the comments (the comment-detail screen). */
    public interface ResultCallback {
        void onLoadStart();

        void onCommentChanged(int count, int add_comment_count);

        void onProgress(int current, int total);

        void onUpdate(int count, int add_comment_count, boolean isHotCount);
    }

    final Activity context;
    private final boolean showReplies;
    ArrayList<CommentBean> list = new ArrayList<>();
    private int requestCode;
    private String userKey = "";
    private int commentId = -1;
    private View.OnClickListener itemViewClickListener = new CommentClickListener(this);
    CommentListener listener;
    private ResultCallback resultCallback;
    CommentMenu commentMenu;
    final Handler handler = new CommentHandler(this);

    /** showReplies: each row also lists the comment's replies. */
    public CommentAdapter(Context context, boolean showReplies) {
        this.context = (Activity) context;
        this.showReplies = showReplies;
    }

    void likeComment(int position) {
        CommentBean comment = list.get(position);
        CommentManager.getInstance().praiseComment(context, comment, new CommentPraiseCallback(this, comment, position));
    }

    void onCommentClick(int commentId, int position) {
        CommentManager.getInstance().deleteComment(context, commentId, new DeleteThreadCallback(this, position));
    }

    /** The server's answer is toasted through message 6. */
    void reportComment(String commentId) {
        CommentManager.getInstance().executeTask(context, commentId, result -> handler.obtainMessage(6, result).sendToTarget());
    }

    public void setData(ArrayList<CommentBean> comments) {
        this.list = comments;
        if (listener != null) {
            listener.onDataRefreshed();
        }
    }

    /** Request code of the comment-detail screen that a row's "all replies" link opens. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /** The comment the rows belong to; its row is marked as selected. */
    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setOnItemViewClickListener(View.OnClickListener listener) {
        this.itemViewClickListener = listener;
    }

    public void setCallback(CommentListener listener) {
        this.listener = listener;
    }

    public void setCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        if (convertView == null) {
            holder = new CommentItemHolder(context);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        holder.setShowReplies(showReplies);
        holder.setRequestCode(requestCode);
        holder.setCurrentUserKey(userKey);
        holder.setSelectedId(commentId);
        holder.setBottomLineVisible(true);
        holder.setData(list.get(position), position, itemViewClickListener);
        return convertView;
    }
}
