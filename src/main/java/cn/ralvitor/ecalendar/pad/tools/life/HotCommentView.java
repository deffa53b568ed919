package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * The hot comments block of a post's detail page: one CommentItemHolder row per comment and a
 * "see all" link to LifeHotCommentsActivity. Praise, delete and report go through CommentManager;
 * the results come back on handler.
 */
public class HotCommentView {

    /** What the page learns of changes made here: a comment deleted or its praise toggled. */
    public interface OnCommentActionListener {
        void onCommentClick(int commentId);

        void onCommentToggle(int commentId, boolean praised);

        void onCommentAction(int parentId, int commentId);
    }

    public interface OnCommentViewClickListener {
        void onViewClick(View v);
    }

    final Activity activity;
    final ThreadMessageHandler handler;
    private final View rootView;
    private final LinearLayout commentsLayout;
    private final View seeAllView;
    ArrayList<CommentBean> comments = new ArrayList<>();
    long itemId;
    String sourceType = "";
    int selectedPosition;
    boolean showMore;
    String moreText = "";
    CommentMenu commentMenu;
    OnCommentActionListener actionListener;
    OnCommentViewClickListener viewClickListener;
    private View.OnClickListener rowClickListener;

    public HotCommentView(Activity activity) {
        this.activity = activity;
        handler = new ThreadMessageHandler(this, Looper.getMainLooper());
        rootView = LayoutInflater.from(activity).inflate(R.layout.life_hot_comment_view, null);
        commentsLayout = (LinearLayout) rootView.findViewById(R.id.ll_comments);
        seeAllView = rootView.findViewById(R.id.tv_see_all);
        seeAllView.setOnClickListener(new SeeAllHotCommentsClickListener(this));
        rowClickListener = new HotCommentViewRowClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    /** Request code of the screens opened from here; 0 or less opens them without a result. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** Whether the opened screens show the share entry, and the link they share. */
    public void setShowMore(boolean showMore, String moreText) {
        this.showMore = showMore;
        this.moreText = moreText;
    }

    public void setActionListener(OnCommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setViewClickListener(OnCommentViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /** Replaces the handling of a row's praise and "more" taps. */
    public void setRowClickListener(View.OnClickListener listener) {
        rowClickListener = listener;
        refreshComments();
    }

    public void setSeeAllVisible(boolean visible) {
        seeAllView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setComments(ArrayList<CommentBean> comments, long itemId) {
        this.comments = comments;
        this.itemId = itemId;
        refreshComments();
    }

    void refreshComments() {
        commentsLayout.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            CommentItemHolder holder = new CommentItemHolder(activity);
            holder.setRequestCode(selectedPosition);
            holder.setBottomLineVisible(i < comments.size() - 1);
            holder.setData(comments.get(i), i, rowClickListener);
            View row = holder.getView();
            row.setTag(i);
            row.setOnLongClickListener(new HotCommentLongClickListener(this));
            commentsLayout.addView(row);
        }
    }

    void likeComment(int position) {
        CommentBean comment = comments.get(position);
        CommentManager.getInstance().praiseComment(activity, comment, new HotCommentPraiseCallback(this, comment));
    }

    void deleteComment(int commentId, int position) {
        CommentManager.getInstance().deleteComment(activity, commentId, new MarkCommentCallback(this, position, commentId));
    }

    void reportComment(String commentId) {
        CommentManager.getInstance().executeTask(activity, commentId, new LoadCommentsCallback(this));
    }
}
