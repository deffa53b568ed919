/*
 * Looks up the views of a CalendarTimeYiJiCard inside the inflated source view and stores them in
 * the card's package-visible fields, then attaches click listeners to the share image and the card
 * body. Each lookup goes through ButterKnife's Utils, which fails with the quoted description when
 * an id is missing or has the wrong type. unbind() reverses this work: it nulls every field it set
 * on the card and detaches both listeners, and it can run only once.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.padcalendar.R;

public class CalendarTimeYiJiCard_ViewBinding implements Unbinder {
    /**
     * The card being bound, set to null by unbind(); a null value is how a second unbind call is
     * detected.
     */
    private CalendarTimeYiJiCard target;

    public CalendarTimeYiJiCard_ViewBinding(CalendarTimeYiJiCard target, View source) {
        this.target = target;

        target.mTvTimeNong = Utils.findRequiredViewAsType(source, R.id.tv_time_nong, "field 'mTvTimeNong'", ETAlmanacTextView.class);
        target.mIvJiXiong = Utils.findRequiredViewAsType(source, R.id.iv_ji_xiong, "field 'mIvJiXiong'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvChong = Utils.findRequiredViewAsType(source, R.id.tv_chong, "field 'mTvChong'", TextView.class);
        target.mTvZhushen = Utils.findRequiredViewAsType(source, R.id.tv_zhushen, "field 'mTvZhushen'", TextView.class);
        target.mImgYi = Utils.findRequiredViewAsType(source, R.id.img_yi, "field 'mImgYi'", ImageView.class);
        target.mTxYi = Utils.findRequiredViewAsType(source, R.id.tx_yi, "field 'mTxYi'", TextView.class);
        target.mImgJi = Utils.findRequiredViewAsType(source, R.id.img_ji, "field 'mImgJi'", ImageView.class);
        target.mTxJi = Utils.findRequiredViewAsType(source, R.id.tx_ji, "field 'mTxJi'", TextView.class);
        target.mLlTimeJixiong = Utils.findRequiredViewAsType(source, R.id.ll_time_jixiong, "field 'mLlTimeJixiong'", LinearLayout.class);
        // Unlike the neighbouring lookups, this one is fetched as a plain View with no type check.
        target.mCalendarTimeYijiTitleImg = Utils.findRequiredView(source, R.id.calendar_time_yiji_title_img, "field 'mCalendarTimeYijiTitleImg'");
        target.mCalendarTimeYijiParent = Utils.findRequiredViewAsType(source, R.id.calendar_time_yiji_parent, "field 'mCalendarTimeYijiParent'", ConstraintLayout.class);
        target.mCalendarAstroTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_astro_title_tv, "field 'mCalendarAstroTitleTv'", TextView.class);
        View view;
        // The same local is reused for both clickable views, and each is also kept in a field so
        // unbind() can remove its listener later.
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new CalendarTimeYiJiShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.calendar_time_yiji_body, "method 'onViewClicked'");
        bodyView = view;
        view.setOnClickListener(new CalendarTimeYiJiBodyClickListener(this, target));
    }

    @Override
    public void unbind() {
        CalendarTimeYiJiCard target = this.target;
        // A second call throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTimeNong = null;
        target.mIvJiXiong = null;
        target.mTvTime = null;
        target.mTvChong = null;
        target.mTvZhushen = null;
        target.mImgYi = null;
        target.mTxYi = null;
        target.mImgJi = null;
        target.mTxJi = null;
        target.mLlTimeJixiong = null;
        target.mCalendarTimeYijiTitleImg = null;
        target.mCalendarTimeYijiParent = null;
        target.mCalendarAstroTitleTv = null;

        // The listeners were constructed with this binding and the card, so detaching them means
        // the views no longer reference either.
        shareView.setOnClickListener(null);
        shareView = null;
        bodyView.setOnClickListener(null);
        bodyView = null;
    }

    /**
     * These are assigned in the constructor and read only by unbind().
     */
    private View shareView;
    private View bodyView;
}
