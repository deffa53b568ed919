/*
 * Shows three topic posts, each with a cover, title, summary and comment count, plus a "more"
 * link. setBindData sets the titles from the CalendarCardBean once per bean and hands its data to
 * setViewData, which records module stats and calls bindTopicList when the data is a
 * CalendarCardTopicBean. bindTopicList fills the three fixed slots when the list has at least
 * three entries; otherwise hideCard collapses the card to zero height and hides it. onViewClicked
 * opens a post detail screen or the topic list screen, and onCommentUpdated patches a post's
 * comment count and rebinds the slots.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardTopicBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardLabel;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.CalendarTopicListActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTopicCard extends ETADLayout {

    /**
     * These fields are bound by CalendarTopicCard_ViewBinding; the groups numbered 1, 2 and 3 show
     * list positions 0, 1 and 2.
     */
    View clTopicTitleImg;
    ConstraintLayout clTopicParent;
    TextView calendarMoreTv;
    TextView calendarTopicTitleTv;
    RoundedImageView imgCover1;
    TextView tvTitle1;
    TextView tvContent1;
    TextView tvCommentNumber1;
    RoundedImageView imgCover2;
    TextView tvTitle2;
    TextView tvContent2;
    TextView tvCommentNumber2;
    RoundedImageView imgCover3;
    TextView tvTitle3;
    TextView tvContent3;
    TextView tvCommentNumber3;
    /**
     * The last topic data handed to setViewData, read by onViewClicked and onCommentUpdated.
     */
    private CalendarCardTopicBean topicData;

    private Context mContext;

    public CalendarTopicCard(Context context) {
        this(context, null);
    }

    public CalendarTopicCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTopicCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before inflation because applyTheme() reads resources through mContext.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_topic_card, this, true);
        ButterKnife.bind( this , view );
        applyTheme();
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground(clTopicTitleImg, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * Does nothing until topic data with at least one entry is bound, and that includes the more
     * link. A slot click sends the post id as a string under "tid" and the mold under "md", then
     * reports a click with the post id; for example, rl_parent_2 uses list entry 1.
     */
    public void onViewClicked(View view) {
        if (topicData != null && topicData.getTopic_list() != null && !topicData.getTopic_list().isEmpty()) {
            Intent intent = new Intent(mContext, LifeDetailsActivity.class);
            switch (view.getId()) {
                case R.id.rl_parent_1: {
                    TopicListBean t1 = topicData.getTopic_list().get(0);
                    intent.putExtra("tid", String.valueOf(t1.getPost_id()));
                    intent.putExtra("md", t1.getMold());
                    StatisticsUtil.reportEvent("click", t1.getPost_id(), 88, 0, "", "");
                    break;
                }
                case R.id.rl_parent_2: {
                    TopicListBean t2 = topicData.getTopic_list().get(1);
                    intent.putExtra("tid", String.valueOf(t2.getPost_id()));
                    intent.putExtra("md", t2.getMold());
                    StatisticsUtil.reportEvent("click", t2.getPost_id(), 88, 0, "", "");
                    break;
                }
                case R.id.rl_parent_3: {
                    TopicListBean t3 = topicData.getTopic_list().get(2);
                    intent.putExtra("tid", String.valueOf(t3.getPost_id()));
                    intent.putExtra("md", t3.getMold());
                    StatisticsUtil.reportEvent("click", t3.getPost_id(), 88, 0, "", "");
                    break;
                }
                case R.id.calendar_more_tv:
                    // The detail intent built above is replaced here, so the more link opens the
                    // topic list with no extras.
                    intent = new Intent(mContext, CalendarTopicListActivity.class);
                    StatisticsUtil.reportEvent("click", -115L, 88, 0, "", "");
                    break;
                // An unmatched id still starts LifeDetailsActivity, with no extras.
                default:
                    break;
            }
            mContext.startActivity(intent);
        }
    }

    private void bindTopicList(CalendarCardTopicBean topicBean) {
        // Only the first three entries are shown and any more are ignored; a list of two or fewer
        // entries hides the card.
        if (topicBean.getTopic_list() != null && topicBean.getTopic_list().size() >= 3) {
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) clTopicParent.getLayoutParams();
            // -2 is WRAP_CONTENT, which undoes the zero height that hideCard sets.
            parentParams.height = -2;
            clTopicParent.setLayoutParams(parentParams);
            setVisibility(VISIBLE);
            TopicListBean t1 = topicBean.getTopic_list().get(0);
            tvTitle1.setText(t1.getTitle());
            tvContent1.setText(t1.getSummary());
            // A post without images passes an empty URL to the loader.
            ImageLoaderHolder.getInstance().loadUrl(mContext, imgCover1, t1.getImgs() != null && t1.getImgs().size() > 0 ? t1.getImgs().get(0) : "");
            // A count of zero or less hides the label, but the label text is set either way.
            if (t1.getStats().getComment() <= 0) {
                tvCommentNumber1.setVisibility(GONE);
            } else {
                tvCommentNumber1.setVisibility(VISIBLE);
            }
            tvCommentNumber1.setText(getResources().getString(R.string.calendar_topic_comment_title, String.valueOf(t1.getStats().getComment())));

            TopicListBean t2 = topicBean.getTopic_list().get(1);
            tvTitle2.setText(t2.getTitle());
            tvContent2.setText(t2.getSummary());
            ImageLoaderHolder.getInstance().loadUrl(mContext, imgCover2, t2.getImgs() != null && t2.getImgs().size() > 0 ? t2.getImgs().get(0) : "");
            if (t2.getStats().getComment() <= 0) {
                tvCommentNumber2.setVisibility(GONE);
            } else {
                tvCommentNumber2.setVisibility(VISIBLE);
            }
            tvCommentNumber2.setText(getResources().getString(R.string.calendar_topic_comment_title, String.valueOf(t2.getStats().getComment())));

            TopicListBean t3 = topicBean.getTopic_list().get(2);
            tvTitle3.setText(t3.getTitle());
            tvContent3.setText(t3.getSummary());
            ImageLoaderHolder.getInstance().loadUrl(mContext, imgCover3, t3.getImgs() != null && t3.getImgs().size() > 0 ? t3.getImgs().get(0) : "");
            if (t3.getStats().getComment() <= 0) {
                tvCommentNumber3.setVisibility(GONE);
            } else {
                tvCommentNumber3.setVisibility(VISIBLE);
            }
            tvCommentNumber3.setText(getResources().getString(R.string.calendar_topic_comment_title, String.valueOf(t3.getStats().getComment())));
        } else {
            //隐藏模块
            hideCard();
        }
    }

    private void hideCard() {
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) clTopicParent.getLayoutParams();
        //子控件高度为0
        parentParams.width = -1;
        parentParams.height = 0;
        parentParams.topMargin = 0;
        clTopicParent.setLayoutParams(parentParams);
        //设置gone
        setVisibility(GONE);
    }

    /**
     * 模块级别的上报
     */
    private void reportModuleStat() {
        // Built from the stored cardBean as {"task":<module_type>}; with no bean, the plain
        // setAdInfo call is used.
        JSONObject pushDateObj = null;
        try {
            if (cardBean != null) {
                pushDateObj = new JSONObject();
                pushDateObj.put("task", cardBean.module_type);
            }

            if (pushDateObj != null) {
                setAdInfoWithArgs(-1L, 88, 0, pushDateObj.toString());
            } else {
                setAdInfo(-1L, 88, 0);
            }
        } catch (JSONException e) {
        }
    }

    private void setViewData(Object data) {
        // Stats are recorded only for topic data; any other data, including null, hides the card.
        if (data instanceof CalendarCardTopicBean) {
            reportModuleStat();
            topicData = (CalendarCardTopicBean) data;
            bindTopicList(topicData);
        } else {
            hideCard();
        }
    }

    /**
     * The last bean passed to setBindData, read by reportModuleStat.
     */
    CalendarCardBean cardBean;

    public void setBindData(CalendarCardBean cardBean) {
        // A bean with null data still gets past this check and is hidden in setViewData, since
        // null fails the instanceof test.
        if (cardBean != null) {
            this.cardBean = cardBean;
            if (!cardBean.hasBindData) {
                if (!StringUtils.isBlank(cardBean.action_name)) {
                    calendarMoreTv.setText(cardBean.action_name);
                }
                if (!StringUtils.isBlank(cardBean.module_name)) {
                    calendarTopicTitleTv.setText(cardBean.module_name);
                }
                // The flag is set before setViewData runs, so a bean is bound only once, even when
                // its data hides the card.
                cardBean.hasBindData = true;
                setViewData(cardBean.data);
            }
        } else {
            hideCard();
        }
    }

    /**
     * Matches a post by comparing label.title with each post id as a string. For example, a label
     * with title "123" and count 5 sets both comment fields of post 123 to 5. Every matching post
     * is updated, then all three slots are redrawn from topicData, which applies the three-entry
     * rule again.
     */
    public void onCommentUpdated(CalendarCardLabel label) {
        if (label != null && topicData != null && topicData.getTopic_list() != null) {
            for (int i = 0; i < topicData.getTopic_list().size(); i++) {
                TopicListBean bean = topicData.getTopic_list().get(i);
                if (StringUtils.isEqual(label.title, String.valueOf(bean.getPost_id()))) {
                    bean.getStats().setComment(label.count);
                    bean.getStats().setComments(label.count);
                }
            }
            // The rebind runs even when no post matched.
            bindTopicList(topicData);
        }
    }
}
