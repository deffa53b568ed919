/*
 * Connects CalendarDataRemindCard's view fields to its inflated layout and later releases them.
 * The constructor looks up each view by id under the given source, checks it against the field's
 * type and assigns it straight to the card's package-visible fields. It also attaches a click
 * listener to the 'more' label. unbind clears every one of those fields and that listener, and may
 * be called only once per binding.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarDataRemindCard_ViewBinding implements Unbinder {
    /**
     * Card being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private CalendarDataRemindCard target;
    /**
     * Kept apart from the card's field so unbind can still remove the listener after the card's
     * own field is cleared.
     */
    private View viewCalendarMoreTv;

    public CalendarDataRemindCard_ViewBinding(CalendarDataRemindCard target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, and the quoted description
        // goes into the message, so a layout missing any of these ids fails at bind time. The
        // title image stays a plain View because only its background is set.
        target.mCalendarDataRemindTitleImg = Utils.findRequiredView(source,
                R.id.calendar_data_remind_title_img, "field 'mCalendarDataRemindTitleImg'");
        // findRequiredViewAsType also fails when the view found is not of the given class.
        target.mCalendarDataRemindTitleTv = Utils.findRequiredViewAsType(source,
                R.id.calendar_data_remind_title_tv, "field 'mCalendarDataRemindTitleTv'", TextView.class);
        View view;
        // Looked up once and used for both the field and the click listener; the description also
        // names the onViewClicked method.
        view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mCalendarMoreTv' and method 'onViewClicked'");
        target.mCalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mCalendarMoreTv'", TextView.class);
        viewCalendarMoreTv = view;
        // The listener is given both this binding and the card.
        view.setOnClickListener(new CalendarDataRemindCardClickListener(this, target));

        // Row views are grouped by row, each group ending with its container layout. Each lookup
        // is independent, so their order does not matter.
        target.mTvDateOne = Utils.findRequiredViewAsType(source,
                R.id.tv_date_one, "field 'mTvDateOne'", TextView.class);
        target.mTvMonthOne = Utils.findRequiredViewAsType(source,
                R.id.tv_month_one, "field 'mTvMonthOne'", TextView.class);
        target.mTvNameOne = Utils.findRequiredViewAsType(source,
                R.id.tv_name_one, "field 'mTvNameOne'", TextView.class);
        target.mTvDetailDateOne = Utils.findRequiredViewAsType(source,
                R.id.tv_detail_date_one, "field 'mTvDetailDateOne'", TextView.class);
        target.mTvNextTimeOne = Utils.findRequiredViewAsType(source,
                R.id.tv_next_time_one, "field 'mTvNextTimeOne'", TextView.class);
        target.mLlContentOne = Utils.findRequiredViewAsType(source,
                R.id.ll_content_one, "field 'mLlContentOne'", LinearLayout.class);

        target.mTvDateTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_date_two, "field 'mTvDateTwo'", TextView.class);
        target.mTvMonthTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_month_two, "field 'mTvMonthTwo'", TextView.class);
        target.mTvNameTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_name_two, "field 'mTvNameTwo'", TextView.class);
        target.mTvDetailDateTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_detail_date_two, "field 'mTvDetailDateTwo'", TextView.class);
        target.mTvNextTimeTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_next_time_two, "field 'mTvNextTimeTwo'", TextView.class);
        target.mLlContentTwo = Utils.findRequiredViewAsType(source,
                R.id.ll_content_two, "field 'mLlContentTwo'", LinearLayout.class);

        target.mTvDateThree = Utils.findRequiredViewAsType(source,
                R.id.tv_date_three, "field 'mTvDateThree'", TextView.class);
        target.mTvMonthThree = Utils.findRequiredViewAsType(source,
                R.id.tv_month_three, "field 'mTvMonthThree'", TextView.class);
        target.mTvNameThree = Utils.findRequiredViewAsType(source,
                R.id.tv_name_three, "field 'mTvNameThree'", TextView.class);
        target.mTvDetailDateThree = Utils.findRequiredViewAsType(source,
                R.id.tv_detail_date_three, "field 'mTvDetailDateThree'", TextView.class);
        target.mTvNextTimeThree = Utils.findRequiredViewAsType(source,
                R.id.tv_next_time_three, "field 'mTvNextTimeThree'", TextView.class);
        target.mLlContentThree = Utils.findRequiredViewAsType(source,
                R.id.ll_content_three, "field 'mLlContentThree'", LinearLayout.class);

        target.mTvDateFour = Utils.findRequiredViewAsType(source,
                R.id.tv_date_four, "field 'mTvDateFour'", TextView.class);
        target.mTvMonthFour = Utils.findRequiredViewAsType(source,
                R.id.tv_month_four, "field 'mTvMonthFour'", TextView.class);
        target.mTvNameFour = Utils.findRequiredViewAsType(source,
                R.id.tv_name_four, "field 'mTvNameFour'", TextView.class);
        target.mTvDetailDateFour = Utils.findRequiredViewAsType(source,
                R.id.tv_detail_date_four, "field 'mTvDetailDateFour'", TextView.class);
        target.mTvNextTimeFour = Utils.findRequiredViewAsType(source,
                R.id.tv_next_time_four, "field 'mTvNextTimeFour'", TextView.class);
        target.mLlContentFour = Utils.findRequiredViewAsType(source,
                R.id.ll_content_four, "field 'mLlContentFour'", LinearLayout.class);
        // The layout whose height collapse and expand change.
        target.mLifeAlmanacLayout = Utils.findRequiredViewAsType(source,
                R.id.life_almanac_layout, "field 'mLifeAlmanacLayout'", ConstraintLayout.class);
        // Flag views for rows one to four, set by setViewData on each fill.
        target.mTvFlagOne = Utils.findRequiredViewAsType(source,
                R.id.tv_flag_one, "field 'mTvFlagOne'", TextView.class);
        target.mTvFlagTwo = Utils.findRequiredViewAsType(source,
                R.id.tv_flag_two, "field 'mTvFlagTwo'", TextView.class);
        target.mTvFlagThree = Utils.findRequiredViewAsType(source,
                R.id.tv_flag_three, "field 'mTvFlagThree'", TextView.class);
        target.mTvFlagFour = Utils.findRequiredViewAsType(source,
                R.id.tv_flag_four, "field 'mTvFlagFour'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before the field is cleared, so the clears below still reach
        // the card.
        CalendarDataRemindCard target = this.target;
        // A second call finds target null and throws IllegalStateException instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled, so the card must not fill or theme its
        // views after this until it is bound again.
        target.mCalendarDataRemindTitleImg = null;
        target.mCalendarDataRemindTitleTv = null;
        target.mCalendarMoreTv = null;
        target.mTvDateOne = null;
        target.mTvMonthOne = null;
        target.mTvNameOne = null;
        target.mTvDetailDateOne = null;
        target.mTvNextTimeOne = null;
        target.mLlContentOne = null;
        target.mTvDateTwo = null;
        target.mTvMonthTwo = null;
        target.mTvNameTwo = null;
        target.mTvDetailDateTwo = null;
        target.mTvNextTimeTwo = null;
        target.mLlContentTwo = null;
        target.mTvDateThree = null;
        target.mTvMonthThree = null;
        target.mTvNameThree = null;
        target.mTvDetailDateThree = null;
        target.mTvNextTimeThree = null;
        target.mLlContentThree = null;
        target.mTvDateFour = null;
        target.mTvMonthFour = null;
        target.mTvNameFour = null;
        target.mTvDetailDateFour = null;
        target.mTvNextTimeFour = null;
        target.mLlContentFour = null;
        target.mLifeAlmanacLayout = null;
        target.mTvFlagOne = null;
        target.mTvFlagTwo = null;
        target.mTvFlagThree = null;
        target.mTvFlagFour = null;

        // Detaches the listener so the label no longer holds this binding or the card.
        viewCalendarMoreTv.setOnClickListener(null);
        viewCalendarMoreTv = null;
    }
}
