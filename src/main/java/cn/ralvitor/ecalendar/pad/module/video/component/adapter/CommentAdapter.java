/*
 * Shows a list of comments in a RecyclerView and runs praise, delete and report actions on them.
 * Each bound row gets a click listener and a callback that capture its comment and position. Taps
 * lead either into praiseComment or to a shared more-actions dialog, whose reply, delete and
 * report choices come back through the CommentActionListener methods here. Praise, delete and
 * report each wrap a CommentManager call in an RxJava 1 Observable that subscribes on the io
 * scheduler and delivers on the Android main thread. There a subscriber updates the comment, shows
 * a toast or notifies the CommentListener given to setListener.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoCommentMoreDialog;
import cn.ralvitor.ecalendar.pad.tools.life.CommentItemHolder;
import cn.ralvitor.padcalendar.R;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> implements VideoCommentMoreDialog.CommentActionListener {
    CommentListener listener;
    /**
     * Created on the first more-button tap by CommentItemClickListener and reused for every later
     * tap; its comment, position and ownership flag are set again before each show.
     */
    VideoCommentMoreDialog commentDialog;

    /**
     * Non-static inner class, so PraiseResultCallback must build it through an adapter instance;
     * praised sets has_praised on success and picks the toast on failure.
     */
    public class PraiseResult {
        public boolean success;
        public boolean praised;
    }

    public interface CommentListener {
        void onReply(CommentBean comment);

        void onPraised(int position);

        void onDeleted(int position);
    }

    /**
     * Wraps the view of one CommentItemHolder; the layout params make every row fill the list
     * width and take its own content height.
     */
    public class CommentViewHolder extends ItemViewHolder {
        CommentItemHolder helper;

        public CommentViewHolder(CommentItemHolder helper, View itemView, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            this.helper = helper;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private Activity activity;

    public CommentAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CommentViewHolder instances.
        bindItem((CommentViewHolder) holder, getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same kind of CommentItemHolder, built with the
        // hosting activity.
        CommentItemHolder helper = new CommentItemHolder(activity, 256);
        return new CommentViewHolder(helper, helper.getView(), onItemClickListener);
    }

    @Override
    public void onReport(CommentBean comment) {
        // The comment id, as a string, is handed to showMessage, which passes it to
        // CommentManager.executeTask and toasts whatever string comes back.
        showMessage(String.valueOf(comment.id));
    }

    /**
     * Reached from the confirm dialog's delete button; DeleteCommentSubscriber gets the result on
     * the main thread, toasts it and calls listener.onDeleted, and the adapter itself removes no
     * row.
     */
    final void deleteComment(final int commentId, final int position) {
        rx.Observable.unsafeCreate(new DeleteCommentOnSubscribe(this, commentId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteCommentSubscriber(this, position));
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    private void bindItem(CommentViewHolder holder, CommentBean comment, int position) {
        if (holder == null || comment == null) {
            return;
        }
        // New listener and callback objects are made on every bind, so later taps act on the
        // comment and position this row had when it was last bound.
        holder.helper.setData(comment, position, new CommentItemClickListener(this, comment, position));
        holder.helper.setCallback(new CommentItemCallback(this, comment));
    }

    void praiseComment(int position) {
        // The comment is looked up at tap time by the position captured at bind time;
        // PraiseSubscriber later updates this same object in place.
        final CommentBean comment = getItems().get(position);
        rx.Observable.unsafeCreate(new PraiseOnSubscribe(this, comment))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PraiseSubscriber(this, comment, position));
    }

    @Override
    public void onReply(CommentBean comment) {
        // Reply choices from the dialog are dropped until setListener has been called.
        if (listener != null) {
            listener.onReply(comment);
        }
    }

    @Override
    public void onDelete(CommentBean comment, int position) {
        // No dialog is shown once the activity is absent or finishing, because a dialog cannot
        // attach to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.centerMessage();
        dialog.setMessageResId(R.string.delete_my_comment_notice);
        dialog.setPositiveButton(R.string.btn_delete, new DeleteCommentClickListener(this, comment, position));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    private void showMessage(final String message) {
        rx.Observable.unsafeCreate(new MessageOnSubscribe(this, message))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageSubscriber(this));
    }
}
