/*
 * Passes the year, month, day, hour and minute chosen in FestivalDateTimeDialog on to the
 * activity's presenter; the lunar, leap-month and isDarkType flags are dropped, and skipping does
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;

class ArticleTimeChangeListener implements FestivalDateTimeDialog.DateTimeSelectListener {
  final ArticleDetailActivity activity;

  ArticleTimeChangeListener(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubmit(boolean isLunar, boolean leapMonth, int year, int monthOfYear, int dayOfMonth,
      int hour, int minute, int isDarkType) {
    activity.presenter.handleArticleTimeChange(year, monthOfYear, dayOfMonth, hour, minute);
  }

  @Override
  public void onSkip() {
  }
}
