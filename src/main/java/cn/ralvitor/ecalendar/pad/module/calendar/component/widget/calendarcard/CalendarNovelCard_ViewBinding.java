/*
 * Connects a CalendarNovelCard to its inflated layout: the constructor looks up each required view
 * by id and stores it in the card's fields, and it attaches a click listener to the 'more' text.
 * unbind clears those fields and detaches that listener, and a second unbind throws.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarNovelCard_ViewBinding implements Unbinder {
  private CalendarNovelCard target;

  /**
   * Kept only so that unbind can remove the listener attached to it.
   */
  private View moreView;

  public CalendarNovelCard_ViewBinding(final CalendarNovelCard target, View source) {
    this.target = target;

    View view;
    // The card's title-image field is bound to the calendar_novel_title_img id; findRequiredView
    // fails on construction if the layout lacks it.
    target.calendarNewsTitleImg = Utils.findRequiredView(source, R.id.calendar_novel_title_img, "field 'calendarNewsTitleImg'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mcalendarMoreTv field and the click listener.
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mcalendarMoreTv' and method 'onViewClicked'");
    target.mcalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mcalendarMoreTv'", TextView.class);
    moreView = view;
    view.setOnClickListener(new CalendarNovelCardClickListener(this, target));
    target.mcalendarNovelParent = Utils.findRequiredViewAsType(source, R.id.calendar_novel_parent, "field 'mcalendarNovelParent'", ConstraintLayout.class);
    target.mcalendarNewsTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_news_title_tv, "field 'mcalendarNewsTitleTv'", TextView.class);
  }

  @Override public void unbind() {
    CalendarNovelCard target = this.target;
    // A null target means unbind already ran, so the second call throws instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarNewsTitleImg = null;
    target.mRecyclerView = null;
    target.mcalendarMoreTv = null;
    target.mcalendarNovelParent = null;
    target.mcalendarNewsTitleTv = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
