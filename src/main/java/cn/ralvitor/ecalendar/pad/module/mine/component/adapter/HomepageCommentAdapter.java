/*
 * Binds comment records into RecyclerView rows and passes taps on a row's images or reply preview
 * to a registered action listener. onCreateViewHolder inflates the item layout into a
 * CommentHolder. That constructor binds the views, adds an image grid to the images layout and
 * wires the two click handlers. onBindViewHolder sends the item at the position to bindComment,
 * which stores the bean in the holder and sets every view from it. All holders share one listener
 * and read it at click time, so it can be set before or after rows exist; taps while it is null do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.pad.tools.life.ImageGridView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * comment list data adapter
 */

public class HomepageCommentAdapter extends BaseRecyclerAdapter<CommentBean> {

    /**
     * Read by every holder when a tap happens; null means image and reply taps are ignored.
     */
    private CommentActionListener listener;

    public HomepageCommentAdapter(Context context) {
        super(context);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentHolder instances.
        bindComment((CommentHolder) holder,getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(
                LayoutInflater.from(context).inflate(R.layout.item_homepage_comment,parent,false),
                onItemClickListener);
    }

    public void setCommentActionListener(CommentActionListener listener){
        this.listener = listener;
    }

    /**
     * Does nothing when holder or bean is null. Each view gets a value or visibility in both
     * branches, because holders are reused and would otherwise keep data from an earlier comment.
     */
    private void bindComment(CommentHolder holder, CommentBean bean) {

        if (holder != null && bean != null) {
            // The bean is stored first, so the reply click handler acts on this comment and not on
            // one bound earlier to the same holder.
            holder.setBean(bean);

            ImageLoaderHolder.getInstance().loadUrlWithOptions(context, holder.mAvatarImg, bean.avatar,
                    new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));
            holder.mNickTxt.setText(bean.nick);
            holder.mTimeTxt.setText(bean.comment_time);

            CommentBean.CommentStat stat = bean.stat;
            if (stat != null) {
                // A missing stat clears the count text, so a stale number from a reused row is not
                // shown.
                holder.mPraiseNumTxt.setText(NumberFormatUtils.formatWanCount(stat.praise_count));
            } else {
                holder.mPraiseNumTxt.setText("");
            }

            List<MedalBean> medal_list = bean.medal_list;
            if (medal_list != null && !medal_list.isEmpty()) {
                holder.mMedalView.setViewData(bean.medal_list);
                holder.mMedalView.setVisibility(View.VISIBLE);
            } else {
                holder.mMedalView.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(bean.content)) {
                holder.mCommentTxt.setVisibility(View.VISIBLE);
                // If the reply has a non-blank target nickname, the text comes from a format
                // string that holds the nickname and the content; otherwise only the plain content
                // is shown.
                if (bean.reply != null && !StringUtils.isBlank(bean.reply.to_comment_nick)) {
                    String text = context.getString(R.string.homepage_reply_comment_title,
                            bean.reply.to_comment_nick, bean.content);
                    // The span runs from index 4 to 4 plus the nickname length. A 5-character
                    // nickname, for example, colours characters 4 to 8, which is correct only
                    // while the format string puts exactly 4 characters before the nickname.
                    SpannableStringBuilder span = new SpannableStringBuilder(text);
                    // highlight the replied nickname that follows the 4-character prefix
                    span.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(context, R.color.color_596ba0)),
                            4, 4 + bean.reply.to_comment_nick.length(),
                            SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.mCommentTxt.setText(span);
                } else {
                    holder.mCommentTxt.setText(bean.content);
                }
            } else {
                holder.mCommentTxt.setVisibility(View.GONE);
            }

            // The grid sits inside mImagesLayout, so hiding the layout also hides the grid;
            // setData runs only when there are images.
            if (bean.imgs != null && !bean.imgs.isEmpty()) {
                holder.mImagesLayout.setVisibility(View.VISIBLE);
                holder.imageGrid.setData(bean.imgs);
            } else {
                holder.mImagesLayout.setVisibility(View.GONE);
            }

            // A non-blank reply title is shown as the content line, and tapping that line reports
            // bean.reply.
            if (bean.reply != null && !StringUtils.isBlank(bean.reply.title)) {
                holder.mContentTxt.setVisibility(View.VISIBLE);
                holder.mContentTxt.setText(bean.reply.title);
            } else {
                holder.mContentTxt.setVisibility(View.GONE);
            }
            // VIP users get the badge and a coloured avatar border; all others get a white border,
            // so a reused row loses the VIP look.
            if (bean.isVipUser()) {
                holder.mVipImg.setVisibility(View.VISIBLE);
                holder.mAvatarImg.setBorderColor(ContextCompat.getColor(context, R.color.color_FAC889));
            } else {
                holder.mVipImg.setVisibility(View.GONE);
                holder.mAvatarImg.setBorderColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * Not static, so its click handlers can reach the adapter's context and its current listener.
     */
    class CommentHolder extends ItemViewHolder {

        RoundedImageView mAvatarImg;
        TextView mNickTxt;
        TextView mTimeTxt;
        TextView mPraiseNumTxt;
        TextView mCommentTxt;
        TextView mContentTxt;
        LinearLayout mImagesLayout;
        MedalView mMedalView;
        ImageView mVipImg;
        /**
         * Created in the constructor rather than found in the layout, so the view binding never
         * sets or clears it.
         */
        ImageGridView imageGrid;
        /**
         * The comment last bound to this holder, read by the content click handler.
         */
        private CommentBean bean;

        public CommentHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            // Binding must come before addView, since mImagesLayout is null until it is bound.
            ButterKnife.bind(this, view);
            imageGrid = new ImageGridView(context, false);
            mImagesLayout.addView(imageGrid);

            // Passes on the grid's image list and position argument; the index and view arguments
            // are dropped.
            imageGrid.setOnImageItemClickListener((imagesList, position, index, view1) -> {
                if (HomepageCommentAdapter.this.listener != null) {
                    HomepageCommentAdapter.this.listener.onImagesClick(imagesList, position);
                }
            });


            mContentTxt.setOnClickListener(v -> {
                // Checking bean covers a tap that arrives before the first bind; bean.reply is
                // checked because comments without a reply can still be bound.
                if (HomepageCommentAdapter.this.listener != null && bean != null && bean.reply != null) {
                    HomepageCommentAdapter.this.listener.onReplyClick(bean.reply);
                }
            });
        }

        public void setBean(CommentBean bean) {
            this.bean = bean;
        }

    }

    /**
     * Receives the taps that the holders forward while it is registered.
     */
    public interface CommentActionListener {
        void onReplyClick(CommentBean.ReplyBean reply);

        void onImagesClick(ArrayList<String> images, int curruntIndex);
    }
}
