/*
 * Binds CalendarTopicCard's title image, container, more link, title and three topic slots from
 * the inflated layout, then attaches click listeners to the more link and to the three slot
 * containers. Every lookup fails with the quoted description when its id is missing or has the
 * wrong type. The four clickable views are kept in fields so unbind() can detach their listeners
 * after nulling the card's fields. unbind() clears the target first and throws if it is called
 * again.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.padcalendar.R;

public class CalendarTopicCard_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value marks a binding that has already
     * been cleared.
     */
    private CalendarTopicCard target;

    public CalendarTopicCard_ViewBinding(CalendarTopicCard target, View source) {
        this.target = target;

        target.clTopicTitleImg = Utils.findRequiredView(source, R.id.calendar_topic_title_img, "field 'clTopicTitleImg'");
        target.clTopicParent = Utils.findRequiredViewAsType(source, R.id.cl_topic_parent, "field 'clTopicParent'", ConstraintLayout.class);
        View view;
        // The more link is both a field and a click target, so it is looked up once as a View and
        // then cast with castView instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'calendarMoreTv' and method 'onViewClicked'");
        target.calendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'calendarMoreTv'", TextView.class);
        moreView = view;
        view.setOnClickListener(new CalendarTopicMoreClickListener(this, target));
        target.calendarTopicTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_topic_title_tv, "field 'calendarTopicTitleTv'", TextView.class);
        target.imgCover1 = Utils.findRequiredViewAsType(source, R.id.img_cover_1, "field 'imgCover1'", RoundedImageView.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
        target.tvCommentNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_comment_number1, "field 'tvCommentNumber1'", TextView.class);
        target.imgCover2 = Utils.findRequiredViewAsType(source, R.id.img_cover_2, "field 'imgCover2'", RoundedImageView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
        target.tvCommentNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_comment_number2, "field 'tvCommentNumber2'", TextView.class);
        target.imgCover3 = Utils.findRequiredViewAsType(source, R.id.img_cover_3, "field 'imgCover3'", RoundedImageView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
        target.tvCommentNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_comment_number3, "field 'tvCommentNumber3'", TextView.class);
        // rl_parent_1 to rl_parent_3 are only click targets, not fields of the card; their ids are
        // the ones that onViewClicked switches on to pick list entries 0, 1 and 2.
        view = Utils.findRequiredView(source, R.id.rl_parent_1, "method 'onViewClicked'");
        parent1View = view;
        view.setOnClickListener(new CalendarTopicFirstItemClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_parent_2, "method 'onViewClicked'");
        parent2View = view;
        view.setOnClickListener(new CalendarTopicSecondItemClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_parent_3, "method 'onViewClicked'");
        parent3View = view;
        view.setOnClickListener(new CalendarTopicThirdItemClickListener(this, target));
    }

    @Override
    public void unbind() {
        CalendarTopicCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clTopicTitleImg = null;
        target.clTopicParent = null;
        target.calendarMoreTv = null;
        target.calendarTopicTitleTv = null;
        target.imgCover1 = null;
        target.tvTitle1 = null;
        target.tvContent1 = null;
        target.tvCommentNumber1 = null;
        target.imgCover2 = null;
        target.tvTitle2 = null;
        target.tvContent2 = null;
        target.tvCommentNumber2 = null;
        target.imgCover3 = null;
        target.tvTitle3 = null;
        target.tvContent3 = null;
        target.tvCommentNumber3 = null;

        // Each listener was constructed with this binding and the card, so removing it stops the
        // view from referencing either.
        moreView.setOnClickListener(null);
        moreView = null;
        parent1View.setOnClickListener(null);
        parent1View = null;
        parent2View.setOnClickListener(null);
        parent2View = null;
        parent3View.setOnClickListener(null);
        parent3View = null;
    }

    /**
     * These are assigned in the constructor and read only by unbind().
     */
    private View moreView;
    private View parent1View;
    private View parent2View;
    private View parent3View;
}
