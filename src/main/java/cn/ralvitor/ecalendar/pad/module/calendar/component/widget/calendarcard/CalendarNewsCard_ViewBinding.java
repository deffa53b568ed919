/*
 * Connects a CalendarNewsCard to its inflated layout: the constructor looks up each required view
 * by id and stores it in the card's package-visible fields, then attaches click listeners to the
 * 'more' text and the change-news area. unbind reverses this by clearing the fields and the
 * listeners, and it can run only once per binding.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarNewsCard_ViewBinding implements Unbinder {
  private CalendarNewsCard target;

  /**
   * The views that received listeners are kept here so that unbind can detach those listeners
   * later.
   */
  private View moreView;

  private View changeLayoutView;

  public CalendarNewsCard_ViewBinding(final CalendarNewsCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, so a layout change that drops an id breaks construction right away.
    target.calendarNewsTitleImg = Utils.findRequiredView(source, R.id.calendar_news_title_img, "field 'calendarNewsTitleImg'");
    target.newsRefreshImg = Utils.findRequiredViewAsType(source, R.id.news_refresh_img, "field 'newsRefreshImg'", ImageView.class);
    target.mCalendarNewsContentList = Utils.findRequiredViewAsType(source, R.id.calendar_news_content_list, "field 'mCalendarNewsContentList'", LinearLayout.class);
    // The same view serves as the mCalendarMoreTv field and as a click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mCalendarMoreTv' and method 'onViewClicked'");
    target.mCalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mCalendarMoreTv'", TextView.class);
    moreView = view;
    view.setOnClickListener(new CalendarNewsMoreClickListener(this, target));
    target.mCalendarNewsParent = Utils.findRequiredViewAsType(source, R.id.calendar_news_parent, "field 'mCalendarNewsParent'", ConstraintLayout.class);
    target.mCalendarNewsTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_news_title_tv, "field 'mCalendarNewsTitleTv'", TextView.class);
    // Only a listener is attached here; the change area has no field on the card.
    view = Utils.findRequiredView(source, R.id.news_change_layout, "method 'onViewClicked'");
    changeLayoutView = view;
    view.setOnClickListener(new CalendarNewsChangeClickListener(this, target));
  }

  @Override public void unbind() {
    CalendarNewsCard target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarNewsTitleImg = null;
    target.newsRefreshImg = null;
    target.mCalendarNewsContentList = null;
    target.mCalendarMoreTv = null;
    target.mCalendarNewsParent = null;
    target.mCalendarNewsTitleTv = null;

    // Listeners are cleared so that the views no longer refer to this binding or to the card.
    moreView.setOnClickListener(null);
    moreView = null;
    changeLayoutView.setOnClickListener(null);
    changeLayoutView = null;
  }
}
