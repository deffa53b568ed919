/*
 * Feeds a list of hot-comment rows into an AdapterView, with each row showing up to two comments
 * as a round avatar and a formatted nick-and-text line. getView inflates a row once, keeps its
 * CommentHolder in the view tag for reuse, and then fills or hides each comment half. Clicking a
 * visible comment hands its CommentBean to the listener set by setListener and records a
 * statistics event.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoHotCommentBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频热评适配器
 */
public class RollingCommentAdapter extends BaseAdapter {

    private Context context;
    private List<VideoHotCommentBean> comments = new ArrayList<>();
    private OnCommentClickListener listener;

    public RollingCommentAdapter(Context context, List<VideoHotCommentBean> data) {
        this.context = context;
        // The caller's list is kept by reference, replacing the empty default, and it may be null;
        // getCount then reports zero.
        this.comments = data;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommentHolder holder;
        // A null convertView means there is no row to recycle. The new holder is stored in the tag
        // so that later calls reuse it instead of looking the views up again.
        if (view == null) {
            holder = new CommentHolder(view = LayoutInflater.from(context).inflate(R.layout.item_video_hot_comment, parent, false));
            view.setTag(holder);
        } else {
            holder = (CommentHolder) view.getTag();
        }
        // With no data, the freshly inflated or recycled row is returned without being filled.
        if(comments == null || comments.isEmpty()) return view;
        VideoHotCommentBean hotComment = comments.get(position);
        if(hotComment == null) return view;
        // Both branches set visibility because a recycled row may still show the state of another
        // position. For example, a row that showed two comments and is reused for an item with no
        // second bean hides its second half.
        if(hotComment.getFirstCommentBean() != null) {
            holder.mFirstCommentLayout.setVisibility(View.VISIBLE);
            holder.mFirstHeaderImg.loadImage(hotComment.getFirstCommentBean().user_icon, R.drawable.person_default);
            // video_comment_show_title receives the nick and the content as its two format
            // arguments.
            holder.mFirstCommentTxt.setText(context.getResources().getString(R.string.video_comment_show_title, hotComment.getFirstCommentBean().user_nick, hotComment.getFirstCommentBean().content));
            // A new listener on every bind ties the click to this position's bean, not to the bean
            // a recycled row showed last.
            holder.mFirstCommentLayout.setOnClickListener(new CommentClickListener(hotComment.getFirstCommentBean()));
        } else {
            holder.mFirstCommentLayout.setVisibility(View.GONE);
        }
        if(hotComment.getSecondCommentBean() != null) {
            holder.mSecondCommentLayout.setVisibility(View.VISIBLE);
            holder.mSecondHeaderImg.loadImage(hotComment.getSecondCommentBean().user_icon, R.drawable.person_default);
            holder.mSecondCommentTxt.setText(context.getResources().getString(R.string.video_comment_show_title, hotComment.getSecondCommentBean().user_nick, hotComment.getSecondCommentBean().content));
            holder.mSecondCommentLayout.setOnClickListener(new CommentClickListener(hotComment.getSecondCommentBean()));
        } else {
            holder.mSecondCommentLayout.setVisibility(View.GONE);
        }
        return view;
    }

    static class CommentHolder {
        ETNetworkImageView mFirstHeaderImg;
        LinearLayout mFirstCommentLayout;
        TextView mFirstCommentTxt;
        ETNetworkImageView mSecondHeaderImg;
        LinearLayout mSecondCommentLayout;
        TextView mSecondCommentTxt;

        public CommentHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // Round, center-cropped avatars are set only once here, because the holder lives as
            // long as its row view.
            mFirstHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mFirstHeaderImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            mSecondHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSecondHeaderImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        }
    }

    /**
     * This class is inner, not static, so onClick reads the adapter's current listener at click
     * time; a listener set after the rows were bound still receives clicks.
     */
    public class CommentClickListener implements View.OnClickListener {

        private CommentBean comment;

        public CommentClickListener(CommentBean commentBean) {
            this.comment = commentBean;
        }

        @Override
        public void onClick(View view) {
            // Without a listener, a click does nothing and no statistics event is sent.
            if(listener != null) {
                listener.onCommentClick(comment);
                StatisticsUtils.onEvent("click", -1005L, 60, 0, "", "");
            }
        }
    }

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentBean comment);
    }
}
