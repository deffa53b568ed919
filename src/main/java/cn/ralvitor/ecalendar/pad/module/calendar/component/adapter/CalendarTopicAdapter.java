/*
 * Recycler adapter for topic list items built on BaseRecyclerAdapter. onCreateViewHolder inflates
 * item_topic_layout into a CalendarTopicViewHolder, which ButterKnife fills with its views.
 * onBindViewHolder runs the base class step first, then bindView fills the cover image, title,
 * summary and comment count from the TopicListBean at that position in getItems().
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.padcalendar.R;

public class CalendarTopicAdapter extends BaseRecyclerAdapter<TopicListBean> {
    public CalendarTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_layout, parent, false);
        // The holder receives the base class's onItemClickListener, so clicks are reported through
        // ItemViewHolder.
        return new CalendarTopicViewHolder(view, onItemClickListener);
    }

    class CalendarTopicViewHolder extends ItemViewHolder {
        RoundedImageView imgCover1;
        TextView tvTitle;
        TextView tvContent;
        TextView tvCommentNumber;

        public CalendarTopicViewHolder(View itemView, OnItemClickListener pagerAdapter) {
            super(itemView, pagerAdapter);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindView(CalendarTopicViewHolder holder, TopicListBean topicListBean, int position) {
        // Only the first image is used. When the list is null or empty, the loader gets an empty
        // string instead.
        ImageLoaderHolder.getInstance().loadUrl(context, holder.imgCover1, topicListBean.getImgs() != null && topicListBean.getImgs().size() > 0 ? topicListBean.getImgs().get(0) : "");
        holder.tvContent.setText(topicListBean.getSummary());
        holder.tvTitle.setText(topicListBean.getTitle());
        // A comment count of zero or less hides the label. The text is still set in both branches,
        // e.g. a count of 3 is formatted into calendar_topic_comment_title as "3". getStats() must
        // not return null here.
        if(topicListBean.getStats().getComment() <=0) {
            holder.tvCommentNumber.setVisibility(View.GONE);
        }else{
            holder.tvCommentNumber.setVisibility(View.VISIBLE);
        }
        holder.tvCommentNumber.setText(context.getResources().getString(R.string.calendar_topic_comment_title, String.valueOf(topicListBean.getStats().getComment())));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates CalendarTopicViewHolder.
        bindView((CalendarTopicViewHolder) holder, getItems().get(position), position);
    }
}
