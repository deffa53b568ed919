/*
 * Shows the comments of one post in a bottom sheet, fed by a VideoCommentPresenter that calls back
 * through the CommentView methods. Comments live in a CommentAdapter wrapped by a LoadMoreAdapter.
 * The wrapper draws the loading or no-more footer and asks for further pages through
 * VideoCommentPanelListener. The post id and base comment come from the arguments bundle. Reply
 * requests and deletions go out to the host through CommentActionListener. The view tree is kept
 * across recreation, so all setup runs only on the first onCreateView.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseBottomSheetDialogFragment;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.CommentAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper.LoadMoreAdapter;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoCommentPresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.CommentView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class VideoCommentFragment
        extends BaseBottomSheetDialogFragment
        implements CommentView, BaseRecyclerAdapter.OnItemClickListener, CommentAdapter.CommentListener {

    RecyclerView mRecyclerView;

    TextView mCommentEmptyTxt;

    RelativeLayout mCommentLayout;

    private CommentAdapter commentAdapter;
    private VideoCommentPresenter presenter;
    /**
     * Optional, and every use checks it for null. Without a host listener, reply requests and
     * deletions are not reported anywhere.
     */
    private CommentActionListener listener;
    /**
     * This is the adapter set on the RecyclerView, so change notifications go to it rather than to
     * commentAdapter.
     */
    private LoadMoreAdapter wrapperAdapter;
    private View rootView;

    /**
     * initPresenter reads the arguments under "comment_base_bean" (a serializable CommentBean) and
     * "post_id" (a long).
     */
    public static VideoCommentFragment newInstance(Bundle extras) {
        VideoCommentFragment instance = new VideoCommentFragment();
        instance.setArguments(extras);

        return instance;
    }

    @Override
    public void showComments(List<CommentBean> comments) {
        if (!isAdded()) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mCommentEmptyTxt.setVisibility(View.GONE);
        // Replaces the whole list and resets the footer to its loading state, so further pages can
        // be requested.
        commentAdapter.replaceItems(comments);
        wrapperAdapter.showLoading();
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotComments(List<CommentBean> comments) {
        // Also skipped while the sheet is not visible. Only redraws the list and scrolls to the
        // top; the items are not replaced here. The post makes the scroll wait until after layout.
        if (!isAdded() || !isVisible()) {
            return;
        }
        try {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCommentEmptyTxt.setVisibility(View.GONE);
            wrapperAdapter.notifyDataSetChanged();
            mRecyclerView.post(() -> mRecyclerView.scrollToPosition(0));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void appendComments(List<CommentBean> comments) {
        if (!isAdded()) {
            return;
        }
        commentAdapter.addItems(comments);
        wrapperAdapter.showLoading();
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentEmpty() {
        if (!isAdded()) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mCommentEmptyTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        if (isAdded()) {
            ViewUtils.showToast(ApplicationManager.context, msg);
        }
    }

    @Override
    public void hideCommentEmpty() {
        if (isAdded()) {
            // Switches the footer to its no-more state and leaves the list visible.
            wrapperAdapter.showNoMore();
        }
    }

    @Override
    public void showNetError() {
        if (isAdded()) {
            ViewUtils.showToast(ApplicationManager.context, R.string.netException);
        }
    }

    @Override
    public void setCommentCount(int count) {
        if (!isAdded()) {
            return;
        }
        try {
            // count is passed as the position to notifyItemChanged. A failure is only logged.
            wrapperAdapter.notifyItemChanged(count);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onDeleted(int _position) {
        // The bounds check guards the remove below against stale positions.
        if (!isAdded() || _position < 0 || _position >= commentAdapter.getItems().size()) {
            return;
        }
        commentAdapter.getItems().remove(_position);
        wrapperAdapter.notifyItemRemoved(_position);
        // Rebinds every remaining row so that any position-dependent content matches the new
        // indexes. For example, deleting index 2 of 5 leaves 4 items, and rows 0 to 3 are rebound.
        wrapperAdapter.notifyItemRangeChanged(0, commentAdapter.getItems().size());
        if (commentAdapter.getItems().isEmpty()) {
            showCommentEmpty();
        }
        if (listener != null) {
            listener.onCommentsChanged();
        }
    }

    @Override
    public void onPraised(int position) {
        if (!isAdded()) {
            return;
        }
        wrapperAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (listener != null && commentAdapter != null && position >= 0 && position < commentAdapter.getItems().size()) {
            // The tapped comment goes to the host as the target of a reply, with null as the
            // second argument.
            listener.onReplyRequested(commentAdapter.getItems().get(position), null);
        }
    }

    public void reloadComments() {
        if (!isAdded()) {
            return;
        }
        wrapperAdapter.hideFooter();
        // The footer is hidden before the presenter reloads the first page with true.
        presenter.requestCommentList(true);
    }

    public interface CommentActionListener {
        void onReplyRequested(CommentBean comment, CommentBean currentComment);
        void onCommentsChanged();
    }

    private void initPresenter() {
        try {
            if (presenter == null) {
                presenter = new VideoCommentPresenter(this);
            }
            Bundle bundle = getArguments();
            if (bundle != null) {
                CommentBean bean = (CommentBean)bundle.getSerializable("comment_base_bean");
                // Bundle.getLong returns 0 when the key is absent, so postId becomes "0" in that
                // case.
                String postId = String.valueOf(bundle.getLong("post_id"));

                presenter.setCommentInfo(postId, bean);
            }
            // Runs even without arguments, so a load is always requested once the presenter
            // exists.
            reloadComments();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void initRecyclerView() {
        // With no activity it returns before building either adapter.
        if (getActivity() == null) {
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setListener(this);

        wrapperAdapter = new LoadMoreAdapter(getContext(), commentAdapter);
        wrapperAdapter.setFailTextColor(R.color.color_999999);
        wrapperAdapter.setLoadingTextColor(R.color.color_999999);
        wrapperAdapter.setNoMoreTextColor(R.color.color_999999);
        wrapperAdapter.setLoadMoreListener(new VideoCommentPanelListener(this));

        mRecyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onReply(CommentBean comment) {
        if (listener != null && commentAdapter != null && comment != null) {
            listener.onReplyRequested(comment, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
            ButterKnife.bind(this,rootView);
            initRecyclerView();
            // Must come after initRecyclerView, because reloadComments uses wrapperAdapter.
            initPresenter();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    public void addBehaviorCallback() {
        if (!isAdded()) {
            return;
        }
        // Passes false to the presenter, unlike the true that reloadComments passes.
        presenter.requestCommentList(false);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close image dismisses the sheet. The show text asks the host for a reply with
            // both arguments null.
            case R.id.comment_close_img:
                dismiss();
                break;
            case R.id.comment_show_txt:
                if (listener != null) {
                    listener.onReplyRequested(null, null);
                }
                break;
            default:
                break;
        }
    }

    public void onViewClicked() {
        if (!isAdded()) {
            return;
        }
        // Hides the empty text and reloads from the first page.
        mRecyclerView.setVisibility(View.VISIBLE);
        mCommentEmptyTxt.setVisibility(View.GONE);
        reloadComments();
    }

    public void onReplyInserted(CommentBean firstComment, CommentBean lastComment, CommentBean commentBean) {
        if (!isAdded() || !isVisible()) {
            return;
        }
        // Hands the new reply, with the first and last comments, to the presenter along with the
        // live list. Skipped while the sheet is not visible.
        presenter.handleReplayInsert(firstComment, lastComment, commentBean, commentAdapter.getItems());
    }

    public void setListener(CommentActionListener commentLayoutListener) {
        this.listener = commentLayoutListener;
    }
}
