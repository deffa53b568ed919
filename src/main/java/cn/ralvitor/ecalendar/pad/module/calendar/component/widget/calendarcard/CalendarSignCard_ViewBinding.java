/*
 * Connects a CalendarSignCard to the views of its inflated layout. The constructor looks up each
 * required view by id into the card's fields and puts click listeners on the more text and the
 * sign body. unbind() reverses all of it. The two listener views are kept in this object so
 * unbind() can still detach them after the card's fields are cleared.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarSignCard_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private CalendarSignCard target;

  private View calendarMoreView;

  private View signBodyView;

  public CalendarSignCard_ViewBinding(final CalendarSignCard target, View source) {
    this.target = target;

    View view;
    target.calendarSignTitleImg = Utils.findRequiredView(source, R.id.calendar_sign_title_img, "field 'calendarSignTitleImg'");
    target.clSignParent = Utils.findRequiredViewAsType(source, R.id.cl_sign_parent, "field 'clSignParent'", ConstraintLayout.class);
    target.calendarNewsTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_news_title_tv, "field 'calendarNewsTitleTv'", TextView.class);
    // Looked up as a plain View first because the same view fills the calendarMoreTv field and
    // also receives a listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'calendarMoreTv' and method 'onViewClicked'");
    target.calendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'calendarMoreTv'", TextView.class);
    calendarMoreView = view;
    view.setOnClickListener(new CalendarSignMoreClickListener(this, target));
    target.tvQianci1 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_1, "field 'tvQianci1'", TextView.class);
    target.tvQianci2 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_2, "field 'tvQianci2'", TextView.class);
    target.tvQianci3 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_3, "field 'tvQianci3'", TextView.class);
    target.tvQianci4 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_4, "field 'tvQianci4'", TextView.class);
    target.tvQianci5 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_5, "field 'tvQianci5'", TextView.class);
    target.tvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'tvSignType'", TextView.class);
    // The sign body gets only a listener and no card field, so signBodyView is its only reference
    // here.
    view = Utils.findRequiredView(source, R.id.calendar_sign_body, "method 'onViewClicked'");
    signBodyView = view;
    view.setOnClickListener(new CalendarSignBodyClickListener(this, target));
  }

  @Override
  public void unbind() {
    CalendarSignCard target = this.target;
    // A second unbind() throws rather than touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarSignTitleImg = null;
    target.clSignParent = null;
    target.calendarNewsTitleTv = null;
    target.calendarMoreTv = null;
    target.tvQianci1 = null;
    target.tvQianci2 = null;
    target.tvQianci3 = null;
    target.tvQianci4 = null;
    target.tvQianci5 = null;
    target.tvSignType = null;

    calendarMoreView.setOnClickListener(null);
    calendarMoreView = null;
    signBodyView.setOnClickListener(null);
    signBodyView = null;
  }
}
